/*
 * One report row of thirteen strings. It is built either empty and filled through setters, or all
 * at once by the thirteen-argument constructor. duration, startD and grade7 have no setters, so
 * they can only be given through that constructor. After the no-argument constructor they stay
 * null.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * One row of the drawer reports: vehicle number, duration text, event type, start date, odometer,
 * event date and address grades.
 */
public class calculateReportDataDrawer implements Serializable {
    /**
     * Seven address grades, while PushReport_ReasonData and pushVisitedSiteList_Model each carry
     * six.
     */
    String vnumber, duration, type, startD, odometer, eventDate, grade1, grade2, grade3, grade4, grade5, grade6, grade7;

    public calculateReportDataDrawer() {
    }

    /**
     * The arguments are positional and all String, so the compiler cannot catch a swap. The seven
     * grades come last, in order.
     */
    public calculateReportDataDrawer(String vnumber, String duration, String type, String startD, String odometer, String eventDate, String grade1, String grade2, String grade3, String grade4, String grade5, String grade6, String grade7) {
        this.vnumber = vnumber;
        this.duration = duration;
        this.type = type;
        this.startD = startD;
        this.odometer = odometer;
        this.eventDate = eventDate;
        this.grade1 = grade1;
        this.grade2 = grade2;
        this.grade3 = grade3;
        this.grade4 = grade4;
        this.grade5 = grade5;
        this.grade6 = grade6;
        this.grade7 = grade7;
    }

    public String getVnumber() {
        return vnumber;
    }

    public void setVnumber(String vnumber) {
        this.vnumber = vnumber;
    }

    /**
     * Only the thirteen-argument constructor sets this, so after the empty constructor it returns
     * null.
     */
    public String getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Like duration, this is set only by the full constructor.
     */
    public String getStartD() {
        return startD;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getGrade1() {
        return grade1;
    }

    public void setGrade1(String grade1) {
        this.grade1 = grade1;
    }

    public String getGrade2() {
        return grade2;
    }

    public void setGrade2(String grade2) {
        this.grade2 = grade2;
    }

    public String getGrade3() {
        return grade3;
    }

    public void setGrade3(String grade3) {
        this.grade3 = grade3;
    }

    public String getGrade4() {
        return grade4;
    }

    public void setGrade4(String grade4) {
        this.grade4 = grade4;
    }

    public String getGrade5() {
        return grade5;
    }

    public void setGrade5(String grade5) {
        this.grade5 = grade5;
    }

    public String getGrade6() {
        return grade6;
    }

    public void setGrade6(String grade6) {
        this.grade6 = grade6;
    }

    /**
     * There is no setter for this grade, unlike grade1 to grade6.
     */
    public String getGrade7() {
        return grade7;
    }
}
