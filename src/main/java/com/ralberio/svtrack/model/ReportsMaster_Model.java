/*
 * Bundles the results of one report request into a single Serializable holder: a summary string
 * plus one list per report kind. Each list is filled through its setter and read back through its
 * getter. Nothing is derived or validated here; the class only stores the references it is given.
 */
package com.ralberio.svtrack.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * There is no declared constructor, so the implicit no-arg one leaves every list and the summary
 * null until its setter runs; readers must treat null as "not loaded" rather than as an empty
 * list.
 */
public class ReportsMaster_Model implements Serializable {


    /**
     * Fields have package access, so code in this package can assign them directly and skip the
     * setters, including the logging in setSummary.
     */
    ArrayList<SiteReportModel> siteReportModels;
    ArrayList<ReportsData_Model> reportsdata_models;
    ArrayList<RouteList_Model> routeList_models;

    ArrayList<SiteList_Model> siteList_models;
    String summary;
    ArrayList<Ignition_Model> ignition_models;
    ArrayList<Stoppage_Model> stoppage_models;
    ArrayList<ACModel> acModels;
    ArrayList<MapReportModel> mapReportModels;
    ArrayList<OverspeedModel> overspeedModels;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * what every later reader of this holder sees; the same holds for every list getter here.
     */
    public ArrayList<SiteReportModel> getSiteReportModels() {
        return siteReportModels;
    }

    public void setSiteReportModels(ArrayList<SiteReportModel> siteReportModels) {
        this.siteReportModels = siteReportModels;
    }

    public ArrayList<OverspeedModel> getOverspeedModels() {
        return overspeedModels;
    }

    public void setOverspeedModels(ArrayList<OverspeedModel> overspeedModels) {
        this.overspeedModels = overspeedModels;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        // Logs each value at debug level under the tag "TAG" before storing it; a null argument is
        // logged as the text "null" and is still stored.
        Log.d("TAG", "setSummary: " + summary);
        this.summary = summary;
    }

    public ArrayList<ReportsData_Model> getReportsdata_models() {
        return reportsdata_models;
    }

    public void setReportsdata_models(ArrayList<ReportsData_Model> reportsdata_models) {
        this.reportsdata_models = reportsdata_models;
    }

    public ArrayList<RouteList_Model> getRouteList_models() {
        return routeList_models;
    }

    public void setRouteList_models(ArrayList<RouteList_Model> routeList_models) {
        this.routeList_models = routeList_models;
    }

    public ArrayList<SiteList_Model> getSiteList_models() {
        return siteList_models;
    }

    public void setSiteList_models(ArrayList<SiteList_Model> siteList_models) {
        this.siteList_models = siteList_models;
    }

    public ArrayList<Ignition_Model> getIgnition_models() {
        return ignition_models;
    }

    public void setIgnition_models(ArrayList<Ignition_Model> ignition_models) {
        this.ignition_models = ignition_models;
    }

    public ArrayList<Stoppage_Model> getStoppage_models() {
        return stoppage_models;
    }


    public void setStoppage_models(ArrayList<Stoppage_Model> stoppage_models) {
        this.stoppage_models = stoppage_models;
    }


    public ArrayList<ACModel> getAcModels() {
        return acModels;
    }

    public void setAcModels(ArrayList<ACModel> acModels) {
        this.acModels = acModels;
    }


    public ArrayList<MapReportModel> getMapReportModels() {
        return mapReportModels;
    }

    public void setMapReportModels(ArrayList<MapReportModel> mapReportModels) {
        this.mapReportModels = mapReportModels;
    }
}
