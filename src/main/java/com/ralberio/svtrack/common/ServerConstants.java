/*
 * Holds the fixed values the app uses to reach its backend: endpoint strings in serverUrl, integer
 * request codes in ServiceCode, and changeable report-selection strings in Constant. Most
 * endpoints are exactly the base address, so a caller cannot tell those requests apart by URL
 * alone. serverUrl and ServiceCode share many member names, but nothing in this class links one to
 * the other. Constant's fields are not final, so they are global state that any code can read and
 * overwrite.
 */
package com.ralberio.svtrack.common;

public class ServerConstants {

    /**
     * Holds the literal key text, not an address.
     */
    public static final String URL = "url";

    /**
     * A non-static inner class may still declare these static final Strings because they are
     * compile-time constants, so callers read ServerConstants.serverUrl.X without creating any
     * instance.
     */
    public class serverUrl {

        /**
         * Being a constant, its value is copied into every class that reads it or builds on it, so
         * a change here takes effect only after those classes are recompiled too.
         */
        public static final String BASE_URL = "https://track.service.example/api/index.php";
        /**
         * Written as literal text equal to BASE_URL rather than built from it, so this and the
         * other literal copies must be edited separately if the base address changes.
         */
        public static final String POST_GETSVEHICLETYPES = "https://track.service.example/api/index.php";
        public static final String POST_FCM_REGTOKEN = "https://track.service.example/api/index.php";
        /**
         * Built by concatenation, for example BASE_URL + "?cmd=get_live_vehicle_data"; the query
         * already begins with "?", so any further parameter appended to it would need "&".
         */
        public static final String POST_GET_VEHICLE_LIST =BASE_URL+"?cmd=get_live_vehicle_data";
        public static final String POST_SEND_DATE_TIME = BASE_URL;
        public static final String POST_LOGIN = BASE_URL;
        public static final String POST_FORGOTPASS = BASE_URL;
        public static final String POST_UPDATEPASS = BASE_URL;
        public static final String POST_MAPVIEW = "https://track.service.example/api/index.php";
        /**
         * This and the other report scripts below live on a second host with their own paths, so
         * BASE_URL does not affect them.
         */
        public static final String POST_REPORTDATA = "https://203.0.113.10/server/getRouteMapData.php";
        public static final String POST_REPORTDATA1 = "https://203.0.113.10/api/getRouteMapData.php";
        public static final String POST_SEND_COMMAND= BASE_URL+"?cmd=send_command";
        public static final String POST_GET_COMMAND= BASE_URL+"?cmd=list_command";
        public static final String POST_GETSINGLEVEHICLE = BASE_URL;
        public static final String POST_SITE_REPORT = "https://203.0.113.10/api/getSiteReport.php";
        /**
         * Same host as BASE_URL but a separate script, written out in full.
         */
        public static final String POST_RUNTIME = "https://track.service.example/api/getFullReportEvents.php";
        public static final String POST_STOPPAGE = "https://203.0.113.10/api/getBasicStoppageReport.php";
        public static final String POST_AC = "https://203.0.113.10/api/getAcReport.php";
        public static final String POST_CMIX = "https://203.0.113.10/api/getCmixReport.php";
        public static final String POST_OVERSPEED = "https://203.0.113.10/api/getBasicOverSpeedReport.php" ;
        public static final String POST_IGNITION = "https://203.0.113.10/api/getIgnitionReport.php" ;
        /**
         * From here on, each endpoint is just BASE_URL; the request must carry its own parameters
         * for the server to know what is asked.
         */
        public static final String POST_LIVE_MAP_LOAD= BASE_URL;
        public static final String POST_LIVE_MAP_TRACK= BASE_URL ;
        public static final String GET_VEHICLE_DATA= BASE_URL ;
        public static final String GET_LIVE_VEHICLE_DATA= BASE_URL ;
        public static final String GET_ALL_SITE_LIST= BASE_URL ;
        public static final String POST_ADDSITE= BASE_URL ;
        public static final String POST_ALLVREPORT= BASE_URL ;
        public static final String POST_SINGLEVEHICLE= BASE_URL ;
        public static final String POST_NEAR_BY_VEHICLE= BASE_URL ;
        public static final String GET_FUEL_PREVIOUSE= BASE_URL ;
        public static final String POST_KMS= BASE_URL ;
        public static final String POST_KMS_VLIST= BASE_URL ;
        public static final String POST_SAVE_FUEL = BASE_URL ;
        public static final String GET_SETTING= BASE_URL ;
        public static final String GET_FUEL_CONSUMP = BASE_URL;
        public static final String POST_SUPPORT = BASE_URL;
        public static final String POST_ISNOTIFY = BASE_URL;
        public static final String POST_ISVIBRATE = BASE_URL;
        public static final String POST_ISSOUND = BASE_URL;
        public static final String POST_MAXALERT = BASE_URL;
        public static final String POST_PUSHNOTIFY = BASE_URL;
        public static final String POST_SETALERTS = BASE_URL;
        public static final String POST_SETOTHERALERTS = BASE_URL;
        public static final String POST_MAINTENANCE = BASE_URL;
        public static final String POST_VEHICLELOCK = BASE_URL;
        public static final String POST_FUEL = BASE_URL;

    }
    /**
     * Plain int constants in the 101 to 141 range, usable as switch labels when a response is
     * handed back together with the code of the request that produced it.
     */
    public class ServiceCode{
        public static final int POST_LOGIN = 101;
        public static final int POST_GET_VEHICLE_LIST = 102;
        public static final int POST_SEND_DATE_TIME = 103;
        public static final int POST_MAPVIEW = 104;
        public static final int POST_FORGOTPASS = 105;
        public static final int POST_UPDATEPASS = 106;
        public static final int POST_LIVE_MAP_LOAD= 107;
        public static final int POST_LIVE_MAP_TRACK= 108;
        public static final int POST_REPORTDATA =109 ;
        public static final int POST_NEAR_BY_VEHICLE=110 ;
        public static final int GET_VEHICLE_DATA= 111;
        public static final int GET_LIVE_VEHICLE_DATA= 112;
        public static final int GET_ALL_SITE_LIST= 113;
        public static final int POST_SAVE_FUEL= 114;
        public static final int GET_FUEL_PREVIOUSE= 115;
        public static final int POST_KMS= 116;
        public static final int POST_KMS_VLIST= 117;
        public static final int POST_FCM_REGTOKEN= 118;
        public static final int POST_SUPPORT= 119;
        public static final int GET_SETTING= 120;
        public static final int POST_ISNOTIFY= 121;
        public static final int POST_ISVIBRATE= 122;
        public static final int POST_ISSOUND= 123;
        public static final int POST_MAXALERT= 124;
        public static final int POST_PUSHNOTIFY= 125;
        public static final int POST_ALLVREPORT= 126;
        public static final int POST_SINGLEVEHICLE = 127;
        public static final int POST_GETSINGLEVEHICLE =128 ;
        public static final int POST_ADDSITE =129 ;
        public static final int GET_FUEL_CONSUMP =130 ;
        public static final int POST_OVERSPEED = 131;
        public static final int POST_IGNITION = 132;
        public static final int POST_STOPPAGE = 133;
        public static final int POST_SETALERTS = 134;
        public static final int GET_VEHICLE_TYPE = 135;
        public static final int POST_MAINTENANCE = 136;
        public static final int POST_SETOTHERALERTS = 137;
        public static final int POST_FUEL = 137;
        public static final int POST_AC =138;
        public static final int POST_VEHICLELOCK =138;
        public static final int POST_CMIX =139 ;
        public static final int POST_RUNTIME = 140;
        public static final int POST_SITE = 141;



    }

    /**
     * A static nested class whose public static fields are not final, so every assignment is seen
     * by all code in the process, with no synchronization.
     */
    public static class Constant {

        public static String CHK_OVERSPEEDREPORT ="";
        /**
         * Unlike the other fields here, starts with non-empty text.
         */
        public static String CHK_RUNTIME ="RUNTIME";
        public static String CHK_STOPPAGEREPORT ="";
        public static String CHK_OVERSPEED ="";

        public static String CHK_STOPPAGE ="";

        public static String STOPPAGE ="";
        public static String OVERSPEED ="";
        public static String OVERSPEEDREPORT ="";
        public static String STOPPAGEREPORT ="";

        /**
         * Also mutable, so its value is whatever the last code to assign it left there.
         */
        public static String REPORT_SELECT_KEY ="";

    }
}
