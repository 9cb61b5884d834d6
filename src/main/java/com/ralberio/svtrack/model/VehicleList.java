/*
 * Holds one vehicle's status snapshot as thirty-one plain String fields, with a getter and setter
 * for each. An instance is built either empty and then filled through setters, or all at once
 * through the positional constructor. Nothing is computed, parsed or checked, so any text or null
 * is stored and returned unchanged. Because every value is a String, turning readings such as
 * speed, lat or lng into numbers is left to whoever reads them.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes it, and instances serialized before such a change then fail to
 * deserialize.
 */
public class VehicleList implements Serializable {
    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * and bypass the setters. Each field starts as null until something assigns it.
     */
    String vehicle_id;
    String ign;
    String vehicle_name;
    String odom;
    String geodist;
    String speed;
    String date_time;
    String location;
    String gpsfix;
    String fuel_data;
    String signal;
    String dir;
    String inbatt;
    String exbatt;
    String digi;
    String current_landmark;
    String icon;
    String fuel_sensor;
    String ac_sensor;
    String temp_sensor;
    String humidity_sensor;
    String newdt;
    String GPSStatus;
    /**
     * odometer is a separate field from odom, as vehicle_status is from veh_status and fuels is
     * from fuel_data. Nothing links the members of each pair, so setting one leaves its partner
     * unchanged.
     */
    String odometer;
    String duration;
    String veh_status;
    String fuels;
    /**
     * lat and lng are kept as the text received, with no range check and no numeric form. Parsing
     * them, for example with Double.parseDouble, is up to the caller, and fails there on null or
     * non-numeric text.
     */
    String lat;
    String lng;
    String vehicle_status;
    String ign_on_off_time;

    /**
     * Leaves every field null, so each getter returns null until its matching setter runs.
     */
    public VehicleList() {
    }

    /**
     * Takes the values in exactly the field declaration order. All thirty-one parameters are
     * String, so swapping two arguments still compiles and silently stores each value in the wrong
     * field. Check call sites against this order when adding or moving a field.
     */
    public VehicleList(String vehicle_id, String ign, String vehicle_name, String odom, String geodist, String speed, String date_time, String location, String gpsfix, String fuel_data, String signal, String dir, String inbatt, String exbatt, String digi, String current_landmark, String icon, String fuel_sensor, String ac_sensor, String temp_sensor, String humidity_sensor, String newdt, String GPSStatus, String odometer, String duration, String veh_status, String fuels, String lat, String lng, String vehicle_status, String ign_on_off_time) {
        this.vehicle_id = vehicle_id;
        this.ign = ign;
        this.vehicle_name = vehicle_name;
        this.odom = odom;
        this.geodist = geodist;
        this.speed = speed;
        this.date_time = date_time;
        this.location = location;
        this.gpsfix = gpsfix;
        this.fuel_data = fuel_data;
        this.signal = signal;
        this.dir = dir;
        this.inbatt = inbatt;
        this.exbatt = exbatt;
        this.digi = digi;
        this.current_landmark = current_landmark;
        this.icon = icon;
        this.fuel_sensor = fuel_sensor;
        this.ac_sensor = ac_sensor;
        this.temp_sensor = temp_sensor;
        this.humidity_sensor = humidity_sensor;
        this.newdt = newdt;
        this.GPSStatus = GPSStatus;
        this.odometer = odometer;
        this.duration = duration;
        this.veh_status = veh_status;
        this.fuels = fuels;
        this.lat = lat;
        this.lng = lng;
        this.vehicle_status = vehicle_status;
        this.ign_on_off_time = ign_on_off_time;
    }

    /**
     * Each getter returns the stored String as is, and each setter overwrites it without any
     * check. Null and empty strings pass through unchanged.
     */
    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getIgn() {
        return ign;
    }

    public void setIgn(String ign) {
        this.ign = ign;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getOdom() {
        return odom;
    }

    public void setOdom(String odom) {
        this.odom = odom;
    }

    public String getGeodist() {
        return geodist;
    }

    public void setGeodist(String geodist) {
        this.geodist = geodist;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGpsfix() {
        return gpsfix;
    }

    public void setGpsfix(String gpsfix) {
        this.gpsfix = gpsfix;
    }

    public String getFuel_data() {
        return fuel_data;
    }

    public void setFuel_data(String fuel_data) {
        this.fuel_data = fuel_data;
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

    public String getInbatt() {
        return inbatt;
    }

    public void setInbatt(String inbatt) {
        this.inbatt = inbatt;
    }

    public String getExbatt() {
        return exbatt;
    }

    public void setExbatt(String exbatt) {
        this.exbatt = exbatt;
    }

    public String getDigi() {
        return digi;
    }

    public void setDigi(String digi) {
        this.digi = digi;
    }

    public String getCurrent_landmark() {
        return current_landmark;
    }

    public void setCurrent_landmark(String current_landmark) {
        this.current_landmark = current_landmark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFuel_sensor() {
        return fuel_sensor;
    }

    public void setFuel_sensor(String fuel_sensor) {
        this.fuel_sensor = fuel_sensor;
    }

    public String getAc_sensor() {
        return ac_sensor;
    }

    public void setAc_sensor(String ac_sensor) {
        this.ac_sensor = ac_sensor;
    }

    public String getTemp_sensor() {
        return temp_sensor;
    }

    public void setTemp_sensor(String temp_sensor) {
        this.temp_sensor = temp_sensor;
    }

    public String getHumidity_sensor() {
        return humidity_sensor;
    }

    public void setHumidity_sensor(String humidity_sensor) {
        this.humidity_sensor = humidity_sensor;
    }

    public String getNewdt() {
        return newdt;
    }

    public void setNewdt(String newdt) {
        this.newdt = newdt;
    }

    public String getGPSStatus() {
        return GPSStatus;
    }

    public void setGPSStatus(String GPSStatus) {
        this.GPSStatus = GPSStatus;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVeh_status() {
        return veh_status;
    }

    public void setVeh_status(String veh_status) {
        this.veh_status = veh_status;
    }

    public String getFuels() {
        return fuels;
    }

    public void setFuels(String fuels) {
        this.fuels = fuels;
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

    public String getVehicle_status() {
        return vehicle_status;
    }

    public void setVehicle_status(String vehicle_status) {
        this.vehicle_status = vehicle_status;
    }

    public String getIgn_on_off_time() {
        return ign_on_off_time;
    }

    public void setIgn_on_off_time(String ign_on_off_time) {
        this.ign_on_off_time = ign_on_off_time;
    }
}
