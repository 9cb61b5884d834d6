/*
 * Activity that inflates the dashboard details layout and registers as a map-ready callback. Its
 * onMapReady body is empty, and getInitialMapZoomLevel returns a fixed level of 12.
 */
package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.ralberio.svtrack.R;

public class DashBoardDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_details);
    }


    /**
     * Protected, so a subclass can override the starting zoom.
     */
    protected float getInitialMapZoomLevel() {
        return 12;
    }

    @Override
    public void onMapReady(GoogleMap map) {

    }
}
