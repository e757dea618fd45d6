/*
 * A ViewPager adapter that builds one zoomable PhotoView per image path when the pager asks for a
 * page, and removes that view when the page is discarded. Glide loads each image at its source
 * resolution. Zoom is switched on only once a bitmap arrives. Each page is keyed by its own view,
 * so isViewFromObject compares by identity.
 */
package tr.com.cyriro.porsche.scenes.models.tab.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import tr.com.cyriro.lib.common.CollectionUtils;

class GalleryAdapter extends PagerAdapter {

  private final Context context;
  private final ArrayList<String> imagePaths;

  GalleryAdapter(Context context, ArrayList<String> imagePaths) {
    this.context = context;
    this.imagePaths = imagePaths;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // A fresh view is created for every page. Nothing is recycled, and destroyItem detaches the
    // view again.
    final PhotoView photoView = new PhotoView(context);
    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

    Glide.with(context)
        .asBitmap()
        .apply(
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().fitCenter()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
        .load(imagePaths.get(position))
        .listener(new RequestListener<Bitmap>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model,
              Target<Bitmap> target, boolean isFirstResource) {
            // Zoom stays off when the load fails, so an empty view cannot be pinched.
            photoView.setZoomable(false);
            // Returning false lets Glide carry on with its default handling of the failure and the
            // target.
            return false;
          }

          @Override
          public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
              DataSource dataSource, boolean isFirstResource) {
            photoView.setZoomable(true);
            return false;
          }
        })
        .into(photoView);
    container.addView(photoView);

    return photoView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // object is the PhotoView that instantiateItem returned for this position.
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    // Counts the same list that GalleryActivity counts for totalSize, so the title total matches
    // the page count.
    return CollectionUtils.size(imagePaths);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
