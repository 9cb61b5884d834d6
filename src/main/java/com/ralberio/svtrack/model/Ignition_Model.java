/*
 * Carries one ignition event as strings: its status, the off and on times and places, a duration,
 * a distance and a coordinate pair. The only constructor sets every field at once. After that, the
 * setters change one field at a time with no cross-checks, so a duration can disagree with the
 * times unless the caller keeps them in step.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class Ignition_Model implements Serializable {

    /**
     * All values are kept as text, so any numeric comparison on duration or distance needs the
     * caller to parse them first.
     */
    String ign_status,ign_off_time,ign_off_loc,ing_on_time,ign_on_loc,duration,distance,lat,lng;

    public Ignition_Model(String ign_status, String ign_off_time, String ign_off_loc, String ing_on_time, String ign_on_loc, String duration, String distance, String lat, String lng) {
        this.ign_status = ign_status;
        this.ign_off_time = ign_off_time;
        this.ign_off_loc = ign_off_loc;
        this.ing_on_time = ing_on_time;
        this.ign_on_loc = ign_on_loc;
        this.duration = duration;
        this.distance = distance;
        this.lat = lat;
        this.lng = lng;
    }



    public String getIgn_status() {
        return ign_status;
    }

    public void setIgn_status(String ign_status) {
        this.ign_status = ign_status;
    }

    public String getIgn_off_time() {
        return ign_off_time;
    }

    public void setIgn_off_time(String ign_off_time) {
        this.ign_off_time = ign_off_time;
    }

    public String getIgn_off_loc() {
        return ign_off_loc;
    }

    public void setIgn_off_loc(String ign_off_loc) {
        this.ign_off_loc = ign_off_loc;
    }

    public String getIng_on_time() {
        return ing_on_time;
    }

    public void setIng_on_time(String ing_on_time) {
        this.ing_on_time = ing_on_time;
    }

    public String getIgn_on_loc() {
        return ign_on_loc;
    }

    public void setIgn_on_loc(String ign_on_loc) {
        this.ign_on_loc = ign_on_loc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

}
