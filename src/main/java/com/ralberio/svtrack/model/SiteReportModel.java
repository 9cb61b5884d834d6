/*
 * Carries one row of a site report: a site visit with its in time, out time and duration, followed
 * by a trip segment with start and stop records, its duration and its distance. Every value is a
 * String set through the thirteen-argument constructor, and each can later be replaced on its own
 * through its setter. The class does no parsing or arithmetic; durations and distances are stored
 * exactly as received.
 */
package com.ralberio.svtrack.model;

/**
 * Unlike the other model classes in this package, this class does not implement Serializable, so
 * Java serialization of any object graph that reaches one of these instances throws
 * NotSerializableException.
 */
public class SiteReportModel {
    private String  site_id,site_name,site_in_time,site_out_time,site_duration,start_id,start_loc,start_date,stop_id,stop_loc,stop_time,duration,distance;

    /**
     * All thirteen parameters are Strings, so a call that passes them out of order still compiles
     * and silently stores values in the wrong fields; callers must follow this exact order.
     */
    public SiteReportModel(String site_id, String site_name, String site_in_time, String site_out_time, String site_duration, String start_id, String start_loc, String start_date, String stop_id, String stop_loc, String stop_time, String duration, String distance) {
        this.site_id = site_id;
        this.site_name = site_name;
        this.site_in_time = site_in_time;
        this.site_out_time = site_out_time;
        this.site_duration = site_duration;
        this.start_id = start_id;
        this.start_loc = start_loc;
        this.start_date = start_date;
        this.stop_id = stop_id;
        this.stop_loc = stop_loc;
        this.stop_time = stop_time;
        this.duration = duration;
        this.distance = distance;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_in_time() {
        return site_in_time;
    }

    public void setSite_in_time(String site_in_time) {
        this.site_in_time = site_in_time;
    }

    public String getSite_out_time() {
        return site_out_time;
    }

    public void setSite_out_time(String site_out_time) {
        this.site_out_time = site_out_time;
    }

    public String getSite_duration() {
        return site_duration;
    }

    public void setSite_duration(String site_duration) {
        this.site_duration = site_duration;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getStart_loc() {
        return start_loc;
    }

    public void setStart_loc(String start_loc) {
        this.start_loc = start_loc;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStop_id() {
        return stop_id;
    }

    public void setStop_id(String stop_id) {
        this.stop_id = stop_id;
    }

    public String getStop_loc() {
        return stop_loc;
    }

    public void setStop_loc(String stop_loc) {
        this.stop_loc = stop_loc;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the distance text as stored. Summing distances across rows needs parsing first,
     * because joining "1.5" and "2" as strings gives "1.52" rather than 3.5.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

}
