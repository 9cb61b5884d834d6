/*
 * Groups one vehicle's name with two lists of report rows and a summary string, so they travel as
 * one Serializable value. The lists are stored by reference, so changes a caller makes to a list
 * after setting it show through the getters.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AllVehicleReportsData_Model implements Serializable {
    /**
     * Package-private, so classes in this package can read or write these fields without the
     * accessors. Neither constructor sets summary; it stays null until setSummary is called.
     */
    String vehicle_name,summary;
    ArrayList<VehicleReportData_Model>vReportDara;
    ArrayList<calculateReportDataDrawer>calReportDataDrawer;


    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public ArrayList<VehicleReportData_Model> getvReportDara() {
        return vReportDara;
    }

    public void setvReportDara(ArrayList<VehicleReportData_Model> vReportDara) {
        this.vReportDara = vReportDara;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArrayList<calculateReportDataDrawer> getCalReportDataDrawer() {
        return calReportDataDrawer;
    }

    public void setCalReportDataDrawer(ArrayList<calculateReportDataDrawer> calReportDataDrawer) {
        this.calReportDataDrawer = calReportDataDrawer;
    }

    /**
     * Serializing this object also writes both lists and their elements, so each element type must
     * be serializable or writeObject fails.
     */
    public AllVehicleReportsData_Model(String vehicle_name, ArrayList<VehicleReportData_Model> vReportDara, ArrayList<calculateReportDataDrawer> calReportDataDrawer) {
        this.vehicle_name = vehicle_name;
        this.vReportDara = vReportDara;
        this.calReportDataDrawer = calReportDataDrawer;
    }

    public AllVehicleReportsData_Model() {
    }
}
