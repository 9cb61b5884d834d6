/*
 * Describes one vehicle's settings and record flags as strings, together with the list of reports
 * received for it. The full constructor takes eighteen strings positionally, followed by the
 * report list. The empty constructor leaves every field null so the setters can fill them.
 * Accessors pass values through untouched. The list is shared by reference, not copied, so a
 * caller that changes it after setting it also changes what getKms_summaryReport returns.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KmsSummary_Model implements Serializable {

    /**
     * Package-private fields. The flags is_blocked and is_deleted are kept as text, so any truth
     * test depends on the exact string the caller stored.
     */
    String
            installation_date, GIMEI, id_VList, dealer_id, vehicle_type_id, company_id, vehicle_name,
            stoppage_limit, speed_limit, overspeed_time, grade, show_locality, max_data_interval,
            not_reach_time_limit, created_date, updated_date, is_blocked, is_deleted;

    /**
     * Serializing this model also writes every report in the list, including each report's
     * LocalAddress.
     */
    ArrayList<KmsSummaryReport> Kms_summaryReport;

    /**
     * Parameter order matches the field declaration order. With eighteen adjacent String
     * parameters, the compiler cannot catch a swap such as speed_limit with stoppage_limit.
     */
    public KmsSummary_Model(String installation_date, String GIMEI, String id_VList, String dealer_id, String vehicle_type_id, String company_id, String vehicle_name, String stoppage_limit, String speed_limit, String overspeed_time, String grade, String show_locality, String max_data_interval, String not_reach_time_limit, String created_date, String updated_date, String is_blocked, String is_deleted, ArrayList<KmsSummaryReport> kms_summaryReport) {
        this.installation_date = installation_date;
        this.GIMEI = GIMEI;
        this.id_VList = id_VList;
        this.dealer_id = dealer_id;
        this.vehicle_type_id = vehicle_type_id;
        this.company_id = company_id;
        this.vehicle_name = vehicle_name;
        this.stoppage_limit = stoppage_limit;
        this.speed_limit = speed_limit;
        this.overspeed_time = overspeed_time;
        this.grade = grade;
        this.show_locality = show_locality;
        this.max_data_interval = max_data_interval;
        this.not_reach_time_limit = not_reach_time_limit;
        this.created_date = created_date;
        this.updated_date = updated_date;
        this.is_blocked = is_blocked;
        this.is_deleted = is_deleted;
        Kms_summaryReport = kms_summaryReport;
    }

    public KmsSummary_Model() {
    }

    public String getInstallation_date() {
        return installation_date;
    }

    public void setInstallation_date(String installation_date) {
        this.installation_date = installation_date;
    }

    public String getGIMEI() {
        return GIMEI;
    }

    public void setGIMEI(String GIMEI) {
        this.GIMEI = GIMEI;
    }

    /**
     * Named getId but reads id_VList. setId writes the same field, so both accessor names refer to
     * one value.
     */
    public String getId() {
        return id_VList;
    }

    public void setId(String id_VList) {
        this.id_VList = id_VList;
    }

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getVehicle_type_id() {
        return vehicle_type_id;
    }

    public void setVehicle_type_id(String vehicle_type_id) {
        this.vehicle_type_id = vehicle_type_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getStoppage_limit() {
        return stoppage_limit;
    }

    public void setStoppage_limit(String stoppage_limit) {
        this.stoppage_limit = stoppage_limit;
    }

    /**
     * speed_limit, stoppage_limit, overspeed_time and max_data_interval are stored unparsed.
     * Comparing them against a report's speed or time requires converting both sides, since every
     * field is text.
     */
    public String getSpeed_limit() {
        return speed_limit;
    }

    public void setSpeed_limit(String speed_limit) {
        this.speed_limit = speed_limit;
    }

    public String getOverspeed_time() {
        return overspeed_time;
    }

    public void setOverspeed_time(String overspeed_time) {
        this.overspeed_time = overspeed_time;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getShow_locality() {
        return show_locality;
    }

    public void setShow_locality(String show_locality) {
        this.show_locality = show_locality;
    }

    public String getMax_data_interval() {
        return max_data_interval;
    }

    public void setMax_data_interval(String max_data_interval) {
        this.max_data_interval = max_data_interval;
    }

    public String getNot_reach_time_limit() {
        return not_reach_time_limit;
    }

    public void setNot_reach_time_limit(String not_reach_time_limit) {
        this.not_reach_time_limit = not_reach_time_limit;
    }

    /**
     * created_date and updated_date are independent strings; setting one never changes the other.
     */
    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(String is_blocked) {
        this.is_blocked = is_blocked;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * Returns the stored list itself, which is null when the model was built with the empty
     * constructor and no list was set.
     */
    public ArrayList<KmsSummaryReport> getKms_summaryReport() {
        return Kms_summaryReport;
    }

    public void setKms_summaryReport(ArrayList<KmsSummaryReport> kms_summaryReport) {
        Kms_summaryReport = kms_summaryReport;
    }
}
