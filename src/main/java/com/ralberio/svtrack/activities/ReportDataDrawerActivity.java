/*
 * Turns a server report response into per-vehicle groups of rows and shows them in an
 * ExpandableListView. onCreate parses the response, stores it in ReportDataHolder and reads it
 * back. It then walks each vehicle's records in order, building stoppage summaries, over-speed
 * runs, site entry and exit rows or ignition events, depending on the requested type. Rows are
 * added to expandableListDetail through group(), which returns a key's existing list. Open runs
 * are kept on pushStoppageList, on each vehicle's calculated list and on each site's visited list
 * until a closing record flushes them. After every record the adapter is rebuilt from the map, or
 * the empty view is shown.
 */
package com.ralberio.svtrack.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.CustomExpandableListAdapter;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.model.AllVehicleReportsData_Model;
import com.ralberio.svtrack.model.SiteList_Model;
import com.ralberio.svtrack.model.VehicleReportData_Model;
import com.ralberio.svtrack.model.calculateReportDataDrawer;
import com.ralberio.svtrack.model.drawSite_Model;
import com.ralberio.svtrack.model.pushVisitedSiteList_Model;
import com.ralberio.svtrack.model.reportDrawerMaster_Model;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.util.ValidationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds an expandable report list for one report type ("Stoppage", "Overspeed", "site" or
 * "ignition"). The type is chosen by the "select_type" extra, and the rows come from the
 * "response" extra. Each group is keyed by a vehicle name and holds that vehicle's rows only.
 */
public class ReportDataDrawerActivity extends AppCompatActivity {
    private static final String TAG = "ReportDataDrawerActivity";
    /**
     * Rebuilt after each processed record from expandableListTitle and expandableListDetail, then
     * set on expandableListView.
     */
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    /**
     * Snapshot of expandableListDetail's keys taken when the adapter is rebuilt, so the groups
     * follow HashMap iteration order rather than the order the vehicles were read in.
     */
    List<String> expandableListTitle;
    /**
     * Each value put into this map is the row list of its own key.
     */
    HashMap<String, ArrayList<calculateReportDataDrawer>> expandableListDetail;
    Bundle extras;
    /**
     * Emptied when an over-speed run is flushed; nothing in this class adds to it.
     */
    ArrayList<drawSite_Model> pointList = new ArrayList<>();
    List<String> itemname = new ArrayList<>();
    /**
     * The model parsed straight from the "response" extra, which is handed to ReportDataHolder.
     */
    reportDrawerMaster_Model reportDrawerLists;
    /**
     * The model read back from ReportDataHolder, which every report loop reads and whose
     * calculated and visited lists it changes while building rows.
     */
    reportDrawerMaster_Model reportDetailsLists;
    /**
     * Collects "Site Entry" and "Site Exit" points with their coordinates as site visits are
     * flushed.
     */
    private ArrayList<drawSite_Model> mapSiteList;
    /**
     * Compared with equalsIgnoreCase, so "STOPPAGE" and "stoppage" both select the stoppage
     * branch; any other value builds no rows.
     */
    String selectType;
    /**
     * Holds the group key (the vehicle name of the row) for the next put.
     */
    String head;
    /**
     * Made visible in place of the list whenever expandableListDetail is empty after a record is
     * processed.
     */
    TextView empty_view;
    /**
     * Working list of the current group, fetched by group(head) just before each add and put back
     * under head.
     */
    private ArrayList<calculateReportDataDrawer> rDetailsList;
    /**
     * The stoppage run of the vehicle (i) being read, across its records (j): created anew for
     * each vehicle and emptied when a run is flushed. Over-speed runs and site visits are kept on
     * the vehicle's and the site's own lists.
     */
    ArrayList<calculateReportDataDrawer> pushStoppageList;

    /**
     * Builds the whole report in one pass on the main thread: it parses the extras, sets up the
     * list view, then loops over vehicles and records, and the adapter ends up reflecting the map
     * after the last record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_data_drawer);
        // Reads the title from the launching intent's extras; the back arrow set next is handled
        // in onOptionsItemSelected.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("actionbarTitle"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        expandableListView = findViewById(R.id.expandableListView);
        empty_view = findViewById(R.id.empty_view);
        rDetailsList = new ArrayList<>();
        mapSiteList = new ArrayList<>();
        expandableListDetail = new HashMap<>();
        // ResponseUtil turns the raw response string into the master model of vehicles, their
        // records and the site list.
        reportDrawerLists = ResponseUtil.getVReportDataList(getIntent().getExtras().getString("response"));
        // The data goes through ReportDataHolder and is read back from it, so reportDetailsLists
        // is set only when hasData() reports data.
        ReportDataHolder.setData(reportDrawerLists);
        if (ReportDataHolder.hasData()) {
            reportDetailsLists = ReportDataHolder.getData();
        }
        // Chooses which of the four branches inside the record loop runs; the same type applies to
        // every vehicle and record.
        selectType = getIntent().getExtras().getString("select_type");
        // Listeners and indicator bounds are set up before the loop attaches any adapter.
        eventHandling();
        indicatorRightside();

        // Logs the number of vehicles in the report.
        Logs.showLogE("REPORT DRAWER DATA :", "" + reportDetailsLists.getReportsDataDrawer_models().size());

        // The outer loop walks vehicles and the inner loop walks each vehicle's raw records in
        // order. Run detection relies on that order: consecutive matching records form a run, and
        // the first non-matching record, or the vehicle's last one, closes it.
        for (int i = 0; i < reportDetailsLists.getReportsDataDrawer_models().size(); i++) {
            // A new run list for each vehicle, so stoppage records from one vehicle never join a
            // run begun by another.
            pushStoppageList = new ArrayList<>();

            // A vehicle with no records adds no rows and triggers no visibility update.
            if (reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().size() > 0) {
                for (int j = 0; j < reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().size(); j++) {

                    // Reason, speed and ignition are raw strings from the record; reason and
                    // ignition are used with equalsIgnoreCase, and speed is parsed with
                    // Integer.parseInt in over-speed mode, which throws on non-numeric text.
                    String reason_temp = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getReason_reportsData();
                    String speed_temp = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getSpeed_reportsData();
                    String ignition_temp = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getIgnition_reportsData();
                    // The vehicle's last record closes any run still open.
                    boolean last = j == reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().size() - 1;

                    // Each branch handles one record and then refreshes the views, so the adapter
                    // is recreated once per record, not once per report.
                    if (selectType.equalsIgnoreCase("Stoppage")) {
                        // Built for every record, but filled and stored only when the reason is
                        // "E".
                        calculateReportDataDrawer cRD = new calculateReportDataDrawer();
                        // A record with reason "E" extends the current stoppage run. Any other
                        // reason, or the vehicle's last record, closes the run, and the run is
                        // turned into at most one summary row.
                        if (reason_temp.equalsIgnoreCase("E")) {

                            // Besides adding to the run, each "E" record also adds its own row to
                            // the vehicle's group through the copy made below.
                            cRD.setVnumber(reportDetailsLists.getReportsDataDrawer_models().get(i).getVehicle_name());
                            cRD.setEventDate(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getDate_time_reportsData());
                            cRD.setType("Stoppage");
                            cRD.setGrade1(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_1());
                            cRD.setGrade2(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_2());
                            cRD.setGrade3(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_3());
                            cRD.setGrade4(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_4());
                            cRD.setGrade5(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_5());
                            cRD.setGrade6(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_6());


                            // The odometer is divided by 1000.0 and kept as a string: "12345"
                            // becomes "12.345". Non-numeric text makes Double.parseDouble throw.
                            double odometerInKM = Double.parseDouble(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getOdometer_reportsData()) / 1000.0;
                            cRD.setOdometer(Double.toString(odometerInKM));
                            // pushStoppageList holds the open run; setting it as the vehicle's
                            // calculated list lets the close step read the run through the vehicle
                            // model.
                            pushStoppageList.add(cRD);
                            reportDetailsLists.getReportsDataDrawer_models().get(i).setCalReportDataDrawer(pushStoppageList);
                            // Copies cRD field by field into a separate row for the group, so the
                            // object kept in the run list is not the one shown in the list.
                            calculateReportDataDrawer cReportDataDrawer = new calculateReportDataDrawer(cRD.getVnumber(), cRD.getDuration(), cRD.getType(), cRD.getStartD(), cRD.getOdometer(), cRD.getEventDate(), cRD.getGrade1(), cRD.getGrade2(), cRD.getGrade3(), cRD.getGrade4(), cRD.getGrade5(), cRD.getGrade6(), cRD.getGrade7());
                            // The vehicle name becomes the group key for this row.
                            head = cRD.getVnumber();
                            rDetailsList = group(head);
                            rDetailsList.add(cReportDataDrawer);
                            expandableListDetail.put(head, rDetailsList);
                        }
                        // When the last record is itself "E", it has already been added above, so
                        // the closing step includes it in the run.
                        if (!reason_temp.equalsIgnoreCase("E") || last) {
                            // A snapshot of the vehicle's calculated list; only its first and last
                            // entries are read to describe the run.
                            ArrayList<calculateReportDataDrawer> tempList = new ArrayList<>();
                            tempList.addAll(reportDetailsLists.getReportsDataDrawer_models().get(i).getCalReportDataDrawer());
                            calculateReportDataDrawer rOrignal = null;
                            if (tempList.size() > 0) {
                                // The start time, vehicle name and odometer come from the first
                                // record of the run, and the end time from its last: for "E"
                                // records at 08:00, 08:05 and 08:12, startD is 08:00 and endD is
                                // 08:12.
                                String startD = tempList.get(0).getEventDate();
                                String vnumber = tempList.get(0).getVnumber();
                                String endD = tempList.get(tempList.size() - 1).getEventDate();
                                String Grade6 = tempList.get(0).getGrade6();
                                String Grade5 = tempList.get(0).getGrade5();
                                String Grade4 = tempList.get(0).getGrade4();
                                String Grade3 = tempList.get(0).getGrade3();
                                String Grade2 = tempList.get(0).getGrade2();
                                String Grade1 = tempList.get(0).getGrade1();
                                String distance = tempList.get(0).getOdometer();

                                // The text duration shown on the row, computed by ValidationUtil
                                // from the same start and end as the numeric check below.
                                String duration = ValidationUtil.getDurationReportInMin(startD, endD);
                                head = vnumber;
                                // The minimum stoppage length is a server constant parsed as a
                                // long; Long.parseLong throws if it is not an integer string.
                                long duration_temp = Long.parseLong(ServerConstants.Constant.STOPPAGEREPORT);
                                long testduration = ValidationUtil.getDurationReportMinutes(startD, endD);

                                // With a threshold of 10 minutes, a run from 08:00 to 08:12 (12
                                // minutes) yields a "Stoppage" summary row, and one from 08:00 to
                                // 08:05 does not.
                                if ((testduration >= duration_temp)) {
                                    // The summary row carries the vehicle, the duration text, the
                                    // type and the start time; the odometer and address slots are
                                    // left empty.
                                    calculateReportDataDrawer reportData2 = new calculateReportDataDrawer(vnumber, duration, "Stoppage", startD, "", "", "", "", "", "", "", "", "");
                                    rOrignal = reportData2;
                                    rDetailsList = group(head);
                                    rDetailsList.add(reportData2);
                                    expandableListDetail.put(head, rDetailsList);
                                }
                                // The open run is emptied whether or not it met the threshold, so
                                // a run that was too short is not carried into the next one.
                                pushStoppageList.clear();
                                tempList.clear();
                            }
                            // The vehicle's calculated list is cleared only when a summary row was
                            // made, and head is reset.
                            if (rOrignal != null) {
                                reportDetailsLists.getReportsDataDrawer_models().get(i).getCalReportDataDrawer().clear();
                                head = "";
                            }
                        }

                        // An empty map shows the empty view and hides the list. Otherwise the
                        // adapter is rebuilt from the current keys and rows.
                        if ((expandableListDetail.size()) == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.VISIBLE);
                            // A new list of keys each time, so groups added by this record appear
                            // in the rebuilt adapter.
                            expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
                            expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
                            expandableListView.setAdapter(expandableListAdapter);
                        }
                    } else if (selectType.equalsIgnoreCase("Overspeed")) {

                        // Created for every record, but filled and stored on the vehicle's list
                        // only at or above the speed limit.
                        calculateReportDataDrawer cRD = new calculateReportDataDrawer();
                        // With a limit of 80, a record at speed 80 joins the run and one at 79
                        // closes it. Both values are parsed as ints.
                        if (Integer.parseInt(speed_temp) >= Integer.parseInt(ServerConstants.Constant.OVERSPEEDREPORT)) {

                            // The run row keeps the vehicle name, time, type and odometer; the
                            // address grades read below are not copied into it.
                            cRD.setVnumber(reportDetailsLists.getReportsDataDrawer_models().get(i).getVehicle_name());
                            cRD.setEventDate(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getDate_time_reportsData());
                            cRD.setType(ServerConstants.Constant.CHK_OVERSPEEDREPORT);
                            String oDometer = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getOdometer_reportsData();
                            double odometerInKM = Double.parseDouble(oDometer) / 1000.0;
                            cRD.setOdometer(Double.toString(odometerInKM));
                            String grade6 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_6();
                            String grade5 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_5();
                            String grade4 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_4();
                            String grade3 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_3();
                            String grade2 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_2();
                            String grade1 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_1();

                            // Appended to the vehicle's own calculated list, which holds the open
                            // over-speed run across the j loop.
                            reportDetailsLists.getReportsDataDrawer_models().get(i).getCalReportDataDrawer().add(cRD);
                        }
                        // A slower record, or the vehicle's last one, closes the run.
                        if (Integer.parseInt(speed_temp) < Integer.parseInt(ServerConstants.Constant.OVERSPEEDREPORT)
                                || last) {
                            new drawSite_Model();
                            calculateReportDataDrawer rOrignal = null;
                            // Snapshot of the vehicle's list, placeholder included; its size also
                            // gives the end index for the in-place clear below.
                            ArrayList<calculateReportDataDrawer> tempList = new ArrayList<>();
                            tempList.addAll(reportDetailsLists.getReportsDataDrawer_models().get(i).getCalReportDataDrawer());

                            // Index 0 holds the vehicle's placeholder, so the run starts from index 1
                            // and a run of one overspeed record is reported too.
                            if ((tempList.size() - 1) >= 1) {

                                String eventType = ServerConstants.Constant.CHK_OVERSPEEDREPORT;
                                // For [placeholder, 10:00, 10:03], startD is 10:00 (index 1) and
                                // the end time is 10:03 (the last index).
                                String startD = tempList.get(0 + 1).getEventDate();
                                String vnumber = tempList.get(0 + 1).getVnumber();
                                // Despite its name, this holds the end time of the run, which is
                                // passed with startD to work out the duration.
                                String duration = tempList.get(tempList.size() - 1).getEventDate();
                                String grade6 = tempList.get(0 + 1).getGrade6();
                                String grade5 = tempList.get(0 + 1).getGrade5();
                                String grade4 = tempList.get(0 + 1).getGrade4();
                                String grade3 = tempList.get(0 + 1).getGrade3();
                                String grade2 = tempList.get(0 + 1).getGrade2();
                                String grade1 = tempList.get(0 + 1).getGrade1();
                                String oDometer = tempList.get(0 + 1).getOdometer();
                                // Duration text from the first to the last over-speed record; a
                                // single-record run gets the duration between equal times.
                                String DHM = ValidationUtil.getDurationReportInMin(startD, duration);
                                head = vnumber;
                                // Over-speed rows carry the odometer at the start of the run,
                                // unlike stoppage summaries, which leave it empty.
                                calculateReportDataDrawer reportData2 = new calculateReportDataDrawer(vnumber, DHM, eventType, startD, oDometer, "", "", "", "", "", "", "", "");
                                rOrignal = reportData2;
                                rDetailsList = group(head);
                                rDetailsList.add(reportData2);
                                expandableListDetail.put(head, rDetailsList);

                                // Clearing the subList view removes indices 1 up to size−1 from
                                // the vehicle's live list in place, leaving index 0.
                                reportDetailsLists.getReportsDataDrawer_models().get(i).getCalReportDataDrawer().subList(1, tempList.size()).clear();
                                tempList.clear();
                            }
                            if (rOrignal != null) {
                                // Only pointList is cleared here. The run was dropped from the
                                // vehicle's list above, its placeholder kept.
                                pointList.clear();
                                head = "";
                            }
                        }

                        // Same refresh as the stoppage branch: an empty map shows the empty view;
                        // otherwise the adapter is rebuilt.
                        if ((expandableListDetail.size()) == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);

                        } else {
                            empty_view.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.VISIBLE);
                            expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
                            expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
                            expandableListView.setAdapter(expandableListAdapter);

                        }
                    } else if (selectType.equalsIgnoreCase("site")) {
                        // Every record is tested against every site, so the work grows with
                        // records times sites, and each site tracks its own visit independently.
                        for (int k = 0; k < reportDetailsLists.getSiteListDrawer_models().size(); k++) {

                            // Filled only when the record lies inside this site's radius.
                            pushVisitedSiteList_Model pushSite = new pushVisitedSiteList_Model();

                            double siteLat = Double.parseDouble(reportDetailsLists.getSiteListDrawer_models().get(k).getCenter_lat_SiteList());
                            double siteLng = Double.parseDouble(reportDetailsLists.getSiteListDrawer_models().get(k).getCenter_lng_SiteList());
                            // Site centre and vehicle position are parsed from strings into
                            // LatLng; non-numeric coordinates make Double.parseDouble throw.
                            LatLng sitLatlng = new LatLng(siteLat, siteLng);
                            double VehilceLat = Double.parseDouble(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLat_reportsData());
                            double VehilceLng = Double.parseDouble(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLang_reportsData());
                            LatLng vehicleLatlng = new LatLng(VehilceLat, VehilceLng);

                            // Distance between the vehicle and the site centre as returned by
                            // ValidationUtil.getDistance, compared with the site's radius as
                            // stored, parsed as a float.
                            double vehicleToSiteDist = (double) ValidationUtil.getDistance(vehicleLatlng, sitLatlng);
                            // A point exactly on the radius counts as inside.
                            boolean inside = vehicleToSiteDist <= Float.parseFloat(reportDetailsLists.getSiteListDrawer_models().get(k).getSite_radius_SiteList());
                            if (inside) {


                                // Each inside sample records its time, position, site name,
                                // odometer in thousands and address grades.
                                pushSite.setEventDate(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getDate_time_reportsData());
                                pushSite.setLat(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLat_reportsData());
                                pushSite.setLang(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLang_reportsData());
                                pushSite.setSiteName(reportDetailsLists.getSiteListDrawer_models().get(k).getSite_name_SiteList());
                                double odometerInKM = Double.parseDouble(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getOdometer_reportsData()) / 1000.0;
                                pushSite.setoDometer(Double.toString(odometerInKM));
                                // The Grade1 slot carries the vehicle name instead of address
                                // grade 1; the flush step reads it back as the group key.
                                pushSite.setGrade1(reportDetailsLists.getReportsDataDrawer_models().get(i).getVehicle_name());
                                pushSite.setGrade2(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_2());
                                pushSite.setGrade3(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_3());
                                pushSite.setGrade4(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_4());
                                pushSite.setGrade5(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_5());
                                pushSite.setGrade6(reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_6());
                                // Each site keeps the samples of its own visit.
                                reportDetailsLists.getSiteListDrawer_models().get(k).getPushVisitedSite().add(pushSite);
                            }
                            // Being outside, or the vehicle's last record, closes the site's visit.
                            if (!inside || last) {
                                // Snapshot of this site's visit, read before the site's list is
                                // cleared.
                                ArrayList<pushVisitedSiteList_Model> tempList = new ArrayList<>();
                                tempList.addAll(reportDetailsLists.getSiteListDrawer_models().get(k).getPushVisitedSite());
                                calculateReportDataDrawer rOrignal = null;
                                if ((tempList.size()) > 0) {

                                    // The entry row uses the first sample of the visit. Samples
                                    // inside at 09:00 and 09:10, then one outside at 09:20, give
                                    // an entry at 09:00.
                                    String startD = tempList.get(0).getEventDate();
                                    String oLat = tempList.get(0).getLat();
                                    String oLang = tempList.get(0).getLang();
                                    String oGrade7 = tempList.get(0).getSiteName();
                                    String Grade6 = tempList.get(0).getGrade6();
                                    String Grade5 = tempList.get(0).getGrade5();
                                    String Grade4 = tempList.get(0).getGrade4();
                                    String Grade3 = tempList.get(0).getGrade3();
                                    String Grade2 = tempList.get(0).getGrade2();
                                    String Grade1 = tempList.get(0).getGrade1();
                                    String Odometer = tempList.get(0).getoDometer();
                                    head = Grade1;
                                    // The site name goes into the row's duration slot, with "Site
                                    // Entry" as the type and the entry time and odometer.
                                    calculateReportDataDrawer reportData2 = new calculateReportDataDrawer(Grade1, oGrade7, "Site Entry", startD, Odometer, "", "", "", "", "", "", "", "");
                                    rDetailsList = group(head);
                                    rDetailsList.add(reportData2);
                                    rOrignal = reportData2;
                                    expandableListDetail.put(head, rDetailsList);
                                    // The entry point is also kept in mapSiteList with its
                                    // coordinates.
                                    drawSite_Model drawSite = new drawSite_Model("Site Entry", oLat, oLang);
                                    mapSiteList.add(drawSite);
                                }
                                // "Site Exit" is added only when the visit has two or more points
                                // and the vehicle has left. A single-point visit, or one still under
                                // way at the vehicle's last record, yields an entry row with no exit.
                                if ((tempList.size()) >= 2 && !inside) {

                                    // The exit row uses the last sample that was inside, not the
                                    // first one outside: in the example above it is at 09:10, not
                                    // 09:20.
                                    String startD = tempList.get(tempList.size() - 1).getEventDate();
                                    String oLat = tempList.get(tempList.size() - 1).getLat();
                                    String oLang = tempList.get(tempList.size() - 1).getLang();
                                    String oGrade7 = tempList.get(tempList.size() - 1).getSiteName();
                                    String Grade6 = tempList.get(tempList.size() - 1).getGrade6();
                                    String Grade5 = tempList.get(tempList.size() - 1).getGrade5();
                                    String Grade4 = tempList.get(tempList.size() - 1).getGrade4();
                                    String Grade3 = tempList.get(tempList.size() - 1).getGrade3();
                                    String Grade2 = tempList.get(tempList.size() - 1).getGrade2();
                                    String Grade1 = tempList.get(tempList.size() - 1).getGrade1();
                                    String Odometer = tempList.get(tempList.size() - 1).getoDometer();
                                    head = Grade1;


                                    // Same layout as the entry row, with "Site Exit" as the type.
                                    calculateReportDataDrawer reportData3 = new calculateReportDataDrawer(Grade1, oGrade7, "Site Exit", startD, Odometer, "", "", "", "", "", "", "", "");
                                    rDetailsList = group(head);
                                    rDetailsList.add(reportData3);
                                    expandableListDetail.put(head, rDetailsList);

                                    drawSite_Model drawSite2 = new drawSite_Model("Site Exit", oLat, oLang);
                                    mapSiteList.add(drawSite2);
                                }
                                // Only a visit that produced an entry row is cleared, so an
                                // outside record for a site with no open visit changes nothing.
                                if (rOrignal != null) {
                                    // This empties this site's visit list only.
                                    reportDetailsLists.getSiteListDrawer_models().get(k).getPushVisitedSite().clear();
                                    tempList.clear();
                                }
                            }

                        }

                        // Refreshed once per record, after all sites have been checked for it.
                        if ((expandableListDetail.size()) == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);

                        } else {
                            empty_view.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.VISIBLE);
                            expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
                            expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
                            expandableListView.setAdapter(expandableListAdapter);
                        }


                    } else if (selectType.equalsIgnoreCase("ignition")) {
                        // Only records with reason "J" produce ignition rows; each one makes its
                        // own row and no run is tracked.
                        if (reason_temp.equalsIgnoreCase("J")) {
                            // Stays null when the ignition value is neither "0" nor "1", and that
                            // null becomes the row's type.
                            String IGN = null;
                            if (ignition_temp.equalsIgnoreCase("0")) {
                                IGN = "Ignition Off";
                            }
                            if (ignition_temp.equalsIgnoreCase("1")) {
                                IGN = "Ignition On";
                            }
                            String vName = reportDetailsLists.getReportsDataDrawer_models().get(i).getVehicle_name();
                            String IgnitionDatetime = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getDate_time_reportsData();
                            String lat2 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLat_reportsData();
                            String lng2 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLang_reportsData();
                            String Grade6 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_6();
                            String Grade5 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_5();
                            String Grade4 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_4();
                            String Grade3 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_3();
                            String Grade2 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_2();
                            String Grade1 = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getLocalAddress().getGrade_1();
                            String odometer = reportDetailsLists.getReportsDataDrawer_models().get(i).getvReportDara().get(j).getOdometer_reportsData();
                            double odometerInKM = Double.parseDouble(odometer) / 1000.0;
                            String oDometer = Double.toString(odometerInKM);
                            head = vName;
                            // The row carries the vehicle, the on or off label as its type and the
                            // event time; position, address and odometer are read above but not
                            // placed on it.
                            calculateReportDataDrawer igRD = new calculateReportDataDrawer(vName, "", IGN, IgnitionDatetime, "", "", "", "", "", "", "", "", "");
                            rDetailsList = group(head);
                            rDetailsList.add(igRD);
                            expandableListDetail.put(head, rDetailsList);
                            // Clears the vehicle's calculated list, then resets head, after each
                            // ignition event.
                            reportDetailsLists.getReportsDataDrawer_models().get(i).getCalReportDataDrawer().clear();
                            head = "";
                        }
                        // Same refresh as the other branches: an empty map shows the empty view;
                        // otherwise the adapter is rebuilt.
                        if ((expandableListDetail.size()) == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.VISIBLE);
                            expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
                            expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
                            expandableListView.setAdapter(expandableListAdapter);
                        }
                    }
                }

            }
        }

    }


    /**
     * Puts the group expand indicator near the right edge. dpWidth holds the screen width in
     * pixels, so with 1080 pixels at density 3 the bounds are 1080−150=930 to 1080−75=1005.
     */
    private void indicatorRightside() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int dpWidth = outMetrics.widthPixels;
        // Below Android M the absolute setIndicatorBounds is used; from M on the relative form is
        // used, which follows layout direction.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            expandableListView.setIndicatorBounds(dpWidth - GetPixelFromDips(50), dpWidth - GetPixelFromDips(25));
        } else {
            expandableListView.setIndicatorBoundsRelative(dpWidth - GetPixelFromDips(50), dpWidth - GetPixelFromDips(25));
        }
    }

    /**
     * Converts density-independent pixels to pixels by multiplying by the display density.
     */
    public int GetPixelFromDips(float dips) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 25 dp at
        // density 1.5 is 37.5, plus 0.5 is 38.
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Registers expand, collapse and child-click listeners whose bodies take no action.
     */
    private void eventHandling() {

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });


        // Returning false reports the click as unhandled, so the list view's default handling
        // still runs.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                return false;
            }
        });

    }

    /**
     * The home (up) button finishes the activity and returns to the caller.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Every other menu item is also reported as handled, without any action.
        return true;
    }

    /**
     * The rows of the key's own group, or a new list for a key not grouped yet.
     */
    private ArrayList<calculateReportDataDrawer> group(String key) {
        // An existing key returns the list already in the map, so adding to it changes that group
        // in place. A new list joins the map only through the put that follows.
        return expandableListDetail.containsKey(key) ? expandableListDetail.get(key) : new ArrayList<calculateReportDataDrawer>();
    }

}
