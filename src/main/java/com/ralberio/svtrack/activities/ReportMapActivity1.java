/*
 * Shows a vehicle report on a Google Map, either as a route the user can play back step by step or
 * as stoppage markers joined by a line. onCreate reads the vehicle, report title, date range and a
 * JSON array of report entries from the launching intent, takes the report rows from
 * ReportDataHolder and requests the map; all drawing waits for onMapReady. onMapReady walks the
 * JSON entries, and for each one showReportData turns the report rows either into latLngs and
 * snipest (route keys) or into positions and fixed markers (stoppage). The inner Animator then
 * moves a tracking marker along latLngs one point per step on mHandler, sharing currentIndex, key,
 * overSpeed and ANIMATE_SPEEED with the activity, while the play button and speed slider drive it.
 */
package com.ralberio.svtrack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.MapWrapperLayout;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.ACModel;
import com.ralberio.svtrack.model.ReportsMaster_Model;
import com.ralberio.svtrack.model.VehicleList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMapActivity1 extends AppCompatActivity implements OnMapReadyCallback {
    private static final String TAG = "ReportMapActivity1";
    /**
     * Order matches the map type constants NORMAL (1) to HYBRID (4), so a map type minus one gives
     * its index in this list in showMapTypeSelectorDialog.
     */
    private static final CharSequence[] MAP_TYPE_ITEMS = {"Road Map", "Satellite", "Terrain", "Hybrid"};
    ReportsMaster_Model ServerLists;
    JSONArray array;
    LatLngBounds.Builder builder;
    CameraUpdate cu;
    //declare the google map
    private GoogleMap mMap;
    /**
     * Created with the activity on the main thread, so Animator steps posted here run where they
     * can touch the map and markers.
     */
    private final Handler mHandler = new Handler();
    private Animator animator = new Animator();
    /**
     * Index in latLngs of the point the current animation segment starts from; read and moved by
     * the play button, startAnimation and Animator.run.
     */
    int currentIndex = 0;
    int page = 1;
    //Model holding the report data
    ReportsMaster_Model reportAll_Lists = null;

    /**
     * key and value hold the last JSON entry processed in onMapReady; key later decides Animator's
     * marker and polyline behaviour and the stoppage info window handling.
     */
    String key = "", value = "", location;
    /**
     * Milliseconds per playback step, used both for the camera move and for the delay before the
     * next run; set from the speed seek bar and 2200 at start.
     */
    private int ANIMATE_SPEEED = 2200;
    /**
     * latLngs and snipest are filled together: snipest at index i is the snippet for the point at
     * index i, with a "stop:" prefix marking a stop event.
     */
    ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * Points of a stoppage report in row order, joined by one blue polyline.
     */
    ArrayList<LatLng> positions = new ArrayList<>();
    ArrayList<Integer> sizes = new ArrayList<>();
    ArrayList<String> snipest = new ArrayList<>();
    /**
     * counter and sizes are each advanced once per drawPath call.
     */
    int counter = 0;
    boolean needToAddEnd = false;
    PolylineOptions rectOptions;
    /**
     * isAnimationPaused starts true and is flipped by every play/pause tap; while it is true,
     * setupCameraPositionForMovement stops the animator right after starting the camera move.
     */
    boolean overSpeed = false, isAnimationPaused = true;
    VerticalSeekBar verticalSeekBar;
    LatLng start_point;
    String stopTime, type;
    /**
     * start and end are the green and red route markers, added once by drawPath; trackingMarker is
     * the blue playback marker, replaced on each Animator initialize.
     */
    private Marker start, end = null, trackingMarker = null;
    VehicleList vehicleLists;
    /**
     * The first stoppage marker whose info window was clicked; it is kept for the rest of the
     * activity.
     */
    private Marker oldMarker = null;
    SharedUtil shareUtilData;
    MapWrapperLayout mapWrapperLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_route_report);
        mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
        shareUtilData = new SharedUtil(this);
        // getExtras() is used without a null check, so the launching intent must carry extras; the
        // VehicleList under "vehicle_details" supplies the header name.
        vehicleLists = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        verticalSeekBar = (VerticalSeekBar) findViewById(R.id.speed);
        // Progress runs from 0 to 16 and starts at 1; the same progress also divides the initial
        // camera move in setupCameraPositionForMovement.
        verticalSeekBar.setMaximum(16);
        verticalSeekBar.setProgressAndThumb(1);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("TAG", "onProgressChanged: " + progress);
                // Maps progress onto four step durations: 0-3 gives 2200 ms, 4-7 gives 1500, 8-11
                // gives 1000, 12 and above 500; e.g. progress 9 gives 1000 ms. A change takes
                // effect from the next step, since run reads ANIMATE_SPEEED each time it
                // schedules.
                if (progress >= 0 && progress < 4)
                    ANIMATE_SPEEED = 2200;
                else if (progress >= 4 && progress < 8)
                    ANIMATE_SPEEED = 1500;
                else if (progress >= 8 && progress < 12)
                    ANIMATE_SPEEED = 1000;
                else if (progress >= 12)
                    ANIMATE_SPEEED = 500;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing pending steps before finishing keeps run from touching the map after
                // the activity closes.
                if (animator.isRunning) {
                    animator.stop();
                }
                finish();
            }
        });
        reportAll_Lists = new ReportsMaster_Model();
        // When ReportDataHolder reports data its model replaces the fresh empty one; otherwise the
        // empty model is kept.
        if (ReportDataHolder.hasData()) {
            reportAll_Lists = ReportDataHolder.getReportData();
        }
        TextView vehicleName = (TextView) findViewById(R.id.vehicleName);
        TextView reportName = (TextView) findViewById(R.id.reportName);
        TextView dateRange = (TextView) findViewById(R.id.dateRange);
        vehicleName.setText(vehicleLists.getVehicle_name());
        reportName.setText(getIntent().getStringExtra("name"));
        dateRange.setText("From : " + getIntent().getStringExtra("from") + "\nTo     : " + getIntent().getStringExtra("to"));
        // Each array entry carries a "key" and a "value"; if the string fails to parse, the stack
        // trace is printed and array stays unset.
        String data = getIntent().getStringExtra("jsonArray");
        try {
            array = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //initiating the supportMapFragment of the layout
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        //loading the map asynchronously
        mapFragment.getMapAsync(this);
        findViewById(R.id.imgMapType_LiveMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapTypeSelectorDialog();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // All map content is built here because mMap only exists once the fragment's asynchronous
        // load completes.
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // For stoppage reports the first marker whose info window is clicked is remembered
                // in oldMarker, and on every later click that remembered marker's window is
                // hidden; the clicked marker's own window is then hidden if shown.
                if (key.equalsIgnoreCase("stoppage")) {
                    if (oldMarker == null) {
                        oldMarker = marker;
                    } else {
                        oldMarker.hideInfoWindow();
                    }
                }
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
        });

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {

                // Returning null makes the map draw its default frame around the view built in
                // getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.marker_view, null);

                // initializing title
                v.findViewById(R.id.subtextText).setVisibility(View.GONE);
                v.findViewById(R.id.lastUpdateTime).setVisibility(View.GONE);
                // marker_view is reused with its subtext and last-update lines hidden; the marker
                // title goes into spinnerText and the snippet into address.
                TextView tvTemp = ((TextView) v.findViewById(R.id.spinnerText));
                tvTemp.setText(marker.getTitle());
                // initializing address

                TextView tvtTemp = ((TextView) v.findViewById(R.id.address));
                // Html.fromHtml renders the bold labels and line breaks that the stoppage snippets
                // are built with.
                tvtTemp.setText(Html.fromHtml(marker.getSnippet()));
                v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (marker.isInfoWindowShown()) {
                            marker.hideInfoWindow();
                        }
                    }
                });
                return v;
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                // Returning false keeps the map's default click handling, which also centres the
                // camera on the marker.
                return false;
            }
        });
        findViewById(R.id.imgPlayPause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAnimationPaused = !isAnimationPaused;
                // The view tag records the button state: null means it shows play and playback is
                // idle, a non-null tag means playing; drawPath reads the same tag to decide
                // whether to start playback.
                if (v.getTag() == null) {
                    v.setTag("");
                    ((ImageView) v).setImageResource(R.drawable.ic_pause);
                    if (!animator.isRunning)
                        animator.startAnimation(true);
                } else {
                    v.setTag(null);
                    ((ImageView) v).setImageResource(R.drawable.ic_play);
                    // Pausing moves the resume point one index forward while a next point exists,
                    // and startAnimation later resumes from currentIndex.
                    if (currentIndex + 1 < latLngs.size())
                        currentIndex++;
                    if (animator.isRunning) {
                        animator.stopAnimation();
                    }
                }
            }
        });
        // Each entry overwrites key, value and the header text, so the header ends up showing the
        // last entry; an unrecognised key leaves the title empty, and an entry whose key is null
        // throws on equalsIgnoreCase and is skipped by the catch. Example:
        // {"key":"overspeed","value":"60"} shows "OVERSPEED REPORT (60 kmph)".
        for (int i = 0; i < array.length(); i++) {
            try {
                final JSONObject entry = array.getJSONObject(i);
                key = entry.isNull("key") ? null : entry.getString("key");
                value = entry.isNull("value") ? null : entry.getString("value");
                String title = "";
                if (key.equalsIgnoreCase("stoppage")) {
                    title = "Stoppage";
                    value = "(" + value + " Min)";
                } else if (key.equalsIgnoreCase("overspeed")) {
                    title = "OverSpeed";
                    value = "(" + value + " kmph)";
                } else if (key.equalsIgnoreCase("run_time")) {
                    title = "Run Time";
                    value = "(" + value + " Min)";
                } else if (key.equalsIgnoreCase("location")) {
                    title = "Location";
                } else if (key.equalsIgnoreCase("locality")) {
                    title = "Locality";
                } else if (key.equalsIgnoreCase("site")) {
                    title = "Site";
                } else if (key.equalsIgnoreCase("route")) {
                    title = "Route";
                } else if (key.equalsIgnoreCase("ignition")) {
                    title = "Ignition";
                } else if (key.equalsIgnoreCase("ac")) {
                    title = "AC";
                } else if (key.equalsIgnoreCase("cmix")) {
                    title = "CMix";
                }
                ((TextView) findViewById(R.id.reportName)).setText(title.toUpperCase() + " REPORT " + value);
                showReportData(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the map content for one report key from the rows in reportAll_Lists. Route keys
     * (run_time, overspeed, site, ignition, location, locality) append every row's point and
     * snippet to latLngs and snipest and then call drawPath; "stoppage" hides the play button and
     * draws fixed markers plus a line; other keys draw nothing. Lists are not cleared between
     * calls, so rows from several entries accumulate.
     */
    private void showReportData(String key) {
        if (key.equalsIgnoreCase("run_time") || key.equalsIgnoreCase("overspeed")
                || key.equalsIgnoreCase("site") || key.equalsIgnoreCase("ignition") || key.equalsIgnoreCase("location")
                || key.equalsIgnoreCase("locality")) {
            for (int j = 0; j < reportAll_Lists.getAcModels().size(); j++) {
                ACModel ac = reportAll_Lists.getAcModels().get(j);
                try {
                    // The coordinates are parsed before anything is added, so a row whose lat or
                    // lng fails to parse is added to neither list.
                    latLngs.add(new LatLng(Double.parseDouble(ac.getLat()), Double.parseDouble(ac.getLng())));
                    String snipet = ac.getStop_loc();
                    // The "stop:" prefix (exact, case-sensitive match on "stop") marks the point
                    // for Animator, which strips it before display.
                    if (ac.getEvent().equals("stop")) {
                        snipet = "stop:" + ac.getStop_loc();
                    }
                    snipest.add(snipet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            drawPath();
        } else if (key.equalsIgnoreCase("stoppage")) {
            findViewById(R.id.imgPlayPause).setVisibility(View.GONE);
            for (int j = 0; j < reportAll_Lists.getAcModels().size(); j++) {
                ACModel ac = reportAll_Lists.getAcModels().get(j);
                Log.d("TAG", "showReportData: stTime:" + ac.getStop_loc());
                positions.add(new LatLng(Double.parseDouble(ac.getLat()), Double.parseDouble(ac.getLng())));
                // Row 0 gets a green marker and the camera zooms to it at level 16; middle rows
                // whose event is "stop" in any case get yellow markers; the last row gets red.
                // With a single row, index 0 is also the last, so green and red markers land on
                // the same spot. Middle rows with other events only join the line.
                if (j == 0) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(ac.getLat()), Double.parseDouble(ac.getLng())), 16f));
                    mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(ac.getLat()), Double.parseDouble(ac.getLng())))
                            .title(ac.getEvent())
                            .snippet(String.format("<b>%s:</b>%s<br><br><b>%s:</b>%s<br><b>%s:</b>%s", "Stop Time", ac.getStop_loc(), getString(R.string.date), ac.getStart_date(), "Distance", ac.getDistanc()))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                }
                if (ac.getEvent().equalsIgnoreCase("stop") && j > 0 && j < reportAll_Lists.getAcModels().size() - 1) {
                    mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(ac.getLat()), Double.parseDouble(ac.getLng())))
                            .title(ac.getEvent())
                            .snippet(String.format("<b>%s:</b>%s<br><br><b>%s:</b>%s<br><b>%s:</b>%s", "Stop Time", ac.getStop_loc(), getString(R.string.date), ac.getStart_date(), "Distance", ac.getDistanc()))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
                }

                if (j == reportAll_Lists.getAcModels().size() - 1) {
                    mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(ac.getLat()), Double.parseDouble(ac.getLng())))
                            .title(ac.getEvent())
                            .snippet(String.format("<b>%s:</b>%s<br><br><b>%s:</b>%s<br><b>%s:</b>%s", "Stop Time", ac.getStop_loc(), getString(R.string.date), ac.getStart_date(), "Distance", ac.getDistanc()))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                }

            }
            // The activity's rectOptions, separate from Animator's field of the same name, draws
            // one 4-px blue line through all stoppage points in row order.
            rectOptions = new PolylineOptions();
            rectOptions.width(4);
            rectOptions.color(Color.BLUE);
            rectOptions.addAll(positions);
            mMap.addPolyline(rectOptions);
        }
    }

    private void drawPath() {
        // Needs at least two route points on the first call (size > counter + 1 with counter 0).
        // The start and end fields guard the green start marker at latLngs[0], with a zoom to 16,
        // and the red end marker at the last point, so each is added only once. Each call adds an
        // entry to sizes and advances counter; it calls itself again while counter stays below
        // positions.size() - 1, and otherwise starts playback when the play button's tag is set
        // and the animator is idle.
        if (latLngs.size() > counter + 1) {
            if (start == null) {
                String snippet = String.format("%s", snipest.get(0));
                LatLng startPoint = latLngs.get(0);
                start = mMap.addMarker(new MarkerOptions().position(startPoint).snippet(snippet).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16f));
            }
            if (end == null) {
                LatLng endPoint = latLngs.get(latLngs.size() - 1);
                String snippet = String.format("%s", snipest.get(snipest.size() - 1));
                end = mMap.addMarker(new MarkerOptions().position(endPoint).snippet(snippet).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            }
            sizes.add(1);
            counter++;
            if (counter < positions.size() - 1) {
                drawPath();
            } else {
                Log.d("TAG", "drawPath: " + currentIndex + " " + latLngs.size());
                if (findViewById(R.id.imgPlayPause).getTag() != null && !animator.isRunning)
                    animator.startAnimation(true);
            }
        }
    }

    /**
     * Builds a Directions web service URL for a driving route in JSON, e.g. origin (12.9, 77.6)
     * and dest (13.0, 77.7) give
     * ".../directions/json?origin=12.9,77.6&destination=13.0,77.7&sensor=false&mode=DRIVING".
     */
    String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor disabled
        String sensor = "sensor=false";
        String mode = "mode=DRIVING";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;


        return url;
    }

    /**
     * Straight-line distance in metres from Location.distanceTo; the "GPS" provider name only
     * labels the temporary Location objects.
     */
    private float getDistance(LatLng l1, LatLng l2) {
        Location loc1 = new Location("GPS");
        loc1.setLatitude(l1.latitude);
        loc1.setLongitude(l1.longitude);

        Location loc2 = new Location("GPS");
        loc2.setLatitude(l2.latitude);
        loc2.setLongitude(l2.longitude);
        return loc1.distanceTo(loc2);
    }

    /**
     * Plays the route: startAnimation calls initialize, which calls
     * setupCameraPositionForMovement, whose camera callback posts the first run. Each run moves
     * trackingMarker to the end of the current segment, extends the polyline, advances
     * currentIndex and reposts itself after ANIMATE_SPEEED ms until the last point is reached.
     * isRunning gates the first post and is cleared by stop and stopAnimation.
     */
    public class Animator implements Runnable {
        private static final int ANIMATE_SPEEED_TURN = 2200;
        private static final int BEARING_OFFSET = 20;
        private final Interpolator interpolator = new LinearInterpolator();
        boolean isRunning = false;
        float tilt = 90;
        /**
         * Uptime when the current step began; reset and run refresh it before each segment.
         */
        long start = SystemClock.uptimeMillis();
        private Polyline polyLine;
        /**
         * Seeds the playback polyline with the starting point and is separate from the activity's
         * field of the same name; polyLine is the line it produces on the map.
         */
        private PolylineOptions rectOptions = new PolylineOptions();
        LatLng endLatLng = null;
        LatLng beginLatLng = null;
        long total = 0;
        boolean showPolyline = false;
        private static final int SPEED_VARIATION = 2200;

        /**
         * Restarts the step clock and loads the segment from currentIndex to currentIndex + 1, so
         * it needs currentIndex + 1 < latLngs.size().
         */
        public void reset() {
            Log.i("TAG", "reset: ");
            start = SystemClock.uptimeMillis();
            endLatLng = getEndLatLng();
            beginLatLng = getBeginLatLng();
        }

        public void stop() {

            isRunning = false;
            // This removes the steps posted to mHandler, the first one from the camera callback too.
            mHandler.removeCallbacks(animator);

        }

        /**
         * Prepares playback from currentIndex: when showPolyLine is true the polyline is seeded
         * with the current point, then the camera moves there first; run is only posted from that
         * camera move's callback.
         */
        public void initialize(boolean showPolyLine) {

            reset();
            this.showPolyline = showPolyLine;

            if (showPolyLine)
                initializePolyLine();
            setupCameraPositionForMovement(latLngs.get(currentIndex), latLngs.get(currentIndex + 1));

        }

        private void setupCameraPositionForMovement(LatLng begin, LatLng end) {

            Log.d("TAG", "setupCameraPositionForMovement: " + verticalSeekBar.getProgress());
            bearingBetweenLatLngs(begin, end);
            // Each call swaps the blue tracking marker for a new one at latLngs[currentIndex],
            // whose snippet has the "stop:" prefix removed.
            if (trackingMarker != null) {
                trackingMarker.remove();
            }
            LatLng position = latLngs.get(currentIndex);
            String snipett = snipest.get(currentIndex);
            snipett = snipett.replace("stop:", "");
            trackingMarker = mMap.addMarker(new MarkerOptions().snippet(snipett).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)).position(position));
            CameraPosition cameraPosition =
                    new CameraPosition.Builder()
                            .target(begin)
                            .zoom(mMap.getCameraPosition().zoom)
                            .build();

            // The duration reduces to ANIMATE_SPEEED_TURN / progress in integer division: progress
            // 1 gives 2200 ms, 4 gives 550, 16 gives 137. The current zoom level is kept.
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), (ANIMATE_SPEEED_TURN - (ANIMATE_SPEEED_TURN - ANIMATE_SPEEED_TURN / verticalSeekBar.getProgress())), new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    System.out.println("finished camera");
                    animator.reset();
                    // Once the camera reaches the start point, reset sets begin and end from
                    // currentIndex, and the first run step is posted, unless stopped meanwhile.
                    if (isRunning)
                        mHandler.post(animator);
                }

                @Override
                public void onCancel() {
                    System.out.println("cancelling camera");
                }
            });
            // When paused, isRunning is cleared right after the camera move starts, so onFinish
            // sees it false and posts no step while the camera still moves to the point.
            if (isAnimationPaused)
                stopAnimation();
        }

        private void initializePolyLine() {
            // updatePolyLine adds these options to the map on its first call, with the next point
            // appended.
            rectOptions.add(latLngs.get(currentIndex));
            rectOptions.width(4);
            rectOptions.color(Color.BLUE);
        }

        /**
         * Add the point to the polyline.
         */
        private void updatePolyLine(LatLng latLng) {
            if (polyLine == null) {
                // The first call adds the polyline seeded in initializePolyLine with the point
                // passed in appended.
                polyLine = mMap.addPolyline(rectOptions.add(latLng));
            } else if (key.equalsIgnoreCase("overspeed")) {
                // For overspeed reports each step recolours the newest segment red when overSpeed
                // is set and blue otherwise, then starts a new 7-px segment in that colour from
                // its last point to latLng; every step becomes its own Polyline and polyLine
                // always holds the newest one.
                if (overSpeed) {
                    polyLine.setColor(Color.RED);
                } else {
                    polyLine.setColor(Color.BLUE);
                }
                polyLine = mMap.addPolyline(new PolylineOptions().width(7).color(polyLine.getColor()).add(polyLine.getPoints().get(polyLine.getPoints().size() - 1)).add(latLng));
            } else {
                // Other reports extend the single polyline by one point and draw it as geodesic.
                List<LatLng> points = polyLine.getPoints();
                points.add(latLng);
                polyLine.setGeodesic(true);
                polyLine.setPoints(points);
            }
        }

        public void stopAnimation() {
            // Clears isRunning and removes pending steps through stop; a camera move already under
            // way keeps going.
            isRunning = false;
            animator.stop();
        }

        public void startAnimation(boolean showPolyLine) {
            Log.i("TAG", "startAnimation: initialized" + latLngs.size());
            // At least three points are needed to animate; a shorter route leaves the route
            // markers but no playback. A start at the last point rewinds to the first; any other
            // goes on from the paused point.
            if (latLngs.size() > 2) {
                if (currentIndex >= latLngs.size() - 1)
                    currentIndex = 0;
                isRunning = true;
                animator.initialize(showPolyLine);
            }
        }

        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - start;
            Log.d("TAG", "run: " + verticalSeekBar.getProgress());

            interpolator.getInterpolation((float) elapsed / ANIMATE_SPEEED);
            LatLng intermediatePosition = endLatLng;
            Log.d("TAG NewPosition", "run: " + endLatLng);
            // The marker is placed directly at endLatLng, the end of the current segment, while
            // its snippet comes from snipest[currentIndex], the segment's start point.
            trackingMarker.setPosition(intermediatePosition);
            try {
                String snipett = snipest.get(currentIndex);
                trackingMarker.setSnippet(snipett.replace("stop:", ""));
                trackingMarker.showInfoWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (showPolyline) {
                updatePolyLine(intermediatePosition);
            }
            System.out.println("Move to next marker... current = " + currentIndex + " and size = " + latLngs.size());
            Log.d("TAG", "run: speed" + ANIMATE_SPEEED);
            // Steps continue while a further segment exists. Example with 5 points starting at 0:
            // runs place the marker at points 1, 2, 3 and 4; the fourth run finds currentIndex 3
            // not below 3, sets it to 4 and stops, and the next startAnimation rewinds to 0.
            if (currentIndex < latLngs.size() - 2) {
                currentIndex++;
                beginLatLng = getBeginLatLng();
                endLatLng = getEndLatLng();
                if (currentIndex < latLngs.size()) {
                    // For keys outside this list, such as run_time and overspeed, a point whose
                    // snippet starts with "stop:" gets a yellow Stop marker with the prefix
                    // stripped, and for overspeed a snippet equal to "overspeed" sets overSpeed,
                    // which colours the segment drawn on the next run; for site, ignition,
                    // location and locality any non-blank snippet gets a yellow Stop marker as it
                    // is.
                    if (!key.equalsIgnoreCase("stop") && !key.equalsIgnoreCase("site")
                            && !key.equalsIgnoreCase("ignition") && !key.equalsIgnoreCase("location") && !key.equalsIgnoreCase("locality")) {
                        if (snipest.get(currentIndex).startsWith("stop:")) {
                            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)).position(beginLatLng).title("Stop").snippet(snipest.get(currentIndex).replace("stop:", ""))).showInfoWindow();
                        } else if (key.equalsIgnoreCase("overspeed")) {
                            if (snipest.get(currentIndex).equalsIgnoreCase("overspeed")) {
                                overSpeed = true;
                            } else {
                                overSpeed = false;
                            }
                        }

                    } else if (snipest.get(currentIndex).trim().length() > 0) {
                        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)).position(beginLatLng).title("Stop").snippet(snipest.get(currentIndex))).showInfoWindow();
                    }
                }
                start = SystemClock.uptimeMillis();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(endLatLng)
                        .zoom(mMap.getCameraPosition().zoom)
                        .build();
                Log.d("TAG", "run2: " + verticalSeekBar.getProgress());
                // The camera move and the delay before the next run both use ANIMATE_SPEEED, so
                // the camera reaches endLatLng as the next step places the marker there.
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), ANIMATE_SPEEED, null);
                mHandler.postDelayed(animator, ANIMATE_SPEEED);
            } else {
                currentIndex++;
                stopAnimation();
            }
        }

        /**
         * Using the Location Interface, convert a LatLng to a Location.
         *
         * @param latLng The LatLng that will be converted to a Location.
         * @return The Location object for the provided LatLng.
         */
        private Location convertLatLngToLocation(LatLng latLng) {
            Location location = new Location("someLoc");
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            return location;
        }

        /**
         * Returns the initial bearing in degrees east of true north from begin to end, from
         * Location.bearingTo.
         */
        private float bearingBetweenLatLngs(LatLng begin, LatLng end) {
            Location beginL = convertLatLngToLocation(begin);
            Location endL = convertLatLngToLocation(end);

            return beginL.bearingTo(endL);
        }


        /**
         * The LatLng where the user position should end.
         *
         * @return The LatLng of the upcoming viewpoint.
         */
        private LatLng getEndLatLng() {
            // Both getters index latLngs from currentIndex; this one needs currentIndex + 1 <
            // latLngs.size().
            return latLngs.get(currentIndex + 1);
        }

        private LatLng getBeginLatLng() {
            return latLngs.get(currentIndex);
        }

    }

    private void showMapTypeSelectorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReportMapActivity1.this);
        builder.setTitle("Select Map Type");
        // Satellite (2) preselects item 1; MAP_TYPE_NONE (0) would give -1, leaving no item
        // checked.
        int currentMapTypeIndex = mMap.getMapType() - 1;
        builder.setSingleChoiceItems(MAP_TYPE_ITEMS, currentMapTypeIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Case indexes follow MAP_TYPE_ITEMS order; any other index falls back to the road
                // map.
                switch (which) {
                    case 1:
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case 2:
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                    case 3:
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case 0:
                    default:
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                dialogInterface.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    protected float getInitialMapZoomLevel() {
        return 12.0f;
    }

    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds dp times screen density to the nearest pixel for non-negative input, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the queued run steps keeps them from executing after the activity is destroyed.
        if (animator.isRunning) {
            animator.stop();
        }
    }
}
