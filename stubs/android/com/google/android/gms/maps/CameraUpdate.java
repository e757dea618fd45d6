// Stand-in for Google Maps' CameraUpdate: the map renderer needs Google Play services. A move to a point and zoom,
// or to the middle of bounds (the zoom that fits them needs the map's size on screen, so it stays as it was).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    CameraPosition apply(CameraPosition from) {
        if (bounds != null) {
            return new CameraPosition(bounds.getCenter(), from.zoom);
        }
        return new CameraPosition(target, zoom);
    }
}
