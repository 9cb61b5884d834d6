/*
 * Inflates the vehicle-info screen, asks the server for the stored user's vehicles, and fills a
 * ListView when the reply arrives. onCreateView sets up sharedUtil, the views and an empty list
 * before callWebServices runs, because the request body reads the user from sharedUtil and the
 * reply handler writes to the views. The reply is parsed by ResponseUtil.getVehicleList. An empty
 * result shows empty_view in place of the list, and a non-empty one gets an adapter whose rows
 * show each vehicle's name and the text getDetails builds. A failed request is only logged, and
 * the views keep whatever visibility they had.
 */
package com.ralberio.svtrack.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the user's vehicles with the details the live vehicle list carries. It loads the list
 * itself, with the same request as DashboardFragmnet, so it shows every vehicle whatever the
 * dashboard has filtered.
 */
public class VehicleInfoFragment extends Fragment {

    private static final String TAG = VehicleInfoFragment.class.getSimpleName();
    ListView listVehicleInfo;
    TextView empty_view;
    SharedUtil sharedUtil;
    /**
     * Each reply replaces this list rather than adding to it, and the adapter is built over the
     * list that reply gave.
     */
    ArrayList<VehicleList> vehicleLists;

    public VehicleInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_info, container, false);
        // Must exist before callWebServices, which reads the user id and role id from it.
        sharedUtil = new SharedUtil(getActivity());
        vehicleLists = new ArrayList<>();
        listVehicleInfo = (ListView) view.findViewById(R.id.listVehicleInfo);
        empty_view = (TextView) view.findViewById(R.id.empty_view);
        // Runs each time the view is created, so coming back to this screen sends the request
        // again.
        callWebServices();
        return view;
    }

    private void callWebServices() {
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Logs.showLogE(TAG, response);
                // The reply can come after the user has left this screen.
                if (getActivity() == null) {
                    return;
                }
                vehicleLists = ResponseUtil.getVehicleList(response);
                if (vehicleLists.size() == 0) {
                    empty_view.setVisibility(View.VISIBLE);
                    listVehicleInfo.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    listVehicleInfo.setVisibility(View.VISIBLE);
                    // The row layout is passed to ArrayAdapter, but getView below fills the rows
                    // itself rather than showing each item's toString.
                    listVehicleInfo.setAdapter(new ArrayAdapter<VehicleList>(getActivity(), R.layout.list_vehicle_info_row, vehicleLists) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // A recycled row is reused as it comes; only when the list gives none
                            // is a new row inflated.
                            if (convertView == null) {
                                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_vehicle_info_row, parent, false);
                            }
                            VehicleList vehicle = getItem(position);
                            ((TextView) convertView.findViewById(R.id.txtVehicleName_Info)).setText(vehicle.getVehicle_name());
                            ((TextView) convertView.findViewById(R.id.txtDetails_Info)).setText(getDetails(vehicle));
                            return convertView;
                        }
                    });
                }
            }

            // Only logs the error message. The list and the empty view are left as they were, so
            // the user sees no failure message.
            @Override
            public void onTaskFailed(String response, int requestCode) {
                Logs.showLogE(TAG, response);
            }
        };
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(ServerConstants.URL, ServerConstants.serverUrl.POST_GET_VEHICLE_LIST);
        hashMap.put("userid", sharedUtil.getUserDetails().getId());
        hashMap.put("roleid", sharedUtil.getUserDetails().getRoleid());
        // Constructing this sends the request. true shows a loader until the reply or error comes,
        // and the reply reaches listener with the vehicle-list code.
        new MyVolleyPostMethod1(getActivity(), listener, hashMap, ServerConstants.ServiceCode.POST_GET_VEHICLE_LIST, true);
    }

    /**
     * One "label : value" line per detail the vehicle has, e.g. "Speed : 40".
     */
    private String getDetails(VehicleList vehicle) {
        // Label and value pairs in display order. A null or empty value drops its line, so a
        // vehicle with only speed 40 and a location gives "Speed : 40\nLocation : …".
        String[][] details = {
                {"Status", vehicle.getVehicle_status()},
                {"Speed", vehicle.getSpeed()},
                {"Ignition", vehicle.getIgn()},
                {"Odometer", vehicle.getOdometer()},
                {"Fuel", vehicle.getFuel_data()},
                {"Internal Battery", vehicle.getInbatt()},
                {"External Battery", vehicle.getExbatt()},
                {"GPS Fix", vehicle.getGpsfix()},
                {"Signal", vehicle.getSignal()},
                {"Duration", vehicle.getDuration()},
                {"Last Update", vehicle.getDate_time()},
                {"Landmark", vehicle.getCurrent_landmark()},
                {"Location", vehicle.getLocation()},
        };
        StringBuilder builder = new StringBuilder();
        for (String[] detail : details) {
            if (detail[1] != null && !detail[1].isEmpty()) {
                // The newline goes only between lines, so the text has no leading or trailing
                // break. A vehicle with no values gives an empty string.
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(detail[0]).append(" : ").append(detail[1]);
            }
        }
        return builder.toString();
    }
}
