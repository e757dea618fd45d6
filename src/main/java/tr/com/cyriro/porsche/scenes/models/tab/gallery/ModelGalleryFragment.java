/*
 * Shows a model's gallery as a two-column grid whose first tile spans the full width. When the
 * view is created, it requests the gallery for the model id in its arguments. It takes the files
 * of the first multimedia image group and pushes them into the adapter. Tapping a tile opens
 * GalleryActivity with every file URL and the tapped index, so the full-screen viewer starts on
 * the same image. Any pending request is cancelled in onDestroyView.
 */
package tr.com.cyriro.porsche.scenes.models.tab.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;

import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.network.RPPCallback;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.gallery.ResponseGallery;
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;
import tr.com.cyriro.porsche.network.domain.model.PorscheFile;
import tr.com.cyriro.porsche.scenes.base.BaseFragment;

public class ModelGalleryFragment extends BaseFragment {

  private static final String KEY_MODEL_ID = "key_model_id";

  /**
   * Assigned from the response. The same list feeds the adapter and getImagePaths, so grid
   * positions and viewer indexes line up.
   */
  private ArrayList<PorscheFile> porscheFiles;

  /**
   * Kept so onDestroyView can cancel the request if the view goes away before the response
   * arrives.
   */
  private Call<ResponseGallery> callResponseGallery;

  /**
   * The model id is stored in the arguments bundle and read back in onViewCreated to request the
   * gallery.
   */
  public static ModelGalleryFragment newInstance(long modelId) {
    Bundle arguments = new Bundle();
    arguments.putLong(KEY_MODEL_ID, modelId);

    ModelGalleryFragment fragment = new ModelGalleryFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {return inflater.inflate(
      R.layout.fragment_model_gallery, container, false);}

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {return position == 0 ? 2 : 1;}
    });
    recyclerView.setLayoutManager(gridLayoutManager);

    final ModelGalleryAdapter modelGalleryAdapter =
        new ModelGalleryAdapter(context, new ModelGalleryAdapter.ItemClickListener() {
          @Override public void onClick(int position) {
            // Builds the URL list at click time. Tiles exist only after porscheFiles has been
            // assigned, so the list is populated whenever a tap arrives.
            startActivity(GalleryActivity.newIntent(context, getImagePaths(), position));
          }
        });
    recyclerView.setAdapter(modelGalleryAdapter);

    callResponseGallery =
        RemoteProcedureProxy.getInstance(context).gallery(getArguments().getLong(KEY_MODEL_ID),
            new RPPCallback<ResponseGallery>() {
              @Override
              public void onComplete(ResponseGallery response, RPPException rppException) {
                // On an error nothing is assigned and the grid stays empty.
                if (rppException == null) {
                  try {
                    // Only the first multimedia image group is used, and any further groups are
                    // ignored.
                    PorscheContent porscheContent =
                        response.getResult().getBody().getMultimediaImages().get(0);
                    porscheFiles = porscheContent.getFiles();
                    modelGalleryAdapter.setPorscheFiles(porscheFiles);
                    modelGalleryAdapter.notifyDataSetChanged();
                  } catch (NullPointerException | IndexOutOfBoundsException ignore) {
                    //Ignore
                  }
                }
              }
            });
  }

  @Override
  public void onScreen() {
    //Empty method
  }

  @Override
  public boolean onBackPressed() {
    // Returns false in every case.
    return false;
  }

  @Override
  public void onDestroyView() {
    if (callResponseGallery != null) {
      // Stops the pending request when the view is torn down, so the response does not arrive for
      // a destroyed view.
      callResponseGallery.cancel();
    }

    super.onDestroyView();
  }

  /**
   * Maps each file to its URL in the same order, so an index in this list equals the tile's
   * adapter position.
   */
  private ArrayList<String> getImagePaths() {
    ArrayList<String> pathList = new ArrayList<>();
    for (PorscheFile porscheFile : porscheFiles) {
      pathList.add(porscheFile.getFileURL());
    }

    return pathList;
  }
}
