/*
 * A point to draw, with its type and coordinates kept as text. It is built empty or from all three
 * values, and each value can be changed afterwards through its setter.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * One point to draw on a report map, with its event type, e.g. "Site Entry".
 */
public class drawSite_Model implements Serializable {
    String type, lat, lang;

    public drawSite_Model() {
    }

    public drawSite_Model(String type, String lat, String lang) {
        this.type = type;
        this.lat = lat;
        this.lang = lang;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Gives, for example, drawSite_Model{type='Site Entry', lat='12.9', lang='77.5'}. Null fields
     * are printed as null.
     */
    @Override
    public String toString() {
        return "drawSite_Model{" +
                "type='" + type + '\'' +
                ", lat='" + lat + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
