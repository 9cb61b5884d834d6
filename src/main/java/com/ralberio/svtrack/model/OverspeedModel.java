/*
 * Records one entry as nine private strings: start_loc, start_date, stop_loc, stop_time, duration,
 * distance, avg and two ids. Seven of them are fixed once the constructor runs, since only startId
 * and stopId have setters.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

public class OverspeedModel implements Serializable {

    private String
            start_loc,
            start_date,
            stop_loc,
            stop_time,
            duration,
            distance,
            avg,
    startId,
    stopId;

    /**
     * The last two parameters run stopId then startId, the reverse of the field order; they are
     * assigned by name so each lands correctly, but callers must pass the stop id eighth and the
     * start id ninth.
     */
    public OverspeedModel(String start_loc,
                          String start_date,
                          String stop_loc,
                          String stop_time,
                          String duration,
                          String distance,
                          String avg, String stopId, String startId) {
        this.start_loc = start_loc;
        this.start_date = start_date;
        this.stop_loc = stop_loc;
        this.stop_time = stop_time;
        this.duration = duration;
        this.distance = distance;
        this.avg = avg;
        this.startId = startId;
        this.stopId = stopId;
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

    public String getDistance() {
        return distance;
    }

    public String getAvg() {
        return avg;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }
}
