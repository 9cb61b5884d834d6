/*
 * Shows one vehicle's latest state, passed in as a serialized argument, as a coloured map marker
 * plus a panel of text fields. It also lets the user open related screens, share the position,
 * change the map type, switch to a taller map and add a site around the vehicle. onCreateView
 * binds views and handlers, then sends a site-list request whose reply fills the nearest-site
 * label. Meanwhile the map arrives asynchronously through initMapIfNecessary and is set up once by
 * showData, which adds the marker, moves the camera, keeps the camera on the vehicle and installs
 * an info window whose button opens the add-site dialog. That dialog's input goes to addSiteWB,
 * which builds a diamond outline around the vehicle and posts it, and the single vehicleList
 * object feeds the marker, the text, both requests and the navigation extras.
 */
package com.ralberio.svtrack.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.ralberio.svtrack.DB.DBUtil;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.activities.FuelActivity;
import com.ralberio.svtrack.activities.LiveMapActivity;
import com.ralberio.svtrack.activities.MessageActivity;
import com.ralberio.svtrack.activities.NearbyActivity;
import com.ralberio.svtrack.activities.ReportsActivity;
import com.ralberio.svtrack.activities.VehicleSettingsActivity;
import com.ralberio.svtrack.adapter.DashboardRecyclerAdapter;
import com.ralberio.svtrack.common.GPSTracker;
import com.ralberio.svtrack.common.MapWrapperLayout;
import com.ralberio.svtrack.common.MyScaleGestures;
import com.ralberio.svtrack.common.OnInfoWindowElemTouchListener;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.SiteList;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.util.ValidationUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardDetailsFragment extends Fragment {
    private GoogleMap mGoogleMap;
    LatLng testPoint;

    /**
     * Flag read by the camera-change listener in showData: true means the next camera change is a
     * user move to undo, false means it is the re-centre the listener itself just made.
     */
    private boolean isMapChangeRequired = true;
    TextView txt_date_time, txt_location, txt_site, txt_driver_name, txt_mobile_no, txt_speed, txt_ignition, txt_vehicle_battery, txt_ac_cmix, txt_rpm, txt_temp, txt_fuel;
    TextView txtReportMap_DashBoard, txtFuelMap_DashBoard, txtSettingMap_DashBoard, txtLiveMap_DashBoard, txtNearByMap_DashBoard, txtshareMap_DashBoard, txtMessageMap_DashBoard;
    private static final String TAG = DashBoardDetailsFragment.class.getSimpleName();
    DashboardRecyclerAdapter adapter;
    GPSTracker gps;
    Context context;
    ArrayList<SiteList> siteLists;
    DBUtil dbUtil;
    VehicleList vehicleList;
    RelativeLayout LytTop;
    LinearLayout LytBottom;
    String sitename, siteradius;
    String site_dataLabel;
    float mindist;
    /**
     * Set from the vehicle's position each time the site-list reply arrives, and used as the
     * origin for the nearest-site distances.
     */
    double currentlat, currentlag;
    ImageView imgFullScreen;

    /**
     * Zoom used both for the instant camera move and the animation in showData; a subclass can
     * override it to start closer or farther.
     */
    protected float getInitialMapZoomLevel() {
        return 12f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dashboard_details, container, false);
        gps = new GPSTracker(getActivity());
        shareUtilData = new SharedUtil(getActivity());
        siteLists = new ArrayList<>();
        dbUtil = DBUtil.getInstance(getActivity());
        // Requires arguments holding a VehicleList under "vehicle_details"; without arguments
        // getArguments() returns null and the fragment fails here. The same key is reused for
        // every Intent started from eventHandling.
        vehicleList = (VehicleList) getArguments().getSerializable("vehicle_details");
        // showData uses mapWrapperLayout and imgMapTransparent (set in initView), so both are
        // assigned in onCreateView before the map callback configures the map.
        mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.map_relative_layout);
        initMapIfNecessary();
        initView(view);
        eventHandling(view);
        // The site request is asynchronous, so displayData below runs first and fills txt_site
        // with site_dataLabel; the reply later replaces that text with the nearest site.
        callWebServices();
        displayData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the map has not been obtained yet; once mGoogleMap is set this
        // returns at once.
        initMapIfNecessary();
    }

    /**
     * Asks the SupportMapFragment with id map for its GoogleMap; the result is stored in
     * mGoogleMap by the callback, not returned.
     */
    protected void initMapIfNecessary() {
        if (mGoogleMap != null) {
            return;
        }
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // onCreateView and onResume can both request the map before it is ready, leaving
                // two callbacks pending; this check lets only the first configure the map, so the
                // marker and listeners are not added twice.
                if (mGoogleMap != null) {
                    return;
                }
                mGoogleMap = googleMap;

                // Both branches call showData, so the map is configured whether or not location
                // permission is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    showData(googleMap);
                } else {
                    showData(googleMap);
                }
            }

        });
    }

    /**
     * The googleMap parameter is only passed on to MyScaleGestures; every other call goes through
     * mGoogleMap, which the callback has already set.
     */
    public void showData(GoogleMap googleMap) {
        if (mGoogleMap != null) {
            mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
            mGoogleMap.getUiSettings().setCompassEnabled(true);
            mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
            mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
            // The 59 dp value is converted to pixels before MapWrapperLayout.init gets it; at
            // density 2.0 that is 118 px.
            mapWrapperLayout.init(mGoogleMap, getPixelsFromDp(getActivity(), 59));

            // Position strings are parsed with Double.parseDouble, so non-numeric text throws;
            // when either is null no marker or camera move happens, but the info window adapter is
            // still installed below.
            if (vehicleList.getLat() != null && vehicleList.getLng() != null) {
                double latitude = Double.parseDouble(vehicleList.getLat());
                double longitude = Double.parseDouble(vehicleList.getLng());
                LatLng vehicleLatLng = new LatLng(latitude, longitude);
                // Status "0" gives a red marker, "1" green and "2" yellow; any other status draws
                // no marker, though the camera still moves to the position.
                if (vehicleList.getVehicle_status().equals("0")) {
                    mGoogleMap.addMarker(new MarkerOptions().position(vehicleLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                }
                if (vehicleList.getVehicle_status().equals("1")) {
                    mGoogleMap.addMarker(new MarkerOptions().position(vehicleLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

                }
                if (vehicleList.getVehicle_status().equals("2")) {
                    mGoogleMap.addMarker(new MarkerOptions().position(vehicleLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));

                }
                // Shift the camera target half the map height above the marker
                int height = mapWrapperLayout.getHeight();
                Projection projection = mGoogleMap.getProjection();
                // The projection reflects the camera before the move, so the pixel offset is
                // measured at the old zoom; with a 1000 px wrapper the target is the point 500 px
                // above the marker on the current screen.
                Point markerPoint = projection.toScreenLocation(vehicleLatLng);
                Point targetPoint = new Point(markerPoint.x, markerPoint.y - height / 2);
                LatLng targetLatLng = projection.fromScreenLocation(targetPoint);
                // The instant move sets the starting position, and the animation then runs toward
                // the same target and zoom over 1000 ms.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, getInitialMapZoomLevel()));
                CameraPosition cameraPosition = new CameraPosition.Builder().target(targetLatLng).zoom(getInitialMapZoomLevel()).build();
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
                // Reserves 180 px at the top of the map, which shifts the map's controls and its
                // notion of centre down by that much.
                mGoogleMap.setPadding(0, 180, 0, 0);
                // Touches on the transparent image laid over the map go to MyScaleGestures, which
                // is given the map to act on.
                imgMapTransparent.setOnTouchListener(new MyScaleGestures(getActivity(), googleMap));
                mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        // Re-centre on the vehicle, skipping the change caused by that move itself
                        if (!isMapChangeRequired) {
                            isMapChangeRequired = true;
                            return;
                        }
                        // The target returns to the vehicle while the zoom of the latest position
                        // is kept, so pans snap back but zoom changes stay.
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(vehicleLatLng, mGoogleMap.getCameraPosition().zoom));
                        isMapChangeRequired = false;
                    }
                });

            }
            // Runs even when the position is null, so the info window adapter exists whenever
            // showData has run on a non-null map.
            displayinfoWindow();
        }
    }

    /**
     * Builds an outline around the vehicle's current position, sized from the user's radius, and
     * posts it with the name, type, centre and radius; the response decides whether the dialog
     * closes.
     */
    private void addSiteWB(String siteName, String siteRadius, String siteType, final Dialog dialog) {

        double rootLat = Double.parseDouble(vehicleList.getLat());
        double rootlng = Double.parseDouble(vehicleList.getLng());
        LatLng rootLatLng = new LatLng(rootLat, rootlng);
        // The radius text is parsed as a float; non-numeric text throws NumberFormatException here
        // before any request is built, since the dialog only rejects empty input.
        double distance = (double) Float.parseFloat(siteRadius);

        // computeOffset takes metres and a heading in degrees, so the four points lie north, east,
        // south and west at radius times √2. For radius "100" each vertex is about 141.4 m out,
        // and the diamond's sides then pass 100 m from the centre, so a circle of the given radius
        // fits exactly inside.
        LatLng topLatLng = SphericalUtil.computeOffset(rootLatLng, distance * Math.sqrt(2.0), 360.0);
        LatLng rightLatLng = SphericalUtil.computeOffset(rootLatLng, distance * Math.sqrt(2.0), 90.0);
        LatLng bottomLatLng = SphericalUtil.computeOffset(rootLatLng, distance * Math.sqrt(2.0), 180.0);
        LatLng leftLatLng = SphericalUtil.computeOffset(rootLatLng, distance * Math.sqrt(2.0), 270.0);
        JSONArray jarray = new JSONArray();
        JSONObject topPoint = new JSONObject();
        JSONObject rightPoint = new JSONObject();
        JSONObject bottomPoint = new JSONObject();
        JSONObject leftPoint = new JSONObject();

        // Site outline around the vehicle; the first point is repeated to close it
        try {
            topPoint.put("lat", topLatLng.latitude);
            topPoint.put("lng", topLatLng.longitude);
            jarray.put(topPoint);
            rightPoint.put("lat", rightLatLng.latitude);
            rightPoint.put("lng", rightLatLng.longitude);
            jarray.put(rightPoint);
            bottomPoint.put("lat", bottomLatLng.latitude);
            bottomPoint.put("lng", bottomLatLng.longitude);
            jarray.put(bottomPoint);
            leftPoint.put("lat", leftLatLng.latitude);
            leftPoint.put("lng", leftLatLng.longitude);
            jarray.put(leftPoint);
            jarray.put(topPoint);

        } catch (JSONException e) {
            // A JSONException leaves jarray holding only the points added so far, and the request
            // is still sent.
            e.printStackTrace();
        }

        VolleyCompleteListener addSiteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int reqCode) {
                // The listener acts only on the add-site request code.
                if (reqCode == ServerConstants.ServiceCode.POST_ADDSITE) {
                    int messageId = 0;
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        // A missing or null messageId counts as 0. A value of 1 closes the dialog
                        // with a success toast, 0 keeps it open with a failure toast, and any
                        // other value does nothing.
                        messageId = object.isNull("messageId") ? 0 : object.getInt("messageId");
                        if (messageId == 1) {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "Site Added Successfully!!!", Toast.LENGTH_SHORT).show();
                        }
                        if (messageId == 0) {
                            Toast.makeText(getActivity(), "Site Added Field!!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A response that is not valid JSON only prints the stack trace, and the
                        // dialog stays open.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String errorMsg, int reqCode) {

            }
        };
        // All values travel as strings: the outline array is sent as its JSON text through string
        // concatenation, and the centre is sent as the original strings rather than the parsed
        // doubles.
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://fleet-service.example/api/index.php");
        params.put("route", "addNewSite");
        params.put("company_id", "1");
        params.put("site_name", siteName);
        params.put("site_type", siteType);
        params.put("site_line_points", jarray + "");
        params.put("site_center_lat", vehicleList.getLat());
        params.put("site_center_lng", vehicleList.getLng());
        params.put("site_radius", siteRadius);
        // The request code given here is the one the listener compares against; the url entry and
        // the final flag are handled inside MyVolleyPostMethod1.
        new MyVolleyPostMethod1(getActivity(), addSiteListener, params, ServerConstants.ServiceCode.POST_ADDSITE, true);
    }

    /**
     * Requests the site list and, on reply, shows the site nearest to the vehicle with its
     * distance in txt_site.
     */
    private void callWebServices() {
        VolleyCompleteListener getSiteListListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int reqCode) {
                Logs.showLogE(TAG, response);
                if (ServerConstants.ServiceCode.GET_ALL_SITE_LIST == reqCode) {
                    // The vehicle position is parsed when the reply arrives, so it reflects
                    // vehicleList at that moment rather than at request time.
                    currentlat = Double.parseDouble(vehicleList.getLat());
                    currentlag = Double.parseDouble(vehicleList.getLng());

                    // The parsed list replaces the empty list created in onCreateView.
                    siteLists = ResponseUtil.getAllSiteList(response);
                    String sitelabel = null;
                    float nearestDist = 0;
                    if (siteLists.size() == 0) {
                        txt_site.setText("Not site available is your NearBy");
                        txt_site.setTextSize(14);
                    } else {
                        // Find the nearest site
                        for (int i = 0; i < siteLists.size(); i++) {
                            double slat = Double.parseDouble(siteLists.get(i).getCenter_lat());
                            double slng = Double.parseDouble(siteLists.get(i).getCenter_lng());
                            float dist = (float) ValidationUtil.distanceInKM(currentlat, currentlag, slat, slng);
                            // The first site always seeds nearestDist, so its starting value of 0
                            // never wins; later sites replace it only when strictly closer.
                            // Distances 3.2, 1.5 and 1.5 pick the second site, because a tie keeps
                            // the earlier one.
                            if (i == 0 || dist < nearestDist) {
                                nearestDist = dist;
                                sitelabel = siteLists.get(i).getSite_name();
                            }
                        }
                        // For site "Depot" at 1.5 the label reads "Depot (1.50 Km)"; the decimal
                        // separator follows the default locale.
                        txt_site.setText(sitelabel + " (" + String.format("%.2f", nearestDist) + " Km)");
                    }
                }
            }

            @Override
            public void onTaskFailed(String errorMsg, int reqCode) {
                // On failure only a log entry is written, so txt_site keeps whatever displayData
                // set.
                Logs.showLogE(TAG, errorMsg);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://fleet-service.example/api/index.php");
        params.put("route", "getAllSiteList");
        params.put("company_id", "1");
        new MyVolleyPostMethod1(getActivity(), getSiteListListener, params, ServerConstants.ServiceCode.GET_ALL_SITE_LIST, true);
    }

    SharedUtil shareUtilData;
    private TextView infoAddress, infoIdleTime;
    private ViewGroup infoWindow;
    private Button infoBtnAddSite;
    MapWrapperLayout mapWrapperLayout;
    private OnInfoWindowElemTouchListener infoButtonListener;

    /**
     * Binds every view used by the handlers and showData, and computes the map height used by the
     * full-screen toggle.
     */
    private void initView(View view) {
        txtReportMap_DashBoard = (TextView) view.findViewById(R.id.txtReportMap_DashBoard);
        txtFuelMap_DashBoard = (TextView) view.findViewById(R.id.txtFuelMap_DashBoard);
        txtSettingMap_DashBoard = (TextView) view.findViewById(R.id.txtSettingMap_DashBoard);
        txtLiveMap_DashBoard = (TextView) view.findViewById(R.id.txtLiveMap_DashBoard);
        txtNearByMap_DashBoard = (TextView) view.findViewById(R.id.txtNearByMap_DashBoard);
        txtshareMap_DashBoard = (TextView) view.findViewById(R.id.txtshareMap_DashBoard);
        txtMessageMap_DashBoard = (TextView) view.findViewById(R.id.txtMessageMap_DashBoardd);

        LytTop = (RelativeLayout) view.findViewById(R.id.LytTop);
        LytBottom = (LinearLayout) view.findViewById(R.id.LytBottom);
        txt_date_time = (TextView) view.findViewById(R.id.txt_date_time);
        txt_location = (TextView) view.findViewById(R.id.txt_location);
        txt_site = (TextView) view.findViewById(R.id.txt_site);
        txt_fuel = (TextView) view.findViewById(R.id.txt_fuel);
        txt_driver_name = (TextView) view.findViewById(R.id.txt_driver_name);
        txt_mobile_no = (TextView) view.findViewById(R.id.txt_mobile_no);
        txt_speed = (TextView) view.findViewById(R.id.txt_speed);
        txt_ignition = (TextView) view.findViewById(R.id.txt_ignition);
        txt_vehicle_battery = (TextView) view.findViewById(R.id.txt_vehicle_battery);
        txt_ac_cmix = (TextView) view.findViewById(R.id.txt_ac_cmix);
        txt_rpm = (TextView) view.findViewById(R.id.txt_rpm);
        txt_temp = (TextView) view.findViewById(R.id.txt_temp);

        imgMapTransparent = (ImageView) view.findViewById(R.id.imgMapTransparent);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // On a 1920 px screen where height50 is 150 px, height is 1770; the toggle uses 1770 for
        // the tall map and 885 for the normal one.
        height = displaymetrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.height50);
        width = displaymetrics.widthPixels;
    }

    int height, width;

    /**
     * The six navigation handlers each start their screen with vehicleList as the
     * "vehicle_details" extra, the same key this fragment reads from its arguments.
     */
    private void eventHandling(View view) {
        txtLiveMap_DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveMapActivity.class);
                intent.putExtra("vehicle_details", vehicleList);
                startActivity(intent);
            }
        });
        txtNearByMap_DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NearbyActivity.class);
                intent.putExtra("vehicle_details", vehicleList);
                startActivity(intent);
            }
        });

        txtReportMap_DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReportsActivity.class);
                intent.putExtra("vehicle_details", vehicleList);
                startActivity(intent);
            }
        });
        txtFuelMap_DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FuelActivity.class);
                intent.putExtra("vehicle_details", vehicleList);
                startActivity(intent);
            }
        });
        txtMessageMap_DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("vehicle_details", vehicleList);
                startActivity(intent);
            }
        });
        txtSettingMap_DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VehicleSettingsActivity.class);
                intent.putExtra("vehicle_details", vehicleList);
                startActivity(intent);
            }
        });
        txtshareMap_DashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double.valueOf throws on a null or non-numeric position, so sharing fails when
                // the vehicle has no coordinates.
                Double lat = Double.valueOf(vehicleList.getLat());
                Double lang = Double.valueOf(vehicleList.getLng());

                // The text joins the vehicle name with a maps link whose start address is the
                // position as "lat,lng", written by Double.toString, e.g. "12.97,77.59".
                String shareBody = vehicleList.getVehicle_name() + "   http://maps.google.com/maps?saddr=" + lat + "," + lang;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
        view.findViewById(R.id.imgMapType_LiveMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the map has arrived, because the dialog reads the current map
                // type.
                if (mGoogleMap != null) {
                    showMapTypeSelectorDialog();
                }
            }
        });
        view.findViewById(R.id.imgFullScreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullscreenFlag starts true, so the first tap hides the bottom panel and sets the
                // map to height; the next tap restores the panel and sets height/2, alternating
                // from then on. True therefore means the map is in its normal, half-height state.
                if (fullscreenFlag == true) {
                    LytBottom.setVisibility(View.GONE);
                    // The map fragment's root view is looked up again on each tap, and its layout
                    // params are changed and then set back so the new height is laid out.
                    ViewGroup.LayoutParams params = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getView().getLayoutParams();
                    params.height = height;
                    ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getView().setLayoutParams(params);
                    fullscreenFlag = false;
                } else {
                    LytBottom.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getView().getLayoutParams();
                    params.height = height / 2;
                    ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getView().setLayoutParams(params);
                    fullscreenFlag = true;
                }
            }
        });
    }

    int pos = 0;
    boolean fullscreenFlag = true;
    private ImageView imgMapTransparent;

    /**
     * Builds one info window view that every marker reuses; the adapter refreshes its text each
     * time a window opens.
     */
    private void displayinfoWindow() {
        infoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.info_window_layout_dashboard, null);
        // Width in pixels is 400 before Jelly Bean and 650 from then on; height wraps the content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            infoWindow.setLayoutParams(new RelativeLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            infoWindow.setLayoutParams(new RelativeLayout.LayoutParams(650, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        infoAddress = ((TextView) infoWindow.findViewById(R.id.txtAddress));
        infoIdleTime = ((TextView) infoWindow.findViewById(R.id.textIdleTime));
        infoBtnAddSite = ((Button) infoWindow.findViewById(R.id.btnAddSite_Dash));
        // The touch listener gets the same drawable for both of its drawable arguments;
        // onClickConfirmed is where a press on the button turns into the add-site dialog.
        infoButtonListener = new OnInfoWindowElemTouchListener(infoBtnAddSite,
                getResources().getDrawable(R.drawable.btn_shadow),
                getResources().getDrawable(R.drawable.btn_shadow)) {
            @Override
            protected void onClickConfirmed(View v, final Marker marker) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_add_site);
                dialog.setTitle("Add New Site");
                final EditText edtTitle_AddSite = (EditText) dialog.findViewById(R.id.edtTitle_AddSite);
                final EditText edtRadius_AddSite = (EditText) dialog.findViewById(R.id.edtRadius_AddSite);
                final Spinner sitetype = (Spinner) dialog.findViewById(R.id.spinSiteType);

                (dialog.findViewById(R.id.btnAddSite)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty title or radius is rejected here; whitespace or
                        // non-numeric radius text passes through to addSiteWB.
                        if (edtTitle_AddSite.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Please Enter Site Title", Toast.LENGTH_SHORT).show();
                        } else if (edtRadius_AddSite.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Please Enter Site Radius", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog is passed along so the success branch of the response can
                            // dismiss it; on failure it stays open for another try.
                            addSiteWB(edtTitle_AddSite.getText().toString(), edtRadius_AddSite.getText().toString(), sitetype.getSelectedItem().toString(), dialog);
                        }
                    }
                });
                dialog.show();
            }

        };
        infoBtnAddSite.setOnTouchListener(infoButtonListener);
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Returning null keeps the default window frame, and the map then calls
            // getInfoContents for the inside.
            public View getInfoWindow(Marker marker) {
                return null;
            }

            public View getInfoContents(Marker marker) {
                infoAddress.setText(vehicleList.getLocation());
                infoIdleTime.setText("Idle : " + vehicleList.getDate_time());
                // These two calls run each time a window opens, so both the touch listener and the
                // wrapper layout hold the marker whose window is currently shown.
                infoButtonListener.setMarker(marker);
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                return infoWindow;
            }
        });
    }


    /**
     * Fills the text panel from vehicleList. Everything runs in one try, so a null value such as
     * the location ends the method at that line and leaves later fields, including ignition and
     * battery, unset.
     */
    private void displayData() {
        try {
            txt_date_time.setText(vehicleList.getDate_time());
            txt_site.setText(site_dataLabel);
            txt_fuel.setText(vehicleList.getFuel_data());
            txt_location.setText(vehicleList.getLocation().trim());
            txt_driver_name.setText("");
            txt_mobile_no.setText("+91 ");
            txt_speed.setText(vehicleList.getSpeed() + " Km/hrs");
            // Only "0" shows Off; any other value shows On. The battery line below follows the
            // same rule with Not Connected and Connected.
            if (vehicleList.getIgn().equals("0")) {
                txt_ignition.setText("Off");
            } else {
                txt_ignition.setText("On");
            }

            if (vehicleList.getInbatt().equals("0")) {
                txt_vehicle_battery.setText("Not Connected");
            } else {
                txt_vehicle_battery.setText("Connected");
            }

            txt_ac_cmix.setText("TBD");
            txt_rpm.setText("TBD");
            txt_temp.setText("TBD");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matches the single-choice indexes below: 0 road, 1 satellite, 2 terrain, 3 hybrid.
     */
    private static final CharSequence[] MAP_TYPE_ITEMS = {"Road Map", "Satellite",
            "Terrain", "Hybrid"};

    private void showMapTypeSelectorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Map Type");

        // The map type constants run NORMAL 1, SATELLITE 2, TERRAIN 3, HYBRID 4, so subtracting 1
        // gives the list index; a satellite map preselects "Satellite" at index 1.
        int curMapTypeIndex = mGoogleMap.getMapType() - 1;
        builder.setSingleChoiceItems(MAP_TYPE_ITEMS, curMapTypeIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 1:
                                mGoogleMap
                                        .setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case 2:
                                mGoogleMap
                                        .setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;
                            case 3:
                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            // Index 0 and any unexpected index fall back to the normal road map.
                            default:
                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                break;

                        }

                        // Choosing an item applies it and closes the dialog at once; there is no
                        // confirm button.
                        dialog.dismiss();
                    }
                });

        AlertDialog mapTypeDialog = builder.create();
        mapTypeDialog.setCanceledOnTouchOutside(true);
        mapTypeDialog.show();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 59 dp at density 1.5 is 88.5,
     * plus 0.5 gives 89 px.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
