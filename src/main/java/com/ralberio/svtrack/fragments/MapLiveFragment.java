/*
 * Shows the live positions of vehicles on a MapView as custom bitmap markers, and lets the user
 * narrow them with a search box and switch the map type. When the map is ready, the callback in
 * onCreateView either copies the list already held in DashboardFragmnet or, if that is null,
 * fetches it with callWebServices, which also fills DashboardFragmnet's lists. SearchFilter
 * rebuilds the local vehicleLists from DashboardFragmnet.vehicleLists on each text change.
 * loadMarkers redraws the map from that list and moves the camera, building each icon through
 * setMarker and createDrawableFromView.
 */
package com.ralberio.svtrack.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MapLiveFragment extends Fragment {

    private static final String TAG = MapLiveFragment.class.getSimpleName();
    MapView mMapView;
    GoogleMap googleMap;
    /**
     * Position of the vehicle most recently parsed in loadMarkers, including vehicles that got no
     * marker; the single-marker camera move centres on it.
     */
    LatLng locationMark;
    /**
     * Recreated on every loadMarkers call, so positions from earlier redraws are never included.
     */
    LatLngBounds.Builder builder;
    /**
     * Working list that loadMarkers draws and SearchFilter clears and refills; it stays null until
     * onMapReady or the fetch callback fills it, so SearchFilter does nothing before then.
     */
    public ArrayList<VehicleList> vehicleLists;
    EditText edt_Home_Search;
    LinearLayout mSearchLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mapviewlivefragment, container, false);
        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        // MapView needs onCreate forwarded with the saved state before the map can be requested;
        // the other lifecycle calls are forwarded in onResume, onPause, onDestroy and onLowMemory.
        mMapView.onCreate(savedInstanceState);
        try {
            // An initialisation failure is only logged; getMapAsync is still requested.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Markers can only be added once the GoogleMap exists, so all loading starts from this
        // callback rather than directly in onCreateView.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                // Reuses data already loaded by DashboardFragmnet when present; otherwise the
                // server is queried and the completion callback of callWebServices draws the
                // markers.
                if (DashboardFragmnet.vehicleLists != null) {
                    try {
                        // A separate copy, because SearchFilter clears and refills vehicleLists
                        // and must not empty the dashboard's list.
                        vehicleLists = new ArrayList<>();
                        vehicleLists.addAll(DashboardFragmnet.vehicleLists);
                        loadMarkers();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callWebServices();
                }
            }
        });
        rootView.findViewById(R.id.imgMapType_LiveMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until onMapReady has stored the map, since the dialog
                // reads the current map type.
                if (googleMap != null) {
                    showMapTypeSelectorDialog();
                }
            }
        });

        edt_Home_Search = (EditText) rootView.findViewById(R.id.edt_Home_Search);
        mSearchLayout = (LinearLayout) rootView.findViewById(R.id.serachLayout);

        // Each edit re-runs the search over the whole text of the field.
        edt_Home_Search.addTextChangedListener(textWatcher);

        return rootView;
    }


    /**
     * Keeps vehicles whose status, location or name contains the key, compared in lower case. For
     * example, the key "Run" becomes "run" and keeps a vehicle whose status is "running". An empty
     * key restores all vehicles. When nothing matches, loadMarkers is not called, so the markers
     * from the previous search stay on the map while vehicleLists is empty.
     */
    public void SearchFilter(String searchKey) {
        if (vehicleLists == null) {
            return;
        }
        searchKey = searchKey.toLowerCase(Locale.getDefault());
        vehicleLists.clear();
        if (searchKey.length() == 0) {
            // Refills from DashboardFragmnet.vehicleLists, so each search starts from the complete
            // list and not from the previous result.
            vehicleLists.addAll(DashboardFragmnet.vehicleLists);
        } else {
            for (VehicleList item : DashboardFragmnet.vehicleLists) {
                if (item.getVehicle_status().toLowerCase(Locale.getDefault()).contains(searchKey)
                        || item.getLocation().toLowerCase(Locale.getDefault()).contains(searchKey)
                        || item.getVehicle_name().toLowerCase(Locale.getDefault()).contains(searchKey)) {
                    vehicleLists.add(item);
                }
            }
        }
        if (vehicleLists.size() != 0) {

            loadMarkers();

        }

    }


    // Text Watcher
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s; in onTextChanged both already hold the new text.
            SearchFilter(edt_Home_Search.getText().toString());

        }


        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * Item order follows GoogleMap's map type constants minus one: Road Map at index 0 is
     * MAP_TYPE_NORMAL (1), through Hybrid at index 3 for MAP_TYPE_HYBRID (4).
     */
    private static final CharSequence[] MAP_TYPE_ITEMS =
            {"Road Map", "Satellite", "Terrain", "Hybrid"};

    private void showMapTypeSelectorDialog() {
        // Prepare the dialog by setting up a Builder.
        final String fDialogTitle = "Select Map Type";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(fDialogTitle);

        // Find the current map type to pre-check the item representing the current state.
        int checkItem = googleMap.getMapType() - 1;
        // checkItem turns the current type into a list index, e.g. MAP_TYPE_SATELLITE (2) becomes
        // item 1; MAP_TYPE_NONE (0) gives -1, which AlertDialog treats as no item checked.
        Log.d("TAG", "showMapTypeSelectorDialog: " + checkItem);
        // Add an OnClickListener to the dialog, so that the selection will be handled.
        builder.setSingleChoiceItems(
                MAP_TYPE_ITEMS,
                checkItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        Log.d("TAG", "onClick: " + item);

                        // Perform an action depending on which item was selected.
                        switch (item) {
                            case 0:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                break;
                            case 1:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case 2:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;
                            case 3:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            default:
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        dialog.dismiss();
                    }
                }
        );
        // Build the dialog and show it.
        AlertDialog fMapTypeDialog = builder.create();
        // Tapping outside the dialog cancels it without changing the map type.
        fMapTypeDialog.setCanceledOnTouchOutside(true);
        fMapTypeDialog.show();


    }


    /**
     * Clears the map and adds one marker per vehicle in vehicleLists, coloured by status: red for
     * stopped and blue for inactive, both read from getVeh_status, green for running and yellow
     * for idle, both read from getVehicle_status. A vehicle matching none of these is parsed but
     * gets no marker. The map must be ready, since googleMap is used without a check.
     */
    private void loadMarkers() {
        int i = 0;
        VehicleList vehicle = null;
        ArrayList<Marker> mMarkerArray = new ArrayList<>();
        LatLng mlocation = null;
        googleMap.clear();

        for (; i < vehicleLists.size(); i++) {
            vehicle = vehicleLists.get(i);
            String title = vehicle.getVehicle_name();
            String latitude = vehicle.getLat();
            String longitude = vehicle.getLng();

            // Coordinates arrive as strings; "12.97" parses to 12.97, while a null or non-numeric
            // value throws and ends the redraw with the markers added so far.
            double lat = Double.parseDouble(latitude);
            double lon = Double.parseDouble(longitude);

            Logs.showLogE(TAG, title + " : " + lat + "," + lon);


            locationMark = new LatLng(lat, lon);

            // mlocation only records that at least one vehicle was parsed; it is checked before
            // the first camera move.
            if (i == 0) {
                mlocation = locationMark;
            }

            if (vehicle.getVeh_status().equals("stopped")) {
                mMarkerArray.add(drawMarker(locationMark, vehicle.getIcon(), vehicle.getVehicle_name(), vehicle.getLocation(), "#FF0000"));
            } else if (vehicle.getVehicle_status().equals("running")) {
                mMarkerArray.add(drawMarker(locationMark, vehicle.getIcon(), vehicle.getVehicle_name(), vehicle.getLocation(), "#00FF00"));
            } else if (vehicle.getVehicle_status().equals("idle")) {
                mMarkerArray.add(drawMarker(locationMark, vehicle.getIcon(), vehicle.getVehicle_name(), vehicle.getLocation(), "#FFFF00"));
            } else if (vehicle.getVeh_status().equals("inactive")) {
                mMarkerArray.add(drawMarker(locationMark, vehicle.getIcon(), vehicle.getVehicle_name(), vehicle.getLocation(), "#0000FF"));
            }
        }

        // With two or more markers this first zooms to locationMark at level 14; the bounds
        // animation issued below starts afterwards and takes over.
        if (mMarkerArray.size() >= 2) {
            if (mlocation != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationMark, getInitialMapZoomLevel()));


            }
        }

        // Built only from markers actually drawn, so vehicles with an unhandled status do not
        // widen the view.
        builder = new LatLngBounds.Builder();
        for (Marker m : mMarkerArray) {
            builder.include(m.getPosition());
        }

        // build() throws on an empty builder, so bounds are only used with at least two markers,
        // with 100 pixels of padding around them. With exactly one marker the camera zooms to
        // level 14 on locationMark; with none it stays where it was.
        if (mMarkerArray.size() >= 2) {
            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            googleMap.animateCamera(cu);
        } else if (mMarkerArray.size() == 1) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationMark, getInitialMapZoomLevel()));
        }

    }


    /**
     * Requests the live vehicle list for the stored user. On success it replaces both lists in
     * DashboardFragmnet before drawing, so SearchFilter, which reads
     * DashboardFragmnet.vehicleLists, works on the fetched data. A failure is only logged and
     * leaves the map empty.
     */
    private void callWebServices() {

        VolleyCompleteListener serviceListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int ServiceCode) {
                Logs.showLogE(TAG, response);

                try {

                    DashboardFragmnet.vehicleLists = ResponseUtil.getVehicleList(response);
                    DashboardFragmnet.arraylist = new ArrayList<>(DashboardFragmnet.vehicleLists);
                    // Same copy as in onMapReady: the local list is kept separate, so filtering
                    // cannot clear the shared one.
                    vehicleLists = new ArrayList<>();
                    vehicleLists.addAll(DashboardFragmnet.vehicleLists);
                    loadMarkers();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onTaskFailed(String response, int ServiceCode) {
                Logs.showLogE(TAG, response);

            }
        };
        HashMap<String, String> map = new HashMap<String, String>();
        SharedUtil sharedUtil = new SharedUtil(getActivity());
        map.put("url", "https://vehicles.example/api/index.php?cmd=get_live_vehicle_data");
        map.put("route", "getMobiHomeVehiclesList");
        map.put("user_type", "1");
        // Only user_id varies, taken from the user details stored by SharedUtil.
        map.put("user_id", sharedUtil.getUserDetails().getId());
        map.put("company_id", "1");

        // The parameters, listener and service code are handed to MyVolleyPostMethod1; the result
        // comes back through serviceListener.
        new MyVolleyPostMethod1(getActivity(), serviceListener, map, ServerConstants.ServiceCode.POST_GET_VEHICLE_LIST, true);


    }


    @Override
    public void onResume() {
        // The MapView does not draw or update unless these lifecycle calls are forwarded to it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * The layout from setMarker is rendered to a bitmap by createDrawableFromView and used as the
     * icon. The 0.5/0.5 anchor centres it on the point, with the vehicle name as title and its
     * address as the info-window snippet.
     */
    private Marker drawMarker(LatLng point, String icon_Url, String title, String mAddress, String color) {
        View markerView = setMarker(title, icon_Url, color);
        MarkerOptions markerOptions = new MarkerOptions().position(point).title(title).anchor(0.5f, 0.5f).snippet(mAddress);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(markerView, getActivity())));
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Zoom used whenever the camera centres on one position; protected so a subclass can return
     * another level.
     */
    protected float getInitialMapZoomLevel() {
        return 14f;
    }

    /**
     * Inflates marker_layout with no parent, tints the status image and starts loading the vehicle
     * icon with Picasso; the view is returned right away. SRC_ATOP keeps the image's alpha, so
     * only its visible pixels take the colour, e.g. "#FF0000" turns them red. The truck drawable
     * is given as both placeholder and error image, but only the error case is applied to imgView.
     */
    public View setMarker(String title, String icon_Url, String color) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.marker_layout, null);
        final ImageView imgView = (ImageView) view.findViewById(R.id.imgAssest);
        Log.d(getClass().getName(), "setMarker: " + icon_Url);
        view.findViewById(R.id.status).setVisibility(View.VISIBLE);
        ImageView imgStatus = view.findViewById(R.id.status);
        // Color.parseColor throws on a malformed string; loadMarkers passes only fixed "#RRGGBB"
        // values.
        imgStatus.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        imgStatus.refreshDrawableState();

        Picasso.with(getActivity()).load(icon_Url).placeholder(R.drawable.truck).error(R.drawable.truck).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d(TAG, "onBitmapLoaded: ");
                imgView.setImageBitmap(bitmap);
                imgView.invalidate();
                imgView.refreshDrawableState();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                imgView.setImageDrawable(errorDrawable);

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

        });

        imgView.refreshDrawableState();
        return view;
    }

    /**
     * Convert Marker to Icon to Display on Map
     *
     * @return bitmap
     */

    public Bitmap createDrawableFromView(View viewchild, Context mContext) {

        // A freshly inflated view has never been measured, so it takes this path. It is measured,
        // laid out as a square of the marker_icon dimension and drawn into a bitmap of that size.
        // An exception on this path, or a view that already has a height, falls back to
        // getBitmapFromView.
        if (viewchild.getMeasuredHeight() <= 0) {
            try {
                viewchild.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int size = (int) getResources().getDimension(R.dimen.marker_icon);
                Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                // Layout must run before draw so the child views have positions; the square
                // matches the bitmap so the drawing fills it.
                viewchild.layout(0, 0, size, size);
                viewchild.draw(c);
                return b;
            } catch (Exception e) {
                e.printStackTrace();
                return getBitmapFromView(viewchild, mContext);
            }

        } else {
            return getBitmapFromView(viewchild, mContext);
        }
    }


    /**
     * Fallback icon: a 100x100 bitmap filled with the view's background, or white if it has none.
     *
     * @return bitmap
     */

    public static Bitmap getBitmapFromView(View viewchild, Context mContext) {
        // The size is fixed and does not depend on the view's measured size.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = viewchild.getBackground();

        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        return bitmap;

    }

}
