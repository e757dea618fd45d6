// Stand-in for Google Maps' UiSettings: the map renderer needs Google Play services. It keeps the settings.
package com.google.android.gms.maps;

/**
 * Setters only: Google Maps also offers getters such as isCompassEnabled, and there these settings
 * change the map's controls and gestures.
 */
public class UiSettings {

    private boolean myLocationButton = true, compass = true, zoomControls, mapToolbar = true;
    private boolean tiltGestures = true, scrollGestures = true, rotateGestures = true, zoomGestures = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        tiltGestures = scrollGestures = rotateGestures = zoomGestures = enabled;
    }
}
