/*
 * Eleven strings set by the constructor and read through one getter each. There are no setters, so
 * code outside the package cannot change a site once it is built.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * One site of the company as the server lists it; all values are kept as the server's text.
 */
public class SiteList implements Serializable {
    String id, dealer_id, company_id, site_type, site_name, center_lat, center_lng, site_radius, created_date, updated_date, company_name;

    /**
     * The arguments are positional and all String, so a swap is not caught by the compiler. The
     * order here must match the order the callers use.
     */
    public SiteList(String id, String dealer_id, String company_id, String site_type, String site_name, String center_lat, String center_lng, String site_radius, String created_date, String updated_date, String company_name) {
        this.id = id;
        this.dealer_id = dealer_id;
        this.company_id = company_id;
        this.site_type = site_type;
        this.site_name = site_name;
        // The centre and radius stay as the server's text, so a caller that needs numbers must
        // parse them, and a malformed value fails only at that point.
        this.center_lat = center_lat;
        this.center_lng = center_lng;
        this.site_radius = site_radius;
        this.created_date = created_date;
        this.updated_date = updated_date;
        this.company_name = company_name;
    }

    public String getId() {
        return id;
    }

    public String getDealer_id() {
        return dealer_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getSite_type() {
        return site_type;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getCenter_lat() {
        return center_lat;
    }

    public String getCenter_lng() {
        return center_lng;
    }

    public String getSite_radius() {
        return site_radius;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public String getCompany_name() {
        return company_name;
    }
}
