/*
 * Holds one device report: 35 string fields copied as given, plus a LocalAddress reference. The
 * only constructor takes every value positionally, in the same order the fields are declared. Each
 * accessor pair reads or replaces one field with no parsing or validation. Because everything is
 * text, callers must parse numeric readings such as speed, odometer, battery levels and analog
 * inputs themselves. An absent value is whatever the caller passed, possibly null.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class KmsSummaryReport implements Serializable {
    /**
     * Package-private, so same-package code can access these fields directly. The field Id is
     * capitalised, while its constructor parameter is id.
     */
    String Id, vts_unit_no, msg_serial_no, reason, command_code, command_key_value, ignition, power_cut,
            box_open, msg_key, odometer, speed, sat_visible, gps_fixed, lat, lang, altitude, direction,
            time, date, date_time, gsm_strength, gsm_register, gprs_server_data, reserved_1, in_battery,
            ext_battery, digital_io, analog_in_1, analog_in_2, analog_in_3, analog_in_4, hw_version,
            sw_version, data_type;

    /**
     * Serializing a report also writes this reference, so a non-null value must be of a
     * serializable type or writeObject fails with NotSerializableException.
     */
    LocalAddress localAddress;

    /**
     * With 35 adjacent String parameters, the compiler cannot catch a swapped pair such as lat and
     * lang, or time and date. Callers must follow the declared order exactly: id first, data_type
     * as the last string, then localAddress.
     */
    public KmsSummaryReport(String id, String vts_unit_no, String msg_serial_no, String reason, String command_code, String command_key_value, String ignition, String power_cut, String box_open, String msg_key, String odometer, String speed, String sat_visible, String gps_fixed, String lat, String lang, String altitude, String direction, String time, String date, String date_time, String gsm_strength, String gsm_register, String gprs_server_data, String reserved_1, String in_battery, String ext_battery, String digital_io, String analog_in_1, String analog_in_2, String analog_in_3, String analog_in_4, String hw_version, String sw_version, String data_type, LocalAddress localAddress) {
        this.Id = id;
        this.vts_unit_no = vts_unit_no;
        this.msg_serial_no = msg_serial_no;
        this.reason = reason;
        this.command_code = command_code;
        this.command_key_value = command_key_value;
        this.ignition = ignition;
        this.power_cut = power_cut;
        this.box_open = box_open;
        this.msg_key = msg_key;
        this.odometer = odometer;
        this.speed = speed;
        this.sat_visible = sat_visible;
        this.gps_fixed = gps_fixed;
        this.lat = lat;
        this.lang = lang;
        this.altitude = altitude;
        this.direction = direction;
        this.time = time;
        this.date = date;
        this.date_time = date_time;
        this.gsm_strength = gsm_strength;
        this.gsm_register = gsm_register;
        this.gprs_server_data = gprs_server_data;
        this.reserved_1 = reserved_1;
        this.in_battery = in_battery;
        this.ext_battery = ext_battery;
        this.digital_io = digital_io;
        this.analog_in_1 = analog_in_1;
        this.analog_in_2 = analog_in_2;
        this.analog_in_3 = analog_in_3;
        this.analog_in_4 = analog_in_4;
        this.hw_version = hw_version;
        this.sw_version = sw_version;
        this.data_type = data_type;
        this.localAddress = localAddress;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getVts_unit_no() {
        return vts_unit_no;
    }

    public void setVts_unit_no(String vts_unit_no) {
        this.vts_unit_no = vts_unit_no;
    }

    public String getMsg_serial_no() {
        return msg_serial_no;
    }

    public void setMsg_serial_no(String msg_serial_no) {
        this.msg_serial_no = msg_serial_no;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCommand_code() {
        return command_code;
    }

    public void setCommand_code(String command_code) {
        this.command_code = command_code;
    }

    public String getCommand_key_value() {
        return command_key_value;
    }

    public void setCommand_key_value(String command_key_value) {
        this.command_key_value = command_key_value;
    }

    /**
     * ignition is stored as the raw string given, so any on or off test depends on how the caller
     * compares that text.
     */
    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getPower_cut() {
        return power_cut;
    }

    public void setPower_cut(String power_cut) {
        this.power_cut = power_cut;
    }

    public String getBox_open() {
        return box_open;
    }

    public void setBox_open(String box_open) {
        this.box_open = box_open;
    }

    public String getMsg_key() {
        return msg_key;
    }

    public void setMsg_key(String msg_key) {
        this.msg_key = msg_key;
    }

    /**
     * The odometer reading is kept exactly as supplied. Summing readings, or taking a difference
     * between two reports, requires the caller to parse each value first.
     */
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

    public String getSat_visible() {
        return sat_visible;
    }

    public void setSat_visible(String sat_visible) {
        this.sat_visible = sat_visible;
    }

    public String getGps_fixed() {
        return gps_fixed;
    }

    public void setGps_fixed(String gps_fixed) {
        this.gps_fixed = gps_fixed;
    }

    /**
     * The latitude here pairs with lang, whereas the point model in this package names its
     * longitude lng. Both are strings.
     */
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

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * time, date and date_time are independent fields. Nothing here derives date_time from the
     * other two, so they can disagree if set separately.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getGsm_strength() {
        return gsm_strength;
    }

    public void setGsm_strength(String gsm_strength) {
        this.gsm_strength = gsm_strength;
    }

    public String getGsm_register() {
        return gsm_register;
    }

    public void setGsm_register(String gsm_register) {
        this.gsm_register = gsm_register;
    }

    public String getGprs_server_data() {
        return gprs_server_data;
    }

    public void setGprs_server_data(String gprs_server_data) {
        this.gprs_server_data = gprs_server_data;
    }

    public String getReserved_1() {
        return reserved_1;
    }

    public void setReserved_1(String reserved_1) {
        this.reserved_1 = reserved_1;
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

    public String getDigital_io() {
        return digital_io;
    }

    public void setDigital_io(String digital_io) {
        this.digital_io = digital_io;
    }

    /**
     * The four analog inputs are separate fields, each with its own accessor pair. None of them is
     * combined or scaled here.
     */
    public String getAnalog_in_1() {
        return analog_in_1;
    }

    public void setAnalog_in_1(String analog_in_1) {
        this.analog_in_1 = analog_in_1;
    }

    public String getAnalog_in_2() {
        return analog_in_2;
    }

    public void setAnalog_in_2(String analog_in_2) {
        this.analog_in_2 = analog_in_2;
    }

    public String getAnalog_in_3() {
        return analog_in_3;
    }

    public void setAnalog_in_3(String analog_in_3) {
        this.analog_in_3 = analog_in_3;
    }

    public String getAnalog_in_4() {
        return analog_in_4;
    }

    public void setAnalog_in_4(String analog_in_4) {
        this.analog_in_4 = analog_in_4;
    }

    public String getHw_version() {
        return hw_version;
    }

    public void setHw_version(String hw_version) {
        this.hw_version = hw_version;
    }

    public String getSw_version() {
        return sw_version;
    }

    public void setSw_version(String sw_version) {
        this.sw_version = sw_version;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    /**
     * Returns the same LocalAddress instance the report holds, so changes made through it affect
     * this report.
     */
    public LocalAddress getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(LocalAddress localAddress) {
        this.localAddress = localAddress;
    }
}
