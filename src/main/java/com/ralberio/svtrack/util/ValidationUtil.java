package com.ralberio.svtrack.util;

import android.location.Location;
import android.util.Patterns;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Input checks and date and distance helpers. Dates come in three forms: the pickers write
 * "dd-MM-yyyy HH:mm:ss" (padded or not), the server uses "yyyy-MM-dd HH:mm:ss", and the screens
 * show the forms getVehicleDate and getVehicleDate2 give. A date that does not parse gives null,
 * false or 0.
 */
public class ValidationUtil {

    private static final String PICKER_FORMAT = "dd-MM-yyyy HH:mm:ss";
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String VEHICLE_FORMAT2 = "dd-MM-yyyy hh:mm a";

    public static String vaildEmailPassword(String email, String password) {
        String msg = vaildEmailAddress(email);
        if (!msg.equals("success")) {
            return msg;
        }
        if (password.trim().length() == 0) {
            return "Please Enter Password";
        }
        return "success";
    }

    public static String vaildEmailAddress(String email) {
        if (email.trim().length() == 0) {
            return "Please Enter Email Id";
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return "Please Enter Valid Email Id";
        }
        return "success";
    }

    /**
     * "3-4-2018 9:7:00" gives "2018-04-03 09:07:00".
     */
    public static String parseDateToyyyymmdd(String time) {
        return convert(time, PICKER_FORMAT, SERVER_FORMAT);
    }

    /**
     * "03-04-2018 09:07:00" or "03-04-2018" gives "2018-04-03".
     */
    public static String parseDateToyyyymmddDateOnly(String time) {
        return convert(time, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    /**
     * "2018-04-03 09:07:00" gives "03-04-2018 09:07:00".
     */
    public static String getVehicleDate(String time) {
        return convert(time, SERVER_FORMAT, PICKER_FORMAT);
    }

    /**
     * "2018-04-03 21:07:00" gives "03-04-2018 09:07 PM".
     */
    public static String getVehicleDate2(String time) {
        return convert(time, SERVER_FORMAT, VEHICLE_FORMAT2);
    }

    /**
     * Minutes from a getVehicleDate2 date until now.
     */
    public static long getVehicleMinutes(String time) {
        Date date = parse(time, VEHICLE_FORMAT2, null);
        if (date == null) {
            return 0;
        }
        return (System.currentTimeMillis() - date.getTime()) / 60000;
    }

    /**
     * True when the picker date to is later than the picker date from.
     */
    public static boolean isDateAfter(String from, String to) {
        Date fromDate = parse(from, PICKER_FORMAT, null);
        Date toDate = parse(to, PICKER_FORMAT, null);
        return fromDate != null && toDate != null && toDate.after(fromDate);
    }

    /**
     * The time between two server dates as text, e.g. "1 Days 2 Hrs 5 Mins" or "0 Hrs 12 Mins".
     */
    public static String getDurationReportInMin(String start, String end) {
        long minutes = getDurationReportMinutes(start, end);
        String days = minutes >= 1440 ? minutes / 1440 + " Days " : "";
        return days + (minutes % 1440) / 60 + " Hrs " + minutes % 60 + " Mins";
    }

    /**
     * Whole minutes between two server dates.
     */
    public static long getDurationReportMinutes(String start, String end) {
        return durationMillis(start, end, null) / 60000;
    }

    /**
     * The time between two server dates, read as Indian Standard Time, as "HH:mm:ss" with the
     * hours counted on past a day, e.g. "26:05:00".
     */
    public static String getISTDuration(String start, String end) {
        long seconds = durationMillis(start, end, TimeZone.getTimeZone("Asia/Kolkata")) / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Distance in metres.
     */
    public static float getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Great-circle (haversine) distance in kilometres.
     */
    public static double distanceInKM(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static long durationMillis(String start, String end, TimeZone zone) {
        Date startDate = parse(start, SERVER_FORMAT, zone);
        Date endDate = parse(end, SERVER_FORMAT, zone);
        if (startDate == null || endDate == null) {
            return 0;
        }
        return endDate.getTime() - startDate.getTime();
    }

    private static String convert(String time, String from, String to) {
        Date date = parse(time, from, null);
        return date == null ? null : new SimpleDateFormat(to).format(date);
    }

    private static Date parse(String time, String format, TimeZone zone) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        if (zone != null) {
            dateFormat.setTimeZone(zone);
        }
        try {
            return dateFormat.parse(time.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
