// Stand-in for Play services' FusedLocationProviderClient: the fused provider needs Google Play services. It hands
// on to Android's LocationManager: a high-accuracy request takes the GPS provider and any other the coarse network
// one. Every fix of that provider reaches the callback on the given looper, and so does whether the provider is on
// (at the start and on each change).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        };
        listeners.put(callback, listener);
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // No minimum time or distance, so each fix is handed on.
        locationManager.requestLocationUpdates(provider, 0, 0, listener, looper);
        final boolean available = locationManager.isProviderEnabled(provider);
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.get(callback) == listener) {
                    callback.onLocationAvailability(new LocationAvailability(available));
                }
            }
        });
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
