// Stand-in for Google Maps' GoogleMap: keeps markers, polylines, camera, map type, padding and listeners; draws nothing.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** The MapView showing this map: its size is the size the camera and projection work with. */
    View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Rect padding = new Rect();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker windowMarker;
    private View windowView;

    /**
     * Keeps the one info window that is open. A marker's showInfoWindow comes here; the view that
     * the app's adapter gives is laid out as the map would draw it, and its size is the window's
     * area for taps.
     */
    private final InfoWindowAdapter infoWindows = new InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            if (windowMarker != null && windowMarker != marker) {
                windowMarker.hideInfoWindow();
            }
            windowMarker = marker;
            windowView = null;
            if (infoWindowAdapter != null) {
                windowView = infoWindowAdapter.getInfoWindow(marker);
                if (windowView == null) {
                    windowView = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (windowView != null) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                windowView.measure(unspecified, unspecified);
                windowView.layout(0, 0, windowView.getMeasuredWidth(), windowView.getMeasuredHeight());
            }
            return windowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    GoogleMap() {
    }

    /** The markers on the map, oldest first (not in the real API: the way to see what was placed). */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** The polylines on the map, oldest first (not in the real API: the way to see what was drawn). */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, infoWindows);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        if (windowMarker != null) {
            windowMarker.hideInfoWindow();
        }
        markers.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.apply(camera, width(), height());
        final CameraPosition moved = new CameraPosition(position.target,
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)), position.tilt, position.bearing);
        camera = moved;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(moved);
                }
            }
        });
    }

    /** Nothing is drawn, so the camera gets there at once and the callback finishes next. */
    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), padding);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /** There are no tiles to wait for: the map counts as loaded at once. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /** Hands this map to the callback from the main looper, after the caller's own code has run. */
    void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(GoogleMap.this);
            }
        });
    }

    /**
     * A tap on the map view at (x, y): on the open info window it is a window click; on a marker
     * (the newest one under the finger) a marker click, whose default opens the marker's window
     * and centres it; elsewhere it closes the open window.
     */
    void tap(float x, float y) {
        Projection projection = getProjection();
        if (windowMarker != null && windowMarker.isInfoWindowShown() && windowView != null) {
            Point anchor = projection.toScreenLocation(windowMarker.getPosition());
            if (Math.abs(x - anchor.x) <= windowView.getMeasuredWidth() / 2f
                    && y <= anchor.y && y >= anchor.y - windowView.getMeasuredHeight()) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(windowMarker);
                }
                return;
            }
        }
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(x - point.x, y - point.y) <= reach) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                    animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
                return;
            }
        }
        if (windowMarker != null) {
            windowMarker.hideInfoWindow();
        }
    }

    private int width() {
        return view == null ? 0 : view.getWidth();
    }

    private int height() {
        return view == null ? 0 : view.getHeight();
    }
}
