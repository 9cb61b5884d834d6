package com.ralberio.svtrack.common;

public class CommonVars {

    /**
     * Name of the screen DashBoardActivity shows, e.g. "dashboard" or "map_live"; empty until the
     * first one loads.
     */
    public static String status = "";
}
