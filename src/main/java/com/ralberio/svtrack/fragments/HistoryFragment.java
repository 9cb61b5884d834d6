/*
 * Lets the user pick a date and then a time, shows the pair in the text field, and on the button
 * posts a getHistoryByDate request built from that field. The date picker callback opens the time
 * picker, and the time callback fills the field and computes a shifted copy in dateTimeSend. A
 * successful reply with request code 103 is parsed and handed to HistoryReportActivity through the
 * static ReportDataHolder, and that activity is then started.
 */
package com.ralberio.svtrack.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.activities.HistoryReportActivity;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.VehicleListHistory;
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

public class HistoryFragment extends Fragment {

    private static final String TAG = HistoryFragment.class.getSimpleName();
    LinearLayout linearDateSelect;
    Button btnViewReport;
    EditText textDate;
    String dateTimeShow, dateTimeSend, dateShow;
    ArrayList<VehicleListHistory> vehicleListHistories;
    Calendar c;
    SharedUtil sharedUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_history_date_select, container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view) {

        c = Calendar.getInstance();
        vehicleListHistories = new ArrayList<>();
        sharedUtil = new SharedUtil(getActivity());
        linearDateSelect = (LinearLayout) view.findViewById(R.id.linearDateSelect);
        btnViewReport = (Button) view.findViewById(R.id.btnViewReport);
        textDate = (EditText) view.findViewById(R.id.textDate);
        events();
    }

    private void events() {
        textDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new Date_picker_class(), mYear, mMonth, mDay);
                // Caps the picker at one second before now, so no later day can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

            }
        });

        btnViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field stays empty until onTimeSet fills it, so a toast asks for a date
                // instead of sending the request.
                if (textDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_SHORT).show();
                } else {
                    callWebservices();
                }
            }
        });
    }


    public class Date_picker_class implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. Parts are not zero-padded, so day 5 of
            // month index 2 gives "5-3-" followed by the year.
            dateShow = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            Calendar c = Calendar.getInstance();
            int sec = c.get(Calendar.SECOND);
            int minute = c.get(Calendar.MINUTE);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Chains straight into a time picker preset to the current hour and minute, shown in
            // 12-hour mode.
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimeListener(), hour, minute, false);
            timePickerDialog.show();
        }
    }

    class TimeListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Minutes are not padded, so 9:05 becomes "9:5:00". SimpleDateFormat still parses
            // single digits for its two-letter fields.
            dateTimeShow = dateShow + " " + hourOfDay + ":" + minute + ":00";
            textDate.setText(dateTimeShow);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date dateTime = null;
            try {
                dateTime = sdf.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime);
            // dateTimeSend is the chosen time moved forward by 5 hours 30 minutes, rolling into
            // the next day when needed; for example, 22:45 becomes 04:15 of the following day.
            cal.add(Calendar.HOUR_OF_DAY, 05);
            cal.add(Calendar.MINUTE, 30);
            dateTimeSend = sdf.format(cal.getTime());
        }
    }

    private void callWebservices() {
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Logs.showLogE(TAG, response);
                // The reply can come after the user has left this screen.
                if (requestCode == 103 && isAdded()) {
                    // The parsed list reaches HistoryReportActivity through the static
                    // ReportDataHolder rather than as an Intent extra.
                    vehicleListHistories = ResponseUtil.getHistoryList(response);
                    Intent intent = new Intent(getActivity(), HistoryReportActivity.class);
                    ReportDataHolder.setHistoryData(vehicleListHistories);
                    startActivity(intent);
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
                // Failures are only logged; the screen stays as it is.
                Logs.showLogE(TAG, response);

            }
        };
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://gps.fleetservice.example/api/index.php");
        map.put("route", "getHistoryByDate");
        // The value sent is the displayed field text, converted by
        // ValidationUtil.parseDateToyyyymmdd, and company_id is fixed.
        map.put("selected_date_time", ValidationUtil.parseDateToyyyymmdd(textDate.getText().toString()));
        map.put("company_id", "1");
        // Request code 103 is the value onTaskCompleted checks before acting on the reply.
        new MyVolleyPostMethod1(getActivity(), volleyCompleteListener, map, 103, true);
    }
}
