/*
 * Lets the user choose a date-time range and a report type for one vehicle, posts that choice to a
 * report endpoint and opens ReportDetails_Activity with the parsed result. onCreate reads the
 * vehicle from the Intent, binds the views, wires the listeners and starts an asynchronous
 * site-list fetch that fills siteLists for the site selection dialog. The report checkboxes share
 * one listener that keeps only the most recently checked box checked. The view button validates
 * the fields and calls startReportwebService, which builds a parameter map plus a JSON array of
 * key/value pairs. Its callback picks a ResponseUtil parser by request code, stores the result in
 * ReportDataHolder and starts the details screen.
 */
package com.ralberio.svtrack.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.ReportsMaster_Model;
import com.ralberio.svtrack.model.SiteList;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.util.ValidationUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener itself so every report checkbox is routed through the same
 * onCheckedChanged method.
 */
public class ReportsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = ReportsActivity.class.getSimpleName();
    /**
     * Holds the latest parsed report; each response branch replaces it before handing it to
     * ReportDataHolder.
     */
    ReportsMaster_Model ServerLists;
    ArrayList<ReportsMaster_Model> reportAll_Lists;
    /**
     * Vehicle passed in by the launching Intent; its id is sent as unitid and the object is
     * forwarded to the details screen.
     */
    VehicleList vehicleLists;
    CheckBox mChkOverSpeed, mChkStopage, mChkLocation, mChkSite, mChkRouteDev, mChkIgnition, mChkAC, mChkcMix, mChkRunTime;
    EditText edtFromDate_Report, edtToDate_Report;
    EditText edtRunTime;
    EditText edtOverSpeedMinutes_Report, edtAcMin, edtCMixMin;
    EditText edtMinutes_Report;
    Button btnViewReport_ReportDashboard;
    SharedUtil sharedUtil;
    /**
     * Both date/time picker chains share these scratch strings, so whichever picker ran last
     * overwrites them; startDate and endDate are copied from the field text when the view button
     * is pressed.
     */
    String dateShow, dateTimeShow, dateTimeSend, endDate, startDate;
    TextView txtSite;

    //for site list
    ArrayList<SiteList> siteLists = new ArrayList<>();
    /**
     * Ids of the sites ticked in the site dialog; kept across openings of the dialog so earlier
     * choices show as checked again.
     */
    ArrayList<String> siteIds = new ArrayList<>();
    /**
     * Most recently checked report checkbox, which onCheckedChanged unchecks when another box gets
     * checked; null until the first checkbox event.
     */
    CompoundButton compoundButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the soft keyboard hidden; the date fields take their values from pickers
        // opened on click rather than from typing.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        setContentView(R.layout.activity_reports);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching Intent must carry a VehicleList under vehicle_details; with no extras at
        // all getExtras() returns null and this line throws.
        vehicleLists = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");
        sharedUtil = new SharedUtil(this);
        ServerLists = new ReportsMaster_Model();
        reportAll_Lists = new ArrayList<>();
        // Views must be bound before eventHandling attaches listeners to them, otherwise the
        // listener calls would hit null fields.
        InitalView();
        eventHandling();
        // The site list arrives asynchronously, so siteLists stays empty and the site dialog lists
        // nothing until the reply has been parsed.
        getSiteList();
    }

    /**
     * Posts a getAllSiteList request for company id 1; when a reply tagged GET_ALL_SITE_LIST
     * arrives, siteLists is replaced with the parsed list, and failures are only logged.
     */
    private void getSiteList() {
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int hint) {
                Logs.showLogE(TAG, response);
                if (hint == ServerConstants.ServiceCode.GET_ALL_SITE_LIST) {
                    siteLists = ResponseUtil.getAllSiteList(response);
                }
            }

            @Override
            public void onTaskFailed(String message, int hint) {
                Logs.showLogE(TAG, message);
            }
        };
        // The endpoint is placed in the same map as the form fields, under the url key.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", "https://api.vehicle-service.example/api/index.php");
        hashMap.put("route", "getAllSiteList");
        hashMap.put("company_id", "1");
        new MyVolleyPostMethod1(this, volleyCompleteListener, hashMap, ServerConstants.ServiceCode.GET_ALL_SITE_LIST, true);
    }

    /**
     * Looks up every report checkbox, input field, the view button and the site label from
     * activity_reports.
     */
    private void InitalView() {
        mChkStopage = (CheckBox) findViewById(R.id.chkStopageXML_Report);
        mChkOverSpeed = (CheckBox) findViewById(R.id.chkOverSpeedXML_Report);
        mChkLocation = (CheckBox) findViewById(R.id.chkLocationXML_Report);
        mChkSite = (CheckBox) findViewById(R.id.chkSiteXML_Report);
        mChkRouteDev = (CheckBox) findViewById(R.id.chkRouteDevXML_Report);
        mChkIgnition = (CheckBox) findViewById(R.id.chkIgnitionXML_Report);
        mChkAC = (CheckBox) findViewById(R.id.chkACXML_Report);
        mChkcMix = (CheckBox) findViewById(R.id.chkcMixXML_Report);
        mChkRunTime = (CheckBox) findViewById(R.id.chkRunTimeXML_Report);

        edtFromDate_Report = (EditText) findViewById(R.id.edtFromDateXML_Report);
        edtToDate_Report = (EditText) findViewById(R.id.edtToDateXML_Report);
        edtMinutes_Report = (EditText) findViewById(R.id.edtMinutesXML_Report);
        edtOverSpeedMinutes_Report = (EditText) findViewById(R.id.edtOverSpeedMinXML_Report);
        edtAcMin = (EditText) findViewById(R.id.edtACMinXML_Report);
        edtCMixMin = (EditText) findViewById(R.id.edtCMinXML_Report);
        edtRunTime = (EditText) findViewById(R.id.edtRunTimeMinXML_Report);
        btnViewReport_ReportDashboard = (Button) findViewById(R.id.btnViewReport_ReportDashboard);
        txtSite = (TextView) findViewById(R.id.txtSite);
    }

    /**
     * Keeps at most one report checkbox checked. The first event only records its box. After that,
     * checking a box unchecks the recorded box if it is still checked and records the new one,
     * while unchecking a box changes nothing. The programmatic setChecked(false) fires this
     * listener again with isChecked false, which falls through with no effect. Example: with
     * Stoppage checked, checking AC clears Stoppage and AC becomes the recorded box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (compoundButton == null) {
            compoundButton = buttonView;
            compoundButton.setChecked(isChecked);
        } else {
            if (isChecked) {
                if (isChecked) {
                    if (compoundButton != null) {
                        if (compoundButton.isChecked()) {
                            compoundButton.setChecked(false);
                        }
                        compoundButton = buttonView;
                    } else {
                        compoundButton = buttonView;
                    }
                }
                // Re-applies the state the box already has, so CompoundButton fires no further
                // callback.
                buttonView.setChecked(isChecked);
            }
        }
    }

    /**
     * Routes all nine report checkboxes to onCheckedChanged, then attaches click handlers for the
     * site label, both date fields and the view button.
     */
    private void eventHandling() {
        mChkAC.setOnCheckedChangeListener(this);
        mChkOverSpeed.setOnCheckedChangeListener(this);
        mChkStopage.setOnCheckedChangeListener(this);
        mChkLocation.setOnCheckedChangeListener(this);
        mChkSite.setOnCheckedChangeListener(this);
        mChkRouteDev.setOnCheckedChangeListener(this);
        mChkIgnition.setOnCheckedChangeListener(this);
        mChkAC.setOnCheckedChangeListener(this);
        mChkcMix.setOnCheckedChangeListener(this);
        mChkRunTime.setOnCheckedChangeListener(this);

        txtSite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The arrays are sized from siteLists at click time and pre-checked from siteIds,
                // so reopening the dialog restores the earlier picks.
                final String[] site_string = new String[siteLists.size()];
                final boolean[] site_bool = new boolean[siteLists.size()];
                for (int i = 0; i < siteLists.size(); i++) {
                    site_string[i] = siteLists.get(i).getSite_name();
                    site_bool[i] = siteIds.contains(siteLists.get(i).getId()) ? true : false;
                }
                AlertDialog builder = new AlertDialog.Builder(ReportsActivity.this)
                        .setTitle("Select Site")
                        .setMultiChoiceItems(site_string, site_bool, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Each toggle updates siteIds at once, so the changes persist even
                                // if the dialog is then cancelled; the contains check keeps ids
                                // from being added twice.
                                if (isChecked) {
                                    if (!siteIds.contains(siteLists.get(which).getId())) {
                                        siteIds.add(siteLists.get(which).getId());
                                    }
                                } else {
                                    siteIds.remove(siteLists.get(which).getId());
                                }
                            }
                        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Rebuilds the label in siteLists order, not tick order. Example:
                                // with list order A, B, C, ticking C then A gives "A,C," and then
                                // "A,C" once the trailing comma is dropped.
                                String site_name_string = "";
                                for (int i = 0; i < siteLists.size(); i++) {
                                    if (siteIds.contains(siteLists.get(i).getId())) {
                                        site_name_string += siteLists.get(i).getSite_name() + ",";
                                    }
                                }
                                // Skipped when nothing is selected; the string is then empty, and
                                // cutting one character from it would throw.
                                if (site_name_string.endsWith(",")) {
                                    site_name_string = site_name_string.substring(0, site_name_string.length() - 1);
                                }
                                txtSite.setText(site_name_string);
                            }
                        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                builder.show();
            }
        });

        edtFromDate_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // Today is preselected; the date callback chains into a time picker that fills the
                // from field.
                DatePickerDialog dialog = new DatePickerDialog(ReportsActivity.this, new Date_picker_class(), mYear, mMonth, mDay);
                // Caps the picker one second before now so that future days cannot be chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });
        edtToDate_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // Same as the from picker, but its callback chain fills the to field.
                DatePickerDialog dialog = new DatePickerDialog(ReportsActivity.this, new Date_picker_classTodate(), mYear, mMonth, mDay);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });
        btnViewReport_ReportDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first problem: both dates present, a range
                // accepted by ValidationUtil.isDateAfter, at least one report box, and a value for
                // each checked box that needs one.
                startDate = edtFromDate_Report.getText().toString();
                endDate = edtToDate_Report.getText().toString();
                if (startDate.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select From Date", Toast.LENGTH_SHORT).show();
                } else if (endDate.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select To Date", Toast.LENGTH_SHORT).show();
                } else if (!ValidationUtil.isDateAfter(startDate, endDate)) {
                    new AlertDialog.Builder(ReportsActivity.this)
                            .setTitle("To Date Confirmation")
                            .setMessage("Please Enter Valid To Date.")
                            .setNeutralButton("Back", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else {
                    // Location and route deviation are not in this list, so either one checked
                    // alone is rejected with the select-at-least-one message.
                    if (mChkStopage.isChecked() || mChkOverSpeed.isChecked() || mChkSite.isChecked() || mChkIgnition.isChecked() || mChkAC.isChecked() || mChkcMix.isChecked() || mChkRunTime.isChecked()) {
                        // Each checked box that takes a number needs its field filled, and only
                        // the first empty one is reported; site and ignition need no value.
                        if (mChkStopage.isChecked() && edtMinutes_Report.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please enter minutes of stoppage", Toast.LENGTH_SHORT).show();
                        } else if (mChkOverSpeed.isChecked() && edtOverSpeedMinutes_Report.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please enter speed of over speed", Toast.LENGTH_SHORT).show();
                        } else if (mChkAC.isChecked() && edtAcMin.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please enter minutes of ac", Toast.LENGTH_SHORT).show();
                        } else if (mChkcMix.isChecked() && edtCMixMin.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please enter minutes of cmix", Toast.LENGTH_SHORT).show();
                        } else if (mChkRunTime.isChecked() && edtRunTime.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please enter minutes of runtime", Toast.LENGTH_SHORT).show();
                        } else {
                            startReportwebService();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least one check option", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds one request from the checked boxes. Each block that sets url and method_type
     * overwrites the earlier one, so with several boxes checked the last in source order wins:
     * stoppage, overspeed, run time, site, ignition, AC, then cMix. Every checked box also appends
     * a key/value object to jsonArray, which goes to the details screen. The dates, company id 1
     * and the vehicle id are added last, and the map is posted with method_type as the request
     * code.
     */
    private void startReportwebService() {
        // request code: the last checked report type decides which report is fetched
        int method_type;
        final JSONArray jsonArray = new JSONArray();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Default endpoint, replaced by any checked report block below.
        hashMap.put("url", "https://203.0.113.10/server/getRouteMapData.php");
        if (mChkStopage.isChecked()) {
            hashMap.put("url", "https://203.0.113.10/api/getBasicStoppageReport.php");
            // Also writes the minutes and the label into shared static fields of
            // ServerConstants.Constant, which outlive this screen.
            ServerConstants.Constant.STOPPAGE = ServerConstants.Constant.STOPPAGEREPORT = edtMinutes_Report.getText().toString();
            ServerConstants.Constant.CHK_STOPPAGE = ServerConstants.Constant.CHK_STOPPAGEREPORT = "Stoppage";
            hashMap.put("stoppage_time", edtMinutes_Report.getText().toString());
            method_type = ServerConstants.ServiceCode.POST_STOPPAGE;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "stoppage");
                jsonObject.put("value", edtMinutes_Report.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        } else {
            // Without stoppage the request code starts as POST_REPORTDATA; any later checked block
            // replaces it.
            method_type = ServerConstants.ServiceCode.POST_REPORTDATA;
        }

        if (mChkOverSpeed.isChecked()) {
            // Like stoppage, writes the speed value and its label into the shared
            // ServerConstants.Constant fields.
            ServerConstants.Constant.OVERSPEED = ServerConstants.Constant.OVERSPEEDREPORT = edtOverSpeedMinutes_Report.getText().toString();
            ServerConstants.Constant.CHK_OVERSPEED = ServerConstants.Constant.CHK_OVERSPEEDREPORT = "Overspeed";

            hashMap.put("url", "https://203.0.113.10/api/getBasicOverSpeedReport.php");
            hashMap.put("overspeed", edtOverSpeedMinutes_Report.getText().toString());
            method_type = ServerConstants.ServiceCode.POST_OVERSPEED;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "overspeed");
                jsonObject.put("value", edtOverSpeedMinutes_Report.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        if (mChkRunTime.isChecked()) {
            hashMap.put("url", "https://api.vehicle-service.example/api/getFullReportEvents.php");
            hashMap.put("run_time", edtRunTime.getText().toString());
            method_type = ServerConstants.ServiceCode.POST_RUNTIME;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "run_time");
                jsonObject.put("value", edtRunTime.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        // Location only adds a key with an empty value; it changes neither the url nor the request
        // code.
        if (mChkLocation.isChecked()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "location");
                jsonObject.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if (mChkSite.isChecked()) {
            hashMap.put("url", "https://203.0.113.10/api/getSiteReport.php");
            method_type = ServerConstants.ServiceCode.POST_SITE;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "site");
                jsonObject.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        // Route deviation, like location, only contributes an empty-valued key to jsonArray.
        if (mChkRouteDev.isChecked()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "route");
                jsonObject.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if (mChkIgnition.isChecked()) {
            hashMap.put("url", "https://203.0.113.10/api/getIgnitionReport.php");
            method_type = ServerConstants.ServiceCode.POST_IGNITION;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "ignition");
                jsonObject.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if (mChkAC.isChecked()) {
            JSONObject jsonObject = new JSONObject();
            hashMap.put("url", "https://203.0.113.10/api/getAcReport.php");
            // AC and cMix both send their minutes under on_time, so with both checked the cMix
            // value replaces the AC one.
            hashMap.put("on_time", edtAcMin.getText().toString());
            try {
                jsonObject.put("key", "ac");
                jsonObject.put("value", edtAcMin.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            method_type = ServerConstants.ServiceCode.POST_AC;
        }
        if (mChkcMix.isChecked()) {
            JSONObject jsonObject = new JSONObject();
            hashMap.put("url", "https://203.0.113.10/api/getCmixReport.php");
            hashMap.put("on_time", edtCMixMin.getText().toString());
            try {
                jsonObject.put("key", "cmix");
                jsonObject.put("value", edtCMixMin.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            method_type = ServerConstants.ServiceCode.POST_CMIX;
        }
        // Each case parses the reply with the ResponseUtil parser for that report type and stores
        // the model in ReportDataHolder rather than in the Intent. It then opens
        // ReportDetails_Activity with the vehicle and the jsonArray text. AC, cMix and run time
        // all share getReportsACSpeedList.
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int hint) {
                Logs.showLogE(TAG, response);
                switch (hint) {


                    case ServerConstants.ServiceCode.POST_AC:
                        ServerLists = ResponseUtil.getReportsACSpeedList(response);
                        Intent intentACSpeed = new Intent(ReportsActivity.this, ReportDetails_Activity.class);
                        intentACSpeed.putExtra("vehicle_details", vehicleLists);
                        ReportDataHolder.setReportData(ServerLists);
                        intentACSpeed.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentACSpeed);
                        break;

                    case ServerConstants.ServiceCode.POST_CMIX:
                        ServerLists = ResponseUtil.getReportsACSpeedList(response);
                        Intent intentCmixSpeed = new Intent(ReportsActivity.this, ReportDetails_Activity.class);
                        intentCmixSpeed.putExtra("vehicle_details", vehicleLists);
                        ReportDataHolder.setReportData(ServerLists);
                        intentCmixSpeed.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentCmixSpeed);
                        break;

                    case ServerConstants.ServiceCode.POST_OVERSPEED:
                        ServerLists = ResponseUtil.getReportsOverSpeedList(response);
                        Intent intentOverSpeed = new Intent(ReportsActivity.this, ReportDetails_Activity.class);
                        intentOverSpeed.putExtra("vehicle_details", vehicleLists);
                        ReportDataHolder.setReportData(ServerLists);
                        intentOverSpeed.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentOverSpeed);
                        break;
                    case ServerConstants.ServiceCode.POST_IGNITION:
                        ServerLists = ResponseUtil.getReportsList(response);
                        Intent intentIgnition = new Intent(ReportsActivity.this, ReportDetails_Activity.class);
                        intentIgnition.putExtra("vehicle_details", vehicleLists);
                        // Only the ignition and stoppage branches set the ignition extra to true.
                        intentIgnition.putExtra("ignition", true);
                        ReportDataHolder.setReportData(ServerLists);
                        intentIgnition.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentIgnition);
                        break;
                    case ServerConstants.ServiceCode.POST_STOPPAGE:
                        ServerLists = ResponseUtil.getReportsStoppageList(response);
                        Intent intentStop = new Intent(ReportsActivity.this, ReportDetails_Activity.class);
                        intentStop.putExtra("vehicle_details", vehicleLists);
                        intentStop.putExtra("ignition", true);

                        ReportDataHolder.setReportData(ServerLists);
                        intentStop.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentStop);
                        break;
                    case ServerConstants.ServiceCode.POST_RUNTIME:
                        ServerLists = ResponseUtil.getReportsACSpeedList(response);
                        Intent intentRun_time = new Intent(ReportsActivity.this, ReportDetails_Activity.class);
                        intentRun_time.putExtra("vehicle_details", vehicleLists);
                        ReportDataHolder.setReportData(ServerLists);
                        intentRun_time.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentRun_time);
                        break;
                    case ServerConstants.ServiceCode.POST_SITE:
                        ServerLists = ResponseUtil.getReportsSiteList(response);
                        Intent intentSite_time = new Intent(ReportsActivity.this, ReportDetails_Activity.class);
                        intentSite_time.putExtra("vehicle_details", vehicleLists);
                        ReportDataHolder.setReportData(ServerLists);
                        intentSite_time.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentSite_time);
                        break;
                    case ServerConstants.ServiceCode.POST_REPORTDATA:
                        ServerLists = ResponseUtil.getReportsAll_List(response);
                        Intent intentAll = new Intent(ReportsActivity.this, ReportDetails_Activity.class);
                        intentAll.putExtra("vehicle_details", vehicleLists);
                        ReportDataHolder.setReportData(ServerLists);
                        intentAll.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentAll);
                        break;
                }
            }

            @Override
            public void onTaskFailed(String message, int hint) {

            }
        };
        // The dates come from the displayed field text and are converted by
        // ValidationUtil.parseDateToyyyymmdd.
        hashMap.put("from_date", ValidationUtil.parseDateToyyyymmdd(startDate));
        hashMap.put("to_date", ValidationUtil.parseDateToyyyymmdd(endDate));
        hashMap.put("company_id", "1");
        hashMap.put("unitid", vehicleLists.getVehicle_id());
        Log.d("TAG", "startReportwebService: " + hashMap.toString());
        // method_type is passed as the request code, and the callback above switches on its hint
        // using the same constants.
        new MyVolleyPostMethod1(this, volleyCompleteListener, hashMap, method_type, true);
    }

    /**
     * Closes the screen for the up arrow and returns true for every item id, marking each one as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return true;
    }

    /**
     * Stores the picked day as d-M-yyyy without zero padding. Example: day 5 with monthOfYear 2
     * gives "5-3-" plus the year, because monthOfYear is zero-based. It then opens a 12-hour time
     * picker set to the current time, which completes the from field.
     */
    public class Date_picker_class implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateShow = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

            Calendar mcurrentTime = Calendar.getInstance();
            int seconds = mcurrentTime.get(Calendar.SECOND);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            TimePickerDialog timePickerDialog = new TimePickerDialog(ReportsActivity.this, new TimeListener(), hour, minute, false);
            timePickerDialog.show();
        }
    }

    /**
     * Appends the picked time to dateShow without padding, so hour 9 and minute 7 give " 9:7:00",
     * and shows the result in the from field.
     */
    class TimeListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateTimeShow = dateShow + " " + hourOfDay + ":" + minute + ":00";
            edtFromDate_Report.setText(dateTimeShow);
            // The lenient numeric parse accepts the unpadded text; formatting it back yields the
            // zero-padded form.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date_time = null;
            try {
                // A parse failure is only logged.
                date_time = dateFormat.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date_time);
            // Shifts the value forward 5 h 30 min before storing it in dateTimeSend. Example: 9:07
            // becomes 14:37:00, and 20:45 rolls over to 02:15 on the next day.
            cal.add(Calendar.HOUR_OF_DAY, 5);
            cal.add(Calendar.MINUTE, 30);
            dateTimeSend = dateFormat.format(cal.getTime());
        }
    }

    /**
     * Same as Date_picker_class but chains to TimeListenerToDate, so the result lands in the to
     * field; it reuses the shared dateShow field.
     */
    public class Date_picker_classTodate implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateShow = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            Calendar mcurrentTime = Calendar.getInstance();
            int seconds = mcurrentTime.get(Calendar.SECOND);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            TimePickerDialog timePickerDialog = new TimePickerDialog(ReportsActivity.this, new TimeListenerToDate(), hour, minute, false);
            timePickerDialog.show();
        }
    }

    /**
     * Mirrors TimeListener for the to field and overwrites the same dateTimeShow and dateTimeSend
     * fields, including the 5 h 30 min shift.
     */
    class TimeListenerToDate implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateTimeShow = dateShow + " " + hourOfDay + ":" + minute + ":00";
            edtToDate_Report.setText(dateTimeShow);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date_time = null;
            try {
                date_time = dateFormat.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date_time);
            cal.add(Calendar.HOUR_OF_DAY, 5);
            cal.add(Calendar.MINUTE, 30);
            dateTimeSend = dateFormat.format(cal.getTime());
        }
    }
}
