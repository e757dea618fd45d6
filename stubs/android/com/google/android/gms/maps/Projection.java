// Stand-in for Google Maps' Projection: the map renderer needs Google Play services. Web Mercator around the
// camera target, which sits in the middle of the map's view.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final View view;

    Projection(CameraPosition camera, View view) {
        this.camera = camera;
        this.view = view;
    }

    public Point toScreenLocation(LatLng location) {
        double worldSize = 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double[] point = world(location, worldSize), centre = world(camera.target, worldSize);
        return new Point((int) Math.round(point[0] - centre[0] + view.getWidth() / 2.0),
                (int) Math.round(point[1] - centre[1] + view.getHeight() / 2.0));
    }

    private static double[] world(LatLng location, double worldSize) {
        double sin = Math.sin(Math.toRadians(location.latitude));
        return new double[]{(location.longitude + 180) / 360 * worldSize,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize};
    }
}
