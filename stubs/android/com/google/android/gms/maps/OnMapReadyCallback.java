// Stand-in for Google Maps' OnMapReadyCallback: the map renderer needs Google Play services.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
