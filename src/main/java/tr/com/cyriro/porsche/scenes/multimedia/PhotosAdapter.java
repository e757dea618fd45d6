/*
 * Binds a list of PorscheContent items to grid cells, each showing a center-cropped image that
 * Glide loads from the item's getFilePaths value while a progress bar covers the load. The owner
 * supplies the list through setPorscheContents and must then notify the adapter, because the
 * setter only swaps the reference. Taps become adapter positions and go to the ItemClickListener
 * given at construction.
 */
package tr.com.cyriro.porsche.scenes.multimedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotosViewHolder>
{
	private final Context context;
	private final LayoutInflater inflater;
	private final ItemClickListener listener;
	/**
	 * This stays null until setPorscheContents is called. Counting goes through
	 * CollectionUtils.size rather than calling size() on the list directly.
	 */
	private ArrayList<PorscheContent> porscheContents;

	PhotosAdapter(Context context, ItemClickListener listener)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@NonNull
	@Override
	public PhotosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		final View view = inflater.inflate(R.layout.row_photos, parent, false);
		final PhotosViewHolder viewHolder = new PhotosViewHolder(view);
		// The click listener is attached once per holder here rather than on each bind. It reads
		// the holder's adapter position at tap time instead of keeping a bind-time position that
		// could go stale after the data changes.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final int position = viewHolder.getAdapterPosition();
				// NO_POSITION appears when the holder's item was removed or the data changed
				// before the next layout pass. Such taps are dropped, as is every tap when no
				// listener was given.
				if (position != RecyclerView.NO_POSITION && listener != null)
					listener.onClick(position);
			}
		});
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull final PhotosViewHolder holder, int position)
	{
		// The bar is shown on every bind, including a recycled cell being rebound. Each of the two
		// listener callbacks below hides it, so it disappears whether the load succeeds or fails.
		holder.progressBar.show();

		// DiskCacheStrategy.ALL keeps both source and transformed data on disk. thumbnail(0.1F)
		// first shows a copy at a tenth of the target size, e.g. 50 by 50 pixels for a 500 by 500
		// cell, while the full bitmap loads.
		Glide.with(context)
			 .asBitmap()
			 .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop())
			 .load(porscheContents.get(position).getFilePaths())
			 .listener(new RequestListener<Bitmap>()
			 {
				 @Override
				 public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
				 {
					 holder.progressBar.hide();
					 // Returning false leaves Glide's normal handling in place, so the target
					 // still receives the error or the bitmap after the bar is hidden.
					 return false;
				 }

				 @Override
				 public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
				 {
					 holder.progressBar.hide();
					 return false;
				 }
			 })
			 .thumbnail(0.1F)
			 .into(holder.imageView);
	}

	@Override
	public int getItemCount()
	{
		return CollectionUtils.size(porscheContents);
	}

	public void setPorscheContents(ArrayList<PorscheContent> porscheContents)
	{
		this.porscheContents = porscheContents;
	}

	interface ItemClickListener
	{
		void onClick(int position);
	}

	static class PhotosViewHolder extends RecyclerView.ViewHolder
	{
		private final ImageView imageView;
		private final ContentLoadingProgressBar progressBar;

		PhotosViewHolder(View itemView)
		{
			super(itemView);
			imageView = itemView.findViewById(R.id.image);
			progressBar = itemView.findViewById(R.id.progressBar);
		}
	}
}
