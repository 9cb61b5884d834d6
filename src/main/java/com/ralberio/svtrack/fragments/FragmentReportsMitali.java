/*
 * Builds a list of vehicle events from stored tracking rows and shows it in a RecyclerView, and
 * tapping some rows opens a map. onCreateView takes the rows and sites from ReportDataHolder and a
 * JSON array of report keys from the activity's intent, then offers every row to every key entry.
 * For "stoppage" and "overspeed", consecutive rows are grouped into runs; "site" tracks visits
 * inside each site's radius, and "ignition" emits single ON or OFF events. Open runs live in
 * fields between rows and are closed by the next non-matching row or by the last row. The same
 * walk fills a list of map points that the toolbar text passes to another map activity.
 */
package com.ralberio.svtrack.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.activities.ReportAllMapShowActivity;
import com.ralberio.svtrack.activities.ReportsMapMitaliActivity;
import com.ralberio.svtrack.adapter.ReportDetailsAdaptet;
import com.ralberio.svtrack.common.RecyclerItemClickListener;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.model.MapDataShow;
import com.ralberio.svtrack.model.PushReport_ReasonData;
import com.ralberio.svtrack.model.Report_Details_Model;
import com.ralberio.svtrack.model.ReportsMaster_Model;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.model.drawSite_Model;
import com.ralberio.svtrack.model.pushVisitedSiteList_Model;
import com.ralberio.svtrack.util.ValidationUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the work happens in onCreateView. The list fields carry partly built runs and visits from
 * one row to the next, so they must be empty when the walk starts.
 */
public class FragmentReportsMitali extends Fragment {

    private ReportDetailsAdaptet mAdapter;
    private RecyclerView recyclerView;
    /**
     * Finished report rows, in the order they were emitted: by source row first, then by the order
     * of the keys in the JSON array.
     */
    private ArrayList<Report_Details_Model> rDetailsList;
    VehicleList vehicleLists;
    TextView empty_view;
    TextView txtMap_HomeToolbar;
    /**
     * Rows of the stoppage run still open. The field is cleared whenever a run is closed, whether
     * or not the run became a report row.
     */
    ArrayList<PushReport_ReasonData> pushStoppageList;
    /**
     * Rows of the overspeed run still open. Every collected row becomes a map point of the
     * overspeed report row.
     */
    ArrayList<PushReport_ReasonData> pushOverSpeedList;
    /**
     * Samples of the site visit being closed. They are copied here from a site's own visit list
     * and cleared only after an entry or exit row is made.
     */
    ArrayList<pushVisitedSiteList_Model> calculatSiteList;
    ReportsMaster_Model reportAll_Lists = null;
    JSONArray array;
    /**
     * One point per row per key entry, tagged with that entry's key, for the toolbar map. For
     * example, 100 rows and 3 keys give 300 points.
     */
    ArrayList<MapDataShow> mapDataShows;

    /**
     * Runs the whole report build on each view creation. The lists are re-created before the walk,
     * so with setRetainInstance a recreated view starts from empty lists instead of adding rows to
     * the old ones.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_reports_mitali, container, false);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        empty_view = (TextView) rootView.findViewById(R.id.empty_view);
        txtMap_HomeToolbar = (TextView) rootView.findViewById(R.id.txtMap_HomeToolbar);
        mapDataShows = new ArrayList<>();
        setRetainInstance(true);

        // The whole mapDataShows list is serialized into a Bundle under "objects", and that Bundle
        // goes into the intent extra "extra". The other activity has to unwrap both levels.
        txtMap_HomeToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReportsMapMitaliActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("objects", mapDataShows);
                intent.putExtra("extra", bundle);
                startActivity(intent);
            }
        });

        // The same vehicle object is passed on, as the "vehicle_details" extra, to the map opened
        // by a stoppage row.
        vehicleLists = (VehicleList) getActivity().getIntent().getExtras().getSerializable("vehicle_details");
        rDetailsList = new ArrayList<>();
        pushStoppageList = new ArrayList<>();
        pushOverSpeedList = new ArrayList<>();
        calculatSiteList = new ArrayList<>();
        reportAll_Lists = new ReportsMaster_Model();

        // When the holder has no data, the new empty model built just above stays in place.
        if (ReportDataHolder.hasData()) {
            reportAll_Lists = ReportDataHolder.getReportData();

        }

        // Each entry's "key" field decides which reports are built. The entry order also sets the
        // order of rows emitted for the same source row.
        String json = getActivity().getIntent().getStringExtra("jsonArray");

        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rows are read in list order. Every duration below runs from the first collected row of a
        // run to its last, in that same order.
        for (int i = 0; i < reportAll_Lists.getReportsdata_models().size(); i++) {
            String speed = reportAll_Lists.getReportsdata_models().get(i).getSpeed_reportsData();
            String reason = reportAll_Lists.getReportsdata_models().get(i).getReason_reportsData();
            String ignitionValue = reportAll_Lists.getReportsdata_models().get(i).getIgnition_reportsData();
            // The last row closes any run still open.
            boolean last = i == reportAll_Lists.getReportsdata_models().size() - 1;

            // Both coordinates are parsed once per row. They are reused for the map point and for
            // each nearest-site search.
            double lat = Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getLat_reportsData());
            double lang = Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getLang_reportsData());


            // Each row runs through every key block. A key that appears twice in the array would
            // process the same row twice.
            for (int j = 0; j < array.length(); j++) {
                try {
                    JSONObject object = array.getJSONObject(j);
                    String key;
                    // isNull is true for a missing field and for JSON null. A null key matches no
                    // block below, but its map point is still added with a null type.
                    if (object.isNull("key")) {
                        key = null;
                    } else {
                        key = object.getString("key");
                    }

                    MapDataShow mapDataShow = new MapDataShow();

                    mapDataShow.setLatitude(lat);
                    mapDataShow.setLongitude(lang);
                    mapDataShow.setType(key);
                    // Float.valueOf accepts decimal speeds here. The overspeed block parses the
                    // same string with Integer.parseInt, so it needs a whole number.
                    mapDataShow.setSpeed(Float.valueOf(speed));
                    mapDataShows.add(mapDataShow);

                    // A stoppage is a run of consecutive rows with reason "E". Matching rows are
                    // collected, and the first row with any other reason, or the last row, closes
                    // the run and may emit one row in the list.
                    if ("stoppage".equalsIgnoreCase(key)) {
                        if (reason.equalsIgnoreCase("E")) {
                            float nearestDistanceInKm = 0.0F;
                            String nearestSiteName = null;
                            PushReport_ReasonData reasonData = new PushReport_ReasonData();
                            // Linear scan over all sites. With distances of 3.2, 1.5 and 2.0 km
                            // the second site wins, labelled "name (1.50)".
                            for (int k = 0; k < reportAll_Lists.getSiteList_models().size(); k++) {
                                double latitude = Double.parseDouble(reportAll_Lists.getSiteList_models().get(k).getCenter_lat_SiteList());
                                double longitude = Double.parseDouble(reportAll_Lists.getSiteList_models().get(k).getCenter_lng_SiteList());

                                double distance = ValidationUtil.distanceInKM(lat, lang, latitude, longitude);
                                // keep the nearest site seen so far
                                if (k == 0 || (float) distance < nearestDistanceInKm) {
                                    nearestDistanceInKm = (float) distance;
                                    nearestSiteName = reportAll_Lists.getSiteList_models().get(k).getSite_name_SiteList();
                                }

                            }

                            // With no sites, the loop never runs and the label becomes "null
                            // (0.00)". String.format uses the default locale, so the decimal
                            // separator can be a comma.
                            reasonData.setSitename(nearestSiteName + " (" + String.format("%.2f", nearestDistanceInKm) + ")");
                            reasonData.setEventDate(reportAll_Lists.getReportsdata_models().get(i).getDate_time_reportsData());
                            reasonData.setLat(reportAll_Lists.getReportsdata_models().get(i).getLat_reportsData());
                            reasonData.setLang(reportAll_Lists.getReportsdata_models().get(i).getLang_reportsData());
                            reasonData.setType(ServerConstants.Constant.CHK_STOPPAGE);
                            // The raw odometer is divided by 1000 before it is stored as text. For
                            // example, "15250" becomes "15.25".
                            reasonData.setOdometer(Double.toString(Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getOdometer_reportsData()) / 1000));
                            reasonData.setGrade_1(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_1());
                            reasonData.setGrade_2(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_2());
                            reasonData.setGrade_3(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_3());
                            reasonData.setGrade_4(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_4());
                            reasonData.setGrade_5(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_5());
                            reasonData.setGrade_6(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_6());

                            pushStoppageList.add(reasonData);


                        }
                        // Reasons E, E, X close a two-row run at the X row. A last row with reason
                        // E has already been added above, so it is included in the run it closes.
                        if (!reason.equalsIgnoreCase("E") || last) {
                            Report_Details_Model reportDetailsModel = null;

                            // Consecutive non-E rows find an empty list here and emit nothing.
                            if (pushStoppageList.size() > 0) {


                                String pushSite_name = pushStoppageList.get(0).getSitename();
                                String pushArray_type = ServerConstants.Constant.CHK_STOPPAGE;
                                String pushArray_start1 = pushStoppageList.get(0).getEventDate();
                                String pushArray_lat = pushStoppageList.get(0).getLat();
                                String pushArray_lang = pushStoppageList.get(0).getLang();
                                String pushArray_end = pushStoppageList.get(pushStoppageList.size() - 1).getEventDate();
                                String pushArray_grade6 = pushStoppageList.get(0).getGrade_6();
                                String pushArray_grade5 = pushStoppageList.get(0).getGrade_5();
                                String pushArray_grade4 = pushStoppageList.get(0).getGrade_4();
                                String pushArray_grade3 = pushStoppageList.get(0).getGrade_3();
                                String pushArray_grade2 = pushStoppageList.get(0).getGrade_2();
                                String pushArray_grade1 = pushStoppageList.get(0).getGrade_1();
                                String pushArray_odometer = pushStoppageList.get(0).getOdometer();

                                // The text duration is for display. The minute count is compared
                                // with the STOPPAGE constant, which must parse as a long. Both
                                // span from the first collected date to the last.
                                String duration = ValidationUtil.getDurationReportInMin(pushArray_start1, pushArray_end);
                                long getStoppageIntoMin = Long.parseLong(ServerConstants.Constant.STOPPAGE);
                                long getDurationInMint = ValidationUtil.getDurationReportMinutes(pushArray_start1, pushArray_end);

                                // Runs shorter than the threshold are dropped with no row. The
                                // list is still cleared below, so the next run starts fresh.
                                if (getDurationInMint >= getStoppageIntoMin) {

                                    // The start position goes into lat and lang, and the point
                                    // list stays null. The click handler passes these coordinates
                                    // as extras for stoppage rows.
                                    reportDetailsModel = new Report_Details_Model(pushArray_type, pushArray_start1, pushArray_lat, pushArray_lang, duration, pushArray_grade6, pushArray_grade5,
                                            pushArray_grade4, pushArray_grade3, pushArray_grade2, pushArray_grade1, pushArray_odometer, pushSite_name, null);

                                }

                                pushStoppageList.clear();

                            }


                            if (reportDetailsModel != null) {

                                rDetailsList.add(reportDetailsModel);
                            }

                        }
                    }

                    // An overspeed run is made of consecutive rows whose integer speed is at or
                    // above OVERSPEED. The first slower row, or the last row, closes the run.
                    if ("overspeed".equalsIgnoreCase(key)) {

                        // Both the speed and the OVERSPEED constant must be integer strings. A
                        // NumberFormatException is not caught by the JSONException handler.
                        if (Integer.parseInt(speed) >= Integer.parseInt(ServerConstants.Constant.OVERSPEED)) {
                            float nearestDistanceInKm = 0.0F;
                            String nearestSiteName = null;
                            PushReport_ReasonData reasonData = new PushReport_ReasonData();

                            for (int k = 0; k < reportAll_Lists.getSiteList_models().size(); k++) {
                                double latitude = Double.parseDouble(reportAll_Lists.getSiteList_models().get(k).getCenter_lat_SiteList());
                                double longitude = Double.parseDouble(reportAll_Lists.getSiteList_models().get(k).getCenter_lng_SiteList());

                                double distance = ValidationUtil.distanceInKM(lat, lang, latitude, longitude);
                                // keep the nearest site seen so far
                                if (k == 0 || (float) distance < nearestDistanceInKm) {
                                    nearestDistanceInKm = (float) distance;
                                    nearestSiteName = reportAll_Lists.getSiteList_models().get(k).getSite_name_SiteList();
                                }


                            }


                            reasonData.setSitename(nearestSiteName + " (" + String.format("%.2f", nearestDistanceInKm) + ")");
                            reasonData.setEventDate(reportAll_Lists.getReportsdata_models().get(i).getDate_time_reportsData());
                            reasonData.setLat(reportAll_Lists.getReportsdata_models().get(i).getLat_reportsData());
                            reasonData.setLang(reportAll_Lists.getReportsdata_models().get(i).getLang_reportsData());
                            reasonData.setType(ServerConstants.Constant.CHK_OVERSPEED);
                            reasonData.setOdometer(Double.toString(Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getOdometer_reportsData()) / 1000));
                            reasonData.setGrade_1(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_1());
                            reasonData.setGrade_2(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_2());
                            reasonData.setGrade_3(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_3());
                            reasonData.setGrade_4(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_4());
                            reasonData.setGrade_5(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_5());
                            reasonData.setGrade_6(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_6());

                            pushOverSpeedList.add(reasonData);

                        }
                        // Unlike stoppages, there is no minimum duration here. A single fast row
                        // followed by a slower one yields its own report row.
                        if (Integer.parseInt(speed) < Integer.parseInt(ServerConstants.Constant.OVERSPEED) || last) {
                            Report_Details_Model reportDetailsModel1 = null;

                            if (pushOverSpeedList.size() > 0) {


                                String pushSite_name = pushOverSpeedList.get(0).getSitename();
                                String pushArray_type1 = ServerConstants.Constant.CHK_OVERSPEED;
                                String pushArray_start1 = pushOverSpeedList.get(0).getEventDate();
                                String pushArray_end = pushOverSpeedList.get(pushOverSpeedList.size() - 1).getEventDate();
                                String pushArray_grade6 = pushOverSpeedList.get(0).getGrade_6();
                                String pushArray_grade5 = pushOverSpeedList.get(0).getGrade_5();
                                String pushArray_grade4 = pushOverSpeedList.get(0).getGrade_4();
                                String pushArray_grade3 = pushOverSpeedList.get(0).getGrade_3();
                                String pushArray_grade2 = pushOverSpeedList.get(0).getGrade_2();
                                String pushArray_grade1 = pushOverSpeedList.get(0).getGrade_1();
                                String pushArray_odometer = pushOverSpeedList.get(0).getOdometer();

                                final ArrayList<drawSite_Model> drawSiteLIst = new ArrayList<>();

                                String duration = ValidationUtil.getDurationReportInMin(pushArray_start1, pushArray_end);

                                // Every row of the run becomes a point typed with CHK_OVERSPEED,
                                // so the map can draw the whole stretch.
                                for (int l = 0; l < pushOverSpeedList.size(); l++) {
                                    drawSite_Model drawSite = new drawSite_Model();
                                    drawSite.setType(pushOverSpeedList.get(l).getType());
                                    drawSite.setLat(pushOverSpeedList.get(l).getLat());
                                    drawSite.setLang(pushOverSpeedList.get(l).getLang());

                                    drawSiteLIst.add(drawSite);
                                }


                                // Lat and lang are left empty. The map for this row gets its
                                // location only from the point list.
                                reportDetailsModel1 = new Report_Details_Model(pushArray_type1, pushArray_start1, "", "", duration, pushArray_grade6, pushArray_grade5,
                                        pushArray_grade4, pushArray_grade3, pushArray_grade2, pushArray_grade1, pushArray_odometer, pushSite_name, drawSiteLIst);


                                pushOverSpeedList.clear();
                            }


                            if (reportDetailsModel1 != null) {

                                rDetailsList.add(reportDetailsModel1);
                            }

                        }
                    }
                    if ("site".equalsIgnoreCase(key)) {
                        // Each site is checked on its own. A row can start visits at several
                        // overlapping sites at once, because each site keeps its own visit list.
                        for (int a = 0; a < reportAll_Lists.getSiteList_models().size(); a++) {

                            double centerLat = Double.parseDouble(reportAll_Lists.getSiteList_models().get(a).getCenter_lat_SiteList());
                            double centerLang = Double.parseDouble(reportAll_Lists.getSiteList_models().get(a).getCenter_lng_SiteList());
                            LatLng centerSitePoint = new LatLng(centerLat, centerLang);
                            double latitude = Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getLat_reportsData());
                            double longitude = Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getLang_reportsData());

                            LatLng vehicle_position = new LatLng(latitude, longitude);

                            // The distance is compared directly with the site's radius, so both
                            // must use the same unit. A point exactly on the radius counts as
                            // inside.
                            float distance_InKm = ValidationUtil.getDistance(vehicle_position, centerSitePoint);

                            float SiteRadi = Float.parseFloat(reportAll_Lists.getSiteList_models().get(a).getSite_radius_SiteList());

                            if (distance_InKm <= SiteRadi) {

                                pushVisitedSiteList_Model pushVisitedSiteListModel = new pushVisitedSiteList_Model();
                                pushVisitedSiteListModel.setEventDate(reportAll_Lists.getReportsdata_models().get(i).getDate_time_reportsData());
                                pushVisitedSiteListModel.setLat(reportAll_Lists.getReportsdata_models().get(i).getLat_reportsData());
                                pushVisitedSiteListModel.setLang(reportAll_Lists.getReportsdata_models().get(i).getLang_reportsData());

                                pushVisitedSiteListModel.setSiteName(reportAll_Lists.getSiteList_models().get(a).getSite_name_SiteList());
                                pushVisitedSiteListModel.setoDometer(Double.toString(Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getOdometer_reportsData()) / 1000));

                                pushVisitedSiteListModel.setGrade1(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_1());
                                pushVisitedSiteListModel.setGrade2(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_2());
                                pushVisitedSiteListModel.setGrade3(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_3());
                                pushVisitedSiteListModel.setGrade4(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_4());
                                pushVisitedSiteListModel.setGrade5(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_5());
                                pushVisitedSiteListModel.setGrade6(reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_6());

                                // Each site keeps the samples of its own visit.
                                reportAll_Lists.getSiteList_models().get(a).getPushVisitedSite().add(pushVisitedSiteListModel);


                            }
                            if (distance_InKm > SiteRadi || last) {

                                // Being outside a site, or the last row, closes any visit stored
                                // on it. Those samples are appended to calculatSiteList before the
                                // entry and exit rows are built.
                                calculatSiteList.addAll(reportAll_Lists.getSiteList_models().get(a).getPushVisitedSite());

                                Report_Details_Model reportDetailsModel = null;

                                // Samples at 10:00, 10:05 and 10:10, then an outside row at 10:15,
                                // give an entry row with the 10:00 sample's data. The exit row
                                // below uses the 10:10 sample. Neither row gets a duration.
                                if (calculatSiteList.size() > 0) {

                                    String pushArray_type = "Site Entry";
                                    String pushArray_start1 = calculatSiteList.get(0).getEventDate();
                                    String pushArray_end2 = calculatSiteList.get(calculatSiteList.size() - 1).getEventDate();
                                    String pushArray_lat = calculatSiteList.get(0).getLat();
                                    String pushArray_lang = calculatSiteList.get(0).getLang();
                                    String pushArray_siteName = calculatSiteList.get(0).getSiteName();
                                    String pushArray_grade6 = calculatSiteList.get(0).getGrade6();
                                    String pushArray_grade5 = calculatSiteList.get(0).getGrade5();
                                    String pushArray_grade4 = calculatSiteList.get(0).getGrade4();
                                    String pushArray_grade3 = calculatSiteList.get(0).getGrade3();
                                    String pushArray_grade2 = calculatSiteList.get(0).getGrade2();
                                    String pushArray_grade1 = calculatSiteList.get(0).getGrade1();
                                    String pushArray_odometer = calculatSiteList.get(0).getoDometer();
                                    final ArrayList<drawSite_Model> drawSiteLIst = new ArrayList<>();

                                    drawSite_Model sitemodel = new drawSite_Model("Site Entry", pushArray_lat, pushArray_lang);

                                    drawSiteLIst.add(sitemodel);

                                    reportDetailsModel = new Report_Details_Model(pushArray_type, pushArray_start1, pushArray_lat, pushArray_lang, "", pushArray_grade6, pushArray_grade5,
                                            pushArray_grade4, pushArray_grade3, pushArray_grade2, pushArray_grade1, pushArray_odometer, pushArray_siteName, drawSiteLIst);

                                    rDetailsList.add(reportDetailsModel);
                                }

                                // Site Exit needs at least two samples and the vehicle outside, and uses
                                // the last sample. A visit with a single sample, or one still under way
                                // at the last row, gets an entry row but no exit row.
                                if (calculatSiteList.size() >= 2 && distance_InKm > SiteRadi) {
                                    String pushArray_type = "Site Exit";
                                    String pushArray_start1 = calculatSiteList.get(calculatSiteList.size() - 1).getEventDate();
                                    String pushArray_lat = calculatSiteList.get(calculatSiteList.size() - 1).getLat();
                                    String pushArray_lang = calculatSiteList.get(calculatSiteList.size() - 1).getLang();
                                    String pushArray_siteName = calculatSiteList.get(calculatSiteList.size() - 1).getSiteName();
                                    String pushArray_grade6 = calculatSiteList.get(calculatSiteList.size() - 1).getGrade6();
                                    String pushArray_grade5 = calculatSiteList.get(calculatSiteList.size() - 1).getGrade5();
                                    String pushArray_grade4 = calculatSiteList.get(calculatSiteList.size() - 1).getGrade4();
                                    String pushArray_grade3 = calculatSiteList.get(calculatSiteList.size() - 1).getGrade3();
                                    String pushArray_grade2 = calculatSiteList.get(calculatSiteList.size() - 1).getGrade2();
                                    String pushArray_grade1 = calculatSiteList.get(calculatSiteList.size() - 1).getGrade1();
                                    String pushArray_odometer = calculatSiteList.get(calculatSiteList.size() - 1).getoDometer();
                                    final ArrayList<drawSite_Model> drawSiteLIst = new ArrayList<>();

                                    drawSite_Model sitemodel = new drawSite_Model("Site Exit", pushArray_lat, pushArray_lang);

                                    drawSiteLIst.add(sitemodel);
                                    reportDetailsModel = new Report_Details_Model(pushArray_type, pushArray_start1, pushArray_lat, pushArray_lang, "", pushArray_grade6, pushArray_grade5,
                                            pushArray_grade4, pushArray_grade3, pushArray_grade2, pushArray_grade1, pushArray_odometer, pushArray_siteName, drawSiteLIst);

                                    rDetailsList.add(reportDetailsModel);

                                }

                                // If no row was made, the lists were already empty, so there was
                                // nothing to clear.
                                if (reportDetailsModel != null) {

                                    reportAll_Lists.getSiteList_models().get(a).getPushVisitedSite().clear();
                                    calculatSiteList.clear();
                                }


                            }


                        }
                    }
                    // Ignition events come only from rows with reason "J". Each one becomes its
                    // own report row right away, with no run. Ignition values other than "0" and
                    // "1" produce nothing.
                    if ("ignition".equalsIgnoreCase(key)) {


                        if (reason.equalsIgnoreCase("J")) {
                            if (ignitionValue.equalsIgnoreCase("0")) {
                                float nearestDistanceInKm = 0.0F;
                                String nearestSiteName = null;
                                for (int k = 0; k < reportAll_Lists.getSiteList_models().size(); k++) {
                                    double latitude1 = Double.parseDouble(reportAll_Lists.getSiteList_models().get(k).getCenter_lat_SiteList());
                                    double longitude1 = Double.parseDouble(reportAll_Lists.getSiteList_models().get(k).getCenter_lng_SiteList());

                                    double distance = ValidationUtil.distanceInKM(lat, lang, latitude1, longitude1);
                                    // keep the nearest site seen so far
                                    if (k == 0 || (float) distance < nearestDistanceInKm) {
                                        nearestDistanceInKm = (float) distance;
                                        nearestSiteName = reportAll_Lists.getSiteList_models().get(k).getSite_name_SiteList();
                                    }

                                }
                                String siteName = nearestSiteName + " (" + String.format("%.2f", nearestDistanceInKm) + ")";
                                String pushArray_start1 = reportAll_Lists.getReportsdata_models().get(i).getDate_time_reportsData();
                                String pushArray_lat = reportAll_Lists.getReportsdata_models().get(i).getLat_reportsData();
                                String pushArray_lang = reportAll_Lists.getReportsdata_models().get(i).getLang_reportsData();
                                String pushArray_grade6 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_6();
                                String pushArray_grade5 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_5();
                                String pushArray_grade4 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_4();
                                String pushArray_grade3 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_3();
                                String pushArray_grade2 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_2();
                                String pushArray_grade1 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_1();
                                String pushArray_odometer = Double.toString(Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getOdometer_reportsData()) / 1000);

                                // The row carries the nearest-site label and the row's own
                                // position. It has no duration and no point list.
                                Report_Details_Model reportDetailsModel = new Report_Details_Model("Ignition OFF", pushArray_start1, pushArray_lat, pushArray_lang, "", pushArray_grade6, pushArray_grade5,
                                        pushArray_grade4, pushArray_grade3, pushArray_grade2, pushArray_grade1, pushArray_odometer, siteName, null);
                                rDetailsList.add(reportDetailsModel);
                            }

                            if (ignitionValue.equalsIgnoreCase("1")) {
                                float nearestDistanceInKm = 0.0F;
                                String nearestSiteName = null;
                                for (int k = 0; k < reportAll_Lists.getSiteList_models().size(); k++) {
                                    double latitude1 = Double.parseDouble(reportAll_Lists.getSiteList_models().get(k).getCenter_lat_SiteList());
                                    double longitude1 = Double.parseDouble(reportAll_Lists.getSiteList_models().get(k).getCenter_lng_SiteList());

                                    double distance = ValidationUtil.distanceInKM(lat, lang, latitude1, longitude1);
                                    // keep the nearest site seen so far
                                    if (k == 0 || (float) distance < nearestDistanceInKm) {
                                        nearestDistanceInKm = (float) distance;
                                        nearestSiteName = reportAll_Lists.getSiteList_models().get(k).getSite_name_SiteList();
                                    }

                                }
                                String siteName = nearestSiteName + " (" + String.format("%.2f", nearestDistanceInKm) + ")";
                                String pushArray_start1 = reportAll_Lists.getReportsdata_models().get(i).getDate_time_reportsData();
                                String pushArray_lat = reportAll_Lists.getReportsdata_models().get(i).getLat_reportsData();
                                String pushArray_lang = reportAll_Lists.getReportsdata_models().get(i).getLang_reportsData();
                                String pushArray_grade6 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_6();
                                String pushArray_grade5 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_5();
                                String pushArray_grade4 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_4();
                                String pushArray_grade3 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_3();
                                String pushArray_grade2 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_2();
                                String pushArray_grade1 = reportAll_Lists.getReportsdata_models().get(i).getLocalAddress().getGrade_1();
                                String pushArray_odometer = Double.toString(Double.parseDouble(reportAll_Lists.getReportsdata_models().get(i).getOdometer_reportsData()) / 1000);

                                // Same as the OFF case, but typed "Ignition ON".
                                Report_Details_Model reportDetailsModel = new Report_Details_Model("Ignition ON", pushArray_start1, pushArray_lat, pushArray_lang, "", pushArray_grade6, pushArray_grade5,
                                        pushArray_grade4, pushArray_grade3, pushArray_grade2, pushArray_grade1, pushArray_odometer, siteName, null);
                                rDetailsList.add(reportDetailsModel);
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }

        // With no rows, only the empty view shows. The adapter and layout manager are set up only
        // when there is something to list.
        if (rDetailsList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter = new ReportDetailsAdaptet(getActivity(), rDetailsList);

            // Set CustomAdapter as the adapter for RecyclerView.
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }
        // The listener is attached even when the list is hidden. Rows are dispatched by their type
        // string, and ignition rows match no branch, so tapping them does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Stoppage rows open the map by coordinates passed as intent extras. Their point
                // list is null, which clears the points an earlier row left in the holder.
                if (rDetailsList.get(position).getType().equalsIgnoreCase("Stoppage")) {

                    Intent intent = new Intent(getActivity(), ReportAllMapShowActivity.class);
                    ReportDataHolder.setReportMApPointData(rDetailsList.get(position).getPointList());
                    intent.putExtra("select_type", rDetailsList.get(position).getType());
                    intent.putExtra("vehicle_details", vehicleLists);
                    intent.putExtra("map_Lat", rDetailsList.get(position).getLat());
                    intent.putExtra("mapLang", rDetailsList.get(position).getLang());
                    startActivity(intent);

                }
                // Overspeed rows pass only their point list through the holder. No coordinates go
                // into the intent, because this row's lat and lang are empty.
                if (rDetailsList.get(position).getType().equalsIgnoreCase("Overspeed")) {

                    Intent intent = new Intent(getActivity(), ReportAllMapShowActivity.class);

                    ReportDataHolder.setReportMApPointData(rDetailsList.get(position).getPointList());

                    startActivity(intent);

                }
                // Entry and exit rows each hand over a one-point list marking the first or last
                // sample of the visit.
                if (rDetailsList.get(position).getType().equalsIgnoreCase("Site Entry")) {

                    Intent intent = new Intent(getActivity(), ReportAllMapShowActivity.class);

                    ReportDataHolder.setReportMApPointData(rDetailsList.get(position).getPointList());

                    startActivity(intent);

                }
                if (rDetailsList.get(position).getType().equalsIgnoreCase("Site Exit")) {

                    Intent intent = new Intent(getActivity(), ReportAllMapShowActivity.class);

                    ReportDataHolder.setReportMApPointData(rDetailsList.get(position).getPointList());

                    startActivity(intent);

                }
            }
        }));

        return rootView;


    }


}
