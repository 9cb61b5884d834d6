/*
 * Shows one vehicle's report as a flat list of event rows. The report data comes from the static
 * ReportDataHolder, while the intent's "jsonArray" extra is a JSON array of key/value objects
 * whose keys pick which report sections to show and in what order. onCreate parses that array and
 * passes each key to setReportsData, which appends one Report_Details_Model per event of the
 * matching section to rDetailsList. Once all keys are handled, the rows are shown through
 * ReportDetailsAdaptet, or an empty-view message replaces the list when no rows were produced.
 */
package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.ReportDetailsAdaptet;
import com.ralberio.svtrack.common.RecyclerItemClickListener;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.model.PushReport_ReasonData;
import com.ralberio.svtrack.model.Report_Details_Model;
import com.ralberio.svtrack.model.ReportsMaster_Model;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.model.pushVisitedSiteList_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetails_Activity extends AppCompatActivity {

    private static final String TAG = ReportDetails_Activity.class.getSimpleName();

    private ReportDetailsAdaptet mAdapter;

    private RecyclerView recyclerView;

    /**
     * Read from the "vehicle_details" extra, so the launching intent must carry extras.
     */
    VehicleList vehicleLists;

    /**
     * Report sections that setReportsData reads; onCreate sets it before any key is processed.
     */
    ReportsMaster_Model reportAll_Lists = null;
    /**
     * Rows for the adapter, in the order their keys appear in the JSON array; a key that appears
     * twice adds its section twice.
     */
    private ArrayList<Report_Details_Model> rDetailsList;
    ArrayList<PushReport_ReasonData> pushStoppageList;
    ArrayList<PushReport_ReasonData> pushOverSpeedList;
    ArrayList<pushVisitedSiteList_Model> pushSiteList;
    ArrayList<pushVisitedSiteList_Model> calculatSiteList;

    TextView empty_view;

    JSONArray array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        empty_view = (TextView) findViewById(R.id.empty_view);
        vehicleLists = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");

        rDetailsList = new ArrayList<Report_Details_Model>();
        pushStoppageList = new ArrayList<PushReport_ReasonData>();
        pushOverSpeedList = new ArrayList<PushReport_ReasonData>();
        calculatSiteList = new ArrayList<>();
        pushSiteList = new ArrayList<>();

        // Without data in ReportDataHolder, this freshly constructed model stays in place and is
        // what every section reads.
        reportAll_Lists = new ReportsMaster_Model();
        if (ReportDataHolder.hasData()) {
            reportAll_Lists = ReportDataHolder.getReportData();
        }

        // Each element carries a "key" and a "value"; only the key decides which rows are added.
        String getlist = getIntent().getStringExtra("jsonArray");

        // A parse failure is only printed; the loop below needs a parsed array.
        try {
            array = new JSONArray(getlist);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = array.getJSONObject(i);

                String key, value;

                // isNull is true both for a missing name and for a JSON null, so either case
                // becomes a Java null.
                if (jsonObject.isNull("key")) {
                    key = null;
                } else {
                    key = jsonObject.getString("key");
                }

                if (jsonObject.isNull("value")) {
                    value = null;
                } else {
                    value = jsonObject.getString("value");
                }

                // Any exception from one element, including a null key reaching equalsIgnoreCase,
                // is caught below and skips only that element, so the other sections still load.
                setReportsData(key, value);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no rows, the message view replaces the list and the adapter is never created.
        if (rDetailsList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter = new ReportDetailsAdaptet(this, rDetailsList);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // The summary line is filled only when the model has a non-empty summary, and only on
            // the path that has rows.
            if (reportAll_Lists.getSummary() != null && reportAll_Lists.getSummary().length() > 0) {
                TextView txtSummary = (TextView) findViewById(R.id.txtSummary);
                txtSummary.setText("Summary: " + reportAll_Lists.getSummary());
            }
            mAdapter.notifyDataSetChanged();
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Maps one section key, compared ignoring case, to rows; a key with no matching branch adds
     * nothing. Each branch fills the 14-argument Report_Details_Model constructor by position, and
     * the slot used for location differs: 8th for ignition, 10th for stoppage, overspeed, AC and
     * site, and 9th for CMIX and run_time. The adapter's reading of each slot must therefore match
     * the row type.
     */
    private void setReportsData(String rType, String value) {
        String type, eventDate, location, duration, startId, stopId, distance, extraInfo;

        if (rType.equalsIgnoreCase("ignition")) {
            for (int i = 0; i < reportAll_Lists.getIgnition_models().size(); i++) {
                // The status check is exact and case-sensitive: only "OFF" gives an off row with
                // the off time and location, and any other status, including "off", gives an on
                // row.
                if (reportAll_Lists.getIgnition_models().get(i).getIgn_status().equals("OFF")) {
                    type = "Ignition OFF";
                    eventDate = reportAll_Lists.getIgnition_models().get(i).getIgn_off_time();
                    location = reportAll_Lists.getIgnition_models().get(i).getIgn_off_loc();
                } else {
                    type = "Ignition ON";
                    eventDate = reportAll_Lists.getIgnition_models().get(i).getIng_on_time();
                    location = reportAll_Lists.getIgnition_models().get(i).getIgn_on_loc();
                }
                distance = reportAll_Lists.getIgnition_models().get(i).getDistance();
                duration = reportAll_Lists.getIgnition_models().get(i).getDuration();
                // Ignition rows put the duration in the 11th slot and the distance in the 12th,
                // while the other branches put the duration 5th.
                Report_Details_Model report_details_model = new Report_Details_Model(type, eventDate, "", "", "", "", "", location, "", "", duration, distance, "", null);
                rDetailsList.add(report_details_model);
            }

        } else if (rType.equalsIgnoreCase("stoppage")) {
            ArrayList<PushReport_ReasonData> stoppage = new ArrayList<>();
            for (int i = 0; i < reportAll_Lists.getStoppage_models().size(); i++) {

                type = ServerConstants.Constant.CHK_STOPPAGE;
                eventDate = reportAll_Lists.getStoppage_models().get(i).getDate();
                String latitude = reportAll_Lists.getStoppage_models().get(i).getLatitude();
                String longitude = reportAll_Lists.getStoppage_models().get(i).getLongitude();

                duration = reportAll_Lists.getStoppage_models().get(i).getStopTime();
                location = reportAll_Lists.getStoppage_models().get(i).getLocation();
                // Concatenating with "" turns the distance into a string whatever its type, giving
                // "null" for a null value.
                distance = "" + reportAll_Lists.getStoppage_models().get(i).getDistance();
                // Latitude and longitude fill the 3rd and 4th slots, and the stop time serves as
                // the duration.
                Report_Details_Model report_details_model = new Report_Details_Model(type, eventDate, latitude, longitude, duration, "", "", "", "", location, "", distance, "", null);
                Log.d("TAG", "stoppage: " + report_details_model.toString());
                rDetailsList.add(report_details_model);

            }

        } else if (rType.equalsIgnoreCase("overspeed")) {
            for (int i = 0; i < reportAll_Lists.getOverspeedModels().size(); i++) {
                // The start and stop ids go 7th and 8th; the stop location fills the location slot
                // and the start location fills the extra-info slot.
                type = ServerConstants.Constant.CHK_OVERSPEED;
                eventDate = reportAll_Lists.getOverspeedModels().get(i).getStart_date();
                duration = reportAll_Lists.getOverspeedModels().get(i).getDuration();
                startId = reportAll_Lists.getOverspeedModels().get(i).getStartId();
                stopId = reportAll_Lists.getOverspeedModels().get(i).getStopId();
                location = reportAll_Lists.getOverspeedModels().get(i).getStop_loc();
                distance = "" + reportAll_Lists.getOverspeedModels().get(i).getDistance();
                extraInfo = reportAll_Lists.getOverspeedModels().get(i).getStart_loc();

                Report_Details_Model report_details_model = new Report_Details_Model(type, eventDate, "", "", duration, "", startId, stopId, "", location, "", distance, extraInfo, null);
                Log.d("TAG", "overspeed: " + report_details_model.toString());
                rDetailsList.add(report_details_model);
            }

        } else if (rType.equalsIgnoreCase("ac")) {

            for (int i = 0; i < reportAll_Lists.getAcModels().size(); i++) {

                type = "AC";
                eventDate = reportAll_Lists.getAcModels().get(i).getStart_date();
                duration = reportAll_Lists.getAcModels().get(i).getDuration();
                startId = reportAll_Lists.getAcModels().get(i).getStartId();
                stopId = reportAll_Lists.getAcModels().get(i).getStopId();
                location = reportAll_Lists.getAcModels().get(i).getStop_loc();

                distance = "" + reportAll_Lists.getAcModels().get(i).getDistanc();
                // For AC rows, the extra-info slot repeats the duration.
                extraInfo = reportAll_Lists.getAcModels().get(i).getDuration();

                Report_Details_Model report_details_model = new Report_Details_Model(type, eventDate, "", "", duration, "", startId, stopId, "", location, "", distance, extraInfo, null);
                Log.d("TAG", "AC: " + report_details_model.toString());
                rDetailsList.add(report_details_model);
            }

        } else if (rType.equalsIgnoreCase("site")) {

            for (int i = 0; i < reportAll_Lists.getSiteReportModels().size(); i++) {

                type = "Site";
                eventDate = reportAll_Lists.getSiteReportModels().get(i).getSite_in_time();
                String siteName = reportAll_Lists.getSiteReportModels().get(i).getSite_name();
                duration = reportAll_Lists.getSiteReportModels().get(i).getSite_duration();
                startId = reportAll_Lists.getSiteReportModels().get(i).getStart_id();
                stopId = reportAll_Lists.getSiteReportModels().get(i).getStop_id();
                location = reportAll_Lists.getSiteReportModels().get(i).getStart_loc();

                distance = "" + reportAll_Lists.getSiteReportModels().get(i).getDistance();
                extraInfo = reportAll_Lists.getSiteReportModels().get(i).getDuration();

                // The site name takes the 3rd slot, where stoppage rows keep latitude, and the
                // location here is the start location.
                Report_Details_Model report_details_model = new Report_Details_Model(type, eventDate, siteName, "", duration, "", startId, stopId, "", location, "", distance, extraInfo, null);
                Log.d("TAG", "AC: " + report_details_model.toString());
                rDetailsList.add(report_details_model);
            }

        } else if (rType.equalsIgnoreCase("cmix")) {

            // CMIX rows read the same AC model list as the "ac" branch; they differ only in the
            // type label and in placing the location in the 9th slot.
            for (int i = 0; i < reportAll_Lists.getAcModels().size(); i++) {

                type = "CMIX";
                eventDate = reportAll_Lists.getAcModels().get(i).getStart_date();
                duration = reportAll_Lists.getAcModels().get(i).getDuration();
                startId = reportAll_Lists.getAcModels().get(i).getStartId();
                stopId = reportAll_Lists.getAcModels().get(i).getStopId();
                location = reportAll_Lists.getAcModels().get(i).getStop_loc();

                distance = "" + reportAll_Lists.getAcModels().get(i).getDistanc();
                extraInfo = reportAll_Lists.getAcModels().get(i).getDuration();

                Report_Details_Model report_details_model = new Report_Details_Model(type, eventDate, "", "", duration, "", startId, stopId, location, "", "", distance, extraInfo, null);
                Log.d("TAG", "CMIX: " + report_details_model.toString());
                rDetailsList.add(report_details_model);
            }

        } else if (rType.equalsIgnoreCase("run_time")) {

            for (int i = 0; i < reportAll_Lists.getAcModels().size(); i++) {

                // Run-time rows take their type label from each model's event field, and their
                // extra info is the duration prefixed with "Duration: ".
                type = reportAll_Lists.getAcModels().get(i).getEvent();
                eventDate = reportAll_Lists.getAcModels().get(i).getStart_date();
                duration = reportAll_Lists.getAcModels().get(i).getDuration();
                startId = reportAll_Lists.getAcModels().get(i).getStartId();
                stopId = reportAll_Lists.getAcModels().get(i).getStopId();
                location = reportAll_Lists.getAcModels().get(i).getStop_loc();

                distance = "" + reportAll_Lists.getAcModels().get(i).getDistanc();
                extraInfo = "Duration: " + reportAll_Lists.getAcModels().get(i).getDuration();

                Report_Details_Model report_details_model = new Report_Details_Model(type, eventDate, "", "", duration, "", startId, stopId, location, "", "", distance, extraInfo, null);
                Log.d("TAG", "RunTime: " + report_details_model.toString());
                rDetailsList.add(report_details_model);
            }

        }
    }

    /**
     * Home, the up arrow enabled in onCreate, closes the activity. Every item returns true, so no
     * selection is passed on to the superclass.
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
}
