/*
 * Holds one lat and lng pair as two Strings, stored as given without parsing or range checks.
 * Build it empty and use the setters, or pass both values to the two-argument constructor, lat
 * first.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class sitePointList_Model implements Serializable {
    String lat_sitePointList;
    String lng_sitePointList;

    public sitePointList_Model() {
    }

    public sitePointList_Model(String lat_sitePointList, String lng_sitePointList) {
        this.lat_sitePointList = lat_sitePointList;
        this.lng_sitePointList = lng_sitePointList;
    }

    public String getLat_sitePointList() {
        return lat_sitePointList;
    }

    public void setLat_sitePointList(String lat_sitePointList) {
        this.lat_sitePointList = lat_sitePointList;
    }

    public String getLng_sitePointList() {
        return lng_sitePointList;
    }

    public void setLng_sitePointList(String lng_sitePointList) {
        this.lng_sitePointList = lng_sitePointList;
    }
}
