/*
 * Records one vehicle stop: where and when it happened, how long it lasted, its coordinates and a
 * distance, all as strings.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class Stoppage_Model implements Serializable {
    private String location;
    private String date;
    private String stopTime;
    private String latitude;
    private String longitude;
    private String distance;

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * The constructor is the only way to set the six values, since the class has no setters and
     * its fields are private. Distance comes last, after the two coordinates.
     */
    public Stoppage_Model(String location, String date, String stopTime, String latitude, String longitude,String distance) {
        this.location = location;
        this.date = date;
        this.stopTime = stopTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }
}
