/*
 * Lets the user pick one vehicle or all vehicles and a from and a to date-time, then asks the
 * server for a kilometer summary and opens KMSDetailsActivity with one list of points per vehicle.
 * When the view is created it finds the widgets, attaches listeners and fetches the vehicle list
 * for the spinner. Each date field is filled by a date dialog followed by a time dialog. The Get
 * button checks both fields before getKMSServices posts them. The parsed reply builds up in
 * kmsLists, which onResume clears.
 */
package com.ralberio.svtrack.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.activities.KMSDetailsActivity;
import com.ralberio.svtrack.adapter.SpinAdapter;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.KmsPointList_Model;
import com.ralberio.svtrack.model.KmsSummary_CordiModel;
import com.ralberio.svtrack.model.KmsSummary_Model;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.util.ValidationUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class KilometerFragment extends Fragment {

    private static final String TAG = "KilometerFragment";
    /**
     * Supplies the logged-in user's id for the vehicle-list request in callWebServices.
     */
    SharedUtil sharedUtil;
    /**
     * Backs the spinner adapter, so the spinner position read in getKMSServices indexes straight
     * into this list; its order must stay the same as the adapter's.
     */
    ArrayList<VehicleList> vehicleLists;
    String startDate, endDate;
    Spinner spinSelectVehicle;
    Button btnGetKMS;
    EditText edtStartDate, edtEndDate;
    /**
     * Holds parsed summaries across the response callback and onResume; it grows through addAll
     * and is emptied only by onResume.
     */
    ArrayList<KmsSummary_Model> kmsLists;
    /**
     * dateShow holds the picked day between the date dialog and the time dialog; the from and to
     * pickers share it and also both write dateTimeShow and dateTimeSend.
     */
    String dateTimeShow, dateShow, dateTimeSend;


    public KilometerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.fragment_kms_summary, container, false);
        // Must exist before onResume, which runs after onCreateView and calls clear on it.
        kmsLists = new ArrayList<>();
        // Order matters: views and sharedUtil are set up here before eventHanding attaches
        // listeners to them and callWebServices reads the user id.
        intialView(rootView);
        eventHanding();
        callWebServices();
        return rootView;
    }

    private void intialView(View rootView) {
        // Starts empty; the vehicle-list response inserts the "All Vehicle" entry at index 0 and
        // appends the server's vehicles after it.
        vehicleLists = new ArrayList<>();
        sharedUtil = new SharedUtil(getActivity());
        edtStartDate = (EditText) rootView.findViewById(R.id.edtFromDateXML_KMS);
        edtEndDate = (EditText) rootView.findViewById(R.id.edtToDateXML_KMS);
        spinSelectVehicle = (Spinner) rootView.findViewById(R.id.spinKMS);
        btnGetKMS = (Button) rootView.findViewById(R.id.btnGet_KMS);
    }

    private void eventHanding() {
        edtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(getActivity(), new Date_picker_class(), mYear, mMonth, mDay);
                // Capping the picker one second before now blocks future days, so today is the
                // last day that can be picked.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                mDatePicker.show();
            }
        });
        edtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new Date_picker_classTodate(), mYear, mMonth, mDay);
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                mDatePicker.show();
            }
        });
        btnGetKMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = edtStartDate.getText().toString();
                endDate = edtEndDate.getText().toString();
                // Both fields must hold text before ValidationUtil.isDateAfter compares them.
                if (startDate.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please Select From Date", Toast.LENGTH_SHORT).show();
                } else if (endDate.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please Select To Date", Toast.LENGTH_SHORT).show();
                } else if (ValidationUtil.isDateAfter(startDate, endDate) == false) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("To Date Confirmation")
                            .setMessage("Please Enter Valid To Date.")
                            .setNeutralButton("Back", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                } else {
                  // The server is called only when both fields are filled and the date check
                  // passes.
                  getKMSServices();
                }
            }
        });
    }

    private void getKMSServices() {

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int flag) {

                // POST_KMS is the request code passed to MyVolleyPostMethod1 below; other codes are
                // ignored here, and so is a reply that comes after the user has left this screen.
                if(flag == ServerConstants.ServiceCode.POST_KMS && isAdded()){
                    // Results are appended, not replaced; the list is emptied only when onResume
                    // runs, for example on returning from KMSDetailsActivity.
                    kmsLists.addAll(ResponseUtil.getKMSSummary(response));

                    ArrayList<KmsPointList_Model> kmsPointList_models = new ArrayList<>();

                    // Each summary becomes one KmsPointList_Model holding its vehicle name and a
                    // copy of its report points; two vehicles with 3 and 5 report entries give two
                    // models with 3 and 5 points.
                    for (int i = 0; i < kmsLists.size(); i++) {
                        KmsPointList_Model kmsPointList_model = new KmsPointList_Model();
                        kmsPointList_model.setVehicle_name(kmsLists.get(i).getVehicle_name());
                        // each vehicle gets its own list of points
                        ArrayList<KmsSummary_CordiModel> cordiModels = new ArrayList<>();
                        for (int j = 0; j < kmsLists.get(i).getKms_summaryReport().size(); j++) {
                            KmsSummary_CordiModel cordiModel = new KmsSummary_CordiModel();
                            // Each report entry's getLang value goes into setLng.
                            cordiModel.setLat(kmsLists.get(i).getKms_summaryReport().get(j).getLat());
                            cordiModel.setLng(kmsLists.get(i).getKms_summaryReport().get(j).getLang());
                            cordiModel.setOdometer(kmsLists.get(i).getKms_summaryReport().get(j).getOdometer());
                            cordiModels.add(cordiModel);
                        }
                        kmsPointList_model.setArrayListPoint(cordiModels);
                        kmsPointList_models.add(kmsPointList_model);
                    }
                    Intent intent = new Intent(getActivity(), KMSDetailsActivity.class);
                    // The point lists go through the static ReportDataHolder, not intent extras,
                    // and are stored before startActivity so the new activity can read them.
                    ReportDataHolder.setKMSData(kmsPointList_models);
                    startActivity(intent);
                }
            }

            @Override
            public void onTaskFailed(String response, int flag) {

            }
        };

        HashMap <String, String> map = new HashMap<>();
        map.put("url", "https://api.fleet-portal.example/api/index.php");
        map.put("route","getAllKmsSummaryReport");
        // Uses the field's displayed text, converted by parseDateToyyyymmdd and then
        // getVehicleDate, so the 5:30 shift kept in dateTimeSend is not part of what is sent.
        map.put("from_date",ValidationUtil.getVehicleDate(ValidationUtil.parseDateToyyyymmdd(edtStartDate.getText().toString())));
        map.put("to_date",ValidationUtil.getVehicleDate(ValidationUtil.parseDateToyyyymmdd(edtEndDate.getText().toString())));
        map.put("company_id","1");
        // The adapter was built on vehicleLists itself, so the selected position maps to the same
        // entry; position 0 sends "0", the id of the "All Vehicle" entry.
        map.put("unitid",vehicleLists.get(spinSelectVehicle.getSelectedItemPosition()).getVehicle_id());

        // POST_KMS here must match the flag checked in onTaskCompleted above, or the response is
        // dropped.
        MyVolleyPostMethod1 postMethod = new MyVolleyPostMethod1(getActivity(),volleyCompleteListener, map, ServerConstants.ServiceCode.POST_KMS, true);
    }


    private void callWebServices() {
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int flag) {
                // POST_KMS_VLIST matches the request code given to MyVolleyPostMethod1 at the end of this
                // method.
                if (flag == ServerConstants.ServiceCode.POST_KMS_VLIST) {
                    VehicleList vehicleList = new VehicleList();
                    // A made-up entry with id "0" is placed first so the spinner's first choice
                    // requests all vehicles.
                    vehicleList.setVehicle_id("0");
                    vehicleList.setVehicle_name("All Vehicle");
                    // It is inserted at index 0 before the server vehicles are appended, so they
                    // follow it in reply order.
                    vehicleLists.add(0,vehicleList);
                    vehicleLists.addAll(ResponseUtil.getVehicleList(response));
                    // The adapter is built on the same list object that getKMSServices indexes.
                    SpinAdapter spinAdapter = new SpinAdapter(getActivity(),vehicleLists);
                    spinSelectVehicle.setAdapter(spinAdapter);
                }
            }

            @Override
            public void onTaskFailed(String response, int flag) {

            }
        };
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.fleet-portal.example/api/index.php");
        map.put("route", "getMobiHomeVehiclesList");
        map.put("user_type","1");
        // The user id comes from the details saved in SharedUtil.
        map.put("user_id",sharedUtil.getUserDetails().getId());
        map.put("company_id","1");

        // The request code POST_KMS_VLIST here is what onTaskCompleted checks.
        MyVolleyPostMethod1 postMethodHistroy = new MyVolleyPostMethod1(getActivity(), volleyCompleteListener, map, ServerConstants.ServiceCode.POST_KMS_VLIST, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView and again on each return to this screen, so a new request does
        // not append to results that were already shown.
        kmsLists.clear();
    }

    /**
     *   From Date Selecting..
     */
    public class Date_picker_class implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, so 1 is added; day 7 with monthOfYear 0 gives "7-1-" then
            // the year, without zero padding.
            dateShow = "" + dayOfMonth + "-" + (monthOfYear + 1) + "-"
                    + year;

            Calendar c = Calendar.getInstance();
            c.get(Calendar.SECOND);
            int minutes = c.get(Calendar.MINUTE);
            // The dialog takes the hour of the day (0 to 23), even when opened in 12-hour mode.
            int hours = c.get(Calendar.HOUR_OF_DAY);
            // The last argument false shows a 12-hour clock, and onTimeSet still receives a 0 to
            // 23 hour; the time dialog opens only after dateShow is set.
            TimePickerDialog tp = new TimePickerDialog(getActivity(), new TimeListener(), hours, minutes, false);
            tp.show();
        }
    }

    /*
   Time change Class
    */
    class TimeListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Hour and minute are not padded, for example "7-1-<year> 9:5:00"; the dd-MM-yyyy
            // HH:mm:ss pattern below still parses such single-digit fields.
            dateTimeShow = dateShow + " " + hourOfDay + ":" + minute + ":" + "00";
            // This text is what the Get button checks and what getKMSServices converts and sends.
            edtStartDate.setText(dateTimeShow);
            DateFormat dateFormatLocal = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = null;
            try {
                date = dateFormatLocal.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Adds 5 h 30 min to the parsed time, and Calendar.add carries into the date: 20:45:00
            // becomes 02:15:00 on the next day, formatted back with zero padding.
            cal.add(Calendar.HOUR_OF_DAY, 5);
            cal.add(Calendar.MINUTE, 30);
            dateTimeSend = dateFormatLocal.format(cal.getTime());
        }

    }

    /**
     * To Date selecting....
     */

    public class Date_picker_classTodate implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Same day string as the from-date picker, with the month shifted from zero-based to
            // one-based.
            dateShow = "" + dayOfMonth + "-" + (monthOfYear + 1) + "-"
                    + year;

            Calendar c = Calendar.getInstance();
            c.get(Calendar.SECOND);
            int minutes = c.get(Calendar.MINUTE);
            int hours = c.get(Calendar.HOUR_OF_DAY);
            // Same flow as the from-date picker, but TimeListenerToDate writes the result into the
            // To Date field.
            new TimePickerDialog(getActivity(), new TimeListenerToDate(), hours, minutes, false).show();
        }
    }

    /**
     * Time selecting......
     */

    class TimeListenerToDate implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateTimeShow = dateShow + " " + hourOfDay + ":" + minute + ":" + "00";
            // The To Date text set here is compared with the From Date text when Get is pressed
            // and then sent as to_date.
            edtEndDate.setText(dateTimeShow);
            DateFormat dateFormatLocal = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = null;
            try {
                date = dateFormatLocal.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Same 5 h 30 min shift as the from-date listener; both write dateTimeSend, so it
            // keeps whichever time was set last.
            cal.add(Calendar.HOUR_OF_DAY, 5);
            cal.add(Calendar.MINUTE, 30);
            dateTimeSend = dateFormatLocal.format(cal.getTime());
        }

    }
}
