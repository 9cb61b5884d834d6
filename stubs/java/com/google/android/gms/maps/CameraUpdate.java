// Stand-in for Google Maps' CameraUpdate: a camera move, worked out against the map's camera and size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    /** One of position, target (zoom NaN keeps the zoom) or bounds is given. */
    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        if (target != null) {
            return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
        }
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
        // The largest zoom at which the box fits in the view less the padding on each side.
        float fit = current.zoom;
        int w = width - 2 * padding;
        int h = height - 2 * padding;
        if (w > 0 && h > 0) {
            double zoomX = Math.log(w / (Projection.WORLD_SIZE * (east - west))) / Math.log(2);
            double zoomY = Math.log(h / (Projection.WORLD_SIZE * (south - north))) / Math.log(2);
            fit = (float) Math.min(zoomX, zoomY);
        }
        return new CameraPosition(centre, fit, 0, 0);
    }
}
