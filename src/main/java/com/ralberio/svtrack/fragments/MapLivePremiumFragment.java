/*
 * Shows live vehicle positions on a MapView with the map's default coloured pins, using static
 * state in DashboadPremiumFragmnet. There, arraylist is the full list, vehicleLists the current
 * filtered one, and filter remembers the last search as "key$" or "filter$" followed by the text.
 * When the map is ready, a saved "key" search is re-applied; otherwise vehicleLists is drawn, or
 * fetched first if it is null. filter() and SearchFilter() narrow from arraylist and call
 * loadMarkers, which clears the map, adds pins and fits the camera.
 */
package com.ralberio.svtrack.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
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
import com.ralberio.svtrack.util.ValidationUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MapLivePremiumFragment extends Fragment {
    private static final String TAG = MapLivePremiumFragment.class.getSimpleName();
    MapView mMapView;
    GoogleMap googleMap;
    LatLng locationMark;
    MapFragment myMapFragment;
    CameraUpdate cu;
    LatLngBounds.Builder builder;
    final int RQS_GooglePlayServices = 1;

    private ArrayList<Marker> mMarkerArray = new ArrayList<>();


    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mapviewlivefragment, container, false);
        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        // MapView needs onCreate with the saved state before getMapAsync; the remaining lifecycle
        // calls are forwarded further down.
        mMapView.onCreate(savedInstanceState);

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.imgMapType_LiveMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until onMapReady has stored the map, which the dialog reads.
                if (googleMap != null) {
                    showMapTypeSelectorDialog();
                }
            }
        });


        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {

                googleMap = map;
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);


                // Restores the previous state. A stored filter of "key$truck" starts with "key",
                // so "truck", the text after the four-character "key$", is searched again. A
                // "filter$…" value falls through to drawing vehicleLists, which filter() has
                // already narrowed in place.
                if (DashboadPremiumFragmnet.vehicleLists != null) {
                    try {
                        if (DashboadPremiumFragmnet.filter != null && DashboadPremiumFragmnet.filter.startsWith("key")) {

                            SearchFilter(DashboadPremiumFragmnet.filter.substring("key$".length()));
                        } else {
                            loadMarkers(DashboadPremiumFragmnet.vehicleLists);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null list means the dashboard has not loaded data yet; the fetch callback
                    // draws the markers when it completes.
                    callWebServices();
                }


            }
        });

        return rootView;
    }


    /**
     * Filters on status only and rewrites the shared vehicleLists in place from the full
     * arraylist, so the narrowed set stays in DashboadPremiumFragmnet and onMapReady redraws it
     * next time. The text is stored in filter before lowercasing. Matching is a case-insensitive
     * substring test, e.g. "1" keeps statuses containing "1", and an empty string restores every
     * vehicle. Both shared lists must be non-null.
     */
    public void filter(String search) {

        DashboadPremiumFragmnet.filter = "filter$" + search;
        search = search.toLowerCase(Locale.getDefault());
        DashboadPremiumFragmnet.vehicleLists.clear();
        if (search.length() == 0) {
            DashboadPremiumFragmnet.vehicleLists.addAll(DashboadPremiumFragmnet.arraylist);
        } else {
            for (VehicleList item : DashboadPremiumFragmnet.arraylist) {
                if (item.getVehicle_status()
                        .toLowerCase(Locale.getDefault()).contains(search)) {
                    DashboadPremiumFragmnet.vehicleLists.add(item);
                }
            }
        }
        // Called even when nothing matched, so an empty result clears the map.
        loadMarkers(DashboadPremiumFragmnet.vehicleLists);
    }


    /**
     * Index plus one equals the GoogleMap constant for that type, e.g. Terrain is index 2 and
     * MAP_TYPE_TERRAIN is 3.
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
        // getMapType() minus one is the list index; MAP_TYPE_NONE (0) gives -1, which leaves no
        // item checked.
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
        // Tapping outside the dialog cancels it with the map type unchanged.
        fMapTypeDialog.setCanceledOnTouchOutside(true);
        fMapTypeDialog.show();


    }


    /**
     * Searches arraylist for vehicles whose status, location or name contains the text, compared
     * in lower case, and collects them in a new list, leaving the shared vehicleLists untouched.
     * The lowercased text is saved in filter as "key$" plus the text, so onMapReady can repeat the
     * search. For example, "Van" is saved as "key$van" and keeps a vehicle named "Blue Van 2".
     */
    public void SearchFilter(String search) {

        ArrayList<VehicleList> mSearchList = new ArrayList<>();


        search = search.toLowerCase(Locale.getDefault());
        Log.d("TAG", "SearchFilter: " + search);
        DashboadPremiumFragmnet.filter = "key$" + search;
        if (search.length() == 0) {
            mSearchList.addAll(DashboadPremiumFragmnet.arraylist);

        } else {
            for (VehicleList item : DashboadPremiumFragmnet.arraylist) {


                if (item.getVehicle_status().toLowerCase(Locale.getDefault()).contains(search)
                        || item.getLocation().toLowerCase(Locale.getDefault()).contains(search)
                        || item.getVehicle_name().toLowerCase(Locale.getDefault()).contains(search)) {
                    mSearchList.add(item);
                }
            }
        }
        // The alert depends on the full list being empty, not on the search result; a search with
        // no matches passes an empty list to loadMarkers instead, which clears the map.
        if (DashboadPremiumFragmnet.arraylist.size() == 0) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage("No Data Found").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        } else {

            loadMarkers(mSearchList);
        }


    }


    /**
     * Redraws the map from the given list with default pins coloured by status code: "0" red, "1"
     * green, "2" yellow; other codes get no pin. The snippet joins speed and the formatted date,
     * e.g. a speed of "40" gives "40Km," followed by the date text from ValidationUtil. Returns
     * early while the map is not ready, so calls made before onMapReady draw nothing.
     */
    private void loadMarkers(ArrayList<VehicleList> filterarr) {
        if (googleMap == null) {
            return;
        }
        int i = 0;
        VehicleList vehicle = null;
        // A local list, separate from the field of the same name; only pins from this call take
        // part in the camera fit.
        ArrayList<Marker> mMarkerArray = new ArrayList<>();
        googleMap.clear();

        for (; i < filterarr.size(); i++) {
            vehicle = filterarr.get(i);
            String title = vehicle.getVehicle_name();
            String latitude = vehicle.getLat();
            String longitude = vehicle.getLng();

            // Coordinates are strings; a null or non-numeric value throws here and stops the
            // redraw at this vehicle.
            double lat = Double.parseDouble(latitude);
            double lon = Double.parseDouble(longitude);
            Logs.showLogE(TAG, lat + "," + lon);
            // locationMark ends as the last vehicle parsed, whether pinned or not; the single-pin
            // camera move uses it.
            locationMark = new LatLng(lat, lon);

            if (vehicle.getVehicle_status().equals("0")) {
                String mSnippet = vehicle.getSpeed() + "Km," + ValidationUtil.getVehicleDate2(vehicle.getDate_time());
                Marker mMarker_Location = googleMap.addMarker(new MarkerOptions()
                        .position(locationMark).title(title).snippet(mSnippet)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_RED)));


                mMarkerArray.add(mMarker_Location);


            } else if (vehicle.getVehicle_status().equals("1")) {
                String mSnippet = vehicle.getSpeed() + "Km," + ValidationUtil.getVehicleDate2(vehicle.getDate_time());
                Marker mMarker_Location = googleMap.addMarker(new MarkerOptions()
                        .position(locationMark).title(title).snippet(mSnippet)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

                mMarkerArray.add(mMarker_Location);


            } else if (vehicle.getVehicle_status().equals("2")) {
                String mSnippet = vehicle.getSpeed() + "Km," + ValidationUtil.getVehicleDate2(vehicle.getDate_time());
                Marker mMarker_Location = googleMap.addMarker(new MarkerOptions()
                        .position(locationMark).title(title).snippet(mSnippet)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));

                mMarkerArray.add(mMarker_Location);


            }


        }
        // Rebuilt on each call so the bounds cover only the current pins.
        builder = new LatLngBounds.Builder();
        for (Marker m : mMarkerArray) {
            builder.include(m.getPosition());
        }

        // build() fails on an empty builder, so the bounds fit needs at least two pins and moves
        // instantly, with 100 px of padding. One pin animates to zoom 14 on locationMark, and zero
        // pins leave the camera alone.
        if (mMarkerArray.size() >= 2) {
            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            googleMap.moveCamera(cu);
        } else if (mMarkerArray.size() == 1) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationMark, getInitialMapZoomLevel()));
        }


    }


    /**
     * Fetches the live list for the stored user. On success it stores the list as vehicleLists and
     * a separate copy as arraylist, so filter() can later rebuild vehicleLists from the full set,
     * and then draws vehicleLists directly. Any saved filter is not re-applied to the fresh data.
     * A failure is only logged.
     */
    private void callWebServices() {
        VolleyCompleteListener serviceListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int ServiceCode) {
                Logs.showLogE(TAG, response);

                try {

                    DashboadPremiumFragmnet.vehicleLists = ResponseUtil.getVehicleList(response);
                    DashboadPremiumFragmnet.arraylist = new ArrayList<>(DashboadPremiumFragmnet.vehicleLists);
                    loadMarkers(DashboadPremiumFragmnet.vehicleLists);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onTaskFailed(String response, int ServiceCode) {
                Logs.showLogE(TAG, response);

            }
        };

        HashMap<String, String> map = new HashMap<>();
        SharedUtil sharedUtil = new SharedUtil(getActivity());
        map.put("url", "https://vehicles.example/api/index.php?cmd=get_live_vehicle_data");
        map.put("route", "getMobiHomeVehiclesList");
        map.put("user_type", "1");
        // Only user_id varies, taken from the user details saved by SharedUtil.
        map.put("user_id", sharedUtil.getUserDetails().getId());
        map.put("company_id", "1");

        // The parameters, listener and service code go to MyVolleyPostMethod1; the result returns
        // through serviceListener.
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
     * Zoom used in the single-pin case; protected so a subclass can change it.
     */
    protected float getInitialMapZoomLevel() {
        return 14f;
    }


}
