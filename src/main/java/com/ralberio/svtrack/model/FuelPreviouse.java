/*
 * Holds one fuel record as thirteen strings, all set once by the constructor. Only the fill
 * quantity, fill date and amount have getters, so the other fields can be read only from within
 * this package. Being Serializable, an instance can be put in an Intent or Bundle.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * One earlier fuel fill of a vehicle as the server lists it; fuel_filled is the quantity filled.
 */
public class FuelPreviouse implements Serializable {
    String id, dealer_id, company_id, vehicle_id, mileage, fuel_consumption, fuel_fill_date, fuel_amount, fuel_price_per_ltr, created_date, updated_date, is_deleted, fuel_filled;

    /**
     * The arguments are positional and all String, so two swapped values would not be caught by
     * the compiler. Callers must pass them in field order.
     */
    public FuelPreviouse(String id, String dealer_id, String company_id, String vehicle_id, String mileage, String fuel_consumption, String fuel_fill_date, String fuel_amount, String fuel_price_per_ltr, String created_date, String updated_date, String is_deleted, String fuel_filled) {
        this.id = id;
        this.dealer_id = dealer_id;
        this.company_id = company_id;
        this.vehicle_id = vehicle_id;
        this.mileage = mileage;
        this.fuel_consumption = fuel_consumption;
        this.fuel_fill_date = fuel_fill_date;
        this.fuel_amount = fuel_amount;
        this.fuel_price_per_ltr = fuel_price_per_ltr;
        this.created_date = created_date;
        this.updated_date = updated_date;
        this.is_deleted = is_deleted;
        this.fuel_filled = fuel_filled;
    }

    /**
     * Returns fuel_filled, although the getter's name differs from the field's.
     */
    public String getFuel_Fill() {
        return fuel_filled;
    }

    public String getFuel_fill_date() {
        return fuel_fill_date;
    }

    public String getFuel_amount() {
        return fuel_amount;
    }
}
