/*
 * A mutable holder of twelve string fields, each with a getter and setter, and only the default
 * constructor, so callers fill it field by field. Every value is kept as text, the position and
 * odometer included, and a field that is never set reads as null. Unlike SiteList or
 * drawSite_Model, it does not implement Serializable, so it cannot go into an Intent or Bundle as
 * a Serializable extra.
 */
package com.ralberio.svtrack.model;

/**
 * One report sample inside a stoppage or overspeed run: nearest site, event date, position, type,
 * odometer in km and address grades.
 */
public class PushReport_ReasonData {
    String sitename, eventDate, lat, lang, type, odometer, grade_1, grade_2, grade_3, grade_4, grade_5, grade_6;

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    /**
     * There are six grades here, while calculateReportDataDrawer has seven, so copying from this
     * class leaves grade7 unset.
     */
    public String getGrade_1() {
        return grade_1;
    }

    public void setGrade_1(String grade_1) {
        this.grade_1 = grade_1;
    }

    public String getGrade_2() {
        return grade_2;
    }

    public void setGrade_2(String grade_2) {
        this.grade_2 = grade_2;
    }

    public String getGrade_3() {
        return grade_3;
    }

    public void setGrade_3(String grade_3) {
        this.grade_3 = grade_3;
    }

    public String getGrade_4() {
        return grade_4;
    }

    public void setGrade_4(String grade_4) {
        this.grade_4 = grade_4;
    }

    public String getGrade_5() {
        return grade_5;
    }

    public void setGrade_5(String grade_5) {
        this.grade_5 = grade_5;
    }

    public String getGrade_6() {
        return grade_6;
    }

    public void setGrade_6(String grade_6) {
        this.grade_6 = grade_6;
    }
}
