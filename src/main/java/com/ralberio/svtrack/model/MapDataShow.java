/*
 * A mutable point with a getter and setter for each of its four fields. Unlike the text-based
 * models beside it, the position is held as doubles and the speed as a float. Fields that are
 * never set read as 0 or null.
 */
package com.ralberio.svtrack.model;

import java.io.Serializable;

/**
 * One report point for the map: position, event type and speed.
 */
public class MapDataShow implements Serializable {
    double latitude, longitude;
    String type;
    float speed;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
