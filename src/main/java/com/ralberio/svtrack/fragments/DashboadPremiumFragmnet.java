/*
 * Shows a pull-to-refresh list of vehicles fetched by a POST request, lets the user narrow it by
 * status through a floating menu or by free text, and hands a tapped vehicle to the hosting
 * activity. The fetched list is kept in two static fields: arraylist holds the full response and
 * vehicleLists holds the rows currently shown, which filter and SearchFilter rebuild from
 * arraylist. The static filter string records the last narrowing as "filter$..." or "key$...".
 * When a new view is built while a cached list exists, that narrowing is reapplied instead of
 * fetching again. loadVehicleLists binds the adapter, fills the status counts on the menu buttons
 * and stops the refresh spinner.
 */
package com.ralberio.svtrack.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.DashboardRecyclerAdapter;
import com.ralberio.svtrack.common.CommonVars;
import com.ralberio.svtrack.common.RecyclerItemClickListener;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.fabbtn.FloatingActionMenu;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DashboadPremiumFragmnet extends Fragment {


    EditText edt_Home_Search;
    private static final String TAG = DashboadPremiumFragmnet.class.getSimpleName();
    /**
     * Last narrowing applied, prefixed "filter$" for a status filter or "key$" for a text search;
     * being static, it outlives this instance and is read when the next view is built.
     */
    public static String filter;
    /**
     * Rows currently shown and the list the adapter is bound to; the filters clear and refill it
     * in place, and row taps index into it by position.
     */
    public static ArrayList<VehicleList> vehicleLists;
    /**
     * Set when a restored "key$" search is put back into the search box; a pull-to-refresh then
     * hides layout_main and resets it.
     */
    boolean isSearchBar=false;
    LinearLayout layout_main;
    TextView empty_view;
    /**
     * Full, unfiltered copy of the last response; both filters rebuild vehicleLists from it.
     */
    public static ArrayList<VehicleList> arraylist;

    FloatingActionButton fab;
    LinearLayout mSearchLayout;
    FloatingActionMenu fabParent;
    com.ralberio.svtrack.fabbtn.FloatingActionButton fabChildA,fabChildB,fabChildC;
    RecyclerView dashboardRecyclerView;
    DashboardRecyclerAdapter adapter;
    SharedUtil sharedUtil;
    private Handler handler = new Handler();
    private boolean started = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Hosting activity, set in onAttach; stays null when the activity does not implement
     * iDashBoardItemClick, because the failed cast is caught and only printed.
     */
    public iDashBoardItemClick itemClickListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            itemClickListener=(iDashBoardItemClick)activity;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_premium, container, false);
        initialization(view);
        events();
        return view;
    }

    /**
     * Looks up every view the listeners use and gives the list a vertical linear layout; must run
     * before events(), whose listeners read these fields.
     */
    private void initialization(View view) {
        sharedUtil = new SharedUtil(getActivity());
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        edt_Home_Search = (EditText) view.findViewById(R.id.edt_Home_Search);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.serachLayout);
        fabParent = (FloatingActionMenu) view.findViewById(R.id.fabParent);
        fabChildA = (com.ralberio.svtrack.fabbtn.FloatingActionButton) view.findViewById(R.id.fabChildA);
        fabChildB = (com.ralberio.svtrack.fabbtn.FloatingActionButton) view.findViewById(R.id.fabChildB);
        fabChildC = (com.ralberio.svtrack.fabbtn.FloatingActionButton) view.findViewById(R.id.fabChildC);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
        empty_view = (TextView) view.findViewById(R.id.empty_view);
        dashboardRecyclerView = (RecyclerView) view.findViewById(R.id.dashboardRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        dashboardRecyclerView.setLayoutManager(llm);
        // Tells the RecyclerView its own size does not depend on adapter content, so item changes
        // need not trigger a full layout pass.
        dashboardRecyclerView.setHasFixedSize(true);

    }

    /**
     * Wires the row tap, the status menu and pull-to-refresh, then posts the first load.
     */
    private void events() {
        dashboardRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes vehicleLists, the filtered list the adapter shows, so the
                // tapped row maps to the same vehicle.
                itemClickListener.loadDashBoardDetailsFragment(vehicleLists.get(position));
            }
        }));
        fabParent.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the open menu clears the status filter, since filter("") copies the
                // whole arraylist back.
                if (fabParent.isOpened()) {
                    fabParent.close(true);
                    filter("");
                } else
                    fabParent.open(true);
            }
        });
        fabChildA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fabChildA shows the count of status "0", so this keeps those rows; matching is
                // by substring, so any status containing "0" is also kept.
                filter("0");
            }
        });

        fabChildB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("2");
            }
        });
        fabChildC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("1");
            }
        });
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refetches the list; a restored search is dropped by hiding the search
                        // layout.
                        callWebServices();
                        if(isSearchBar) {
                            layout_main.setVisibility(View.GONE);
                            isSearchBar = false;
                        }
                    }
                }
        );
        // Posted so it runs once the layout is attached and the spinner can show. With a list
        // cached by an earlier instance, the full list is restored and the last narrowing
        // reapplied; otherwise the list is fetched.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        Log.d("TAG", "run: "+filter);
                                        if(vehicleLists!=null) {
                                            vehicleLists.clear();
                                            // Both lists are static, so they still hold the
                                            // previous response here.
                                            vehicleLists.addAll(arraylist);
                                            loadVehicleLists();
                                            if (filter != null && filter.startsWith("key")) {
                                                EditText searchView = (EditText) getActivity().findViewById(R.id.edt_Home_Search);
                                                // Strips the four-character "key$" prefix; for
                                                // example filter "key$truck" puts "truck" back in
                                                // the search box.
                                                searchView.setText(filter.substring("key$".length()));
                                                isSearchBar = true;
                                            } else if (filter != null && filter.startsWith("filter")) {
                                                // For example "filter$2" reapplies filter("2").
                                                filter(filter.substring("filter$".length()));
                                            }
                                        }else{
                                            callWebServices();
                                        }
                                    }
                                }
        );
    }






    /**
     * Replaces the frame container with a details fragment that receives the vehicle as a
     * serializable argument, after recording the state string in CommonVars.status.
     */
    public void loadDashBoardDetailsFragment(VehicleList vehicleList){
        CommonVars.status = "dashboard_details";
        DashBoardDetailsFragment dashBoardDetailsFragment=new DashBoardDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle_details",vehicleList);
        dashBoardDetailsFragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame,dashBoardDetailsFragment).commit();
    }




    /**
     * Rebuilds vehicleLists from arraylist, keeping rows whose status contains charText
     * case-insensitively; an empty charText keeps every row. Before the first response
     * vehicleLists is null, so it returns the current adapter and changes nothing.
     */
    public RecyclerView.Adapter filter(String charText) {
        if (vehicleLists == null) {
            return adapter;
        }
        // Recorded before lower-casing, so a restore reapplies the text exactly as passed.
        filter ="filter$"+charText;
        charText = charText.toLowerCase(Locale.getDefault());
        vehicleLists.clear();
        if (charText.length() == 0) {
            vehicleLists.addAll(arraylist);
        } else {
            for (VehicleList wp : arraylist) {
                if (wp.getVehicle_status().toLowerCase(Locale.getDefault()).contains(charText)) {
                    vehicleLists.add(wp);
                }
            }
        }
        // When nothing matches, the empty view replaces the list and the adapter is left as it
        // was.
        if (vehicleLists.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            dashboardRecyclerView.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            dashboardRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is created for every non-empty result instead of reusing the old one.
            adapter = new DashboardRecyclerAdapter(getActivity(), vehicleLists);
            dashboardRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return adapter;
    }

    /**
     * Like filter, but matches charText against status, location and vehicle name, and records it
     * under "key$" after lower-casing; for example "ab" keeps a vehicle named "Abc" whatever its
     * status. It has no null check, so a response must have loaded first.
     */
    public RecyclerView.Adapter SearchFilter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        filter ="key$"+charText;
        Log.d("TAG", "SearchFilter: "+filter+vehicleLists.size()+" 00 "+arraylist.size());
        vehicleLists.clear();
        if (charText.length() == 0) {
            vehicleLists.addAll(arraylist);
        } else {
            for (VehicleList wp : arraylist) {
                if (wp.getVehicle_status().toLowerCase(Locale.getDefault()).contains(charText)||wp.getLocation().toLowerCase(Locale.getDefault()).contains(charText)||wp.getVehicle_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    vehicleLists.add(wp);
                }
            }
        }
        if (vehicleLists.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            dashboardRecyclerView.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            dashboardRecyclerView.setVisibility(View.VISIBLE);
            adapter = new DashboardRecyclerAdapter(getActivity(), vehicleLists);
            dashboardRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return adapter;
    }




    /**
     * Binds the shown list to a new adapter and counts status codes "0", "1" and "2"; other codes
     * count only toward the total. Example: statuses 0, 2, 2, 1 give fabChildA 1, fabChildB 2,
     * fabChildC 1 and a total of 4. It also ends the refresh spinner, so each successful load
     * passes through here.
     */
    private void loadVehicleLists() {
        adapter = new DashboardRecyclerAdapter(getActivity(), vehicleLists);
        dashboardRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        int countStop=0,countOffline=0,countRunning=0;
        for(int i=0;i<vehicleLists.size();i++){
            if(vehicleLists.get(i).getVehicle_status().equals("0")){
                countStop++;
            }
            if(vehicleLists.get(i).getVehicle_status().equals("1")) {
                countOffline++;
            }
            if(vehicleLists.get(i).getVehicle_status().equals("2")){
                countRunning++;
            }
        }
        // fabChildB gets the "2" count and fabChildC the "1" count, matching the codes their click
        // handlers pass to filter.
        fabChildA.setText(Integer.toString(countStop));
        fabChildB.setText(Integer.toString(countRunning));
        fabChildC.setText(Integer.toString(countOffline));
        // The total counts every shown row, including statuses outside "0" to "2".
        FloatingActionMenu.mImageToggle.setText(Integer.toString(vehicleLists.size()));
        FloatingActionMenu.mImageToggle.setTextColor(getResources().getColor(R.color.white));
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Posts the user id from SharedUtil with fixed route and type parameters; the listener
     * replaces both static lists with the parsed response.
     */
    private void callWebServices() {
        Log.d("TAG", "callWebServices: ");
        swipeRefreshLayout.setRefreshing(true);

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int serviceCode) {
                Logs.showLogE(TAG, response);
                // Clears the old list object before the reference is replaced. arraylist is built
                // as a separate copy, so later filters that clear vehicleLists leave it intact.
                if(vehicleLists!=null){
                    vehicleLists.clear();
                }
                vehicleLists=ResponseUtil.getVehicleList(response);
                arraylist=new ArrayList<>(vehicleLists);
                // The response can arrive after the fragment is detached; views are touched only
                // while it is added.
                if(isAdded()) {
                    loadVehicleLists();
                }
            }
            @Override
            public void onTaskFailed(String response, int serviceCode) {
                // On failure the previous lists stay as they were; only the spinner stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://api.vendor.example/api/index.php?cmd=get_live_vehicle_data");
        params.put("route", "getMobiHomeVehiclesList");
        params.put("user_type", "1");
        params.put("user_id", sharedUtil.getUserDetails().getId());
        params.put("company_id", "1");
        new MyVolleyPostMethod1(getActivity(), volleyCompleteListener, params, ServerConstants.ServiceCode.POST_GET_VEHICLE_LIST, true);

    }

    /**
     * Renders text into a bitmap sized to fit it. Width is the measured advance, and height runs
     * from ascent to descent with the baseline at -ascent so the text sits inside the top edge.
     * Example: ascent -20 and descent 5 give a bitmap 25 pixels high with the text drawn at y 20.
     */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.0f);
        int height = (int) (baseline + paint.descent() + 0.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }


    /**
     * Implemented by the hosting activity to open details for a tapped vehicle; onAttach casts the
     * activity to it.
     */
    public interface iDashBoardItemClick{
        public void loadDashBoardDetailsFragment(VehicleList vehicleList);

    }

}
