/*
 * Holds one report detail: thirteen strings covering type, start date, Lat, Lang, duration, six
 * numbered grade parts, odometer and site name, plus a list of drawSite_Model points. It can be
 * built empty and filled through setters, or built at once by the fourteen-argument constructor;
 * neither parses nor checks any value. toString prints every field, including the point list.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Report_Details_Model implements Serializable {

    /**
     * Lat and Lang start with capitals, which is why their setters assign without this.; every
     * field is null until set.
     */
    String type, startDate, Lat, Lang, duration, grade6, grade5, grade4, grade3, grade2, grade1, odometer, sitename;
    /**
     * Stores the caller's list reference, not a copy, so items added or removed through the
     * original list also change what getPointList returns.
     */
    ArrayList<drawSite_Model> PointList;

    /**
     * Leaves every field, PointList included, null; a list must be supplied through setPointList
     * or the full constructor before the result of getPointList is iterated.
     */
    public Report_Details_Model() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getGrade6() {
        return grade6;
    }

    public void setGrade6(String grade6) {
        this.grade6 = grade6;
    }

    public String getGrade5() {
        return grade5;
    }

    public void setGrade5(String grade5) {
        this.grade5 = grade5;
    }

    public String getGrade4() {
        return grade4;
    }

    public void setGrade4(String grade4) {
        this.grade4 = grade4;
    }

    public String getGrade3() {
        return grade3;
    }

    public void setGrade3(String grade3) {
        this.grade3 = grade3;
    }

    public String getGrade2() {
        return grade2;
    }

    public void setGrade2(String grade2) {
        this.grade2 = grade2;
    }

    public String getGrade1() {
        return grade1;
    }

    public void setGrade1(String grade1) {
        this.grade1 = grade1;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }


    public ArrayList<drawSite_Model> getPointList() {
        return PointList;
    }

    /**
     * Keeps the given list object itself; passing null makes getPointList return null.
     */
    public void setPointList(ArrayList<drawSite_Model> pointList) {
        PointList = pointList;
    }

    /**
     * Parameters follow the declaration order, with grades running from 6 down to 1; thirteen
     * adjacent Strings mean a swapped pair compiles and fills the wrong fields.
     */
    public Report_Details_Model(String type,
                                String startDate,
                                String lat,
                                String lang,
                                String duration,
                                String grade6,
                                String grade5,
                                String grade4,
                                String grade3,
                                String grade2,
                                String grade1,
                                String odometer,
                                String sitename,
                                ArrayList<drawSite_Model> pointList) {
        this.type = type;
        this.startDate = startDate;
        Lat = lat;
        Lang = lang;
        this.duration = duration;
        this.grade6 = grade6;
        this.grade5 = grade5;
        this.grade4 = grade4;
        this.grade3 = grade3;
        this.grade2 = grade2;
        this.grade1 = grade1;
        this.odometer = odometer;
        this.sitename = sitename;
        this.PointList = pointList;
    }

    @Override
    public String toString() {
        // Each string is quoted with single quotes, while PointList is appended through
        // ArrayList.toString, which renders elements with their own toString inside square
        // brackets; an unset list prints as PointList=null and an empty one as PointList=[].
        return "Report_Details_Model{" +
                "type='" + type + '\'' +
                ", startDate='" + startDate + '\'' +
                ", Lat='" + Lat + '\'' +
                ", Lang='" + Lang + '\'' +
                ", duration='" + duration + '\'' +
                ", grade6='" + grade6 + '\'' +
                ", grade5='" + grade5 + '\'' +
                ", grade4='" + grade4 + '\'' +
                ", grade3='" + grade3 + '\'' +
                ", grade2='" + grade2 + '\'' +
                ", grade1='" + grade1 + '\'' +
                ", odometer='" + odometer + '\'' +
                ", sitename='" + sitename + '\'' +
                ", PointList=" + PointList +
                '}';
    }
}
