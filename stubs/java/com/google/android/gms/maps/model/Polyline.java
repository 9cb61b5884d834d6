// Stand-in for Google Maps' Polyline: keeps its points, width and colour; draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private List<LatLng> points;
    private final float width;
    private int color;
    private boolean geodesic;

    /** Made by GoogleMap.addPolyline from the options as they are at that moment. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        geodesic = options.geodesic;
    }

    /** A copy: changing it changes the line only once it is handed to setPoints. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }
}
