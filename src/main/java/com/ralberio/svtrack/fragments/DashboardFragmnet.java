/*
 * Shows the live vehicle list in a RecyclerView, fetched by a POST through MyVolleyPostMethod1,
 * and lets the user narrow it by typed text or by status buttons on a floating menu. The full
 * fetched list sits in the static arraylist and the shown subset in the static vehicleLists. Every
 * filter clears vehicleLists, refills it from arraylist and binds a new DashboardRecyclerAdapter.
 * The last filter is kept in the static filter string, so a new instance can reuse the loaded data
 * and reapply it instead of fetching again. Row taps go to the host activity through
 * iDashBoardItemClick.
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
import android.text.Editable;
import android.text.TextWatcher;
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

public class DashboardFragmnet extends Fragment {

    private static final String TAG = DashboardFragmnet.class.getSimpleName();
    /**
     * Master copy of the last fetched vehicles; filters read from it and never change it. Being
     * static, it outlives this fragment and is reused by later instances.
     */
    public static ArrayList<VehicleList> arraylist;
    /**
     * The vehicles currently bound to the adapter, and the list that row-tap positions index into.
     * It is null until the first successful fetch, which is how the startup runnable decides
     * whether to fetch.
     */
    public static ArrayList<VehicleList> vehicleLists;
    /**
     * Last applied filter, stored as "key$" plus the search text or "filter$" plus a status word;
     * the startup runnable in events() splits it on these prefixes to restore it.
     */
    public static String filter;
    FloatingActionButton fab;
    EditText edt_Home_Search;
    boolean isSearchBar = false;
    RecyclerView dashboardRecyclerView;
    DashboardRecyclerAdapter adapter;
    TextView empty_view;
    LinearLayout layout_main;
    SharedUtil sharedUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionMenu fabParent;
    com.ralberio.svtrack.fabbtn.FloatingActionButton fabRed, fabYellow, fabGreen, fabBlue;
    LinearLayout mSearchLayout;
    private boolean started = false;
    private Handler handler = new Handler();
    public iDashBoardItemClick itemClickListener;


    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        try {
            // If the activity does not implement the interface, the ClassCastException is caught
            // and printed and itemClickListener is left null.
            itemClickListener = (iDashBoardItemClick) a;// the activity containing the fragment must implement iDashBoardItemClick
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initialization(view);
        events();
        layout_main.setVisibility(View.VISIBLE);
        return view;
    }

    private void initialization(View view) {

        sharedUtil = new SharedUtil(getActivity());
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        edt_Home_Search = (EditText) view.findViewById(R.id.edt_Home_Search);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.serachLayout);
        fabParent = (FloatingActionMenu) view.findViewById(R.id.fabParent);
        fabRed = (com.ralberio.svtrack.fabbtn.FloatingActionButton) view.findViewById(R.id.fabChildA);
        fabYellow = (com.ralberio.svtrack.fabbtn.FloatingActionButton) view.findViewById(R.id.fabChildB);
        fabGreen = (com.ralberio.svtrack.fabbtn.FloatingActionButton) view.findViewById(R.id.fabChildC);
        fabBlue = (com.ralberio.svtrack.fabbtn.FloatingActionButton) view.findViewById(R.id.fabChildD);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
        empty_view = (TextView) view.findViewById(R.id.empty_view);
        dashboardRecyclerView = (RecyclerView) view.findViewById(R.id.dashboardRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dashboardRecyclerView.setLayoutManager(linearLayoutManager);
        dashboardRecyclerView.setHasFixedSize(true);
    }

    private void events() {
        edt_Home_Search.addTextChangedListener(textWatcher);

        dashboardRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from an adapter that is always built from vehicleLists, so it
                // indexes the same filtered list the user sees.
                itemClickListener.loadDashBoardDetailsFragment(vehicleLists.get(position));
            }
        }));

        fabParent.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the menu also clears any status filter, because filter("") copies all of
                // arraylist back into vehicleLists.
                if (fabParent.isOpened()) {
                    fabParent.close(true);
                    filter("");
                } else {
                    fabParent.open(true);
                }
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles layout_main. The layout is made visible in onCreateView while
                // isSearchBar starts false, so the first tap keeps it shown and only sets the
                // flag; the second tap hides it.
                if (isSearchBar) {
                    layout_main.setVisibility(View.GONE);
                    isSearchBar = false;
                } else {
                    layout_main.setVisibility(View.VISIBLE);
                    isSearchBar = true;
                }
            }
        });

        fabRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each colour button filters by a status word. filter() does a case-insensitive
                // substring match on getVehicle_status, so "idle" keeps every vehicle whose status
                // contains idle.
                filter("stopped");
            }
        });

        fabYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filter("idle");

            }
        });

        fabGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter("running");
            }
        });

        fabBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter("inactive");
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On success the newly parsed list is bound in full by loadVehicleLists, and the
                // search layout is hidden if it was open.
                callWebServices();

                if (isSearchBar) {
                    layout_main.setVisibility(View.GONE);
                    isSearchBar = false;
                }
            }
        });

        // Posted so it runs after layout, when the spinner can be shown. If an earlier instance
        // already fetched data, the shown list is rebuilt from arraylist and the saved filter is
        // reapplied; otherwise a fetch starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                Log.d("TAG", "run: " + filter);
                if (vehicleLists != null) {
                    vehicleLists.clear();
                    vehicleLists.addAll(arraylist);
                    loadVehicleLists();
                    if (filter != null && filter.startsWith("key")) {
                        // Example: "key$truck" gives substring(4) = "truck". Setting the text
                        // fires textWatcher, which calls SearchFilter and saves the filter again.
                        edt_Home_Search.setText(filter.substring("key$".length()));
                    } else if (filter != null && filter.startsWith("filter")) {
                        // Example: "filter$idle" gives substring(7) = "idle", which is applied
                        // through filter() directly.
                        filter(filter.substring("filter$".length()));
                    }
                } else {
                    callWebServices();
                }
            }
        });
    }

    /**
     * Refilters on every keystroke. onTextChanged reads the whole current text, not just the
     * changed range.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
        }

        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            SearchFilter(edt_Home_Search.getText().toString());
        }

        public void afterTextChanged(Editable arg0) {

        }
    };
    /**
     * Opens the details screen for one vehicle by replacing the R.id.frame container. The vehicle
     * is passed as a Serializable argument under "vehicle_details".
     */
    public void loadDashBoardDetailsFragment(VehicleList vehicleList) {
        CommonVars.status = "dashboard_details";
        DashBoardDetailsFragment detailsFragment = new DashBoardDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle_details", vehicleList);
        detailsFragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, detailsFragment).commit();
    }


    /**
     * Status filter. It keeps each vehicle whose getVehicle_status contains charText, ignoring
     * case, and an empty string keeps all. The filter field saves charText before it is
     * lowercased. When nothing matches, the empty view is shown and the previous adapter is
     * returned. Any exception, such as vehicleLists still being null before the first fetch, is
     * caught and printed.
     */
    public RecyclerView.Adapter filter(String charText) {
        filter = "filter$" + charText;
        charText = charText.toLowerCase(Locale.getDefault());

        try {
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

            if (vehicleLists.size() != 0) {
                empty_view.setVisibility(View.GONE);
                dashboardRecyclerView.setVisibility(View.VISIBLE);
                adapter = new DashboardRecyclerAdapter(getActivity(), vehicleLists);
                dashboardRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                empty_view.setVisibility(View.VISIBLE);
                dashboardRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter;
    }


    /**
     * Text search. A vehicle is kept when the lowercased query occurs in its status, location or
     * name. While vehicleLists is null, the current adapter is returned and nothing changes.
     * Unlike filter(), the query is lowercased before it is saved in filter.
     */
    public RecyclerView.Adapter SearchFilter(String ch) {
        if (vehicleLists == null) {
            return adapter;
        }
        ch = ch.toLowerCase(Locale.getDefault());
        filter = "key$" + ch;
        Log.d("TAG", "SearchFilter: " + filter + vehicleLists.size() + " 00 " + arraylist.size());
        vehicleLists.clear();
        if (ch.length() == 0) {

            vehicleLists.addAll(arraylist);
        } else {
            for (VehicleList wp : arraylist) {
                if (wp.getVehicle_status().toLowerCase(Locale.getDefault()).contains(ch) ||
                        wp.getLocation().toLowerCase(Locale.getDefault()).contains(ch) ||
                        wp.getVehicle_name().toLowerCase(Locale.getDefault()).contains(ch)) {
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
     * Binds vehicleLists to a new adapter, writes per-status counts onto the four menu buttons and
     * the total onto the shared menu toggle, then stops the spinner. Running and idle are exact
     * matches on getVehicle_status. Inactive is an exact match and stopped a substring match on
     * getVeh_status. The checks are independent, so one vehicle can add to several counts or to
     * none.
     */
    private void loadVehicleLists() {
        adapter = new DashboardRecyclerAdapter(getActivity(), vehicleLists);
        dashboardRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        int running = 0;
        int stopped = 0;
        int inactive = 0;
        int idle = 0;
        for (int i = 0; i < vehicleLists.size(); i++) {
            if (vehicleLists.get(i).getVehicle_status().equals("running")) {
                running++;
            }
            if (vehicleLists.get(i).getVehicle_status().equals("idle")) {
                idle++;
            }

            if (vehicleLists.get(i).getVeh_status().equals("inactive")) {
                inactive++;
            }

            if (vehicleLists.get(i).getVeh_status().contains("stopped")) {
                stopped++;
            }

        }

        fabRed.setText(Integer.toString(stopped));
        fabYellow.setText(Integer.toString(idle));
        fabGreen.setText(Integer.toString(running));
        fabBlue.setText(Integer.toString(inactive));
        FloatingActionMenu.mImageToggle.setText(Integer.toString(vehicleLists.size()));
        FloatingActionMenu.mImageToggle.setTextColor(getResources().getColor(R.color.white));

        swipeRefreshLayout.setRefreshing(false);


    }


    /**
     * Starts the spinner and posts the live-data request. The map carries the request address
     * under "url" alongside the user id and role id read from SharedUtil.
     */
    private void callWebServices() {
        Log.d("TAG", "callWebServices: ");

        swipeRefreshLayout.setRefreshing(true);
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {

                Logs.showLogE(TAG, response);
                if (vehicleLists != null) {
                    vehicleLists.clear();
                }
                vehicleLists = ResponseUtil.getVehicleList(response);
                // arraylist gets its own copy, so later filters that clear and refill vehicleLists
                // leave the master list intact.
                arraylist = new ArrayList<>(vehicleLists);
                // The reply can arrive after the fragment is detached. loadVehicleLists needs the
                // activity and resources, so the UI update is skipped then, while the static lists
                // still take the new data.
                if (isAdded()) {
                    loadVehicleLists();
                }

            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
                // On failure both lists keep their previous contents and only the spinner stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://gps.fleetservice.example/api/index.php?cmd=get_live_vehicle_data");
        hashMap.put("userid", sharedUtil.getUserDetails().getId());
        hashMap.put("roleid", sharedUtil.getUserDetails().getRoleid());
        Log.d("TAG", "callWebServices: " + hashMap.toString());
        new MyVolleyPostMethod1(getActivity(), volleyCompleteListener, hashMap, ServerConstants.ServiceCode.POST_GET_VEHICLE_LIST, true);

    }

    /**
     * Renders text into a bitmap just large enough for it. Width is the measured advance and
     * height runs from ascent to descent. The baseline sits at -ascent, so the tallest glyphs
     * touch the top. Example: ascent -20 and descent 5 give baseline 20 and height 25.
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
    * Implemented by the host activity, which receives the vehicle from a tapped row.
    */
   public interface iDashBoardItemClick{
       void loadDashBoardDetailsFragment(VehicleList vehicleList);
    }
}
