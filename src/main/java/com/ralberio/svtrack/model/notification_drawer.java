/*
 * Represents a notification row, holding status, vehicle name, type, message, an int thumbnail
 * value, a date string and a lat and lng pair, or else just a title. It also supplies a factory
 * for ten title-only placeholder items and two comparators that order instances by their date
 * string.
 */
package com.ralberio.svtrack.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class notification_drawer {

    String Status;
    String Vehicle_Name;
    String Notification_Type;
    String Notification_Message;
    int notifyThumnail;
    String Date;
    String lat;
    String lng;
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets only title. Every other String field stays null and notifyThumnail stays 0.
     * createNotifications builds its items this way.
     */
    public notification_drawer(String title) {
        this.title=title;
    }

    /**
     * Fills every field except title, which stays null, so getTitle returns null for instances
     * built here.
     */
    public notification_drawer(String status, String vehicle_Name, String notification_Type, String notification_Message, int notifyThumnail, String date, String lat, String lng) {

        Status = status;
        Vehicle_Name = vehicle_Name;
        Notification_Type = notification_Type;
        Notification_Message = notification_Message;
        this.notifyThumnail = notifyThumnail;
        Date = date;
        this.lat=lat;
        this.lng=lng;
    }

    public notification_drawer(){}


    /**
     * Only name, type and message appear in the output; null fields print as the word null through
     * string concatenation.
     */
    @Override
    public String toString(){
        return "[ vehicle_name="+Vehicle_Name+", type="+Notification_Type+", Message="+Notification_Message+"]";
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getVehicle_Name() {
        return Vehicle_Name;
    }

    public void setVehicle_Name(String vehicle_Name) {
        Vehicle_Name = vehicle_Name;
    }

    public String getNotification_Type() {
        return Notification_Type;
    }

    public void setNotification_Type(String notification_Type) {
        Notification_Type = notification_Type;
    }

    public String getNotification_Message() {
        return Notification_Message;
    }

    public void setNotification_Message(String notification_Message) {
        Notification_Message = notification_Message;
    }

    public int getNotifyThumnail() {
        return notifyThumnail;
    }

    public void setNotifyThumnail(int notifyThumnail) {
        this.notifyThumnail = notifyThumnail;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * Always returns ten items numbered consecutively. Start 0 gives Notification 1 to 10, and
     * start 5 gives 5 to 14. Start 1 also gives 1 to 10, the same as start 0.
     */
    public static List<notification_drawer> createNotifications(int start) {
        List<notification_drawer> gridItems = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            gridItems.add(new notification_drawer("Notification " +
                    ((start == 0) ? (start + 1 + i) : (start + i))));
        }
        return gridItems;
    }
    /**
     * Compares date strings character by character, case-sensitively, in ascending order. The
     * result matches time order only when the text is fixed-width with the largest unit first. A
     * null date throws NullPointerException.
     */
    public static Comparator<notification_drawer> VehicleDate = new Comparator<notification_drawer>() {
        @Override
        public int compare(notification_drawer s1, notification_drawer s2) {
            //ascending order
            return s1.getDate().compareTo(s2.getDate());
        }
    };

    /**
     * Swaps the arguments to sort in descending order and ignores case. Like VehicleDate, it
     * orders text rather than parsed dates, and it fails on a null date.
     */
    public static Comparator<notification_drawer> DateDescComparator = new Comparator<notification_drawer>() {
        @Override
        public int compare(notification_drawer date1, notification_drawer date2) {
            //descending order
            String c1 = date1.getDate();
            String c2 = date2.getDate();
            return c2.compareToIgnoreCase(c1);
        }
    };

}
