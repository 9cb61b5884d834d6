/*
 * Carries one report entry as twelve strings that are set only by the constructor and exposed only
 * through getters, so outside this package an instance cannot change after it is built. Nothing is
 * parsed or checked; each getter returns the stored reference as given, null included, and
 * Serializable lets the entry be passed whole by Java serialization.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class MapReportModel implements Serializable {

    /**
     * These fields have no access modifier, so classes in the same package can still assign them
     * directly despite the lack of setters.
     */
    String msg_serial_no,ignition,
    odometer,
    speed,
    lat,
    lang,
    altitude,
    direction,
    date_time,
    in_battery,
    location,
    gps_fixed;

    /**
     * All twelve parameters are Strings in field order, so swapping two still compiles and stores
     * values in the wrong fields.
     */
    public MapReportModel(String msg_serial_no,
                          String ignition,
                          String odometer,
                          String speed,
                          String lat,
                          String lang,
                          String altitude,
                          String direction,
                          String date_time,
                          String in_battery,
                          String location,
                          String gps_fixed) {
        this.msg_serial_no = msg_serial_no;
        this.ignition = ignition;
        this.odometer = odometer;
        this.speed = speed;
        this.lat = lat;
        this.lang = lang;
        this.altitude = altitude;
        this.direction = direction;
        this.date_time = date_time;
        this.in_battery = in_battery;
        this.location = location;
        this.gps_fixed = gps_fixed;
    }

    public String getMsg_serial_no() {
        return msg_serial_no;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getOdometer() {
        return odometer;
    }

    public String getSpeed() {
        return speed;
    }

    public String getLat() {
        return lat;
    }

    public String getLang() {
        return lang;
    }

    public String getAltitude() {
        return altitude;
    }

    public String getDirection() {
        return direction;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getIn_battery() {
        return in_battery;
    }

    public String getLocation() {
        return location;
    }

    public String getGps_fixed() {
        return gps_fixed;
    }
}
