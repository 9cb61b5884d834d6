/*
 * Carries one set of readings for a single record as 17 plain strings, filled all at once by the
 * constructor and changed afterwards one field at a time through the matching setters. Nothing is
 * parsed, checked or defaulted, so each getter hands back exactly the reference last stored, null
 * included, and any numeric or date use needs parsing by the caller. Implementing Serializable
 * lets an instance be written and read whole by Java serialization. Since no serialVersionUID is
 * declared, the runtime derives one from the class shape, so adding, removing or retyping a field
 * makes earlier serialized copies unreadable.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class LiveMapList implements Serializable {

    /**
     * The fields have no access modifier, so any class in this package can read or overwrite them
     * directly without going through the setters.
     */
    String
            Id,
            current_landmark,
            ignition,
            odometer,
            speed,
            gps_fixed,
            lat,
            lang,
            geodist,
            location,
            date_time,
            fuel,
            signal,
            dir,
            digi,
            in_battery,
            ext_battery;

    /**
     * All 17 parameters are Strings in the same order as the field list, so two swapped arguments
     * still compile and silently land in the wrong fields; callers must follow this order exactly.
     */
    public LiveMapList(String id,
                       String current_landmark,
                       String ignition,
                       String odometer,
                       String speed,
                       String gps_fixed,
                       String lat,
                       String lang,
                       String geodist,
                       String location,
                       String date_time,
                       String fuel,
                       String signal,
                       String dir,
                       String digi,
                       String in_battery,
                       String ext_battery) {
        // The field is spelled Id with a capital letter, so the lowercase parameter does not hide
        // it and no this. prefix is needed, unlike the lines below.
        Id = id;
        this.current_landmark = current_landmark;
        this.ignition = ignition;
        this.odometer = odometer;
        this.speed = speed;
        this.gps_fixed = gps_fixed;
        this.lat = lat;
        this.lang = lang;
        this.geodist = geodist;
        this.location = location;
        this.date_time = date_time;
        this.fuel = fuel;
        this.signal = signal;
        this.dir = dir;
        this.digi = digi;
        this.in_battery = in_battery;
        this.ext_battery = ext_battery;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCurrent_landmark() {
        return current_landmark;
    }

    public void setCurrent_landmark(String current_landmark) {
        this.current_landmark = current_landmark;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getGps_fixed() {
        return gps_fixed;
    }

    public void setGps_fixed(String gps_fixed) {
        this.gps_fixed = gps_fixed;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getGeodist() {
        return geodist;
    }

    public void setGeodist(String geodist) {
        this.geodist = geodist;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDigi() {
        return digi;
    }

    public void setDigi(String digi) {
        this.digi = digi;
    }

    public String getIn_battery() {
        return in_battery;
    }

    public void setIn_battery(String in_battery) {
        this.in_battery = in_battery;
    }

    public String getExt_battery() {
        return ext_battery;
    }

    public void setExt_battery(String ext_battery) {
        this.ext_battery = ext_battery;
    }
}
