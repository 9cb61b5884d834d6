/*
 * Date-only variant of the history screen. Tapping the date row opens a picker, and the chosen day
 * is shown and combined with the current time of day into dateTimeSend. The button posts that
 * value as a getHistoryByDate request with request code 103. dateTimeSend is the state shared
 * between the picker callback and callWebservices.
 */
package com.ralberio.svtrack.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.util.ValidationUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.Calendar;
import java.util.HashMap;

public class HistorySelectDateFragment extends Fragment {

    LinearLayout linearDateSelect;
    Button btnViewReport;
    TextView textDate;
    String dateTimeShow, dateTimeSend, dateShow;
    SharedUtil sharedUtil;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_history_date_select, container, false);
        initialize();
        return rootView;
    }

    private void initialize() {
        sharedUtil = new SharedUtil(getActivity());
        linearDateSelect = (LinearLayout) rootView.findViewById(R.id.linearDateSelect);
        btnViewReport = (Button) rootView.findViewById(R.id.btnViewReport);
        textDate = (TextView) rootView.findViewById(R.id.textDate);
        events();
    }

    private void events() {
        linearDateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new Date_picker_class(), mYear, mMonth, mDay);
                // Capped at one second before now, so future days cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

            }
        });

        btnViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever dateTimeSend holds; it stays null until onDateSet has run.
                callWebservices();
            }
        });
    }

    public class Date_picker_class implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // monthOfYear is zero-based, hence the +1, and no part is zero-padded.
            dateShow = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

            Calendar curTime = Calendar.getInstance();
            int selSETSec = curTime.get(Calendar.SECOND);
            int selSETMins = curTime.get(Calendar.MINUTE);
            int selSETHours = curTime.get(Calendar.HOUR_OF_DAY);
            // Appends the current wall-clock time without padding; for example, 9:05:03 gives
            // "9:5:3". The field itself shows only the date.
            dateTimeSend = dateShow + " " + selSETHours + ":" + selSETMins + ":" + selSETSec;
            textDate.setText(dateShow);
        }
    }


    private void callWebservices() {
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
            }
        };
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://gps.fleetservice.example/api/index.php");
        map.put("route", "getHistoryByDate");
        // The stored date-time is converted by ValidationUtil.parseDateToyyyymmdd before sending,
        // and company_id is fixed.
        map.put("selected_date_time", ValidationUtil.parseDateToyyyymmdd(dateTimeSend));
        map.put("company_id", "1");
        new MyVolleyPostMethod1(getActivity(), volleyCompleteListener, map, 103, true);
    }
}
