package com.ralberio.svtrack.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

/**
 * Zooms the map with a two-finger pinch made on the view it is set on, keeping the camera
 * target. Other touches pass on to the views below it, so a tap still reaches the map's markers.
 */
public class MyScaleGestures implements View.OnTouchListener {

    private final GoogleMap googleMap;
    private final ScaleGestureDetector gestureScale;

    public MyScaleGestures(Context context, GoogleMap map) {
        googleMap = map;
        gestureScale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each zoom level doubles the scale, so the zoom changes by log2 of the factor.
                float zoom = googleMap.getCameraPosition().zoom
                        + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(googleMap.getCameraPosition().target, zoom));
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureScale.onTouchEvent(event);
        return gestureScale.isInProgress();
    }
}
