/*
 * Holds one report entry: ten String values plus a LocalAddress, all supplied at construction and
 * afterwards readable or replaceable through getters and setters. Values are kept exactly as
 * given, and the class neither parses nor validates them. The date, time and combined date_time
 * fields are stored independently rather than derived from one another, so updating one leaves the
 * others as they were.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * The only constructor is the eleven-argument one, so an empty instance cannot be created. Every
 * caller must pass all values, using null for any it lacks.
 */
public class VehicleReportData_Model implements Serializable {
    String msg_serial_no_reportsData;
    String reason_reportsData;
    String ignition_reportsData;
    String odometer_reportsData;
    String speed_reportsData;
    String lat_reportsData;
    String lang_reportsData;
    String time_reportsData;
    String date_reportsData;
    String date_time_reportsData;
    /**
     * Held by reference. Serializing this object also requires the referenced LocalAddress to be
     * serializable or null.
     */
    LocalAddress localAddress;


    /**
     * Accessors return and replace the stored value directly, with no copying or checks, so null
     * goes in and comes out unchanged.
     */
    public String getMsg_serial_no_reportsData() {
        return msg_serial_no_reportsData;
    }

    public void setMsg_serial_no_reportsData(String msg_serial_no_reportsData) {
        this.msg_serial_no_reportsData = msg_serial_no_reportsData;
    }

    public String getReason_reportsData() {
        return reason_reportsData;
    }

    public void setReason_reportsData(String reason_reportsData) {
        this.reason_reportsData = reason_reportsData;
    }

    public String getIgnition_reportsData() {
        return ignition_reportsData;
    }

    public void setIgnition_reportsData(String ignition_reportsData) {
        this.ignition_reportsData = ignition_reportsData;
    }

    public String getOdometer_reportsData() {
        return odometer_reportsData;
    }

    public void setOdometer_reportsData(String odometer_reportsData) {
        this.odometer_reportsData = odometer_reportsData;
    }

    public String getSpeed_reportsData() {
        return speed_reportsData;
    }

    public void setSpeed_reportsData(String speed_reportsData) {
        this.speed_reportsData = speed_reportsData;
    }

    public String getLat_reportsData() {
        return lat_reportsData;
    }

    public void setLat_reportsData(String lat_reportsData) {
        this.lat_reportsData = lat_reportsData;
    }

    public String getLang_reportsData() {
        return lang_reportsData;
    }

    public void setLang_reportsData(String lang_reportsData) {
        this.lang_reportsData = lang_reportsData;
    }

    public String getTime_reportsData() {
        return time_reportsData;
    }

    public void setTime_reportsData(String time_reportsData) {
        this.time_reportsData = time_reportsData;
    }

    public String getDate_reportsData() {
        return date_reportsData;
    }

    public void setDate_reportsData(String date_reportsData) {
        this.date_reportsData = date_reportsData;
    }

    public String getDate_time_reportsData() {
        return date_time_reportsData;
    }

    public void setDate_time_reportsData(String date_time_reportsData) {
        this.date_time_reportsData = date_time_reportsData;
    }

    public LocalAddress getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(LocalAddress localAddress) {
        this.localAddress = localAddress;
    }

    /**
     * Parameters follow the field declaration order. The first ten are all String, so a swapped
     * pair compiles without complaint and lands in the wrong fields.
     */
    public VehicleReportData_Model(String msg_serial_no_reportsData, String reason_reportsData, String ignition_reportsData, String odometer_reportsData, String speed_reportsData, String lat_reportsData, String lang_reportsData, String time_reportsData, String date_reportsData, String date_time_reportsData, LocalAddress localAddress) {
        this.msg_serial_no_reportsData = msg_serial_no_reportsData;
        this.reason_reportsData = reason_reportsData;
        this.ignition_reportsData = ignition_reportsData;
        this.odometer_reportsData = odometer_reportsData;
        this.speed_reportsData = speed_reportsData;
        this.lat_reportsData = lat_reportsData;
        this.lang_reportsData = lang_reportsData;
        this.time_reportsData = time_reportsData;
        this.date_reportsData = date_reportsData;
        this.date_time_reportsData = date_time_reportsData;
        this.localAddress = localAddress;
    }
}
