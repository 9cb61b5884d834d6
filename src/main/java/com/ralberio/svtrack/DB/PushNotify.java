package com.ralberio.svtrack.DB;

/**
 * One stored notification. The date is kept as sortable text, "yyyy-MM-dd HH:mm:ss".
 */
public class PushNotify {

    String vehicle_id, notification_type, notification_Message, date, lat, lng;

    public PushNotify(String vehicle_id, String notification_type, String notification_Message,
                      String date, String lat, String lng) {
        this.vehicle_id = vehicle_id;
        this.notification_type = notification_type;
        this.notification_Message = notification_Message;
        this.date = date;
        this.lat = lat;
        this.lng = lng;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getNotification_Message() {
        return notification_Message;
    }

    public String getDate() {
        return date;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "PushNotify{" +
                "vehicle_id='" + vehicle_id + '\'' +
                ", notification_type='" + notification_type + '\'' +
                ", notification_Message='" + notification_Message + '\'' +
                ", date='" + date + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }
}
