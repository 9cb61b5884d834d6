// Stand-in for Google Maps' Projection: Web Mercator between map points and the map view's pixels.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    /** Width in pixels of the whole world at zoom 0. */
    static final double WORLD_SIZE = 256.0;

    private final double targetX;
    private final double targetY;
    private final double scale;
    private final double screenX;
    private final double screenY;

    /** The camera target shows in the middle of the view, less the padding. */
    Projection(CameraPosition camera, int width, int height, Rect padding) {
        targetX = worldX(camera.target.longitude);
        targetY = worldY(camera.target.latitude);
        scale = WORLD_SIZE * Math.pow(2.0, camera.zoom);
        screenX = (width + padding.left - padding.right) / 2.0;
        screenY = (height + padding.top - padding.bottom) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(screenX + (worldX(location.longitude) - targetX) * scale),
                (int) Math.round(screenY + (worldY(location.latitude) - targetY) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = targetX + (point.x - screenX) / scale;
        double y = targetY + (point.y - screenY) / scale;
        return new LatLng(latitude(y), x * 360.0 - 180.0);
    }

    /** Longitude as a share of the world's width, 0 at -180. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a share of the world's height, 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
