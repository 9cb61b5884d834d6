/*
 * Describes one site as a type, a name, a center given by latitude and longitude strings, a radius
 * string and two lists of related records. The constructor takes all seven values positionally and
 * stores each as given, the setters replace single values later, and the getters hand back the
 * stored references. No value is parsed, so numeric checks on the center or radius belong to
 * whoever reads them.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SiteList_Model implements Serializable{

    /**
     * The five string fields share one type, so swapping two of them in the constructor call
     * compiles without error; the argument order must match the parameter order exactly.
     */
    String site_type_SiteList;
    String site_name_SiteList;
    String center_lat_SiteList;
    String center_lng_SiteList;
    String site_radius_SiteList;
    /**
     * Both lists are kept by reference: the constructor and setters do not copy them, and the
     * getters return the same object, so edits made through any holder show up in all others. A
     * null passed in stays null.
     */
    ArrayList<sitePointList_Model> sitePointLists;
    ArrayList<pushVisitedSiteList_Model> pushVisitedSite;

    public String getSite_type_SiteList() {
        return site_type_SiteList;
    }

    public void setSite_type_SiteList(String site_type_SiteList) {
        this.site_type_SiteList = site_type_SiteList;
    }

    public String getSite_name_SiteList() {
        return site_name_SiteList;
    }

    public void setSite_name_SiteList(String site_name_SiteList) {
        this.site_name_SiteList = site_name_SiteList;
    }

    public String getCenter_lat_SiteList() {
        return center_lat_SiteList;
    }

    public void setCenter_lat_SiteList(String center_lat_SiteList) {
        this.center_lat_SiteList = center_lat_SiteList;
    }

    public String getCenter_lng_SiteList() {
        return center_lng_SiteList;
    }

    public void setCenter_lng_SiteList(String center_lng_SiteList) {
        this.center_lng_SiteList = center_lng_SiteList;
    }

    public String getSite_radius_SiteList() {
        return site_radius_SiteList;
    }

    public void setSite_radius_SiteList(String site_radius_SiteList) {
        this.site_radius_SiteList = site_radius_SiteList;
    }

    public ArrayList<sitePointList_Model> getSitePointLists() {
        return sitePointLists;
    }

    public void setSitePointLists(ArrayList<sitePointList_Model> sitePointLists) {
        this.sitePointLists = sitePointLists;
    }

    public ArrayList<pushVisitedSiteList_Model> getPushVisitedSite() {
        return pushVisitedSite;
    }

    public void setPushVisitedSite(ArrayList<pushVisitedSiteList_Model> pushVisitedSite) {
        this.pushVisitedSite = pushVisitedSite;
    }

    public SiteList_Model(String site_type_SiteList, String site_name_SiteList, String center_lat_SiteList, String center_lng_SiteList, String site_radius_SiteList, ArrayList<sitePointList_Model> sitePointLists, ArrayList<pushVisitedSiteList_Model> pushVisitedSite) {
        this.site_type_SiteList = site_type_SiteList;
        this.site_name_SiteList = site_name_SiteList;
        this.center_lat_SiteList = center_lat_SiteList;
        this.center_lng_SiteList = center_lng_SiteList;
        this.site_radius_SiteList = site_radius_SiteList;
        this.sitePointLists = sitePointLists;
        this.pushVisitedSite = pushVisitedSite;
    }
}
