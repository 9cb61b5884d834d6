/*
 * Shows report locations on a map as single markers or as a red route with start and end markers.
 * Points come from one of three sources: a POST request keyed by the start_id and stop_id extras,
 * the list held in ReportDataHolder, or one lat/lng pair from the intent extras. Both the network
 * callback and onMapReady collect points into coordList and then call sortMapCordit, so drawing
 * happens in whichever of the two runs after the other. sortMapCordit picks what to draw from the
 * type string. Stoppage markers get a custom info window whose Add Site button opens a dialog and
 * posts a site outline built around the vehicle's position.
 */
package com.ralberio.svtrack.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.MapWrapperLayout;
import com.ralberio.svtrack.common.OnInfoWindowElemTouchListener;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.MapReportModel;
import com.ralberio.svtrack.model.ReportsMaster_Model;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.model.drawSite_Model;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportAllMapShowActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Points in the order they arrive. sortMapCordit joins each point to the next one, so this
     * order is the route order. Nothing here clears the list, so each later fill adds to it.
     */
    List<LatLng> coordList = new ArrayList<LatLng>();
    PolylineOptions rectOptions;
    /**
     * Holds the type of the last point processed. It alone picks the drawing branch in
     * sortMapCordit, and the comparison ignores case.
     */
    String type;
    /**
     * Bounds are built from the start and end markers only, not from every route point.
     */
    LatLngBounds.Builder builder;
    /**
     * Stays null until onMapReady runs. The network callback checks it before drawing.
     */
    private GoogleMap mMap;
    /**
     * Source list for launches without start_id. It is empty in the start_id path, so
     * showReportData adds nothing there.
     */
    List<drawSite_Model> showMapList = new ArrayList<drawSite_Model>();
    Bundle bundle;
    SharedUtil shareUtilData;
    /**
     * Set only in the Stoppage branch. The info window text and addSiteWB both read the location,
     * time and coordinates from it.
     */
    VehicleList vehicleLists;
    MapWrapperLayout mapWrapperLayout;
    private static final String TAG = ReportAllMapShowActivity.class.getSimpleName();
    /**
     * The dialog index equals the GoogleMap map-type constant minus one: NORMAL 1 maps to 0,
     * SATELLITE 2 to 1, TERRAIN 3 to 2 and HYBRID 4 to 3.
     */
    private static final CharSequence[] MAP_TYPE_ITEMS =
            {"Road Map", "Satellite", "Terrain", "Hybrid"};

    /**
     * Holds the most recently parsed point. The single-marker branches place their marker here, so
     * they show the last point.
     */
    LatLng start_point;
    /**
     * The bounds update is kept in a field so the map-loaded callback can apply it later.
     */
    CameraUpdate cu;


    /**
     * These info-window views are created once in displayinfoWindow and reused for every marker.
     */
    private TextView infoAddress, infoIdleTime;
    private Button infoBtnAddSite;
    private ViewGroup infoWindow;
    private OnInfoWindowElemTouchListener infoButtonListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_all_map_show);
        mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
        shareUtilData = new SharedUtil(ReportAllMapShowActivity.this);
        Intent mIntent = getIntent();
        bundle = mIntent.getExtras();
        // A start_id extra means the points are fetched from the server. Otherwise they come from
        // ReportDataHolder, or from a single point in the extras.
        if (mIntent.hasExtra("start_id")) {
            startReportwebService();
        } else {
            showMapList = ReportDataHolder.getReportMApPointData();
            // A null held list is replaced by an empty one, so the size check below takes the
            // single-point fallback.
            if (showMapList == null) {
                showMapList = new ArrayList<>();
            }
            // With no held points, one point is built from the map_Lat, mapLang and select_type
            // extras. showReportData parses it later.
            if (showMapList.size() == 0) {
                String map_Lat = getIntent().getExtras().getString("map_Lat");
                String mapLang = getIntent().getExtras().getString("mapLang");
                String typeMap = getIntent().getExtras().getString("select_type");
                showMapList = new ArrayList<>();
                drawSite_Model drawSite_model = new drawSite_Model();
                drawSite_model.setLat(map_Lat);
                drawSite_model.setLang(mapLang);
                drawSite_model.setType(typeMap);
                showMapList.add(drawSite_model);
            }
        }
        // Get the SupportMapFragment and request notification
        // when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously through onMapReady, so nothing in onCreate may touch
        // mMap.
        mapFragment.getMapAsync(this);

        // Opens the map-type chooser. That chooser reads mMap, so it depends on onMapReady having
        // run.
        findViewById(R.id.imgMapType_LiveMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapTypeSelectorDialog();
            }
        });
    }

    /**
     * Requests the route points between the start_id and stop_id from the intent. It fills
     * coordList and draws them if the map already exists.
     */
    private void startReportwebService() {
        final JSONArray array = new JSONArray();
        HashMap<String, String> params = new HashMap<>();
        // The endpoint is passed to the request helper inside the parameter map under the "url"
        // key.
        params.put("url", "https://203.0.113.10/api/getRouteMapData.php");
        VolleyCompleteListener mCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestId) {
                // Responses for other request ids are ignored.
                if (requestId == ServerConstants.ServiceCode.POST_REPORTDATA) {
                    Logs.showLogE(TAG, response);
                    ReportsMaster_Model mapReportModels = ResponseUtil.getMapModel(response);
                    // Each report model becomes one LatLng, in response order. That order becomes
                    // the drawn route order.
                    for (int i = 0; i < mapReportModels.getMapReportModels().size(); i++) {
                        MapReportModel mapReportModel = mapReportModels.getMapReportModels().get(i);
                        double lat = Double.parseDouble(mapReportModel.getLat());
                        double lag = Double.parseDouble(mapReportModel.getLang());
                        // Every point of this request shares the select_type extra as its type.
                        type = getIntent().getStringExtra("select_type");
                        start_point = new LatLng(lat, lag);
                        coordList.add(start_point);
                    }
                    // No points draw nothing; a map not ready yet draws them in onMapReady.
                    if (mMap != null && !coordList.isEmpty()) {
                        sortMapCordit();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int reqId) {

            }
        };
        VehicleList vehicleList = (VehicleList) getIntent().getSerializableExtra("vehicle_details");
        params.put("start_id", getIntent().getStringExtra("start_id"));
        params.put("stop_id", getIntent().getStringExtra("stop_id"));
        Log.d("TAG", "startReportwebService: " + params.toString());
        // Only the constructor is called. The listener and POST_REPORTDATA are handed to it, and
        // that id is what onTaskCompleted checks.
        MyVolleyPostMethod1 myVolleyPostMethod = new MyVolleyPostMethod1(ReportAllMapShowActivity.this, mCompleteListener, params, ServerConstants.ServiceCode.POST_REPORTDATA, true);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * If Google Play services is not installed on the device, the user will be prompted to
     * install it inside the SupportMapFragment. This method will only be triggered once the
     * user has installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, so that sortMapCordit and the map-type dialog can use the map.
        mMap = googleMap;
        //activate default api control
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        // Points from start_id to stop_id that came before the map.
        if (getIntent().hasExtra("start_id") && !coordList.isEmpty()) {
            sortMapCordit();
        }

        // Both branches call showReportData, so drawing does not depend on the location permission
        // result.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showReportData(googleMap);
            return;
        }
        showReportData(googleMap);

    }

    /**
     * Parses every entry of showMapList into coordList and draws once the counts match. For
     * example, three valid entries trigger sortMapCordit after the third one. If an entry fails to
     * parse, it is skipped, the counts never meet, and nothing is drawn.
     */
    private void showReportData(GoogleMap googleMap) {
        for (int i = 0; i < showMapList.size(); i++) {
            try {
                double lat = Double.parseDouble(showMapList.get(i).getLat());
                double lag = Double.parseDouble(showMapList.get(i).getLang());
                // The type and start_point end up as those of the last parsed entry.
                type = showMapList.get(i).getType();
                start_point = new LatLng(lat, lag);
                coordList.add(start_point);
                if (coordList.size() == showMapList.size()) {
                    sortMapCordit();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws according to the type field. It needs mMap, type and start_point to be set. Type
     * values outside the listed ones draw nothing.
     */
    private void sortMapCordit() {
        if (type.equalsIgnoreCase("Stoppage")) {
            // The vehicle details must be loaded before displayinfoWindow, because its adapter
            // reads them when a marker's window opens.
            vehicleLists = (VehicleList) bundle.getSerializable("vehicle_details");
            // Passes the map and 59 dp, converted to pixels by getPixelsFromDp, to the wrapper
            // layout.
            mapWrapperLayout.init(mMap, getPixelsFromDp(ReportAllMapShowActivity.this, 59));
            Marker mapMarke = mMap.addMarker(new MarkerOptions().position(start_point));
            // Finds the screen point half the wrapper's height above the marker. For example, a
            // marker at y=800 and a height of 600 give y=500, which is then converted back to a
            // LatLng.
            int heightOffset = mapWrapperLayout.getHeight();
            // Convert to screen location
            Projection projection = mMap.getProjection();
            Point markerPoint = projection.toScreenLocation(start_point);
            Point targetPoint = new Point(markerPoint.x, markerPoint.y - heightOffset / 2);
            LatLng infoWindowCenter = projection.fromScreenLocation(targetPoint);
            // The camera jumps to the point at the initial zoom of 12, then animates to the same
            // target over 1000 ms.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start_point, getInitialMapZoomLevel()));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(start_point)
                    .zoom(getInitialMapZoomLevel())            // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);

            // Adds 180 pixels of top padding. This shifts the map's usable area, and with it the
            // camera centre and the controls.
            mMap.setPadding(0, 180, 0, 0);
            //info window
            displayinfoWindow();


        }

        // Site entry and exit each show one titled marker at the last point and use the same
        // camera steps.
        if (type.equalsIgnoreCase("Site Entry")) {
            Marker mapMarke = mMap.addMarker(new MarkerOptions().position(start_point).title("Entry Point"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start_point, getInitialMapZoomLevel()));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(start_point)
                    .zoom(getInitialMapZoomLevel())            // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);

            mMap.setPadding(0, 180, 0, 0);
        }
        if (type.equalsIgnoreCase("Site Exit")) {
            Marker mapMarke = mMap.addMarker(new MarkerOptions().position(start_point).title("Exit Point"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start_point, getInitialMapZoomLevel()));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(start_point)
                    .zoom(getInitialMapZoomLevel())            // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);

            mMap.setPadding(0, 180, 0, 0);
        }
        // These types share one view. One point gives a single marker titled with the type, and
        // more points give a route.
        if (type.equalsIgnoreCase("Overspeed") || type.equalsIgnoreCase("AC") ||
                type.equalsIgnoreCase("CMIX") || type.equalsIgnoreCase("RUNTIME")) {
            List<Marker> markers = new ArrayList<>();
            // A size of zero matches neither branch, so nothing is drawn.
            if (coordList.size() == 1) {
                Marker mapMarke = mMap.addMarker(new MarkerOptions().position(start_point).title(type));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start_point, getInitialMapZoomLevel()));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(start_point)
                        .zoom(getInitialMapZoomLevel())            // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);

                mMap.setPadding(0, 180, 0, 0);
            } else if (coordList.size() > 1) {
                // Loop index i draws the segment from point i to point i+1. For example, 4 points
                // give 3 red segments, the start marker at index 0 (when i is 0) and the end
                // marker at index 3 (when i is 2). With 2 points, i=0 adds both markers.
                for (int i = 0; i < coordList.size() - 1; i++) {
                    final LatLng src = coordList.get(i);
                    final LatLng dest = coordList.get(i + 1);
                    mMap.addPolyline(new PolylineOptions()
                            .add(new LatLng(src.latitude, src.longitude), new LatLng(dest.latitude, dest.longitude))
                            .width(5)
                            .color(Color.RED)
                            .geodesic(true));

                    // The green start marker is added once, at the first point of the first
                    // segment.
                    if(i == 0) {
                    Marker start = mMap.addMarker(new MarkerOptions().position(src).title("Start "+type).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                    markers.add(start);
                }
                // The last segment adds the red end marker and sets up the camera. At that point
                // both markers are in the list.
                if(i == coordList.size()-2)
                {
                    Marker end = mMap.addMarker(new MarkerOptions().position(dest).title("End "+type).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                    markers.add(end);
                    builder = new LatLngBounds.Builder();
                    for (Marker marker : markers) {
                        builder.include(marker.getPosition());
                    }
                    // Fits both markers with 100 pixels of padding on each side.
                    cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
                    // A bounds update without a size must wait until the map has been laid out, so
                    // the camera work is deferred until the map has loaded.
                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            // Jumps to the first point of the last segment, animates to its end at
                            // zoom 8, then animates to the saved bounds.
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(src));

                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(dest)      // Sets the center of the map to the end point
                                    .zoom(8)                   // Sets the zoom
                                    .build(); // Creates a CameraPosition from the builder
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            mMap.animateCamera(cu);
                        }
                    });

                }
                }
            }

        }
    }

    /**
     * Builds the Stoppage info window with an Add Site button and installs an adapter that fills
     * it for each marker.
     */
    private void displayinfoWindow() {
        infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.info_window_layout_dashboard, null);
        // The window width is 400 pixels below Jelly Bean and 650 pixels otherwise. The height
        // wraps its content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            infoWindow.setLayoutParams(new RelativeLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            infoWindow.setLayoutParams(new RelativeLayout.LayoutParams(650, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        infoAddress = (TextView) infoWindow.findViewById(R.id.txtAddress);
        infoIdleTime = (TextView) infoWindow.findViewById(R.id.textIdleTime);
        infoBtnAddSite = (Button) infoWindow.findViewById(R.id.btnAddSite_Dash);
        // Uses the same drawable for both of the button's states. onClickConfirmed receives the
        // marker whose window holds the button.
        this.infoButtonListener = new OnInfoWindowElemTouchListener(infoBtnAddSite,
                getResources().getDrawable(R.drawable.btn_shadow),
                getResources().getDrawable(R.drawable.btn_shadow)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                // Here we can perform some action triggered after clicking the button
                final Dialog dialog = new Dialog(ReportAllMapShowActivity.this);
                dialog.setContentView(R.layout.dialog_add_site);
                dialog.setTitle("Add New Site");
                final EditText edtTitle_AddSite = (EditText) dialog.findViewById(R.id.edtTitle_AddSite);
                final EditText edtRadius_AddSite = (EditText) dialog.findViewById(R.id.edtRadius_AddSite);
                final Spinner sitetype = (Spinner) dialog.findViewById(R.id.spinSiteType);
                Button btnAddSite = (Button) dialog.findViewById(R.id.btnAddSite);
                // validate the input and send the new site
                btnAddSite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the title and the radius must be non-empty before the request is
                        // sent. The site type comes from the spinner's current selection.
                        if (edtTitle_AddSite.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Site Title", Toast.LENGTH_SHORT).show();
                        } else if (edtRadius_AddSite.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Site Radius", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog is passed along so that it can be dismissed only after
                            // the server reports success.
                            addSiteWB(edtTitle_AddSite.getText().toString(), edtRadius_AddSite.getText().toString(), sitetype.getSelectedItem().toString(), dialog);
                        }
                    }
                });
                dialog.show();
            }


        };
        // The button is reached through this touch listener rather than a click listener. The
        // listener's marker is set in getInfoContents.
        infoBtnAddSite.setOnTouchListener(infoButtonListener);


        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame, with getInfoContents supplying
                // the inner view.
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {
                // Setting up the infoWindow with current's marker info
                infoAddress.setText("Address: " + vehicleLists.getLocation());
                // Each marker shows the same text, taken from vehicleLists rather than from the
                // marker.
                infoIdleTime.setText("Idle : " + vehicleLists.getDate_time());
                // We must call this to set the current marker and infoWindow references
                // to the MapWrapperLayout
                infoButtonListener.setMarker(marker);
                // Registers the marker and view with the wrapper each time the window is built, so
                // that touches reach the button.
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                // The same inflated view is returned for every marker.
                return infoWindow;
            }
        });
    }

    /**
     * Posts a new site centred on the vehicle. Its outline has four points at radius times √2
     * metres to the north, east, south and west, and the first point is repeated to close the
     * ring.
     */
    private void addSiteWB(String siteName, String siteRadius, String siteType, final Dialog dialog) {
        JSONArray jsonArray;
        double vLat, vLang;
        double radius;
        LatLng center, northPoint, eastPoint, southPoint, westPoint;
        vLat = Double.parseDouble(vehicleLists.getLat());
        vLang = Double.parseDouble(vehicleLists.getLng());
        center = new LatLng(vLat, vLang);
        // computeOffset takes the distance in metres. For example, a radius of 100 puts each point
        // about 141.42 m from the centre. The resulting diamond's sides are then 100 m from the
        // centre, so the circle of that radius fits inside.
        radius = Float.parseFloat(siteRadius);
        // A heading of 360 degrees points the same way as 0, which is north.
        double degree_north = 360;
        double degree_east = 90;
        double degree_south = 180;
        double degree_west = 270;
        northPoint = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), degree_north);
        eastPoint = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), degree_east);
        southPoint = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), degree_south);
        westPoint = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), degree_west);
        jsonArray = new JSONArray();
        JSONObject northObj = new JSONObject();
        JSONObject eastObj = new JSONObject();
        JSONObject southObj = new JSONObject();
        JSONObject westObj = new JSONObject();
        try {
            northObj.put("lat", northPoint.latitude);
            northObj.put("lng", northPoint.longitude);
            jsonArray.put(northObj);
            eastObj.put("lat", eastPoint.latitude);
            eastObj.put("lng", eastPoint.longitude);
            jsonArray.put(eastObj);
            southObj.put("lat", southPoint.latitude);
            southObj.put("lng", southPoint.longitude);
            jsonArray.put(southObj);
            westObj.put("lat", westPoint.latitude);
            westObj.put("lng", westPoint.longitude);
            jsonArray.put(westObj);
            // Adding north again closes the ring, giving five entries.
            jsonArray.put(northObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyCompleteListener mCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestId) {
                if (requestId == ServerConstants.ServiceCode.POST_ADDSITE) {
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        Integer messagId = null;
                        if (!object.isNull("messageId")) {
                            messagId = object.getInt("messageId");
                        }
                        // messageId 1 closes the dialog and confirms success. 0 shows a failure
                        // message and keeps the dialog open for another try.
                        if (messagId == 1) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Site Added Successfully!!!", Toast.LENGTH_SHORT).show();
                        }
                        if (messagId == 0) {
                            Toast.makeText(getApplicationContext(), "Site Added Field!!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int reqId) {

            }
        };
        HashMap<String, String> params = new HashMap<>();
        // The site is sent under the "addNewSite" route with a fixed company_id of 1. The outline
        // goes as a JSON string.
        params.put("url", "https://tracking-host.example/api/index.php");
        params.put("route", "addNewSite");
        params.put("company_id", "1");
        params.put("site_name", siteName);
        params.put("site_type", siteType);
        params.put("site_line_points", String.valueOf(jsonArray));
        // The centre is sent as the vehicle's raw coordinate strings. The radius is sent exactly
        // as typed.
        params.put("site_center_lat", vehicleLists.getLat());
        params.put("site_center_lng", vehicleLists.getLng());
        params.put("site_radius", siteRadius);
        MyVolleyPostMethod1 myVolleyPostMethod = new MyVolleyPostMethod1(ReportAllMapShowActivity.this, mCompleteListener, params, ServerConstants.ServiceCode.POST_ADDSITE, true);
    }

    /**
     * Lets the user switch between the four map types. The current one is pre-selected.
     */
    private void showMapTypeSelectorDialog() {
        // Prepare the dialog by setting up a Builder.
        final String fDialogTitle = "Select Map Type";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(fDialogTitle);

        // Find the current map type to pre-check the item representing the current state.
        int checkItem = mMap.getMapType() - 1;

        // Add an OnClickListener to the dialog, so that the selection will be handled.
        builder.setSingleChoiceItems(
                MAP_TYPE_ITEMS,
                checkItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Perform an action depending on which item was selected.
                        switch (item) {
                            // Indexes 1 to 3 pick satellite, terrain and hybrid. Index 0, or any
                            // other value, gives the normal road map.
                            case 1:
                                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case 2:
                                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;
                            case 3:
                                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            default:
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        dialog.dismiss();
                    }
                }
        );

        // Build the dialog and show it.
        AlertDialog fMapTypeDialog = builder.create();
        // A tap outside closes the dialog and leaves the map type unchanged.
        fMapTypeDialog.setCanceledOnTouchOutside(true);
        fMapTypeDialog.show();
    }


    // Converts dp to pixel
    public static int getPixelsFromDp(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. At density 1.5, 59 dp gives
        // 88.5 + 0.5 = 89.0, so 89 pixels.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    protected float getInitialMapZoomLevel() {
        // Zoom 12 is used by every single-marker view. The route view uses 8 and then the fitted
        // bounds.
        return (float) 12;
    }

}
