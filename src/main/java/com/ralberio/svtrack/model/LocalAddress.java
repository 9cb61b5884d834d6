/*
 * Holds one address record as ten strings: a creation date, an id, seven numbered grade parts and
 * a lat_lng string. Every field starts as the empty string, but only the no-argument constructor
 * keeps those defaults; the full constructor overwrites all ten with whatever it receives, null
 * included. Getters and setters read and write single fields, and toString prints all ten in
 * declaration order.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class LocalAddress implements Serializable {

    /**
     * Declared in the order 3, 2, 1, 7, 6, lat_lng, 5, 4 rather than numerically; the full
     * constructor and toString follow this same order.
     */
    String
            created_date = "",
            address_id = "",
            grade_3 = "",
            grade_2 = "",
            grade_1 = "",
            grade_7 = "",
            grade_6 = "",
            lat_lng = "",
            grade_5 = "",
            grade_4 = "";

    /**
     * Parameters come in field order, not grade order, so a caller passing grades as 1 to 7 would
     * fill the wrong fields without any compile error.
     */
    public LocalAddress(String created_date,
                        String address_id,
                        String grade_3,
                        String grade_2,
                        String grade_1,
                        String grade_7,
                        String grade_6,
                        String lat_lng,
                        String grade_5,
                        String grade_4) {
        this.created_date = created_date;
        this.address_id = address_id;
        this.grade_3 = grade_3;
        this.grade_2 = grade_2;
        this.grade_1 = grade_1;
        this.grade_7 = grade_7;
        this.grade_6 = grade_6;
        this.lat_lng = lat_lng;
        this.grade_5 = grade_5;
        this.grade_4 = grade_4;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getGrade_3() {
        return grade_3;
    }

    public void setGrade_3(String grade_3) {
        this.grade_3 = grade_3;
    }

    public String getGrade_2() {
        return grade_2;
    }

    public void setGrade_2(String grade_2) {
        this.grade_2 = grade_2;
    }

    public String getGrade_1() {
        return grade_1;
    }

    public void setGrade_1(String grade_1) {
        this.grade_1 = grade_1;
    }

    public String getGrade_7() {
        return grade_7;
    }

    public void setGrade_7(String grade_7) {
        this.grade_7 = grade_7;
    }

    public String getGrade_6() {
        return grade_6;
    }

    public void setGrade_6(String grade_6) {
        this.grade_6 = grade_6;
    }

    public String getLat_lng() {
        return lat_lng;
    }

    public void setLat_lng(String lat_lng) {
        this.lat_lng = lat_lng;
    }

    public String getGrade_5() {
        return grade_5;
    }

    public void setGrade_5(String grade_5) {
        this.grade_5 = grade_5;
    }

    public String getGrade_4() {
        return grade_4;
    }

    public void setGrade_4(String grade_4) {
        this.grade_4 = grade_4;
    }

    /**
     * Leaves all ten fields as "", so a fresh instance returns empty strings rather than null
     * until a setter changes them.
     */
    public LocalAddress() {
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes; a null field prints as 'null', and a no-argument
        // instance prints as LocalAddress{created_date='', address_id='', ...} with every value
        // empty.
        return "LocalAddress{" +
                "created_date='" + created_date + '\'' +
                ", address_id='" + address_id + '\'' +
                ", grade_3='" + grade_3 + '\'' +
                ", grade_2='" + grade_2 + '\'' +
                ", grade_1='" + grade_1 + '\'' +
                ", grade_7='" + grade_7 + '\'' +
                ", grade_6='" + grade_6 + '\'' +
                ", lat_lng='" + lat_lng + '\'' +
                ", grade_5='" + grade_5 + '\'' +
                ", grade_4='" + grade_4 + '\'' +
                '}';
    }
}
