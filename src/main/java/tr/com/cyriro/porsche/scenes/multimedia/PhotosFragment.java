/*
 * Shows a two-column grid of photos fetched by the remote multimedia-images call and opens a
 * gallery at the tapped photo. onViewCreated builds the grid, attaches a PhotosAdapter and starts
 * the request. The request's callback stores the returned list in porscheContents and hands that
 * same list to the adapter. getImagePaths reads the shared field when a photo is tapped, and
 * onDestroyView cancels the pending call.
 */
package tr.com.cyriro.porsche.scenes.multimedia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.multimediaimages.ResponseMultimediaImages;
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;
import tr.com.cyriro.porsche.scenes.models.tab.gallery.GalleryActivity;

public class PhotosFragment extends BaseFragment
{
	/**
	 * Kept so that onDestroyView can cancel the request started for this view.
	 */
	private Call<ResponseMultimediaImages> callMultimediaImages;
	private ArrayList<PorscheContent> porscheContents;

	public static PhotosFragment newInstance()
	{
		return new PhotosFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_photos, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			// The first item spans the full width of the grid
			@Override
			public int getSpanSize(int position)
			{
				// With five items, item 0 fills the first row alone, items 1 and 2 share the
				// second row, and items 3 and 4 share the third.
				return position == 0 ? 2 : 1;
			}
		});
		recyclerView.setLayoutManager(layoutManager);

		final PhotosAdapter photosAdapter = new PhotosAdapter(context, new PhotosAdapter.ItemClickListener()
		{
			@Override
			public void onClick(int position)
			{
				// The gallery receives every photo path in list order, so the tapped adapter
				// position points to the same photo there.
				startActivity(GalleryActivity.newIntent(context, getImagePaths(), position));
			}
		});
		recyclerView.setAdapter(photosAdapter);

		callMultimediaImages = RemoteProcedureProxy.getInstance(context).multimediaImages(new RPPCallback<ResponseMultimediaImages>()
		{
			@Override
			public void onComplete(ResponseMultimediaImages multimediaImages, RPPException exception)
			{
				// On an exception nothing changes: the grid stays as it was and no error is shown.
				if (exception == null)
				{
					try
					{
						// If the result, body or list along this chain is missing, a
						// NullPointerException is thrown. The catch below swallows it, leaving the
						// adapter's old data in place.
						porscheContents = multimediaImages.getResult().getBody().getMultimediaImages();
						photosAdapter.setPorscheContents(porscheContents);
						photosAdapter.notifyDataSetChanged();
					}
					catch (NullPointerException | IndexOutOfBoundsException ignore) { }
				}
			}
		});
	}

	@Override
	public void onDestroyView()
	{
		// The field is null if the request was never started, hence the check before cancelling.
		if (callMultimediaImages != null)
			callMultimediaImages.cancel();

		super.onDestroyView();
	}

	private ArrayList<String> getImagePaths()
	{
		final ArrayList<String> imagePaths = new ArrayList<>();

		// porscheContents is set by the time this runs. A tap needs a cell, and cells exist only
		// after the callback stored the list that the adapter shares.
		for (PorscheContent porscheContent: porscheContents)
			imagePaths.add(porscheContent.getFilePaths());

		return imagePaths;
	}

	@Override
	public void onScreen() { }

	@Override
	public boolean onBackPressed()
	{
		return false;
	}
}
