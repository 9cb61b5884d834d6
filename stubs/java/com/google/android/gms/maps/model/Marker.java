// Stand-in for Google Maps' Marker: keeps its position, texts, icon and info-window state; draws nothing.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private final GoogleMap.InfoWindowAdapter infoWindows;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker: markers is the map's list, which remove() leaves, and
     * infoWindows is the map's own window keeper, which shows the window through the map's
     * InfoWindowAdapter.
     */
    public Marker(MarkerOptions options, List<Marker> markers, GoogleMap.InfoWindowAdapter infoWindows) {
        this.markers = markers;
        this.infoWindows = infoWindows;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void showInfoWindow() {
        infoWindows.getInfoWindow(this);
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        hideInfoWindow();
        markers.remove(this);
    }
}
