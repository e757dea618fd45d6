package tr.com.cyriro.porsche.scenes.porschecenters;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Wraps the map so the views inside a marker's info window can be touched. The map draws the info
 * window as a still image; while it is shown, this layout hands each touch to the info window view,
 * moved into its coordinates, and passes it on to the map only if the info window did not consume it.
 */
public class MapWrapperLayout extends RelativeLayout {

    private GoogleMap map;
    /**
     * Distance from the marker's anchor point to the bottom edge of the info window.
     */
    private int bottomOffsetPixels;
    private Marker marker;
    private View infoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * Called from the info window adapter each time a marker's info window is built.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        if (map != null && marker != null && infoWindow != null && marker.isInfoWindowShown()) {
            // The info window sits centred above the marker, its bottom edge bottomOffsetPixels
            // above the marker's screen point.
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            MotionEvent copy = MotionEvent.obtain(ev);
            copy.offsetLocation(
                    -point.x + (infoWindow.getWidth() / 2),
                    -point.y + infoWindow.getHeight() + bottomOffsetPixels);
            consumed = infoWindow.dispatchTouchEvent(copy);
            copy.recycle();
        }
        return consumed || super.dispatchTouchEvent(ev);
    }
}
