/*
 * Holds two groups of eleven strings. The visit fields are set only by the eleven-argument
 * constructor and have no getters or setters, so they can be read only within this package. The
 * sample fields are never set by any constructor; each has its own getter and setter. An instance
 * built with the constructor keeps its sample fields null until setters fill them, and the
 * no-argument constructor leaves every field null.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * One visit of a vehicle to a site: the server's visit fields, and the sample that a report
 * found inside the site (event date, position, site name, odometer in km, address grades).
 */
public class pushVisitedSiteList_Model implements Serializable {
    /**
     * These visit fields have no accessors; only the constructor writes them.
     */
    String id, site_id, vehicle_id, in_time, out_time, total_duration, start_location, start_time, end_location, end_time, traversed_duration;
    /**
     * These sample fields are filled only through the setters below.
     */
    String EventDate, Lat, Lang, SiteName, oDometer, Grade1, Grade2, Grade3, Grade4, Grade5, Grade6;

    public pushVisitedSiteList_Model() {
    }

    /**
     * Sets the visit fields only; the sample fields stay null.
     */
    public pushVisitedSiteList_Model(String id, String site_id, String vehicle_id, String in_time, String out_time, String total_duration, String start_location, String start_time, String end_location, String end_time, String traversed_duration) {
        this.id = id;
        this.site_id = site_id;
        this.vehicle_id = vehicle_id;
        this.in_time = in_time;
        this.out_time = out_time;
        this.total_duration = total_duration;
        this.start_location = start_location;
        this.start_time = start_time;
        this.end_location = end_location;
        this.end_time = end_time;
        this.traversed_duration = traversed_duration;
    }

    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String EventDate) {
        this.EventDate = EventDate;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String Lang) {
        this.Lang = Lang;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String SiteName) {
        this.SiteName = SiteName;
    }

    public String getoDometer() {
        return oDometer;
    }

    public void setoDometer(String oDometer) {
        this.oDometer = oDometer;
    }

    /**
     * Six grades here, against the seven in calculateReportDataDrawer, so copying into that class
     * leaves grade7 null.
     */
    public String getGrade1() {
        return Grade1;
    }

    public void setGrade1(String Grade1) {
        this.Grade1 = Grade1;
    }

    public String getGrade2() {
        return Grade2;
    }

    public void setGrade2(String Grade2) {
        this.Grade2 = Grade2;
    }

    public String getGrade3() {
        return Grade3;
    }

    public void setGrade3(String Grade3) {
        this.Grade3 = Grade3;
    }

    public String getGrade4() {
        return Grade4;
    }

    public void setGrade4(String Grade4) {
        this.Grade4 = Grade4;
    }

    public String getGrade5() {
        return Grade5;
    }

    public void setGrade5(String Grade5) {
        this.Grade5 = Grade5;
    }

    public String getGrade6() {
        return Grade6;
    }

    public void setGrade6(String Grade6) {
        this.Grade6 = Grade6;
    }
}
