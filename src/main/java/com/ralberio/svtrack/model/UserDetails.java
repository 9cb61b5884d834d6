/*
 * Holds the account and settings data for one user, such as its id, role, display name, refresh
 * settings and sensor options, as ten string fields. The ten-argument constructor sets them all at
 * once in a fixed order; individual setters then replace single values. Nothing here converts or
 * validates the text, so flags and rates must be parsed where they are used.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * Fields have package access, so same-package code can read or change them without going through
 * the accessors.
 */
public class UserDetails implements Serializable{
    String id;
    String user;
    String roleid;
    String displayname;
    String auto_refresh;
    String refresh_rate;
    String fuel_sensor;
    String humidity_sensor;
    String temp_sensor;
    String gcm_reg;

    public UserDetails(String id, String user, String roleid, String displayname, String auto_refresh, String refresh_rate, String fuel_sensor, String humidity_sensor, String temp_sensor, String gcm_reg) {
        this.id = id;
        this.user = user;
        this.roleid = roleid;
        this.displayname = displayname;
        this.auto_refresh = auto_refresh;
        this.refresh_rate = refresh_rate;
        this.fuel_sensor = fuel_sensor;
        this.humidity_sensor = humidity_sensor;
        this.temp_sensor = temp_sensor;
        this.gcm_reg = gcm_reg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getAuto_refresh() {
        return auto_refresh;
    }

    public void setAuto_refresh(String auto_refresh) {
        this.auto_refresh = auto_refresh;
    }

    /**
     * The rate comes back as text. A caller that needs a number must parse it, and
     * Integer.parseInt throws NumberFormatException for null or non-numeric text such as "abc".
     */
    public String getRefresh_rate() {
        return refresh_rate;
    }

    public void setRefresh_rate(String refresh_rate) {
        this.refresh_rate = refresh_rate;
    }

    public String getFuel_sensor() {
        return fuel_sensor;
    }

    public void setFuel_sensor(String fuel_sensor) {
        this.fuel_sensor = fuel_sensor;
    }

    public String getHumidity_sensor() {
        return humidity_sensor;
    }

    public void setHumidity_sensor(String humidity_sensor) {
        this.humidity_sensor = humidity_sensor;
    }

    public String getTemp_sensor() {
        return temp_sensor;
    }

    public void setTemp_sensor(String temp_sensor) {
        this.temp_sensor = temp_sensor;
    }

    public String getGcm_reg() {
        return gcm_reg;
    }

    public void setGcm_reg(String gcm_reg) {
        this.gcm_reg = gcm_reg;
    }
}
