/*
 * Shows a two-column grid of video previews fetched by the remote multimedia-videos call and
 * starts VideoActivity with the tapped item's file path. onViewCreated sets up the grid with a
 * VideosAdapter and starts the request. Its callback stores the list in porscheContents and passes
 * the same list to the adapter. The tap handler reads that shared field, and onDestroyView cancels
 * the pending call.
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
import tr.com.cyriro.porsche.network.domain.carrier.response.multimediavideos.ResponseMultimediaVideos;
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;

public class VideosFragment extends BaseFragment
{
	private Call<ResponseMultimediaVideos> callMultimediaVideos;
	private ArrayList<PorscheContent> porscheContents;

	public static VideosFragment newInstance()
	{
		return new VideosFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// This reuses the photos layout, so that layout must keep the recyclerView id looked up
		// below.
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
				// With four items, item 0 takes the whole first row, items 1 and 2 share the
				// second row, and item 3 sits alone in the left column of the third.
				return position == 0 ? 2 : 1;
			}
		});
		recyclerView.setLayoutManager(layoutManager);

		final VideosAdapter videosAdapter = new VideosAdapter(context, new VideosAdapter.ItemClickListener()
		{
			@Override
			public void onClick(int position)
			{
				// The video activity gets getFilePath, while the cell showed getImagePath. The
				// position indexes the right item because the adapter and this field share one
				// list.
				startActivity(VideoActivity.newIntent(context, porscheContents.get(position).getFilePath()));
			}
		});
		recyclerView.setAdapter(videosAdapter);

		callMultimediaVideos = RemoteProcedureProxy.getInstance(context).multimediaVideos(new RPPCallback<ResponseMultimediaVideos>()
		{
			@Override
			public void onComplete(ResponseMultimediaVideos multimediaVideos, RPPException exception)
			{
				// An exception from the call leaves the grid unchanged, with no message shown.
				if (exception == null)
				{
					try
					{
						// Only NullPointerException is caught here, so a missing result, body or
						// list leaves the adapter's previous data in place.
						porscheContents = multimediaVideos.getResult().getBody().getMultimediaVideos();
						videosAdapter.setPorscheContents(porscheContents);
						videosAdapter.notifyDataSetChanged();
					}
					catch (NullPointerException ignore) { }
				}
			}
		});
	}

	@Override
	public void onDestroyView()
	{
		// The call is null if the request never started, hence the check. Otherwise the pending
		// request is cancelled before the view is torn down.
		if (callMultimediaVideos != null)
			callMultimediaVideos.cancel();

		super.onDestroyView();
	}

	@Override
	public void onScreen() { }

	@Override
	public boolean onBackPressed()
	{
		return false;
	}
}
