package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.NearByVehicalListAdapter;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.model.NearByCarList_Model;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the vehicles near the one passed as "vehicle_details", each with its distance from it.
 */
public class NearbyActivity extends AppCompatActivity {

    private static final String TAG = NearbyActivity.class.getSimpleName();
    /**
     * The reference point ResponseUtil.getNearbyList measures each distance from; set before the
     * request is sent.
     */
    public static double latitudeA, longitudeA;
    RecyclerView nearbyRecyclerView;
    TextView empty_view;
    NearByVehicalListAdapter adapter;
    VehicleList vehicleList;
    ArrayList<NearByCarList_Model> nearByLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        vehicleList = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");
        getSupportActionBar().setTitle(vehicleList.getVehicle_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        latitudeA = Double.parseDouble(vehicleList.getLat());
        longitudeA = Double.parseDouble(vehicleList.getLng());
        initialization();
        callWebServices();
    }

    private void initialization() {
        nearByLists = new ArrayList<>();
        empty_view = (TextView) findViewById(R.id.empty_view);
        nearbyRecyclerView = (RecyclerView) findViewById(R.id.nearbyRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nearbyRecyclerView.setLayoutManager(linearLayoutManager);
        nearbyRecyclerView.setHasFixedSize(true);
    }

    private void callWebServices() {
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Logs.showLogE(TAG, response);
                if (requestCode == ServerConstants.ServiceCode.POST_NEAR_BY_VEHICLE) {
                    nearByLists = ResponseUtil.getNearbyList(response);
                    if (nearByLists.size() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                        nearbyRecyclerView.setVisibility(View.GONE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                        nearbyRecyclerView.setVisibility(View.VISIBLE);
                        adapter = new NearByVehicalListAdapter(NearbyActivity.this, nearByLists);
                        nearbyRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
                Logs.showLogE(TAG, response);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put(ServerConstants.URL, ServerConstants.serverUrl.POST_NEAR_BY_VEHICLE);
        params.put("route", "getNearByVehiclesList");
        params.put("company_id", "1");
        params.put("vehicle_id", vehicleList.getVehicle_id());
        params.put("lat", vehicleList.getLat());
        params.put("lng", vehicleList.getLng());
        new MyVolleyPostMethod1(NearbyActivity.this, listener, params, ServerConstants.ServiceCode.POST_NEAR_BY_VEHICLE, true);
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
