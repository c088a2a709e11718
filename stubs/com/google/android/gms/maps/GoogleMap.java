package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps SDK's GoogleMap, whose rendering can't be had here: it draws nothing and keeps the
 * camera, the markers and the click listener. click(LatLng) plays the user's tap on the map.
 */
public final class GoogleMap {
    /** Stand-in for the Maps SDK's OnMapClickListener. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Stand-in for the Maps SDK's UiSettings: with no map drawn, there are no zoom buttons to show. */
    public static final class UiSettings {
        public void setZoomControlsEnabled(boolean enabled) {
        }
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnMapClickListener clickListener;

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** With no map drawn, there is no my-location dot to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** The markers on the map, oldest first. */
    public List<MarkerOptions> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The user taps the map at this point. */
    public void click(LatLng point) {
        if (clickListener != null) {
            clickListener.onMapClick(point);
        }
    }
}
