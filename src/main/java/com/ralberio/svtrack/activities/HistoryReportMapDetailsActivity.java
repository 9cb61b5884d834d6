package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.LocalAddress;
import com.ralberio.svtrack.model.VehicleDetails;
import com.ralberio.svtrack.model.VehicleListHistory;

/**
 * Shows one vehicle of a history report on the map, with the time, speed and address of its
 * record.
 */
public class HistoryReportMapDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    VehicleListHistory vehicleListHistory;
    VehicleDetails vehicleDetails;
    TextView txtTime_HistoryMap, txtSpeed_HistoryMap, txtAddress_HistoryMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_report_map_details);
        vehicleListHistory = (VehicleListHistory) getIntent().getExtras().getSerializable("vehicle_list_histories");
        vehicleDetails = vehicleListHistory.getVehicleDetails();
        getSupportActionBar().setTitle(vehicleListHistory.getVehicle_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtTime_HistoryMap = (TextView) findViewById(R.id.txtTime_HistoryMap);
        txtSpeed_HistoryMap = (TextView) findViewById(R.id.txtSpeed_HistoryMap);
        txtAddress_HistoryMap = (TextView) findViewById(R.id.txtAddress_HistoryMap);
        txtTime_HistoryMap.setText("Time : " + vehicleDetails.getDate_time());
        txtSpeed_HistoryMap.setText("Speed : " + vehicleDetails.getSpeed() + " Km/h");
        txtAddress_HistoryMap.setText("Address : " + getAddress(vehicleListHistory.getLocalAddress()));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        double lat = Double.parseDouble(vehicleDetails.getLat());
        double lng = Double.parseDouble(vehicleDetails.getLang());
        LatLng position = new LatLng(lat, lng);
        googleMap.addMarker(new MarkerOptions()
                .position(position)
                .title(vehicleListHistory.getVehicle_name())
                .snippet(vehicleDetails.getSpeed() + " Km/h, " + vehicleDetails.getDate_time())
                .icon(BitmapDescriptorFactory.defaultMarker()));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    /**
     * Joins the non-empty address parts in the order the other screens use: 5, 6, 4, 3, 2, 1, 7.
     * The parser leaves the address unset when the record had none.
     */
    private String getAddress(LocalAddress address) {
        if (address == null) {
            return "No Address Found";
        }
        String[] grades = {address.getGrade_5(), address.getGrade_6(), address.getGrade_4(), address.getGrade_3(),
                address.getGrade_2(), address.getGrade_1(), address.getGrade_7()};
        StringBuilder builder = new StringBuilder();
        for (String grade : grades) {
            if (grade != null && !grade.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(grade);
            }
        }
        return builder.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }
}
