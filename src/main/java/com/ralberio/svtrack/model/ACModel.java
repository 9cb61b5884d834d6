/*
 * Holds one tracking record as strings, filled through one of four constructors. Each constructor
 * sets a different subset of fields and leaves the rest null. Two constructors carry a start and
 * stop pair with ids. A third carries one event with coordinates and a site name. The fourth keeps
 * only a JSON object, stored as text. Callers must read values back through the getters that match
 * the constructor they used, since the other getters return null.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ACModel implements Serializable {

    private String start_loc;
    private String start_date;
    private String stop_loc;
    private String stop_time;
    private String duration;
    private String distanc;
    private String stopId;
    private String startId;
    private String lat;
    private String lng;
    private String event;
    private String siteName;
    /** The JSON constructor's object, kept as its text since JSONObject is not Serializable. */
    private String jsonObject;


    /**
     * Leaves lat, lng, event, siteName and jsonObject null. startId comes before stopId in the
     * argument list, the reverse of the order the fields are assigned.
     */
    public ACModel(String start_loc, String start_date, String stop_loc, String stop_time, String duration, String distanc, String startId, String stopId) {
        this.start_loc = start_loc;
        this.start_date = start_date;
        this.stop_loc = stop_loc;
        this.stop_time = stop_time;
        this.duration = duration;
        this.distanc = distanc;
        this.stopId = stopId;
        this.startId = startId;
    }

    /**
     * Same as the eight-argument form, plus event, so only lat, lng, siteName and jsonObject stay
     * null.
     */
    public ACModel(String start_loc, String start_date, String stop_loc, String stop_time, String duration, String distanc, String startId, String stopId,String event) {
        this.start_loc = start_loc;
        this.start_date = start_date;
        this.stop_loc = stop_loc;
        this.stop_time = stop_time;
        this.duration = duration;
        this.distanc = distanc;
        this.stopId = stopId;
        this.startId = startId;
        this.event=event;
    }

    public String getStartId() {
        return startId;
    }

    public String getStopId() {
        return stopId;
    }

    public String getStart_loc() {
        return start_loc;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStop_loc() {
        return stop_loc;
    }

    public String getStop_time() {
        return stop_time;
    }

    public String getDuration() {
        return duration;
    }

    public String getDistanc() {
        return distanc;
    }

    /**
     * Argument order differs from the other constructors: event comes first and stop_loc precedes
     * start_date. start_loc, stop_time, duration, startId, stopId and jsonObject stay null, so
     * getStart_loc returns null for objects built here.
     */
    public ACModel(String event, String stop_loc, String start_date, String lat, String lng, String distanc, String siteName) {
        this.lat=lat;
        this.lng=lng;
        this.event=event;
        this.start_date=start_date;
        this.stop_loc=stop_loc;
        this.distanc=distanc;
        this.siteName=siteName;
    }

    /**
     * Holds only the raw JSON object; every string field stays null, so the getters return null
     * for objects built this way. getJsonObject parses the kept text again.
     */
    public ACModel(JSONObject jsonObject) {
        this.jsonObject = jsonObject == null ? null : jsonObject.toString();
    }

    /**
     * Parses the kept text on every call, so each caller gets a new JSONObject and changes to it
     * do not reach this model. A parse failure surfaces as an unchecked IllegalStateException that
     * wraps the JSONException.
     */
    public JSONObject getJsonObject() {
        try {
            return jsonObject == null ? null : new JSONObject(jsonObject);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }


    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
