package tr.com.cyriro.porsche.scenes.porschecenters;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a marker's info window, which MapWrapperLayout feeds with
 * touches. It shows the pressed background while the finger is down on the view and confirms the
 * click on release. Since the map draws the info window as a still image, the window is shown again
 * after each background change so the change becomes visible.
 */
public abstract class OnInfoWindowTouchListener implements View.OnTouchListener {

    private final View view;
    private final Drawable bgDrawableNormal;
    private final Drawable bgDrawablePressed;
    private Marker marker;
    private boolean pressed;

    public OnInfoWindowTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
        this.view = view;
        this.bgDrawableNormal = bgDrawableNormal;
        this.bgDrawablePressed = bgDrawablePressed;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches inside the view's bounds count; anything else ends the press.
        if (0 <= event.getX() && event.getX() <= view.getWidth()
                && 0 <= event.getY() && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    if (endPress()) {
                        onClickConfirmed(view, marker);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
            }
            // Consumed, so the info window keeps delivering this gesture here and the map
            // does not get it.
            return true;
        }
        endPress();
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            view.setBackground(bgDrawablePressed);
            if (marker != null) marker.showInfoWindow();
        }
    }

    /**
     * Returns true if a press was in progress.
     */
    private boolean endPress() {
        if (pressed) {
            pressed = false;
            view.setBackground(bgDrawableNormal);
            if (marker != null) marker.showInfoWindow();
            return true;
        }
        return false;
    }

    protected abstract void onClickConfirmed(View v, Marker marker);
}
