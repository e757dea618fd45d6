/*
 * A RecyclerView adapter for a grid of center-cropped image tiles, each showing a progress spinner
 * until its Glide load finishes. The data arrives later through setPorscheFiles. That setter does
 * not refresh the view, so the caller must call notifyDataSetChanged. Taps are passed to
 * ItemClickListener as adapter positions, and the fragment uses them as indexes into the same file
 * list.
 */
package tr.com.cyriro.porsche.scenes.models.tab.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.porsche.R;
import tr.com.cyriro.porsche.network.domain.model.PorscheFile;

public class ModelGalleryAdapter
    extends RecyclerView.Adapter<ModelGalleryAdapter.ModelGalleryViewHolder> {

  private final Context context;
  private final LayoutInflater inflater;

  /**
   * Not final, because setPorscheFiles replaces it once the network response arrives.
   */
  private ArrayList<PorscheFile> porscheFiles;

  private final ItemClickListener listener;

  /**
   * Receives the adapter position of a tapped tile. ModelGalleryFragment passes that position as
   * the start index for GalleryActivity.
   */
  interface ItemClickListener {

    void onClick(int position);
  }

  ModelGalleryAdapter(Context context, ItemClickListener listener) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  @Override
  public ModelGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.row_model_gallery, parent, false);
    final ModelGalleryViewHolder gViewHolder = new ModelGalleryViewHolder(view);

    // The listener is attached once per holder, not on every bind. The position is read when the
    // click happens, so it stays correct after the holder is rebound to another item.
    gViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = gViewHolder.getAdapterPosition();
        // NO_POSITION appears when the item has been removed or the data changed before the next
        // layout; such taps are dropped. A null listener also makes taps do nothing.
        if (position != RecyclerView.NO_POSITION && listener != null)
          listener.onClick(position);
      }
    });

    return gViewHolder;
  }

  @Override
  public void onBindViewHolder(final ModelGalleryViewHolder holder, int position) {
    // Shown at the start of every bind so a recycled holder restarts its spinner. Both callbacks
    // hide it, so it does not remain after either success or failure.
    holder.progressBar.show();
    Glide.with(context)
        .asBitmap()
        .apply(
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop())
        .load(porscheFiles.get(position).getFileURL())
        .listener(new RequestListener<Bitmap>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model,
              Target<Bitmap> target, boolean isFirstResource) {
            holder.progressBar.hide();
            return false;
          }

          @Override
          public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
              DataSource dataSource, boolean isFirstResource) {
            holder.progressBar.hide();
            return false;
          }
        })
        .thumbnail(0.1f)
        .into(holder.imageView);
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(porscheFiles);
  }

  /**
   * Only swaps the reference. The caller must call notifyDataSetChanged for the grid to update.
   */
  public void setPorscheFiles(ArrayList<PorscheFile> porscheFiles) {
    this.porscheFiles = porscheFiles;
  }

  /**
   * Looks up both child views once per inflated row, so onBindViewHolder does not repeat
   * findViewById.
   */
  static class ModelGalleryViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final ContentLoadingProgressBar progressBar;

    ModelGalleryViewHolder(View itemView) {
      super(itemView);

      imageView = itemView.findViewById(R.id.image);
      progressBar = itemView.findViewById(R.id.progressBar);
    }
  }
}
