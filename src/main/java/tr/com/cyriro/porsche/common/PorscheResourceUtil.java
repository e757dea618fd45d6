/*
 * Extends the base ResourceUtil bitmap lookup with a fallback for shape drawables. When the base
 * getBitmap returns null and the resource is a GradientDrawable, the shape is drawn as the
 * background of an IconGenerator icon and that bitmap is returned. Otherwise the base result,
 * which may be null, is passed through.
 */
package tr.com.cyriro.porsche.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.google.maps.android.ui.IconGenerator;

import tr.com.cyriro.lib.common.ResourceUtil;

public class PorscheResourceUtil extends ResourceUtil {

    public static Bitmap getBitmap(Context context, @DrawableRes int resId) {
        final Bitmap bitmap = ResourceUtil.getBitmap(context, resId);
        if (bitmap == null) {
            final Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable instanceof GradientDrawable) {
                return getBitmap(context, (GradientDrawable) drawable);
            }
        }
        return bitmap;
    }

    /**
     * An empty ImageView sized to the drawable's intrinsic width and height serves as the icon
     * content, so the icon is rendered around content of the shape's own size.
     */
    private static Bitmap getBitmap(Context context, GradientDrawable gradientDrawable) {
        final IconGenerator iconGenerator = new IconGenerator(context);
        iconGenerator.setBackground(gradientDrawable);
        final ImageView imageView = new ImageView(context);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                gradientDrawable.getIntrinsicWidth(), gradientDrawable.getIntrinsicHeight());
        imageView.setLayoutParams(layoutParams);
        iconGenerator.setContentView(imageView);
        return iconGenerator.makeIcon();
    }
}
