/*
 * Builds a list of stoppage events for a set of vehicles and shows it in a RecyclerView. onCreate
 * takes each vehicle's report records from the intent, or from the saved state when the activity
 * is recreated. When the "select_type" extra is "stoppage", it walks every record of every
 * vehicle. Records whose reason is "E" are collected into a pending run, and the first record with
 * any other reason, or the vehicle's last record, closes that run into one summary row if the run
 * lasted long enough. The summaries gather in rDetailsList, which ReportDetailsDrawerAdapter then
 * displays; any other select type leaves the list empty.
 */
package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.ReportDetailsDrawerAdapter;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.model.AllVehicleReportsData_Model;
import com.ralberio.svtrack.model.calculateReportDataDrawer;
import com.ralberio.svtrack.util.ValidationUtil;

import java.util.ArrayList;

public class ReportDetailsDrawerActivity extends AppCompatActivity {

    private static final String TAG = ReportDetailsDrawerActivity.class.getSimpleName();

    private ReportDetailsDrawerAdapter mAdapter;

    private RecyclerView recyclerView;

    Bundle extras;

    /**
     * The loop in onCreate needs this to be non-null, so the launching intent must carry a
     * "ReportDataList" extra.
     */
    ArrayList<AllVehicleReportsData_Model> reportDetailsLists = null;
    /**
     * rDetailsList holds the finished stoppage summaries handed to the adapter.
     */
    private ArrayList<calculateReportDataDrawer> rDetailsList, adapteArrayList;
    /**
     * Receives the "E" records of one vehicle's run; it is created anew for each vehicle.
     */
    ArrayList<calculateReportDataDrawer> pushStoppageList;
    String selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details_drawer);

        // The title comes from the "actionbarTitle" intent extra, so the launching intent must
        // carry extras.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("actionbarTitle"));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        rDetailsList = new ArrayList<>();
        adapteArrayList = new ArrayList<>();

        // A fresh launch reads the list from the intent; a recreated activity reads it from
        // savedInstanceState under the same "ReportDataList" key.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras == null) {
                reportDetailsLists = null;
            } else {
                reportDetailsLists = (ArrayList<AllVehicleReportsData_Model>) extras.getSerializable("ReportDataList");
            }
        } else {
            reportDetailsLists = (ArrayList<AllVehicleReportsData_Model>) savedInstanceState.getSerializable("ReportDataList");
        }

        // Only the value "stoppage", in any case, produces rows; every other value skips all
        // records.
        selectType = getIntent().getExtras().getString("select_type");
        for (int k = 0; k < reportDetailsLists.size(); k++) {
            pushStoppageList = new ArrayList<>();
            for (int i = 0; i < reportDetailsLists.get(k).getvReportDara().size(); i++) {
                String REASON = reportDetailsLists.get(k).getvReportDara().get(i).getReason_reportsData();
                String SPEED = reportDetailsLists.get(k).getvReportDara().get(i).getSpeed_reportsData();
                if (selectType.equalsIgnoreCase("stoppage")) {
                    calculateReportDataDrawer calSData;
                    // A reason of "E", in any case, extends the current run: a row with the
                    // vehicle name, event time, six address grades and odometer is appended to
                    // pushStoppageList, and that list is stored on the vehicle.
                    if (REASON.equalsIgnoreCase("E")) {
                        calSData = new calculateReportDataDrawer();
                        calSData.setVnumber(reportDetailsLists.get(k).getVehicle_name());
                        calSData.setEventDate(reportDetailsLists.get(k).getvReportDara().get(i).getDate_time_reportsData());

                        calSData.setType(ServerConstants.Constant.CHK_STOPPAGEREPORT);
                        calSData.setGrade1(reportDetailsLists.get(k).getvReportDara().get(i).getLocalAddress().getGrade_1());
                        calSData.setGrade2(reportDetailsLists.get(k).getvReportDara().get(i).getLocalAddress().getGrade_2());
                        calSData.setGrade3(reportDetailsLists.get(k).getvReportDara().get(i).getLocalAddress().getGrade_3());
                        calSData.setGrade4(reportDetailsLists.get(k).getvReportDara().get(i).getLocalAddress().getGrade_4());
                        calSData.setGrade5(reportDetailsLists.get(k).getvReportDara().get(i).getLocalAddress().getGrade_5());
                        calSData.setGrade6(reportDetailsLists.get(k).getvReportDara().get(i).getLocalAddress().getGrade_6());
                        calSData.setOdometer(reportDetailsLists.get(k).getvReportDara().get(i).getOdometer_reportsData());

                        pushStoppageList.add(calSData);
                        reportDetailsLists.get(k).setCalReportDataDrawer(pushStoppageList);
                    }
                    if (!REASON.equalsIgnoreCase("E") || i == reportDetailsLists.get(k).getvReportDara().size() - 1) {
                        // Any other reason ends the run, and so does the vehicle's last record. The
                        // vehicle's stored list is copied so that its first and last entries give
                        // the start and end times of the run; when nothing is stored, the record is
                        // passed over.
                        ArrayList<calculateReportDataDrawer> addcalReportDataList = new ArrayList<>();
                        addcalReportDataList.addAll(reportDetailsLists.get(k).getCalReportDataDrawer());
                        calculateReportDataDrawer summaryRow = null;
                        if (addcalReportDataList.size() > 0) {
                            // Event type
                            String evtType = ServerConstants.Constant.CHK_STOPPAGEREPORT;
                            // Start Time
                            String startDate = addcalReportDataList.get(0).getEventDate();
                            //Vehicle NO
                            String vNo = addcalReportDataList.get(0).getVnumber();
                            //End Date
                            String endDate = addcalReportDataList.get(addcalReportDataList.size() - 1).getEventDate();

                            //Grades of Stoppage event
                            String ThanaStations = addcalReportDataList.get(0).getGrade6();
                            String Districts = addcalReportDataList.get(0).getGrade5();
                            String Tahasils = addcalReportDataList.get(0).getGrade4();
                            String Subdivisions = addcalReportDataList.get(0).getGrade3();
                            String Areas = addcalReportDataList.get(0).getGrade2();
                            String Localities = addcalReportDataList.get(0).getGrade1();

                            //Odometer reading of Stoppage event
                            String odoReading = addcalReportDataList.get(0).getOdometer();
                            //Duration of Event
                            String evtDuration = ValidationUtil.getISTDuration(startDate, endDate);

                            // STOPPAGEREPORT must hold a parseable long or Long.parseLong throws
                            // NumberFormatException. Example: with stored entries at 10:00, 10:05
                            // and 10:20, the run spans 10:00 to 10:20. If getDurationReportMinutes
                            // gave 20 for that span and the threshold were 15, a summary row would
                            // be added; with a result below the threshold, no row is added.
                            long threshold = Long.parseLong(ServerConstants.Constant.STOPPAGEREPORT);
                            long durationInt = ValidationUtil.getDurationReportMinutes(startDate, endDate);

                            if (durationInt >= threshold) {
                                // The summary row holds the vehicle number, the formatted
                                // duration, the event type and the start time, and leaves the
                                // remaining fields empty.
                                summaryRow = new calculateReportDataDrawer(vNo, evtDuration, evtType, startDate, "", "", "", "", "", "", "", "", "");
                                rDetailsList.add(summaryRow);
                            }

                            // The vehicle's run is cleared once measured, long enough or not,
                            // so the next "E" record starts a new run.
                            reportDetailsLists.get(k).getCalReportDataDrawer().clear();
                            addcalReportDataList.clear();
                        }
                    }

                }
            }
        }
        // The adapter is built after the loop, so it receives the complete rDetailsList.
        mAdapter = new ReportDetailsDrawerAdapter(this, rDetailsList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ReportDataList", reportDetailsLists);
    }
}
