/*
 * Shows one vehicle's live position on a Google map and keeps it current by polling a server. When
 * the map is ready, the activity places a marker built from the vehicle's icon, starts a blue
 * trail in rectOptions and requests live track data. Each response under service code 112 moves
 * the marker to the next unread point and stores the newest point's id in msg_serial_no for the next
 * request. It then schedules another poll a minute later through handler and runnable. Tapping the
 * vehicle name switches to another vehicle from the home screen's list, and the map-type
 * icon opens a picker that changes mMap's type.
 */
package com.ralberio.svtrack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.fragments.DashboadPremiumFragmnet;
import com.ralberio.svtrack.fragments.DashboardFragmnet;
import com.ralberio.svtrack.model.LiveMapList;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod;
import com.ralberio.svtrack.volley_support.ShowLoader;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the map-ready callback and as the listener that receives poll results for service code
 * 112.
 */
public class LiveMapActivity extends AppCompatActivity implements
        OnMapReadyCallback, VolleyCompleteListener {
    /**
     * Labels follow the order of the GoogleMap map type constants minus one, so picker index 0 is
     * normal, 1 satellite, 2 terrain and 3 hybrid.
     */
    private static final CharSequence[] MAP_TYPE_ITEMS =
            {"Road Map", "Satellite", "Terrain", "Hybrid"};
    private static final String TAG = LiveMapActivity.class.getSimpleName();
    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * Collects every trail point. Each addPolyline call draws a new polyline from all points
     * gathered so far. The object is replaced only when the user switches vehicle.
     */
    PolylineOptions rectOptions;
    /**
     * The single marker for the tracked vehicle. Callers remove it before adding a replacement,
     * and it stays null until first placed, in which case animateMarker creates it.
     */
    Marker vehicleMarker;
    /**
     * The vehicle being tracked; it supplies the unit id sent to the server, the starting
     * coordinates, the icon URL and the info window text.
     */
    VehicleList vehicleList;
    /**
     * Every point of the tracked vehicle received across all polls, appended in arrival order and
     * read by index pos.
     */
    ArrayList<LiveMapList> liveMapLists;
    ShowLoader showLoader;
    TextView vehicleName;
    ImageView imgMapType_LiveMap;
    /**
     * Index of the next point to animate. It starts at 1, so index 0 of the accumulated list is
     * never animated.
     */
    int pos = 1;
    /**
     * Id of the newest point received, sent as last_id; it is 0 for the first request.
     */
    long msg_serial_no = 0;
    private Bitmap bitmap = null;
    /** The pending icon request's target, held here as Picasso keeps only a weak reference. */
    private Target iconTarget;
    private float[] mRotationMatrix = new float[16];
    private Circle circle;
    private GoogleMap mMap;
    MarkerOptions markerOptions;

    private boolean started = false;
    private Handler handler = new Handler();
    /**
     * Each run issues one poll; onTaskCompleted and onTaskFailed call start() again, so the poll
     * repeats every minute for as long as responses keep arriving, until the activity is destroyed.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            callLiveWebServices();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_map);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry a Serializable VehicleList under "vehicle_details";
        // without extras this line throws.
        vehicleList = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, and mMap stays null until it does.
        mapFragment.getMapAsync(this);


        // Created here, before onMapReady, so that onMapReady can add the first trail point to it.
        rectOptions = new PolylineOptions();
        liveMapLists = new ArrayList<>();


        vehicleName = (TextView) findViewById(R.id.txtVName);
        vehicleName.setText(vehicleList.getVehicle_name());
        vehicleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names are built in the same order as vehicleLists, so the dialog's which
                // index selects the matching vehicle.
                // Role "3" users come from the premium home, whose list is DashboadPremiumFragmnet's.
                final ArrayList<VehicleList> vehicleLists = DashboardFragmnet.vehicleLists != null
                        ? DashboardFragmnet.vehicleLists : DashboadPremiumFragmnet.vehicleLists;
                String names[] = new String[vehicleLists.size()];
                for (int i = 0; i < vehicleLists.size(); i++) {
                    names[i] = vehicleLists.get(i).getVehicle_name();
                }

                AlertDialog dialog = new AlertDialog.Builder(LiveMapActivity.this)
                        .setTitle("Select Vehicle")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                vehicleList = vehicleLists.get(which);
                                vehicleName.setText(vehicleList.getVehicle_name());
                                // Clearing removes the old marker and all trail polylines; the new
                                // PolylineOptions then starts the chosen vehicle's trail from
                                // scratch.
                                mMap.clear();
                                rectOptions = new PolylineOptions();
                                // The earlier vehicle's points and last id are dropped with it.
                                liveMapLists.clear();
                                pos = 1;
                                msg_serial_no = 0;
                                // Coordinates are stored as strings; a non-numeric value throws
                                // NumberFormatException here.
                                double lat = Double.parseDouble(vehicleList.getLat());
                                double lng = Double.parseDouble(vehicleList.getLng());

                                final LatLng latLngSource = new LatLng(lat, lng);

                                if (vehicleMarker != null) {
                                    vehicleMarker.remove();
                                }

                                String icon = vehicleList.getIcon();
                                // Request the icon; one of the callbacks places the marker on this thread
                                Picasso.with(LiveMapActivity.this).load(icon)
                                        .placeholder(R.drawable.truck)
                                        .error(R.drawable.truck)
                                        .into(iconTarget = new Target() {
                                            @Override
                                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                Log.d(TAG, "onBitmapLoaded: ");
                                                // The downloaded bitmap goes into the marker layout,
                                                // which createDrawableFromView renders into the
                                                // icon; anchor 0.5, 0.5 centres the icon on the
                                                // position.
                                                View view = setMarker(vehicleList.getVehicle_name(), bitmap);
                                                if (vehicleMarker != null) {
                                                    vehicleMarker.remove();
                                                }

                                                vehicleMarker = mMap.addMarker(new MarkerOptions()
                                                        .position(latLngSource)
                                                        .title(vehicleList.getVehicle_name())
                                                        .anchor(0.5f, 0.5f)
                                                        .snippet(vehicleList.getDate_time())
                                                        .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(view, LiveMapActivity.this))));

                                                // The chosen vehicle's starting point becomes the
                                                // first point of its new trail.
                                                rectOptions.add(latLngSource).width(5).color(Color.BLUE);
                                                mMap.addPolyline(rectOptions);
                                                // Zoom is getInitialMapZoomLevel() 12 plus ZoomIn 3,
                                                // giving 15.
                                                CameraPosition cameraPosition = CameraPosition.builder()
                                                        .target(latLngSource)
                                                        .zoom(getInitialMapZoomLevel() + ZoomIn)
                                                        .build();

                                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                                                        null);
                                            }

                                            @Override
                                            public void onBitmapFailed(Drawable errorDrawable) {
                                                Log.d(TAG, "onBitmapFailed: ");
                                                // On a failed download the bundled truck drawable is
                                                // used instead, so a marker is placed either way.
                                                View view = setMarker(vehicleList.getVehicle_name(),
                                                        BitmapFactory.decodeResource(getResources(),
                                                                R.drawable.truck));

                                                vehicleMarker = mMap.addMarker(new MarkerOptions()
                                                        .position(latLngSource)
                                                        .title(vehicleList.getVehicle_name())
                                                        .anchor(0.5f, 0.5f)
                                                        .snippet(vehicleList.getDate_time())
                                                        .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(view, LiveMapActivity.this))));

                                                rectOptions.add(latLngSource).width(5).color(Color.BLUE);
                                                mMap.addPolyline(rectOptions);
                                                CameraPosition cameraPosition = CameraPosition.builder()
                                                        .target(latLngSource)
                                                        .zoom(getInitialMapZoomLevel() + ZoomIn)
                                                        .build();

                                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                                                        null);
                                            }

                                            @Override
                                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                                Log.d(TAG, "onPrepareLoad: ");
                                            }
                                        });


                                // Polls at once for the newly chosen vehicle instead of waiting
                                // for the next scheduled run.
                                callLiveWebServices();

                            }
                        }).create();
                dialog.show();
            }
        });

        findViewById(R.id.imgMapType_LiveMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapTypeSelectorDialog();
            }
        });
    }

    /**
     * Builds the POST parameters for one live-track request. The request carries the endpoint
     * under "url", the command, the vehicle's unit id, and last_id so that the server can return
     * points after the last one shown. It hands them to MyVolleyPostMethod with this activity as
     * listener and code 112, the code that onTaskCompleted handles.
     */
    private void callLiveWebServices() {
        Logs.showLogE(TAG, msg_serial_no + "  msg_serial_no");


        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.fleet.example/api/index.php");
        map.put("cmd", "get_live_track_data");
        map.put("unitid", vehicleList.getVehicle_id());
        // The id is sent as a decimal string, for example "0" before any point has been animated.
        map.put("last_id", msg_serial_no + "");

        MyVolleyPostMethod volleyPostMethod = new MyVolleyPostMethod(this, map, ServerConstants.ServiceCode.GET_LIVE_VEHICLE_DATA, false);

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Kept in a field because the dialogs, the icon callbacks and animateMarker all draw
        // through it.
        mMap = googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default frame, so only getInfoContents supplies the
                // body.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // Getting view from the layout file marker_window
                View v = getLayoutInflater().inflate(R.layout.marker_window, null);
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                TextView tvSpreed = (TextView) v.findViewById(R.id.tv_speed);
                TextView tvAddress = (TextView) v.findViewById(R.id.tv_address);
                TextView tvOdometer = (TextView) v.findViewById(R.id.tv_ordometer);
                TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
                try {

                    tvName.setText(vehicleList.getVehicle_name());

                    tvAddress.setText("Address: " + vehicleList.getLocation());
                    tvOdometer.setText("Odometer: " + vehicleList.getOdometer());
                    tvSpreed.setText("Speed: " + vehicleList.getSpeed() + " KM");
                    tv_date.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    tvAddress.setText(marker.getSnippet());
                }
                return v;

            }
        });

        // The marker and the trail start at the last position stored in the vehicle record.
        double lat = Double.parseDouble(vehicleList.getLat());
        double lng = Double.parseDouble(vehicleList.getLng());

        final LatLng latLngSource = new LatLng(lat, lng);

        // Removes any marker left from earlier so that only one vehicle marker is on the map.
        if (vehicleMarker != null) {
            vehicleMarker.remove();
        }

        // This first point anchors the trail that animateMarker later extends.
        rectOptions.add(latLngSource).width(5).color(Color.BLUE);
        mMap.addPolyline(rectOptions);

        final String photoUrl = vehicleList.getIcon();

        // The icon request is posted to a Handler made on this thread, so it runs after onMapReady
        // returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Request the icon; one of the callbacks places the marker on this thread
                Picasso.with(LiveMapActivity.this).load(photoUrl)
                        .placeholder(R.drawable.truck)
                        .error(R.drawable.truck)
                        .into(iconTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Log.d(TAG, "onBitmapLoaded: ");
                                View view = setMarker(vehicleList.getVehicle_name(), bitmap);

                                // A callback may arrive after a marker already exists, so the
                                // old one is removed before the new one is added.
                                if (vehicleMarker != null) {
                                    vehicleMarker.remove();
                                }

                                // No anchor is set here, unlike in the vehicle-switch path, so
                                // the icon uses the default bottom-centre anchor.
                                vehicleMarker = mMap.addMarker(new MarkerOptions()
                                        .position(latLngSource)
                                        .title(vehicleList.getVehicle_name())
                                        .snippet(vehicleList.getDate_time())
                                        .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(view, LiveMapActivity.this))));

                                CameraPosition cameraPosition = CameraPosition.builder()
                                        .target(latLngSource)
                                        .zoom(getInitialMapZoomLevel() + ZoomIn)
                                        .build();

                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                                        null);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                Log.d(TAG, "onBitmapFailed: ");
                                View view = setMarker(vehicleList.getVehicle_name(),
                                        BitmapFactory.decodeResource(getResources(),
                                                R.drawable.truck));

                                if (vehicleMarker != null) {
                                    vehicleMarker.remove();
                                }

                                vehicleMarker = mMap.addMarker(new MarkerOptions()
                                        .position(latLngSource)
                                        .title(vehicleList.getVehicle_name())
                                        .snippet(vehicleList.getDate_time())
                                        .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(view, LiveMapActivity.this))));

                                CameraPosition cameraPosition = CameraPosition.builder()
                                        .target(latLngSource)
                                        .zoom(getInitialMapZoomLevel() + ZoomIn)
                                        .build();

                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                                        null);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                Log.d(TAG, "onPrepareLoad: ");
                            }
                        });

            }
        });

        // The first poll starts right away; later polls are scheduled by start() from the result
        // callbacks.
        callLiveWebServices();
    }

    /**
     * Cancels any pending poll so that no request is made after the activity ends; onDestroy calls
     * it.
     */
    public void stop() {
        started = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * Queues one run of runnable after 1000 × 60 × 1 = 60000 ms in place of any queued run, and
     * stop() removes the queued run. A reply that arrives after onDestroy queues nothing.
     */
    public void start() {
        if (isDestroyed()) {
            return;
        }
        started = true;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000 * 60 * 1);// 1 minutes
    }

    /**
     * Turns a marker from startRotation to toRotation over 1555 ms, stepping every 16 ms on this thread's
     * Handler. With linear interpolation, going from 0 to 90 degrees at an elapsed time of 777 ms
     * gives t ≈ 0.5 and a rotation of about 45.
     */
    public void rotateMarker(final Marker marker, final float toRotation, final float startRotation) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1555;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);

                float rot = t * toRotation + (1 - t) * startRotation;

                // When rot is below -180 the applied value is halved; for example, rot -200 sets
                // the rotation to -100.
                marker.setRotation(-rot > 180 ? rot / 2 : rot);
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
    }

    /**
     * If there is no marker yet, this creates a plain titled marker at toPosition and extends the
     * trail. Otherwise it slides the existing marker from its current position to toPosition over
     * 1000 ms, stepping every 10 ms on this thread's Handler.
     */
    public void animateMarker(final LatLng toPosition,
                              final boolean hideMarker) {

        if (vehicleMarker == null) {
            markerOptions = new MarkerOptions()
                    .position(toPosition)
                    .title(vehicleList.getVehicle_name());
            vehicleMarker = mMap.addMarker(markerOptions);

            rectOptions.add(toPosition).width(5).color(Color.BLUE);
            mMap.addPolyline(rectOptions);
        } else {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            // The start position goes out to screen pixels and back through the current
            // projection, so it is the map position at the marker's pixel.
            final Projection proj = mMap.getProjection();
            Point startPoint = proj.toScreenLocation(vehicleMarker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final long duration = 1000;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed
                            / duration);
                    // This is a linear blend: at t = 0.25, a start latitude of 18.0 and a target
                    // of 18.4 give 18.1, and longitude is blended the same way.
                    double lng = t * toPosition.longitude + (1 - t)
                            * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t)
                            * startLatLng.latitude;
                    vehicleMarker.setPosition(new LatLng(lat, lng));

                    rectOptions.add(toPosition).width(5).color(Color.BLUE);
                    mMap.addPolyline(rectOptions);

                    // Rescheduling stops once elapsed time reaches the 1000 ms duration and t
                    // reaches 1.
                    if (t < 1.0) {
                        // Post again 10ms later.
                        handler.postDelayed(this, 10);
                    }
                }
            });
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Only code 112 is handled; results with any other code are ignored, and no further poll
        // is scheduled for them.
        switch (serviceCode) {
            case ServerConstants.ServiceCode.GET_LIVE_VEHICLE_DATA: {
                Logs.showLogE(TAG, response);
                // The next poll is scheduled before the response is parsed, so polling continues
                // even when the response yields no points.
                start();
                // A null result means nothing could be parsed; the marker stays where it is.
                ArrayList<LiveMapList> list = ResponseUtil.getLiveMapLisst(response);
                if (list != null) {

                    liveMapLists.addAll(list);
                    Logs.showLogE(TAG, liveMapLists.size() + " Size");


                    // Only one point is animated per response. If the first response holds 3
                    // points, size 3 > pos 1, so the point at index 1 is shown, the newest id becomes
                    // last_id and pos becomes 2. Points left over are used one per later poll.
                    if (liveMapLists.size() > pos) {

                        // The id must be a numeric string, or parsing throws
                        // NumberFormatException.
                        msg_serial_no = Long.parseLong(liveMapLists.get(liveMapLists.size() - 1).getId());
                        try {
                            Logs.showLogE("msg serial no ", msg_serial_no + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        double lat = Double.parseDouble(liveMapLists.get(pos).getLat());
                        // Latitude comes from getLat and longitude from getLang.
                        double lng = Double.parseDouble(liveMapLists.get(pos).getLang());

                        animateMarker(new LatLng(lat, lng), false);

                        pos++;


                    }

                }
            }


        }
    }

    /**
     * Offers the four map types as a single-choice list and applies the chosen one to mMap at
     * once.
     */
    private void showMapTypeSelectorDialog() {

        // Prepare the dialog by setting up a Builder.
        final String fDialogTitle = "Select Map Type";
        // The pre-checked item is the current map type minus one: normal (1) gives 0 "Road Map"
        // and hybrid (4) gives 3; map type none (0) gives -1, so nothing is checked.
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
                            // Item 0, and any index outside 1 to 3, falls through to the normal
                            // road map.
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
                        // Dismissing on each choice closes the picker after a single selection.
                        dialog.dismiss();
                    }
                }
        );

        // Build the dialog and show it.
        AlertDialog fMapTypeDialog = builder.create();
        // Tapping outside the dialog cancels it and leaves the map type unchanged.
        fMapTypeDialog.setCanceledOnTouchOutside(true);
        fMapTypeDialog.show();
    }


    /**
     * Failures are logged for codes 111 and 112. start() then runs for every code, so a failed
     * poll is retried one minute later.
     */
    @Override
    public void onTaskFailed(String response, int serviceCode) {
        switch (serviceCode) {
            case 111:
                Logs.showLogE(TAG, response);
                break;
            case ServerConstants.ServiceCode.GET_LIVE_VEHICLE_DATA:
                Logs.showLogE(TAG, response);
                break;
        }
        start();

    }

    /**
     * The home arrow finishes the activity; every other item is also reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }

        return true;
    }


    /**
     * Inflates marker_layout with no parent and puts the bitmap into imgAssest. The returned view
     * is never shown itself; it is only rendered by createDrawableFromView.
     */
    public View setMarker(String text, Bitmap bitmap) {
        View marker;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        marker = inflater.inflate(R.layout.marker_layout, null);
        ImageView imageView = (ImageView) marker.findViewById(R.id.imgAssest);
        imageView.setImageBitmap(bitmap);
        imageView.refreshDrawableState();
        return marker;
    }

    /**
     * A freshly inflated view has a measured height of 0, so the first branch measures it and lays
     * it out as a wh × wh square. Here wh is R.dimen.marker_icon converted to pixels and truncated
     * to an int. The view is then drawn into an ARGB_8888 bitmap. If that throws, or if the view
     * was already measured, the result comes from getBitmapFromView.
     */
    public Bitmap createDrawableFromView(View view, Context context) {
        if (view.getMeasuredHeight() <= 0) {
            try {
                view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int wh = (int) getResources().getDimension(R.dimen.marker_icon);
                Bitmap bitmap = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.layout(0, 0, wh, wh);
                view.draw(canvas);

                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return getBitmapFromView(view, context);
            }
        } else {
            return getBitmapFromView(view, context);
        }
    }


    /**
     * Returns a fixed 100 × 100 bitmap that holds only the view's background, or plain white when
     * there is none; the view's children are not drawn.
     */
    public static Bitmap getBitmapFromView(View view, Context context) {

        //Define a fixed-size 100x100 bitmap
        Bitmap returnedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        return returnedBitmap;
    }

    /**
     * Base zoom for the initial camera; callers add ZoomIn, so markers are framed at 12 + 3 = 15.
     */
    protected float getInitialMapZoomLevel() {
        return 12;
    }

    /**
     * Extra zoom levels added to getInitialMapZoomLevel() when centring the camera on a newly
     * placed marker.
     */
    int ZoomIn = 3;

}
