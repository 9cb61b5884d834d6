/*
 * Groups three lists, of site, route and report models, plus a summary string into one
 * Serializable object. The lists are held and returned by reference. A caller that changes a list
 * after passing it in, or one obtained from a getter, changes what this model holds.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization succeeds only when every element in the three lists is itself serializable.
 */
public class reportDrawerMaster_Model implements Serializable {

    ArrayList<SiteList_Model> siteListDrawer_models;
    ArrayList<RouteList_Model> routeListDrawer_models;
    ArrayList<AllVehicleReportsData_Model> reportsDataDrawer_models;
    String summary;

    public ArrayList<SiteList_Model> getSiteListDrawer_models() {
        return siteListDrawer_models;
    }

    public void setSiteListDrawer_models(ArrayList<SiteList_Model> siteListDrawer_models) {
        this.siteListDrawer_models = siteListDrawer_models;
    }

    public ArrayList<RouteList_Model> getRouteListDrawer_models() {
        return routeListDrawer_models;
    }

    public void setRouteListDrawer_models(ArrayList<RouteList_Model> routeListDrawer_models) {
        this.routeListDrawer_models = routeListDrawer_models;
    }

    public ArrayList<AllVehicleReportsData_Model> getReportsDataDrawer_models() {
        return reportsDataDrawer_models;
    }

    public void setReportsDataDrawer_models(ArrayList<AllVehicleReportsData_Model> reportsDataDrawer_models) {
        this.reportsDataDrawer_models = reportsDataDrawer_models;
    }

    /**
     * Sets the three lists but not summary, which stays null until setSummary is called. The
     * no-arg constructor leaves all four fields null.
     */
    public reportDrawerMaster_Model(ArrayList<SiteList_Model> siteListDrawer_models, ArrayList<RouteList_Model> routeListDrawer_models, ArrayList<AllVehicleReportsData_Model> reportsDataDrawer_models) {
        this.siteListDrawer_models = siteListDrawer_models;
        this.routeListDrawer_models = routeListDrawer_models;
        this.reportsDataDrawer_models = reportsDataDrawer_models;
    }

    public reportDrawerMaster_Model() {
    }


    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
