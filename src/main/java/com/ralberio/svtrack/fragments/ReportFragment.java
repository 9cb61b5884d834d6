/*
 * Lets the user pick a vehicle, a from/to date-time range and a report type with its threshold,
 * then posts a report request and opens a screen with the result. onCreateView binds the views
 * (intialView), wires the listeners and the default range (eventHanding), then fetches the vehicle
 * list (callWebServices) into vehicleLists, which the vehicle picker dialog reads. Each date field
 * is filled by a date dialog followed by a time dialog, and these also update the from/to
 * milliseconds. The View Report button validates the form and then calls startReportwebService.
 * That method picks the endpoint and request code from the checked boxes, and its listener
 * switches on the code to parse the response, store the model in ReportDataHolder and start
 * ReportDetails_Activity or ReportMapActivity1.
 */
package com.ralberio.svtrack.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.activities.ReportDetails_Activity;
import com.ralberio.svtrack.activities.ReportMapActivity1;
import com.ralberio.svtrack.activities.ReportsActivity;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.ReportsMaster_Model;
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
 * Implements the check-change listener itself, so every report check box shares onCheckedChanged,
 * which remembers the last checked box in compoundButton.
 */
public class ReportFragment extends Fragment implements CheckBox.OnCheckedChangeListener{
    /**
     * Uses ReportsActivity's simple name, so this fragment's log lines appear under that
     * activity's tag.
     */
    private static final String TAG = ReportsActivity.class.getSimpleName();
    /**
     * True while the List tab is selected and false after Map is tapped; it is sent as disp_type
     * and also decides where a run-time result is shown.
     */
    private boolean isGrid = true;
    CheckBox mChkStopage, mChkOverSpeed, mChkLocation, mChkSite, mChkRouteDev, mChkIgnition, mChkAC, mChkcMix, mChkRunTime;
    Button btnViewReport_ReportDashboard;
    /**
     * startDate and endDate are copied from the text fields when View Report is tapped. dateShow
     * carries the picked day from a date dialog to the time dialog that follows it.
     */
    String startDate, endDate, dateTimeShow, dateTimeSend, dateShow;
    TextView txtList_HomeToolbar, txtMap_HomeToolbar, deviceList;
    /**
     * Holds the most recently parsed report, replaced on every report response before it is handed
     * to ReportDataHolder.
     */
    ReportsMaster_Model ServerLists;
    ArrayList<ReportsMaster_Model> reportAll_Lists;
    EditText edtFromDate_Report, edtToDate_Report, edtMinutes_Report, edtOverSpeedMinutes_Report, edtAcMin, edtCMixMin,edtRunTime;
    SharedUtil sharedUtil;
    /**
     * Starts empty, so the vehicle picker shows no items until the vehicle-list response has
     * arrived.
     */
    ArrayList<VehicleList> vehicleLists = new ArrayList<>();
    /**
     * Stays null until a vehicle is picked; the View Report validation refuses to continue while
     * it is null, so startReportwebService can read it.
     */
    VehicleList vehicleList = null;
    /**
     * Last box that onCheckedChanged saw being checked; it is used to uncheck that box when
     * another one is checked.
     */
    CompoundButton compoundButton = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ServerLists = new ReportsMaster_Model();
        reportAll_Lists = new ArrayList<>();
        // The order matters: intialView creates sharedUtil and finds the views that eventHanding
        // attaches listeners to, and callWebServices reads user details from sharedUtil.
        intialView(view);
        eventHanding();
        callWebServices();
        return view;
    }

    /**
     * Posts the logged-in user's id and role id with code POST_GET_VEHICLE_LIST. On success the
     * parsed list replaces vehicleLists as a whole; a failure is ignored and the previous list
     * (empty at first) stays.
     */
    private void callWebServices() {
        Log.d("TAG", "callWebServices: ");
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Logs.showLogE(TAG, response);
                // The picker builds its item array at click time, so any click after this
                // assignment sees the new list.
                vehicleLists = ResponseUtil.getVehicleList(response);


            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
            }
        };


        HashMap<String, String> params = new HashMap<>();
        // The endpoint is passed inside the params map under "url", the same way
        // startReportwebService does it.
        params.put("url", "https://fleet.example/api/index.php?cmd=get_live_vehicle_data");
        params.put("userid", sharedUtil.getUserDetails().getId());
        params.put("roleid", sharedUtil.getUserDetails().getRoleid());
        new MyVolleyPostMethod1(getActivity(), volleyCompleteListener, params, ServerConstants.ServiceCode.POST_GET_VEHICLE_LIST, true);


    }

    private void intialView(View view) {
        // Must be created before callWebServices runs, because that method calls
        // sharedUtil.getUserDetails().
        sharedUtil = new SharedUtil(getActivity());

        mChkStopage = (CheckBox) view.findViewById(R.id.chkStopageXML_Report);
        mChkOverSpeed = (CheckBox) view.findViewById(R.id.chkOverSpeedXML_Report);
        mChkLocation = (CheckBox) view.findViewById(R.id.chkLocationXML_Report);
        mChkSite = (CheckBox) view.findViewById(R.id.chkSiteXML_Report);
        mChkRouteDev = (CheckBox) view.findViewById(R.id.chkRouteDevXML_Report);
        mChkIgnition = (CheckBox) view.findViewById(R.id.chkIgnitionXML_Report);
        mChkAC = (CheckBox) view.findViewById(R.id.chkACXML_Report);
        mChkcMix = (CheckBox) view.findViewById(R.id.chkcMixXML_Report);
        mChkRunTime = (CheckBox) view.findViewById(R.id.chkRunTimeXML_Report);

        edtFromDate_Report = (EditText) view.findViewById(R.id.edtFromDateXML_Report);
        edtToDate_Report = (EditText) view.findViewById(R.id.edtToDateXML_Report);
        edtMinutes_Report = (EditText) view.findViewById(R.id.edtMinutesXML_Report);
        edtOverSpeedMinutes_Report = (EditText) view.findViewById(R.id.edtOverSpeedMinXML_Report);
        // These three lookups rely on the generic findViewById and need no cast.
        edtAcMin = view.findViewById(R.id.edtACMinXML_Report);
        edtCMixMin = view.findViewById(R.id.edtCMinXML_Report);
        edtRunTime = view.findViewById(R.id.edtRunTimeMinXML_Report);


        btnViewReport_ReportDashboard = (Button) view.findViewById(R.id.btnViewReport_ReportDashboard);
        txtMap_HomeToolbar = (TextView) view.findViewById(R.id.txtMap_HomeToolbar);
        txtList_HomeToolbar = (TextView) view.findViewById(R.id.txtList_HomeToolbar);
        deviceList = (TextView) view.findViewById(R.id.deviceList);


    }

    // Keeps at most one report check box checked at a time
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check counts here. Example: checking Stoppage stores it. Checking AC then
        // unchecks Stoppage, which calls this method again with isChecked false and nothing
        // happens, and then AC is stored. Unchecking a box never clears compoundButton.
        if (compoundButton == null) {
            compoundButton = buttonView;
            // Sets the box to the state it already has, and CompoundButton does not call its
            // listener when the state does not change.
            compoundButton.setChecked(isChecked);
        } else {
            if (isChecked) {
                if (isChecked) {
                    if (compoundButton != null) {
                        if (compoundButton.isChecked()) {
                            compoundButton.setChecked(false);
                        }
                        compoundButton = buttonView;
                    }else {
                        compoundButton = buttonView;
                    }
                }
                buttonView.setChecked(isChecked);
            }
        }
    }

    /**
     * Besides the click handlers, this also fills both date fields with the default range and sets
     * from and to.
     */
    private void eventHanding() {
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
        // The List tab highlights itself, greys out the Map tab and selects grid display.
        txtList_HomeToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtList_HomeToolbar.setBackgroundResource(R.drawable.leftroundcorner);
                txtList_HomeToolbar.setTextColor(getResources().getColor(R.color.white));
                txtMap_HomeToolbar.setBackgroundResource(R.drawable.rightroundcorner);
                txtMap_HomeToolbar.setTextColor(getResources().getColor(R.color.dark_black));
                isGrid = true;

            }
        });

        // The Map tab is the mirror image of the List tab and clears isGrid.
        txtMap_HomeToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtList_HomeToolbar.setBackgroundResource(R.drawable.leftroundcorner_white);
                txtList_HomeToolbar.setTextColor(getResources().getColor(R.color.dark_black));
                txtMap_HomeToolbar.setBackgroundResource(R.drawable.rightroundcorner_grey);
                txtMap_HomeToolbar.setTextColor(getResources().getColor(R.color.white));
                isGrid = false;

            }
        });
        deviceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names are copied in list order, so the index `which` of the chosen item
                // points back to the same VehicleList.
                final String[] array = new String[vehicleLists.size()];
                for (int i = 0; i < vehicleLists.size(); i++) {
                    array[i] = vehicleLists.get(i).getVehicle_name();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Vehicle")
                        .setItems(array, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen vehicle is sent later as unitid and is also passed to
                                // the result screen as the "vehicle_details" extra.
                                vehicleList = vehicleLists.get(which);
                                deviceList.setText(vehicleList.getVehicle_name());
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });




        // The default From is today at 00:00:00 and the default To is now. For example, at
        // 14:05:30 From shows today's date with 00:00:00 and To shows 14:05:30. MILLISECOND is not
        // cleared, so from keeps the current sub-second part.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        from = cal.getTimeInMillis();
        // This is the same pattern the time listeners parse with, so the default text and picked
        // text have the same shape.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String start = format.format(cal.getTime());
        edtFromDate_Report.setText(start);

        Calendar c = Calendar.getInstance();
        to = c.getTimeInMillis();
        String start1 = format.format(c.getTime());
        edtToDate_Report.setText(start1);

        // The dialog opens on the day held in from, and Date_picker_class continues the flow.
        edtFromDate_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(from);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new Date_picker_class(), year, month, day);
                // The maximum is one second before now, so days after today cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });


        // The mirror of the From field: it opens on the day held in to, and
        // Date_picker_classTodate continues the flow.
        edtToDate_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(to);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new Date_picker_classTodate(), year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });


        // The checks run in this order: vehicle, from text, to text, date order, at least one
        // report box, then the threshold of each checked box. The first one that fails shows its
        // message and stops, and the request is sent only when all of them pass.
        btnViewReport_ReportDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startDate = edtFromDate_Report.getText().toString();
                endDate = edtToDate_Report.getText().toString();
                if (vehicleList== null) {
                    Toast.makeText(getContext(), "Please Select Vehicle", Toast.LENGTH_SHORT).show();
                } else if (startDate.equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please Select From Date", Toast.LENGTH_SHORT).show();
                } else if (endDate.equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please Select To Date", Toast.LENGTH_SHORT).show();
                } else if (!ValidationUtil.isDateAfter(startDate, endDate)) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle("To Date Confirmation")
                            .setMessage("Please Enter Valid To Date.")
                            .setNeutralButton("Back", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else if (!mChkStopage.isChecked() && !mChkOverSpeed.isChecked() && !mChkSite.isChecked() &&
                        !mChkIgnition.isChecked() && !mChkAC.isChecked() && !mChkcMix.isChecked() && !mChkRunTime.isChecked()) {
                    Toast.makeText(getContext(), "Please select at least one check option", Toast.LENGTH_SHORT).show();
                } else if (mChkStopage.isChecked() && edtMinutes_Report.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please enter minutes of stoppage", Toast.LENGTH_SHORT).show();
                } else if (mChkOverSpeed.isChecked() && edtOverSpeedMinutes_Report.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please enter speed of over speed", Toast.LENGTH_SHORT).show();
                }else if (mChkAC.isChecked() && edtAcMin.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please enter minutes of ac", Toast.LENGTH_SHORT).show();
                }  else if (mChkcMix.isChecked() && edtCMixMin.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please enter minutes of cmix", Toast.LENGTH_SHORT).show();
                }else if (mChkRunTime.isChecked() && edtRunTime.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please enter minutes of runtime", Toast.LENGTH_SHORT).show();
                } else {
                    startReportwebService();
                }
            }

        });
    }

    /**
     * Milliseconds behind the From and To fields; they set the day each date dialog opens on. The
     * request itself reads the text fields, not these values.
     */
    long from, to;

    /**
     * First step of the From flow: it saves the picked day and then opens a time dialog.
     */
    public class Date_picker_class implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1, and no padding is added. Day 5 with
            // monthOfYear 2 gives "5-3-" followed by the year.
            dateShow = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            int minute = c.get(Calendar.MINUTE);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // from is set to the current time here and is replaced once a time is picked in
            // TimeListener.
            from = c.getTimeInMillis();

            // The time dialog opens at the current hour and minute, and false selects the 12-hour
            // view.
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimeListener(), hour, minute, false);
            dialog.show();

        }
    }

    /**
     * Second step of the From flow: it joins the saved day with the picked time and writes the
     * result into the From field.
     */
    class TimeListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int min) {
            // Relies on dateShow having just been set by Date_picker_class. Hour 9 and minute 7
            // give the unpadded text "5-3-yyyy 9:7:00", and this is the text the request later
            // reads.
            dateTimeShow = dateShow + " " + hour + ":" + min+":00";
            edtFromDate_Report.setText(dateTimeShow);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = null;
            try {
                // SimpleDateFormat accepts fewer digits than the pattern letters when it parses
                // numbers, so the unpadded text parses, and format then gives the padded form
                // "05-03-yyyy 09:07:00".
                date = dateFormat.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            from = (cal.getTimeInMillis());
            // dateTimeSend is shared with TimeListenerToDate, so it holds whichever time was
            // picked last.
            dateTimeSend = dateFormat.format(cal.getTime());
        }
    }

    /**
     * The To-field version of Date_picker_class; it stores the day in the same shared dateShow and
     * sets to instead of from.
     */
    public class Date_picker_classTodate implements DatePickerDialog.OnDateSetListener {


        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            dateShow = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            int minute = c.get(Calendar.MINUTE);
            int hour = c.get(Calendar.HOUR_OF_DAY);

            to = c.getTimeInMillis();

            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimeListenerToDate(), hour, minute, false);
            dialog.show();

        }
    }

    /**
     * The To-field version of TimeListener; it writes edtToDate_Report and sets to from the parsed
     * text.
     */
    class TimeListenerToDate implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int min) {
            dateTimeShow = dateShow + " " + hour + ":" + min+":00";
            edtToDate_Report.setText(dateTimeShow);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = null;
            try {
                date = dateFormat.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            to = (cal.getTimeInMillis());
            dateTimeSend = dateFormat.format(cal.getTime());
        }
    }

    /**
     * Goes through the boxes in a fixed order: Stoppage, Site, OverSpeed, RunTime, Location,
     * RouteDev, Ignition, AC, cMix. Each checked block that sets "url" and requestId overwrites
     * the earlier values, so the last such box in this order decides the request. Every checked
     * box also adds a key/value entry to jsonArray.
     */
    private void startReportwebService() {
        // Declared final so the response listener below can pass it to the result screen as a
        // string.
        final JSONArray jsonArray = new JSONArray();
        // POST_REPORTDATA requests the full report unless a checked option overrides it
        int requestId = ServerConstants.ServiceCode.POST_REPORTDATA;
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://203.0.113.10/server/getRouteMapData.php");
        if (mChkStopage.isChecked()) {
            params.put("url", "https://203.0.113.10/api/getBasicStoppageReport.php");
            // The chained assignment puts the same minutes into two static fields of
            // ServerConstants.Constant, where the rest of the app can read them.
            ServerConstants.Constant.STOPPAGE=ServerConstants.Constant.STOPPAGEREPORT=edtMinutes_Report.getText().toString();
            ServerConstants.Constant.CHK_STOPPAGE=ServerConstants.Constant.CHK_STOPPAGEREPORT="Stoppage";
            params.put("stoppage_time", edtMinutes_Report.getText().toString());
            // The stoppage threshold also goes into the params under "stoppage_time".
            requestId = ServerConstants.ServiceCode.POST_STOPPAGE;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "stoppage");
                jsonObject.put("value",edtMinutes_Report.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if( mChkSite.isChecked()) {
            params.put("url", "https://203.0.113.10/api/getSiteReport.php");
            requestId = ServerConstants.ServiceCode.POST_SITE;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "site");
                // A site report has no threshold, so its entry carries an empty value.
                jsonObject.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if( mChkOverSpeed.isChecked()) {
            requestId = ServerConstants.ServiceCode.POST_OVERSPEED;
            // As with stoppage, the over-speed threshold and its label are written to static
            // fields in two places each.
            ServerConstants.Constant.OVERSPEED=ServerConstants.Constant.OVERSPEEDREPORT=edtOverSpeedMinutes_Report.getText().toString();
            ServerConstants.Constant.CHK_OVERSPEED=ServerConstants.Constant.CHK_OVERSPEEDREPORT="Overspeed";
            params.put("url", "https://203.0.113.10/api/getBasicOverSpeedReport.php");
            params.put("overspeed", edtOverSpeedMinutes_Report.getText().toString());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "overspeed");
                jsonObject.put("value", edtOverSpeedMinutes_Report.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if( mChkRunTime.isChecked()) {
            requestId = ServerConstants.ServiceCode.POST_RUNTIME;
            params.put("url", "https://fleet.example/api/getFullReportEvents.php");
            params.put("run_time", edtRunTime.getText().toString());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "run_time");
                jsonObject.put("value", edtRunTime.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        // Location and route deviation only add a JSON entry, and they leave the url and requestId
        // chosen by the other boxes.
        if( mChkLocation.isChecked()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "location");
                jsonObject.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if( mChkRouteDev.isChecked()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "route");
                jsonObject.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if( mChkIgnition.isChecked()) {
            params.put("url", "https://203.0.113.10/api/getIgnitionReport.php");
            requestId =  ServerConstants.ServiceCode.POST_IGNITION;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", "ignition");
                jsonObject.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if( mChkAC.isChecked()){
            JSONObject jsonObject = new JSONObject();
            params.put("url", "https://203.0.113.10/api/getAcReport.php");
            // AC and cMix both use the "on_time" key. If both are checked, the cMix block runs
            // later and its value replaces AC's.
            params.put("on_time", edtAcMin.getText().toString());

            try {
                jsonObject.put("key", "ac");
                jsonObject.put("value", edtAcMin.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            requestId = ServerConstants.ServiceCode.POST_AC;
        }
        if( mChkcMix.isChecked()){
            JSONObject jsonObject = new JSONObject();
            params.put("url", "https://203.0.113.10/api/getCmixReport.php");
            params.put("on_time", edtCMixMin.getText().toString());

            try {
                jsonObject.put("key", "cmix");
                jsonObject.put("value", edtCMixMin.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            requestId = ServerConstants.ServiceCode.POST_CMIX;
        }

        // Switches on the request code that comes back with the response. Each case parses the
        // response with its own ResponseUtil method, stores the model through ReportDataHolder
        // rather than as an intent extra, and starts the result screen with the vehicle and the
        // jsonArray string.
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Logs.showLogE(TAG, response);
                switch (requestCode) {
                    case ServerConstants.ServiceCode.POST_STOPPAGE: // stoppage
                        ServerLists = ResponseUtil.getReportsStoppageList(response);
                        Intent intentStop = new Intent(getActivity(), ReportDetails_Activity.class);
                        intentStop.putExtra("vehicle_details", vehicleList);
                        // Only the stoppage and ignition results add the "ignition" extra set to
                        // true.
                        intentStop.putExtra("ignition", true);
                        ReportDataHolder.setReportData(ServerLists);
                        intentStop.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentStop);
                        break;
                    case ServerConstants.ServiceCode.POST_OVERSPEED: { // over speed
                        ServerLists = ResponseUtil.getReportsOverSpeedList(response);
                        Intent intentOverspeed = new Intent(getActivity(), ReportDetails_Activity.class);
                        intentOverspeed.putExtra("vehicle_details", vehicleList);
                        ReportDataHolder.setReportData(ServerLists);
                        intentOverspeed.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentOverspeed);

                        break;
                    }
                    case ServerConstants.ServiceCode.POST_IGNITION: // ignition
                        ServerLists = ResponseUtil.getReportsList(response);
                        Intent intentIgnition = new Intent(getActivity(), ReportDetails_Activity.class);
                        intentIgnition.putExtra("vehicle_details", vehicleList);
                        intentIgnition.putExtra("ignition", true);
                        ReportDataHolder.setReportData(ServerLists);
                        intentIgnition.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentIgnition);
                        break;
                    case ServerConstants.ServiceCode.POST_SITE: // site
                        ServerLists = ResponseUtil.getReportsSiteList(response);
                        Intent intentSite = new Intent(getActivity(), ReportDetails_Activity.class);
                        // A site result opens a screen only when it has at least one entry;
                        // otherwise the response produces nothing on screen.
                        if (ServerLists != null && ServerLists.getSiteReportModels() != null
                                && ServerLists.getSiteReportModels().size() > 0) {
                            intentSite.putExtra("vehicle_details", vehicleList);
                            ReportDataHolder.setReportData(ServerLists);
                            intentSite.putExtra("jsonArray", jsonArray.toString());
                            startActivity(intentSite);
                        }
                        break;
                    case ServerConstants.ServiceCode.POST_RUNTIME: // run time
                        // isGrid is read when the response arrives, so switching tabs while the
                        // request is running changes where the result is shown.
                        if(isGrid) {
                            ServerLists = ResponseUtil.getReportsACSpeedList(response);
                            Intent intentRunTime = new Intent(getActivity(), ReportDetails_Activity.class);
                            intentRunTime.putExtra("vehicle_details", vehicleList);
                            ReportDataHolder.setReportData(ServerLists);
                            intentRunTime.putExtra("jsonArray", jsonArray.toString());
                            startActivity(intentRunTime);
                        }else {
                            ServerLists = ResponseUtil.getReportsMapSpeedList(response);
                            Intent intent = new Intent(getActivity(), ReportMapActivity1.class);
                            intent.putExtra("vehicle_details", vehicleList);
                            // startDate and endDate still hold the text captured by the click that
                            // sent this request, and here they are converted the same way as
                            // from_date and to_date.
                            intent.putExtra("from", ValidationUtil.parseDateToyyyymmdd(startDate));
                            intent.putExtra("to", ValidationUtil.parseDateToyyyymmdd(endDate));
                            intent.putExtra("name", "OverSpeed Report");
                            ReportDataHolder.setReportData(ServerLists);
                            intent.putExtra("jsonArray", jsonArray.toString());
                            startActivity(intent);
                        }
                        break;
                    case ServerConstants.ServiceCode.POST_AC: // ac
                        ServerLists = ResponseUtil.getReportsACSpeedList(response);
                        Intent intentAC = new Intent(getActivity(), ReportDetails_Activity.class);
                        intentAC.putExtra("vehicle_details", vehicleList);
                        ReportDataHolder.setReportData(ServerLists);
                        intentAC.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentAC);
                        break;
                    case ServerConstants.ServiceCode.POST_CMIX: // cmix
                        ServerLists = ResponseUtil.getReportsACSpeedList(response);
                        Intent intentCMix = new Intent(getActivity(), ReportDetails_Activity.class);
                        intentCMix.putExtra("vehicle_details", vehicleList);
                        ReportDataHolder.setReportData(ServerLists);
                        intentCMix.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentCMix);
                        break;
                    case ServerConstants.ServiceCode.POST_REPORTDATA: // full report
                        ServerLists = ResponseUtil.getReportsAll_List(response);
                        Intent intentALL = new Intent(getActivity(), ReportDetails_Activity.class);
                        intentALL.putExtra("vehicle_details", vehicleList);
                        ReportDataHolder.setReportData(ServerLists);
                        intentALL.putExtra("jsonArray", jsonArray.toString());
                        startActivity(intentALL);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
                // A failed report request is only logged, and the user sees no message.
                Log.d(getClass().getName(), "onTaskFailed: " + response);
            }
        };
        // The shared parameters are added after the per-report ones. Both dates are converted from
        // the display text by ValidationUtil.parseDateToyyyymmdd.
        params.put("from_date", ValidationUtil.parseDateToyyyymmdd(startDate));
        params.put("to_date", ValidationUtil.parseDateToyyyymmdd(endDate));
        // vehicleList is not null here, because the button's validation blocks the call until a
        // vehicle is chosen.
        params.put("unitid",vehicleList.getVehicle_id());
        // The same flag that decides the run-time destination tells the server which display type
        // is wanted.
        params.put("disp_type",isGrid?"grid":"map");
        Log.d("TAG", "startReportwebService: "+ params.toString());
        new MyVolleyPostMethod1(getActivity(), volleyCompleteListener,
                params, requestId, true);
    }
}
