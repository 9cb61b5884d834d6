/*
 * Holds one route point as a latitude and longitude pair kept as raw strings. The only constructor
 * needs both values, and nothing parses or range-checks them, so a malformed coordinate surfaces
 * only where a caller converts it to a number.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class RouteList_Model implements Serializable {
    String lat_RouteList;
    String lng_RouteList;

    public String getLat_RouteList() {
        return lat_RouteList;
    }

    public void setLat_RouteList(String lat_RouteList) {
        this.lat_RouteList = lat_RouteList;
    }

    public String getLng_RouteList() {
        return lng_RouteList;
    }

    public void setLng_RouteList(String lng_RouteList) {
        this.lng_RouteList = lng_RouteList;
    }

    public RouteList_Model(String lat_RouteList, String lng_RouteList) {
        this.lat_RouteList = lat_RouteList;
        this.lng_RouteList = lng_RouteList;
    }
}
