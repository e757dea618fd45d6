// Stand-in for PhotoView (com.github.chrisbanes.photoview): not served under this package. An ImageView that
// keeps whether zooming is on; it does no pinch zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private boolean zoomable = true;

    public PhotoView(Context context) {
        super(context);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
