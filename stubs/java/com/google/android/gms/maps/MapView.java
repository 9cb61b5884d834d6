// Stand-in for Google Maps' MapView: an empty FrameLayout holding a GoogleMap; taps reach the map's markers.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map;
    private float downX;
    private float downY;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new GoogleMap());
    }

    MapView(Context context, AttributeSet attrs, GoogleMap map) {
        super(context, attrs);
        this.map = map;
        map.view = this;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.getMapAsync(callback);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** A press and release without moving is a tap on the map; nothing is dragged or zoomed. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }
}
