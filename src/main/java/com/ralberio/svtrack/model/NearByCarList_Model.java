/*
 * Describes one vehicle entry as eighteen strings plus a LocalAddress object. It can be built
 * empty and filled through setters, or built in one call with all nineteen values; either way
 * nothing is parsed or checked, so numeric and date values stay as text for the caller to convert.
 * The plain local_address string and the localAddress object are separate fields that are never
 * synchronised, so updating one leaves the other as it was. No toString is defined, so printing an
 * instance shows only the default class name and hash.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class NearByCarList_Model implements Serializable {

    /**
     * Package-private, so other classes in this package may read or write them directly; every one
     * is null until the full constructor or a setter assigns it.
     */
    String vehicle_id,
            vehicle_name,
            driver_name,
            distance,
            lat,
            lng,
            local_address,
            speed,
            idel_date_time,
            gimei,
            mobile_no,
            fuel,
            ac,
            reason,
            not_reach_time_limit,
            vehicle_status,
            ignition,
            in_battery;
    /**
     * Holds a reference to the caller's LocalAddress rather than a copy, so later changes made
     * through that object's setters also show up here.
     */
    LocalAddress localAddress;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Leaves every field null, unlike LocalAddress whose fields start as empty strings; callers
     * must fill what they need through setters before reading.
     */
    public NearByCarList_Model() {

    }

    /**
     * Parameter order differs from the field list: localAddress comes sixteenth, after
     * not_reach_time_limit and before vehicle_status, ignition and in_battery. With eighteen
     * String parameters around it, swapping two strings compiles silently and fills the wrong
     * fields.
     */
    public NearByCarList_Model(String vehicle_id,
                               String vehicle_name,
                               String driver_name,
                               String distance,
                               String lat,
                               String lng,
                               String local_address,
                               String speed,
                               String idel_date_time,
                               String gimei,
                               String mobile_no,
                               String fuel,
                               String ac,
                               String reason,
                               String not_reach_time_limit,
                               LocalAddress localAddress,
                               String vehicle_status,
                               String ignition,
                               String in_battery) {
        this.vehicle_id = vehicle_id;
        this.vehicle_name = vehicle_name;
        this.driver_name = driver_name;
        this.distance = distance;
        this.lat = lat;
        this.lng = lng;
        this.local_address = local_address;
        this.speed = speed;
        this.idel_date_time = idel_date_time;
        this.gimei = gimei;
        this.mobile_no = mobile_no;
        this.fuel = fuel;
        this.ac = ac;
        this.reason = reason;
        this.not_reach_time_limit = not_reach_time_limit;
        this.localAddress = localAddress;
        this.vehicle_status = vehicle_status;
        this.ignition = ignition;
        this.in_battery = in_battery;
    }

    public String getGimei() {
        return gimei;
    }

    public void setGimei(String gimei) {
        this.gimei = gimei;
    }


    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getLocal_address() {
        return local_address;
    }

    public void setLocal_address(String local_address) {
        this.local_address = local_address;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getIdel_date_time() {
        return idel_date_time;
    }

    public void setIdel_date_time(String idel_date_time) {
        this.idel_date_time = idel_date_time;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getNot_reach_time_limit() {
        return not_reach_time_limit;
    }

    public void setNot_reach_time_limit(String not_reach_time_limit) {
        this.not_reach_time_limit = not_reach_time_limit;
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

    /**
     * Returns the stored LocalAddress, or null when neither the full constructor nor
     * setLocalAddress supplied one.
     */
    public LocalAddress getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(LocalAddress localAddress) {
        this.localAddress = localAddress;
    }

    public String getVehicle_status() {
        return vehicle_status;
    }

    public void setVehicle_status(String vehicle_status) {
        this.vehicle_status = vehicle_status;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getIn_battery() {
        return in_battery;
    }

    public void setIn_battery(String in_battery) {
        this.in_battery = in_battery;
    }
}
