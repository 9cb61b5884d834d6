/*
 * Shows where one vehicle is on an embedded map, using the vehicle passed in through the launching
 * intent. Once the map is ready, the activity posts a request with the vehicle's id. The reply is
 * parsed into mapLists, and a green marker with the camera is placed on the first location in it.
 * The play button reuses that same list to mark its last location. A dialog switches the map's
 * display type. The callbacks share state through fields, so the order matters: map ready, then
 * request, then reply, and only after that can the play button find a list to read.
 */
package com.ralberio.svtrack.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.model.LiveMapList;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveDashBoardActivity extends AppCompatActivity
{
    private static final String TAG = LiveDashBoardActivity.class.getSimpleName();

    MapView mMapView;
    GoogleMap googleMap;
    ImageView imgMapType_LiveMap, imgPlayMap_LiveMap;

    LiveMapList mapData;
    /**
     * Set only in the reply handler of liveMApLaodService. It stays null until that reply arrives,
     * and the play button reads it.
     */
    ArrayList<LiveMapList> mapLists;
    PolylineOptions lineOptions = null;
    ArrayList<LatLng> points;
    private ArrayList<Marker> mMarkerArray = new ArrayList<Marker>();
    VehicleList vehicleLists;
    String date_time, speed, vname, LastInitialID;
    LatLng locationMark, locationMarkMap1, locationMarkMap2;
    double latitude1, lontitude1, latitude2, lontitude2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_dash_board);
        // The activity must be started with a serializable VehicleList under the key
        // "vehicle_details". Its name titles every marker, and its id is sent as unitid in the
        // request.
        vehicleLists = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");
        mMapView = (MapView) findViewById(R.id.mapView);
        imgMapType_LiveMap = (ImageView) findViewById(R.id.imgMapType_LiveMap);
        imgPlayMap_LiveMap = (ImageView) findViewById(R.id.imgPlayMap_LiveMap);
        // MapView needs its lifecycle calls forwarded (the activity's onResume, onPause and
        // onDestroy below); onResume is also called here so the map starts drawing without waiting
        // for the activity's own resume.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        try
        {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The request starts once the map is ready, as its reply draws on googleMap.
        mMapView.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap mMap)
            {
                googleMap = mMap;
                liveMApLaodService();
                // The request above has already been sent by this point. Without either fine or
                // coarse location permission, only the device's own location layer is left off.
                if (ActivityCompat.checkSelfPermission(LiveDashBoardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LiveDashBoardActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    return;
                }
                // Turns on the map's blue dot for the device's own position. This is separate from
                // the vehicle markers.
                googleMap.setMyLocationEnabled(true);
            }
        });

        imgMapType_LiveMap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMapTypeSelectorDialog();
            }
        });


        imgPlayMap_LiveMap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ends up pointing at the last location in the list
                for (int i = 0; i < mapLists.size(); i++)
                {
                    LiveMapList loc = mapLists.get(i);
                    String lat = loc.getLat();
                    String lng = loc.getLang();
                    loc.getSpeed();

                    // The server sends coordinates as strings. Double.parseDouble throws
                    // NumberFormatException on text that is not a number and NullPointerException
                    // on null.
                    double startLatitude = Double.parseDouble(lat);
                    double startLongitude = Double.parseDouble(lng);

                    locationMarkMap2 = new LatLng(startLatitude, startLongitude);
                }
                // The marker and its snippet text are of the last point reached by the loop.
                googleMap.addMarker(new MarkerOptions().position(locationMarkMap2).title(vehicleLists.getVehicle_name()).snippet(mapLists.get(mapLists.size() - 1).getSpeed() + "Km," + mapLists.get(mapLists.size() - 1).getDate_time())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                // Uses the same camera settings as the first marker: zoom 17, bearing 90 degrees
                // and tilt 30 degrees. The view turned from the first point to the last therefore
                // looks the same.
                CameraPosition cameraPosition2 = new CameraPosition.Builder()
                        .target(locationMarkMap2)
                        .zoom(17)
                        .bearing(90)
                        .tilt(30)
                        .build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition2));
            }
        });


    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause()
    {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void liveMApLaodService()
    {
        VolleyCompleteListener listener = new VolleyCompleteListener()
        {
            @Override
            public void onTaskCompleted(String response, int serviceCode)
            {
                Logs.showLogE(TAG, response);
             // Any other service code is only logged. The listener belongs to this one request, so
             // only POST_LIVE_MAP_LOAD is expected here.
             if(serviceCode==ServerConstants.ServiceCode.POST_LIVE_MAP_LOAD){
                 // This list is what the play button walks later. Each entry supplies latitude,
                 // longitude, speed and a date-time string.
                 mapLists = ResponseUtil.getLiveMapLisst(response);
                 // Only the first entry, index 0, is placed on the map when the reply arrives. The
                 // later entries wait until the play button is pressed.
                 latitude1 = Double.parseDouble(mapLists.get(0).getLat());
                 lontitude1 = Double.parseDouble(mapLists.get(0).getLang());
                 locationMarkMap1 = new LatLng(latitude1, lontitude1);
                 // onMapReady set googleMap before it sent the request.
                 googleMap.addMarker(new MarkerOptions().position(locationMarkMap1).title(vehicleLists.getVehicle_name()).snippet(mapLists.get(0).getSpeed() + "Km," + mapLists.get(0).getDate_time())
                         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                 CameraPosition cameraPosition1 = new CameraPosition.Builder()
                         .target(locationMarkMap1)
                         .zoom(17)
                         .bearing(90)
                         .tilt(30)
                         .build();
                 googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition1));
             }


            }

            @Override
            public void onTaskFailed(String response, int serviceCode)
            {
                // A failed request is only logged. mapLists stays as it was and no marker is
                // drawn.
                Logs.showLogE(TAG, response);
            }
        };
        // These are the request parameters. The url and route choose the server endpoint, and
        // unitid is the vehicle's id from the intent.
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://telemetry.example/api/index.php");
        params.put("route", "getInitialForLiveVehicleData");
        params.put("unitid", vehicleLists.getVehicle_id());
        // POST_LIVE_MAP_LOAD is the service code returned to the listener, which uses it to pick the
        // handling branch.
        new MyVolleyPostMethod1(this, listener, params, ServerConstants.ServiceCode.POST_LIVE_MAP_LOAD, true);

    }

    /**
     * The order of these labels matters. Each label's index is the number the dialog passes to
     * onClick, and the switch there relies on it: Satellite is item 1 and maps to
     * MAP_TYPE_SATELLITE.
     */
    private static final CharSequence[] MAP_TYPE_ITEMS = {
            "Road Map", "Satellite", "Terrain", "Hybrid"};

    private void showMapTypeSelectorDialog()
    {
        // Prepare the dialog by setting up a Builder.
        final String fDialogTitle = "Select Map Type";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(fDialogTitle);

        // Find the current map type to pre-check the item representing the
        // current state.
        int checkItem = googleMap.getMapType() - 1;

        builder.setSingleChoiceItems(
                MAP_TYPE_ITEMS, checkItem,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        // Perform an action depending on which item was selected.
                        switch (item)
                        {
                            case 1:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case 2:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;
                            case 3:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            // Item 0, "Road Map", lands here along with any unexpected index, and
                            // both set the normal map.
                            default:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        // Picking an item applies the new type and closes the dialog straight
                        // away, without an OK button.
                        dialog.dismiss();
                    }
                }
        );

        // Build the dialog and show it.
        AlertDialog fMapTypeDialog = builder.create();
        // Tapping outside the dialog closes it without calling onClick, so the map type stays
        // unchanged.
        fMapTypeDialog.setCanceledOnTouchOutside(true);
        fMapTypeDialog.show();
    }

}
