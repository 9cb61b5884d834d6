/*
 * Holds one map point for a vehicle: its name, an odometer reading, and a latitude and longitude,
 * all as strings. It is either built empty and filled through setters, or built with all four
 * values at once. Nothing is parsed or checked.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class KmsSummary_CordiModel implements Serializable {
    String VName, Odometer,lat,lng;

    public KmsSummary_CordiModel() {
    }

    public String getVName() {
        return VName;
    }

    public void setVName(String VName) {
        this.VName = VName;
    }

    public String getOdometer() {
        return Odometer;
    }

    public void setOdometer(String odometer) {
        Odometer = odometer;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public KmsSummary_CordiModel(String VName, String odometer, String lat, String lng) {
        this.VName = VName;
        Odometer = odometer;
        this.lat = lat;
        this.lng = lng;
    }
}
