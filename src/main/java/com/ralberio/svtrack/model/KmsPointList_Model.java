/*
 * Pairs a vehicle name with an ordered list of odometer-and-coordinate points. Each constructor
 * sets at most one of the two fields, so the other stays null until its setter is called.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KmsPointList_Model implements Serializable {
    ArrayList<KmsSummary_CordiModel>arrayListPoint;
    String vehicle_name;

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public KmsPointList_Model(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public KmsPointList_Model() {
    }

    /**
     * Returns the stored list itself, which is null when the object was built with the name-only
     * or no-argument constructor and no list was set.
     */
    public ArrayList<KmsSummary_CordiModel> getArrayListPoint() {
        return arrayListPoint;
    }

    public void setArrayListPoint(ArrayList<KmsSummary_CordiModel> arrayListPoint) {
        this.arrayListPoint = arrayListPoint;
    }

    public KmsPointList_Model(ArrayList<KmsSummary_CordiModel> arrayListPoint) {
        this.arrayListPoint = arrayListPoint;
    }
}
