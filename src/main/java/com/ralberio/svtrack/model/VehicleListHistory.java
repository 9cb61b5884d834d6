/*
 * Carries one device and vehicle record as String fields, plus two nested objects, a LocalAddress
 * and a VehicleDetails, each with a plain getter and setter. No constructor is declared, so Java
 * supplies the empty one. Every instance therefore starts all null and is filled field by field
 * through the setters.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if the LocalAddress and VehicleDetails it
 * references are themselves serializable or null. Otherwise writing it throws
 * NotSerializableException.
 */
public class VehicleListHistory implements Serializable {
    String id;
    String dealer_id;
    String company_id;
    String vehicle_id;
    String device_imei_id;
    String installation_date;
    String created_date;
    String updated_date;
    /**
     * is_blocked and is_deleted stay Strings; no boolean conversion happens here, so callers
     * compare the text themselves.
     */
    String is_blocked;
    String is_deleted;
    String GIMEI;
    String vehicle_name;
    String not_reach_time_limit;
    LocalAddress localAddress;
    VehicleDetails vehicleDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getDevice_imei_id() {
        return device_imei_id;
    }

    public void setDevice_imei_id(String device_imei_id) {
        this.device_imei_id = device_imei_id;
    }

    public String getInstallation_date() {
        return installation_date;
    }

    public void setInstallation_date(String installation_date) {
        this.installation_date = installation_date;
    }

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

    public String getGIMEI() {
        return GIMEI;
    }

    public void setGIMEI(String GIMEI) {
        this.GIMEI = GIMEI;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getNot_reach_time_limit() {
        return not_reach_time_limit;
    }

    public void setNot_reach_time_limit(String not_reach_time_limit) {
        this.not_reach_time_limit = not_reach_time_limit;
    }

    /**
     * Returns and stores the nested object by reference, not a copy, so changes made through
     * either holder are seen by the other.
     */
    public VehicleDetails getVehicleDetails() {
        return vehicleDetails;
    }

    public void setVehicleDetails(VehicleDetails vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }

    /**
     * Follows the same sharing rule as vehicleDetails: the LocalAddress passed in is the very
     * object later handed back.
     */
    public LocalAddress getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(LocalAddress localAddress) {
        this.localAddress = localAddress;
    }
}
