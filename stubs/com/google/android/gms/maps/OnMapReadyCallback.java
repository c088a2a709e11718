package com.google.android.gms.maps;

/** Stand-in for the Maps SDK's OnMapReadyCallback: told when the map of a SupportMapFragment is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
