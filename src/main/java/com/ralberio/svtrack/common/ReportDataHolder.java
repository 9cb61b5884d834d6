/*
 * Keeps five kinds of report result in static fields. The fetching screen calls a setter, and the
 * started screen calls the matching getter. Getters return the very objects that were stored and
 * do not clear them, so each returns whatever was set last, or null if nothing was. Passing null
 * to a setter clears that kind.
 */
package com.ralberio.svtrack.common;

import com.ralberio.svtrack.model.KmsPointList_Model;
import com.ralberio.svtrack.model.ReportsMaster_Model;
import com.ralberio.svtrack.model.VehicleListHistory;
import com.ralberio.svtrack.model.drawSite_Model;
import com.ralberio.svtrack.model.reportDrawerMaster_Model;

import java.util.ArrayList;

/**
 * Hands report data from the screen that fetched it to the screen it starts, in place of large
 * Intent extras. Each set replaces the last value of its kind.
 */
public class ReportDataHolder {

    /**
     * Static, so the value outlives any single activity but not the process.
     */
    private static ReportsMaster_Model reportData;
    private static reportDrawerMaster_Model data;
    private static ArrayList<VehicleListHistory> historyData;
    private static ArrayList<KmsPointList_Model> kmsData;
    private static ArrayList<drawSite_Model> reportMapPointData;

    public static ReportsMaster_Model getReportData() {
        return reportData;
    }

    public static void setReportData(ReportsMaster_Model reportData) {
        ReportDataHolder.reportData = reportData;
    }

    public static reportDrawerMaster_Model getData() {
        return data;
    }

    public static void setData(reportDrawerMaster_Model data) {
        ReportDataHolder.data = data;
    }

    public static ArrayList<VehicleListHistory> getHistoryData() {
        return historyData;
    }

    public static void setHistoryData(ArrayList<VehicleListHistory> historyData) {
        ReportDataHolder.historyData = historyData;
    }

    public static ArrayList<KmsPointList_Model> getKMSData() {
        return kmsData;
    }

    public static void setKMSData(ArrayList<KmsPointList_Model> kmsData) {
        ReportDataHolder.kmsData = kmsData;
    }

    public static ArrayList<drawSite_Model> getReportMApPointData() {
        return reportMapPointData;
    }

    public static void setReportMApPointData(ArrayList<drawSite_Model> reportMapPointData) {
        ReportDataHolder.reportMapPointData = reportMapPointData;
    }

    /**
     * True once anything has been stored.
     */
    public static boolean hasData() {
        // Only non-null references are checked, so an empty list counts as stored data.
        return reportData != null || data != null || historyData != null || kmsData != null
                || reportMapPointData != null;
    }
}
