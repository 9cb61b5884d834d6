/*
 * Lists the sites returned by the server's getAllSiteList route and opens a detail screen for a
 * tapped site. onCreateView sets up a vertical RecyclerView, sends the request and then attaches
 * the item-click listener. The reply replaces the siteLists field, and the same list backs both
 * the adapter and the click handler, so a tapped position maps straight to its SiteList. An empty
 * reply hides the list and shows an empty-view text instead.
 */
package com.ralberio.svtrack.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.activities.SiteDetailsActivity;
import com.ralberio.svtrack.adapter.SiteRecyclerAdapter;
import com.ralberio.svtrack.common.GPSTracker;
import com.ralberio.svtrack.common.RecyclerItemClickListener;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.SiteList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SiteFragment extends Fragment {

    private static final String TAG = "SiteFragment";
    RecyclerView siteRecyclerView;
    SiteRecyclerAdapter adapter;
    SharedUtil sharedUtil;
    TextView empty_view;
    Context mContext;
    GPSTracker gps;
    ArrayList<SiteList> siteLists;

    public SiteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site, container, false);
        initialization(view);
        callWebServices();
        events();
        return view;
    }

    private void initialization(View view) {
        gps = new GPSTracker(getActivity());
        siteLists = new ArrayList<>();
        sharedUtil = new SharedUtil(getActivity());
        empty_view = (TextView) view.findViewById(R.id.empty_view);
        siteRecyclerView = (RecyclerView) view.findViewById(R.id.siteRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        siteRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself.
        siteRecyclerView.setHasFixedSize(true);


    }

    private void events() {
        // Taps are read through a touch listener, not the adapter. The position is used directly
        // as an index into siteLists, which must hold the list the current adapter was built from.
        siteRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), SiteDetailsActivity.class);
                        // putExtra accepts only Serializable or Parcelable objects, so SiteList
                        // must be one of those for this call to compile.
                        intent.putExtra("site_list",siteLists.get(position));
                        startActivity(intent);

                    }
                })
        );
    }


    private void callWebServices() {
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Logs.showLogE(TAG, response);
                switch (requestCode) {
                    case ServerConstants.ServiceCode.GET_ALL_SITE_LIST:
                        // Replaces the list rather than appending to it, so each reply fully
                        // defines what is shown and what a click resolves to.
                        siteLists = ResponseUtil.getAllSiteList(response);
                        // Toggles visibility both ways so an earlier state never lingers. A new
                        // adapter is built from the fresh list on every non-empty reply.
                        if (siteLists.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            siteRecyclerView.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            siteRecyclerView.setVisibility(View.VISIBLE);
                            adapter = new SiteRecyclerAdapter(getActivity(), siteLists);
                            siteRecyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }


                        break;
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
                // Failures are only logged; the views keep their previous state.
                Logs.showLogE(TAG, response);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://gps-server.example/api/index.php");
        params.put("route", "getAllSiteList");
        // The company id is fixed at "1" for every request.
        params.put("company_id", "1");
        new MyVolleyPostMethod1(getActivity(), listener, params, ServerConstants.ServiceCode.GET_ALL_SITE_LIST,
                true);

    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
