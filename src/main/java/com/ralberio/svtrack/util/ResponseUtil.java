/*
 * Turns JSON response text from the tracking server into the app's model objects, with one static
 * parser per kind of response. Each parser builds a JSONObject from the string, walks a named
 * top-level array or object, and reads each field behind an isNull guard so that a missing key or
 * a JSON null becomes a Java null. Exceptions are caught and printed, and the caller gets whatever
 * was collected before the failure: an empty or partial list, or a partly filled master model.
 * getLiveMapLisst alone can also return null. getNearbyList reads a reference position from static
 * fields of NearbyActivity and gets time values from ValidationUtil, so that position must be set
 * before it runs.
 */
package com.ralberio.svtrack.util;

import android.location.Location;

import com.ralberio.svtrack.activities.NearbyActivity;
import com.ralberio.svtrack.model.ACModel;
import com.ralberio.svtrack.model.AllVehicleReportsData_Model;
import com.ralberio.svtrack.model.FuelPreviouse;
import com.ralberio.svtrack.model.Ignition_Model;
import com.ralberio.svtrack.model.KmsSummaryReport;
import com.ralberio.svtrack.model.KmsSummary_Model;
import com.ralberio.svtrack.model.LiveMapList;
import com.ralberio.svtrack.model.LocalAddress;
import com.ralberio.svtrack.model.MapReportModel;
import com.ralberio.svtrack.model.NearByCarList_Model;
import com.ralberio.svtrack.model.OverspeedModel;
import com.ralberio.svtrack.model.ReportsData_Model;
import com.ralberio.svtrack.model.ReportsMaster_Model;
import com.ralberio.svtrack.model.RouteList_Model;
import com.ralberio.svtrack.model.SiteList;
import com.ralberio.svtrack.model.SiteList_Model;
import com.ralberio.svtrack.model.SiteReportModel;
import com.ralberio.svtrack.model.Stoppage_Model;
import com.ralberio.svtrack.model.VehicleDetails;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.model.VehicleListHistory;
import com.ralberio.svtrack.model.VehicleReportData_Model;
import com.ralberio.svtrack.model.calculateReportDataDrawer;
import com.ralberio.svtrack.model.pushVisitedSiteList_Model;
import com.ralberio.svtrack.model.reportDrawerMaster_Model;
import com.ralberio.svtrack.model.sitePointList_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class has no fields, so its parsers may be called in any order and share nothing between
 * calls. Each call builds new collections from the string it is given. The three double helpers at
 * the end are instance methods, unlike the static parsers.
 */
public class ResponseUtil {

    /**
     * Builds one VehicleList per element of the top-level "extra" array, in array order. Unlike
     * getLiveMapLisst, a false "result" does not stop this parse; only a missing or null one does.
     * If "extra" is absent, getJSONArray throws and the caller gets an empty list. If an element
     * fails partway through, the list keeps the vehicles added before it.
     */
    public static ArrayList<VehicleList> getVehicleList(String response) {
        ArrayList<VehicleList> vehicleLists = new ArrayList<>();
        try {
            // A null response throws here. Like every failure inside this try, it is caught at the
            // bottom, so the caller sees an empty list and never an exception.
            JSONObject jsonObject = new JSONObject(response.toString());
            // isNull is true both for an absent key and for a JSON null, so either case leaves
            // result null, and the unboxing in the next statement then throws.
            Boolean result = jsonObject.isNull("result") ? null : jsonObject.getBoolean("result");

            // a missing result aborts the parse
            boolean success = result;

            // Every element of "extra" must be a JSON object, because getJSONObject throws on
            // anything else and that ends the loop.
            JSONArray jsonArray= jsonObject.getJSONArray("extra");
            for (int j=0; j<jsonArray.length();j++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                // Each field uses the same guard: isNull is checked first, so a missing key or a
                // JSON null gives a Java null rather than an exception. The local names follow the
                // keys, except that trackid takes the "ign" value and vehicle_status takes
                // "veh_status".
                String trackid = jsonObject1.isNull("ign")?null:jsonObject1.getString("ign");
                String unitid = jsonObject1.isNull("unitid")?null:jsonObject1.getString("unitid");
                String speed = jsonObject1.isNull("speed")?null:jsonObject1.getString("speed");
                String vehiclename = jsonObject1.isNull("vehiclename")?null:jsonObject1.getString("vehiclename");
                String odom = jsonObject1.isNull("odom")?null:jsonObject1.getString("odom");
                String lat = jsonObject1.isNull("lat")?null:jsonObject1.getString("lat");
                String lng = jsonObject1.isNull("lng")?null:jsonObject1.getString("lng");
                String geodist = jsonObject1.isNull("geodist")?null:jsonObject1.getString("geodist");
                String location = jsonObject1.isNull("location")?null:jsonObject1.getString("location");
                String gpsfix = jsonObject1.isNull("gpsfix")?null:jsonObject1.getString("gpsfix");
                String dt = jsonObject1.isNull("dt")?null:jsonObject1.getString("dt");
                String fuel_data = jsonObject1.isNull("fuel_data")?null:jsonObject1.getString("fuel_data");
                String signal = jsonObject1.isNull("signal")?null:jsonObject1.getString("signal");
                String dir = jsonObject1.isNull("dir")?null:jsonObject1.getString("dir");
                String Inbatt = jsonObject1.isNull("Inbatt")?null:jsonObject1.getString("Inbatt");
                String Exbatt = jsonObject1.isNull("Exbatt")?null:jsonObject1.getString("Exbatt");
                String Digi = jsonObject1.isNull("Digi")?null:jsonObject1.getString("Digi");
                String current_landmark = jsonObject1.isNull("current_landmark")?null:jsonObject1.getString("current_landmark");
                String icon = jsonObject1.isNull("icon")?null:jsonObject1.getString("icon");
                String fuel_sensor = jsonObject1.isNull("fuel_sensor")?null:jsonObject1.getString("fuel_sensor");
                String ac_sensor = jsonObject1.isNull("ac_sensor")?null:jsonObject1.getString("ac_sensor");
                String temp_sensor = jsonObject1.isNull("temp_sensor")?null:jsonObject1.getString("temp_sensor");
                String humidity_sensor = jsonObject1.isNull("humidity_sensor")?null:jsonObject1.getString("humidity_sensor");
                String newdt = jsonObject1.isNull("newdt")?null:jsonObject1.getString("newdt");
                String GPSstatus = jsonObject1.isNull("GPSstatus")?null:jsonObject1.getString("GPSstatus");
                String odometer = jsonObject1.isNull("odometer")?null:jsonObject1.getString("odometer");
                String duration = jsonObject1.isNull("duration")?null:jsonObject1.getString("duration");
                String vehicle_status = jsonObject1.isNull("veh_status")?null:jsonObject1.getString("veh_status");
                String fuels = jsonObject1.isNull("fuels")?null:jsonObject1.getString("fuels");
                String ign_on_off_time = jsonObject1.isNull("ign_on_off_time")?null:jsonObject1.getString("ign_on_off_time");
                // The arguments follow the VehicleList constructor, not the order of the reads
                // above. unitid comes before trackid, a literal "" fills the slot between newdt
                // and odometer, and vehicle_status appears twice. Every argument is a String, so
                // moving one would swap fields without a compile error.
                vehicleLists.add(new VehicleList(unitid, trackid, vehiclename, odom,
                        geodist, speed, dt, location, gpsfix, fuel_data, signal, dir, Inbatt, Exbatt, Digi,
                        current_landmark, icon, fuel_sensor, ac_sensor, temp_sensor, humidity_sensor,newdt,"",odometer,duration,vehicle_status,fuels,lat,lng,vehicle_status,ign_on_off_time));
            }

        } catch (Exception e) {
            // A failure from bad JSON, a missing array or a non-object element ends parsing here.
            // The stack trace is printed and the partly built list is returned.
            e.printStackTrace();
        }
        return vehicleLists;
    }



    /**
     * Builds one SiteList per element of the top-level "siteList" array, keeping array order and
     * eleven string fields per site, each null when absent. No result flag is examined. A missing
     * "siteList" makes getJSONArray throw, and the method returns an empty list.
     */
    public static ArrayList<SiteList> getAllSiteList(String response) {
        ArrayList<SiteList> siteLists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // The isNull guard means an absent messageId gives null rather than throwing. getInt
            // still throws if the value is present but cannot be read as a number, and that ends
            // the parse before any site is read.
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");

            JSONArray jsonArray= jsonObject.getJSONArray("siteList");
            for (int k=0; k<jsonArray.length();k++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                String id = jsonObject1.isNull("id")?null:jsonObject1.getString("id");
                String dealer_id = jsonObject1.isNull("dealer_id")?null:jsonObject1.getString("dealer_id");
                String company_id = jsonObject1.isNull("company_id")?null:jsonObject1.getString("company_id");
                String site_type = jsonObject1.isNull("site_type")?null:jsonObject1.getString("site_type");
                String site_name = jsonObject1.isNull("site_name")?null:jsonObject1.getString("site_name");
                String center_lat = jsonObject1.isNull("center_lat")?null:jsonObject1.getString("center_lat");
                String center_lng = jsonObject1.isNull("center_lng")?null:jsonObject1.getString("center_lng");
                String site_radius = jsonObject1.isNull("site_radius")?null:jsonObject1.getString("site_radius");
                String created_date = jsonObject1.isNull("created_date")?null:jsonObject1.getString("created_date");
                String updated_date = jsonObject1.isNull("updated_date")?null:jsonObject1.getString("updated_date");
                String company_name = jsonObject1.isNull("company_name")?null:jsonObject1.getString("company_name");
                // Centre coordinates, radius and dates are kept exactly as the strings read;
                // nothing here converts them to numbers or dates.
                siteLists.add(new SiteList(id, dealer_id, company_id, site_type,
                        site_name, center_lat, center_lng, site_radius, created_date,updated_date,company_name));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteLists;
    }


    /**
     * Reads a single "vehicleReportData" object. Each element of its "data" array becomes a
     * seven-argument ACModel, and its "summary" text is stored on a new master model. The inner
     * try protects the master: if the report part fails, the ACModels parsed before the failure
     * are still set, and summary stays "" when the failure came before it was read.
     */
    public static ReportsMaster_Model getReportsMapSpeedList(String response) {
        ReportsMaster_Model reportsMaster_model = new ReportsMaster_Model();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            ArrayList<ACModel> acModels = new ArrayList<>();
            String summary="";
            try {
                JSONObject jsonObject1=jsonObject.getJSONObject("vehicleReportData");
                // getJSONArray throws when "data" is missing or is not an array. The inner catch
                // then leaves acModels empty and summary at "", because the summary read comes
                // after the loop.
                JSONArray jsonArray2 = jsonObject1.getJSONArray("data");
                if(jsonArray2!=null) {
                    for (int l = 0; l < jsonArray2.length(); l++) {
                        JSONObject jsonObject2 = jsonArray2.getJSONObject(l);
                        // event and data are read with getString, so a record without either
                        // throws and ends the loop. lat and lng use optString, which gives "" for
                        // a missing key. The constructor also receives "" in its third, sixth and
                        // seventh positions.
                        ACModel acModel = new ACModel(jsonObject2.getString("event"), jsonObject2.getString("data"), "",
                                jsonObject2.optString("lat"), jsonObject2.optString("lng"), "", "");
                        acModels.add(acModel);
                    }
                }

                // optString returns "" when "summary" is absent, the same as the initial value, so
                // a report without one looks the same as an empty summary.
                summary = jsonObject1.optString("summary");
            }catch (Exception e){
                e.printStackTrace();
            }

            // Both setters also run after an inner failure. Only a failure before the inner try,
            // such as unparseable JSON or a non-numeric messageId, leaves the model without these
            // values.
            reportsMaster_model.setAcModels(acModels);
            reportsMaster_model.setSummary(summary);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportsMaster_model;
    }

    /**
     * Parses the "extra" array into LiveMapList objects, like getVehicleList but with a shorter
     * field set. There are three outcomes: null when "result" is false; an empty or partial list
     * when parsing fails, including a missing or null "result", whose unboxing throws; and the
     * full list otherwise. Callers must therefore handle both null and an empty list.
     */
    public static ArrayList<LiveMapList> getLiveMapLisst(String response) {
        ArrayList<LiveMapList> liveMapListArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Boolean result = jsonObject.isNull("result") ? null : jsonObject.getBoolean("result");

            boolean success = result;

            // An explicit false returns at once, before "extra" is touched, so an error reply
            // without an "extra" array prints no stack trace.
            if(!success)
            {
                return null;
            }
            JSONArray jsonArray= jsonObject.getJSONArray("extra");
            for (int j=0; j<jsonArray.length();j++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                // Here trackid comes from "trackid" and unitid from "ign". getVehicleList uses
                // different keys, with "ign" filling trackid there.
                String trackid = jsonObject1.isNull("trackid")?null:jsonObject1.getString("trackid");
                String unitid = jsonObject1.isNull("ign")?null:jsonObject1.getString("ign");
                String speed = jsonObject1.isNull("speed")?null:jsonObject1.getString("speed");
                String odom = jsonObject1.isNull("odom")?null:jsonObject1.getString("odom");
                String lat = jsonObject1.isNull("lat")?null:jsonObject1.getString("lat");
                String lng = jsonObject1.isNull("lng")?null:jsonObject1.getString("lng");
                String geodist = jsonObject1.isNull("geodist")?null:jsonObject1.getString("geodist");
                String location = jsonObject1.isNull("location")?null:jsonObject1.getString("location");
                String gpsfix = jsonObject1.isNull("gpsfix")?null:jsonObject1.getString("gpsfix");
                String dt = jsonObject1.isNull("dt")?null:jsonObject1.getString("dt");
                String fuel_data = jsonObject1.isNull("fuel_data")?null:jsonObject1.getString("fuel_data");
                String signal = jsonObject1.isNull("signal")?null:jsonObject1.getString("signal");
                String dir = jsonObject1.isNull("dir")?null:jsonObject1.getString("dir");
                String Inbatt = jsonObject1.isNull("Inbatt")?null:jsonObject1.getString("Inbatt");
                String Exbatt = jsonObject1.isNull("Exbatt")?null:jsonObject1.getString("Exbatt");
                String Digi = jsonObject1.isNull("Digi")?null:jsonObject1.getString("Digi");
                String current_landmark = jsonObject1.isNull("current_landmark")?null:jsonObject1.getString("current_landmark");

                // The LiveMapList constructor takes the values in its own order, with Digi placed
                // before Inbatt and Exbatt. All of them are Strings, so the compiler cannot catch
                // a swapped position.
                liveMapListArrayList.add(new LiveMapList(trackid,current_landmark,unitid,odom,speed,gpsfix,lat,lng,geodist, location,dt,fuel_data,signal,dir,Digi,Inbatt,Exbatt));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveMapListArrayList;
    }

    /**
     * Builds the nearby-vehicle list from "nearByVehiclesList". For each vehicle that has a
     * current-data object, it computes the distance from the point in NearbyActivity.latitudeA and
     * longitudeA, a status code from the reason and the age of the data, and a joined address
     * line. Those two static fields are read for every vehicle, so they must hold the reference
     * position before this runs. An exception on any vehicle ends the loop, leaving only the
     * vehicles before it in the result.
     */
    public static ArrayList<NearByCarList_Model> getNearbyList(String response) {
        ArrayList<NearByCarList_Model> nearByCarList_models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            JSONArray jsonArray= jsonObject.getJSONArray("nearByVehiclesList");
            for (int j=0; j<jsonArray.length();j++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                String id = jsonObject1.isNull("id")?null:jsonObject1.getString("id");
                String vehicle_name = jsonObject1.isNull("vehicle_name")?null:jsonObject1.getString("vehicle_name");
                // These values are fixed for every model built here: dealer_id stays null, status
                // is "5" and engine is "ON". Only the fields filled inside the current-data block
                // below vary between vehicles.
                String dealer_id = null;
                String km = null;
                String lat = null;
                String lang = null;
                String speed = null;
                String vehicleimei = null;
                String vehiclecontact = jsonObject1.isNull("mobile")?null:jsonObject1.getString("mobile");
                String status = "5";
                String engine = "ON";
                String reason=null;
                String not_reach_time_limit = jsonObject1.isNull("not_reach_time_limit")?null:jsonObject1.getString("not_reach_time_limit");
                LocalAddress localAddress = null;
                String ignition=null;
                String in_battery=null;
                // GIMEI is read before the current-data check, but a vehicle that fails the check
                // is never added, so this value only reaches the result for vehicles that pass.
                vehicleimei = jsonObject1.isNull("GIMEI")?null:jsonObject1.getString("GIMEI");
                // vehicles without current data are left out of the list
                if (jsonObject1.opt("vehicleCurrentData") instanceof JSONObject) {
                    // opt returns the raw value without throwing. The instanceof test rejects a
                    // missing key, a JSON null and an array alike, so getJSONObject cannot fail at
                    // this point.
                    JSONObject vehicleCurrentData = jsonObject1.getJSONObject("vehicleCurrentData");

                    speed = vehicleCurrentData.isNull("speed")?null:vehicleCurrentData.getString("speed");
                    String dateTime = vehicleCurrentData.isNull("date_time")?null:vehicleCurrentData.getString("date_time");
                    // android.location.Location is used only as a coordinate holder. The provider
                    // strings just label the two points and have no effect on distanceTo.
                    Location locationA = new Location("point A");

                    locationA.setLatitude(NearbyActivity.latitudeA);
                    locationA.setLongitude(NearbyActivity.longitudeA);

                    Location locationB = new Location("point B");
                    // Unlike the guarded reads, lat and lang go straight into Double.parseDouble.
                    // A missing or non-numeric coordinate therefore throws, and the outer catch
                    // ends the whole list at this vehicle.
                    double latitudeB = Double.parseDouble(vehicleCurrentData.getString("lat"));
                    double longitudeB = Double.parseDouble(vehicleCurrentData.getString("lang"));

                    locationB.setLatitude(latitudeB);
                    locationB.setLongitude(longitudeB);

                    // distanceTo returns the distance in metres as a float. The steps below
                    // convert it to kilometres and round to two decimal places.
                    float distance = locationA.distanceTo(locationB);

                    // Worked example: 1234.5 m gives 1.2345 km, then 123.45 hundredths, which
                    // Math.round turns into 123, then 1.23, shown as "1.23 Km". Double.toString
                    // keeps one decimal for whole values, so 2000 m becomes "2.0 Km".
                    double distanceInKm = distance/1000;

                    double hundredthsOfKm = distanceInKm*100;

                    long roundOff = Math.round(hundredthsOfKm);

                    double roundedKm = (double) roundOff/100;

                    km = Double.toString(roundedKm)+" Km";

                    lat = vehicleCurrentData.isNull("lat")?null:vehicleCurrentData.getString("lat");
                    lang = vehicleCurrentData.isNull("lang")?null:vehicleCurrentData.getString("lang");
                    reason = vehicleCurrentData.isNull("reason")?null:vehicleCurrentData.getString("reason");
                    ignition = vehicleCurrentData.isNull("ignition")?null:vehicleCurrentData.getString("ignition");
                    in_battery = vehicleCurrentData.isNull("in_battery")?null:vehicleCurrentData.getString("in_battery");
                    // parseLong throws on a null or non-numeric not_reach_time_limit, which ends
                    // the list. age is whatever ValidationUtil.getVehicleMinutes returns for the
                    // parsed date_time, and it is compared directly with limit, so both must be in
                    // the same unit.
                    long limit = Long.parseLong(not_reach_time_limit);
                    long age = ValidationUtil.getVehicleMinutes(ValidationUtil.getVehicleDate2(dateTime));

                    // "0" when the last report is older than the limit
                    String vehicle_status="0";
                    // Status rules: reason "A" gives "1" when age is within the limit and "0" when
                    // it exceeds it. "E" or "G" give "2" within the limit and "0" beyond it. Any
                    // other reason keeps "0". With a limit of 30, "E" at age 12 gives "2" and at
                    // age 45 gives "0". Age exactly 30 counts as within, because the test is
                    // strictly greater. A null reason throws on equals and ends the loop.
                    if (reason.equals("A")) {

                        if (age > limit) {
                            vehicle_status = "0";
                        } else {
                            vehicle_status ="1";
                        }

                    }  else if(reason.equals("E") || reason.equals("G")) {
                        vehicle_status = "2";
                        if (age > limit) {
                            vehicle_status = "0";
                        }
                    }

                    // loc_address stays null if anything in the block below throws. The vehicle is
                    // still added, carrying whatever localAddress was set before the failure.
                    String loc_address = null;
                    try {
                        // getJSONObject throws when "loc_address" is missing or is not an object.
                        // The inner catch keeps that failure local to the address, so the vehicle
                        // itself is not lost.
                        JSONObject loca_address = vehicleCurrentData.getJSONObject("loc_address");

                        String loca_created_date = loca_address.isNull("created_date")?null:loca_address.getString("created_date");
                        String loca_id = loca_address.isNull("id")?null:loca_address.getString("id");
                        String loca_grade_3 = loca_address.isNull("grade_3")?null:loca_address.getString("grade_3");
                        String loca_grade_2 = loca_address.isNull("grade_2")?null:loca_address.getString("grade_2");
                        String loca_grade_1 = loca_address.isNull("grade_1")?null:loca_address.getString("grade_1");
                        String loca_grade_7 = loca_address.isNull("grade_7")?null:loca_address.getString("grade_7");
                        String loca_grade_6 = loca_address.isNull("grade_6")?null:loca_address.getString("grade_6");
                        String loca_lat_lng = loca_address.isNull("lat_lng")?null:loca_address.getString("lat_lng");
                        String loca_grade_5 = loca_address.isNull("grade_5")?null:loca_address.getString("grade_5");
                        String loca_grade_4 = loca_address.isNull("grade_4")?null:loca_address.getString("grade_4");


                        // localAddress is built before the grades are joined. A null grade that
                        // makes isEmpty throw therefore still leaves a filled LocalAddress next to
                        // a null loc_address.
                        localAddress = new LocalAddress(loca_created_date,loca_id,loca_grade_3,loca_grade_2,loca_grade_1,loca_grade_7,loca_grade_6,loca_lat_lng,loca_grade_5,loca_grade_4);


                        // Grades are joined in the fixed order 5, 6, 4, 3, 2, 1, 7, skipping empty
                        // ones, with ", " after each except grade_7. With grade_5 "A", grade_4
                        // "B", grade_7 "C" and the rest empty, the result is "A, B, C". If grade_7
                        // is empty, the text ends in ", ".
                        StringBuffer local_loc_address = new StringBuffer();

                        if(!loca_grade_5.isEmpty()){
                            local_loc_address.append(loca_grade_5+", ");
                        }
                        if(!loca_grade_6.isEmpty()){
                            local_loc_address.append(loca_grade_6+", ");
                        }
                        if(!loca_grade_4.isEmpty()){
                            local_loc_address.append(loca_grade_4+", ");
                        }
                        if(!loca_grade_3.isEmpty()){
                            local_loc_address.append(loca_grade_3+", ");
                        }
                        if(!loca_grade_2.isEmpty()){
                            local_loc_address.append(loca_grade_2+", ");
                        }
                        if(!loca_grade_1.isEmpty()){
                            local_loc_address.append(loca_grade_1+", ");
                        }
                        if(!loca_grade_7.isEmpty()){
                            local_loc_address.append(loca_grade_7);
                        }

                        loc_address = local_loc_address.toString();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The model mixes raw strings such as lat, lang and speed with the derived km,
                    // loc_address and vehicle_status. The nineteen positional values must match
                    // the NearByCarList_Model constructor.
                    nearByCarList_models.add(new NearByCarList_Model(id,vehicle_name,dealer_id,km,lat,lang,loc_address,speed,dateTime,vehicleimei,vehiclecontact,status,engine,reason,
                            not_reach_time_limit,localAddress,vehicle_status,ignition,in_battery));
                }

            }

        } catch (Exception e) {
            // Besides bad JSON, this catch also receives the coordinate, limit and reason failures
            // from inside the loop. That is why one bad vehicle ends the list instead of just
            // being skipped.
            e.printStackTrace();
        }
        return nearByCarList_models;
    }

    /**
     * Uses the spherical law of cosines. The sum gives the cosine of the central angle, acos turns
     * it into radians, and rad2deg into degrees. Degrees times 60 gives nautical miles (one per
     * minute of arc), and times 1.1515 gives statute miles. Example: (0, 0) to (0, 1) gives cos
     * 1°, then 1°, then 60 × 1.1515 = 69.09 miles.
     */
    private double calculateDistance(double latitude1,
                           double longitude1,
                           double latitude2,
                           double longitude2) {

        double theta = longitude1 - longitude2;
        double dist = Math.sin(deg2rad(latitude1))
                * Math.sin(deg2rad(latitude2))
                + Math.cos(deg2rad(latitude1))
                * Math.cos(deg2rad(latitude2))
                * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        return (dist);
    }

    /**
     * Parses "vehicleListWithHistory" into VehicleListHistory objects. Each holds thirteen vehicle
     * fields, a VehicleDetails built from the nested "vehicleHistory" object and, when one is
     * present, a LocalAddress. Everything is filled by setters, so any field not set here keeps
     * the model class's default.
     */
    public static ArrayList<VehicleListHistory> getHistoryList(String response) {
        ArrayList<VehicleListHistory> vehicleListHistories = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");

            JSONArray jsonArray= jsonObject.getJSONArray("vehicleListWithHistory");
            for (int i=0; i<jsonArray.length();i++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                // The object is created first and filled step by step, but it is added to the
                // result only at the end of the iteration. A failure partway through therefore
                // leaves no trace of this vehicle in the list.
                VehicleListHistory vehicleListHistory = new VehicleListHistory();

                String id1 = jsonObject1.isNull("id")?null:jsonObject1.getString("id");
                String dealer_id = jsonObject1.isNull("dealer_id")?null:jsonObject1.getString("dealer_id");
                String company_id = jsonObject1.isNull("company_id")?null:jsonObject1.getString("company_id");
                String vehicle_id = jsonObject1.isNull("vehicle_id")?null:jsonObject1.getString("vehicle_id");
                String device_imei_id = jsonObject1.isNull("device_imei_id")?null:jsonObject1.getString("device_imei_id");
                String installation_date = jsonObject1.isNull("installation_date")?null:jsonObject1.getString("installation_date");
                String created_date = jsonObject1.isNull("created_date")?null:jsonObject1.getString("created_date");
                String updated_date = jsonObject1.isNull("updated_date")?null:jsonObject1.getString("updated_date");
                String is_blocked = jsonObject1.isNull("is_blocked")?null:jsonObject1.getString("is_blocked");
                String is_deleted = jsonObject1.isNull("is_deleted")?null:jsonObject1.getString("is_deleted");
                String GIMEI = jsonObject1.isNull("GIMEI")?null:jsonObject1.getString("GIMEI");
                String vehicle_name = jsonObject1.isNull("vehicle_name")?null:jsonObject1.getString("vehicle_name");
                String not_reach_time_limit = jsonObject1.isNull("not_reach_time_limit")?null:jsonObject1.getString("not_reach_time_limit");

                vehicleListHistory.setId(id1);
                vehicleListHistory.setDealer_id(dealer_id);
                vehicleListHistory.setCompany_id(company_id);
                vehicleListHistory.setVehicle_id(vehicle_id);
                vehicleListHistory.setDevice_imei_id(device_imei_id);
                vehicleListHistory.setInstallation_date(installation_date);
                vehicleListHistory.setCreated_date(created_date);
                vehicleListHistory.setUpdated_date(updated_date);
                vehicleListHistory.setIs_blocked(is_blocked);
                vehicleListHistory.setIs_deleted(is_deleted);
                vehicleListHistory.setGIMEI(GIMEI);
                vehicleListHistory.setVehicle_name(vehicle_name);
                vehicleListHistory.setNot_reach_time_limit(not_reach_time_limit);

                {
                    JSONObject vehicleHistory = jsonObject1.getJSONObject("vehicleHistory");

                String id = vehicleHistory.isNull("id")?null:vehicleHistory.getString("id");
                String vts_unit_no = vehicleHistory.isNull("vts_unit_no")?null:vehicleHistory.getString("vts_unit_no");
                String msg_serial_no = vehicleHistory.isNull("msg_serial_no")?null:vehicleHistory.getString("msg_serial_no");
                String reason = vehicleHistory.isNull("reason")?null:vehicleHistory.getString("reason");
                String command_code = vehicleHistory.isNull("command_code")?null:vehicleHistory.getString("command_code");
                String command_key_value = vehicleHistory.isNull("command_key_value")?null:vehicleHistory.getString("command_key_value");
                String ignition = vehicleHistory.isNull("ignition")?null:vehicleHistory.getString("ignition");
                String power_cut = vehicleHistory.isNull("power_cut")?null:vehicleHistory.getString("power_cut");
                String box_open = vehicleHistory.isNull("box_open")?null:vehicleHistory.getString("box_open");
                String msg_key = vehicleHistory.isNull("msg_key")?null:vehicleHistory.getString("msg_key");
                String odometer = vehicleHistory.isNull("odometer")?null:vehicleHistory.getString("odometer");
                String speed = vehicleHistory.isNull("speed")?null:vehicleHistory.getString("speed");
                String sat_visible = vehicleHistory.isNull("sat_visible")?null:vehicleHistory.getString("sat_visible");
                String gps_fixed = vehicleHistory.isNull("gps_fixed")?null:vehicleHistory.getString("gps_fixed");
                String lat = vehicleHistory.isNull("lat")?null:vehicleHistory.getString("lat");
                String lang = vehicleHistory.isNull("lang")?null:vehicleHistory.getString("lang");
                String altitude = vehicleHistory.isNull("altitude")?null:vehicleHistory.getString("altitude");
                String direction = vehicleHistory.isNull("direction")?null:vehicleHistory.getString("direction");
                String time = vehicleHistory.isNull("time")?null:vehicleHistory.getString("time");
                String date = vehicleHistory.isNull("date")?null:vehicleHistory.getString("date");
                String date_time = vehicleHistory.isNull("date_time")?null:vehicleHistory.getString("date_time");
                String gsm_strength = vehicleHistory.isNull("gsm_strength")?null:vehicleHistory.getString("gsm_strength");
                String gsm_register = vehicleHistory.isNull("gsm_register")?null:vehicleHistory.getString("gsm_register");
                String gprs_server_data = vehicleHistory.isNull("gprs_server_data")?null:vehicleHistory.getString("gprs_server_data");
                String reserved_1 = vehicleHistory.isNull("reserved_1")?null:vehicleHistory.getString("reserved_1");
                String in_battery = vehicleHistory.isNull("in_battery")?null:vehicleHistory.getString("in_battery");
                String ext_battery = vehicleHistory.isNull("ext_battery")?null:vehicleHistory.getString("ext_battery");
                String digital_io = vehicleHistory.isNull("digital_io")?null:vehicleHistory.getString("digital_io");
                String analog_in_1 = vehicleHistory.isNull("analog_in_1")?null:vehicleHistory.getString("analog_in_1");
                String analog_in_2 = vehicleHistory.isNull("analog_in_2")?null:vehicleHistory.getString("analog_in_2");
                String analog_in_3 = vehicleHistory.isNull("analog_in_3")?null:vehicleHistory.getString("analog_in_3");
                String analog_in_4 = vehicleHistory.isNull("analog_in_4")?null:vehicleHistory.getString("analog_in_4");
                String hw_version = vehicleHistory.isNull("hw_version")?null:vehicleHistory.getString("hw_version");
                String sw_version = vehicleHistory.isNull("sw_version")?null:vehicleHistory.getString("sw_version");
                String data_type = vehicleHistory.isNull("data_type")?null:vehicleHistory.getString("data_type");


                // VehicleDetails receives all 35 history fields by setter. It is attached to the
                // vehicle before the address is tried, so a failed address cannot remove it.
                VehicleDetails vehicleDetails = new VehicleDetails();
                vehicleDetails.setId(id);
                vehicleDetails.setVts_unit_no(vts_unit_no);
                vehicleDetails.setMsg_serial_no(msg_serial_no);
                vehicleDetails.setReason(reason);
                vehicleDetails.setCommand_code(command_code);
                vehicleDetails.setCommand_key_value(command_key_value);
                vehicleDetails.setIgnition(ignition);
                vehicleDetails.setPower_cut(power_cut);
                vehicleDetails.setBox_open(box_open);
                vehicleDetails.setMsg_key(msg_key);
                vehicleDetails.setOdometer(odometer);
                vehicleDetails.setSpeed(speed);
                vehicleDetails.setSat_visible(sat_visible);
                vehicleDetails.setGps_fixed(gps_fixed);
                vehicleDetails.setLat(lat);
                vehicleDetails.setLang(lang);
                vehicleDetails.setAltitude(altitude);
                vehicleDetails.setDirection(direction);
                vehicleDetails.setTime(time);
                vehicleDetails.setDate(date);
                vehicleDetails.setDate_time(date_time);
                vehicleDetails.setGsm_strength(gsm_strength);
                vehicleDetails.setGsm_register(gsm_register);
                vehicleDetails.setGprs_server_data(gprs_server_data);
                vehicleDetails.setReserved_1(reserved_1);
                vehicleDetails.setIn_battery(in_battery);
                vehicleDetails.setExt_battery(ext_battery);
                vehicleDetails.setDigital_io(digital_io);
                vehicleDetails.setAnalog_in_1(analog_in_1);
                vehicleDetails.setAnalog_in_2(analog_in_2);
                vehicleDetails.setAnalog_in_3(analog_in_3);
                vehicleDetails.setAnalog_in_4(analog_in_4);
                vehicleDetails.setHw_version(hw_version);
                vehicleDetails.setSw_version(sw_version);
                vehicleDetails.setData_type(data_type);
                vehicleListHistory.setVehicleDetails(vehicleDetails);

                // The address is optional. A missing or non-object "loc_address" throws inside
                // this inner try and is printed, and the vehicle is still added without a
                // LocalAddress.
                try {
                LocalAddress localAddress;
                    JSONObject locAddress = vehicleHistory.getJSONObject("loc_address");

                    String idd = locAddress.isNull("id")?null:locAddress.getString("id");
                    String grade_3 = locAddress.isNull("grade_3")?null:locAddress.getString("grade_3");
                    String grade_2 = locAddress.isNull("grade_2")?null:locAddress.getString("grade_2");
                    String grade_1 = locAddress.isNull("grade_1")?null:locAddress.getString("grade_1");
                    String grade_7 = locAddress.isNull("grade_7")?null:locAddress.getString("grade_7");
                    String grade_6 = locAddress.isNull("grade_6")?null:locAddress.getString("grade_6");
                    String lat_lang = locAddress.isNull("lat_lng")?null:locAddress.getString("lat_lng");
                    String grade_5 = locAddress.isNull("grade_5")?null:locAddress.getString("grade_5");
                    String grade_4 = locAddress.isNull("grade_4")?null:locAddress.getString("grade_4");
                    String created_datee = locAddress.isNull("created_date")?null:locAddress.getString("created_date");

                    // Only the seven grade values are copied into the LocalAddress, and it is
                    // attached only after every read above has succeeded.
                    localAddress =  new LocalAddress();
                    localAddress.setGrade_3(grade_3);
                    localAddress.setGrade_2(grade_2);
                    localAddress.setGrade_1(grade_1);
                    localAddress.setGrade_7(grade_7);
                    localAddress.setGrade_6(grade_6);
                    localAddress.setGrade_5(grade_5);
                    localAddress.setGrade_4(grade_4);

                    vehicleListHistory.setLocalAddress(localAddress);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                }
                vehicleListHistories.add(vehicleListHistory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vehicleListHistories;
    }

    /**
     * Parses "allVehiclesList" into KmsSummary_Model objects, each holding eighteen vehicle
     * settings and the list of position records from its "kmsSummaryReport" array. The record
     * array has its own try: if it is missing or broken, that vehicle gets an empty or partial
     * record list and is still added. Failures outside that try end the whole parse.
     */
    public static ArrayList<KmsSummary_Model> getKMSSummary (String response) {
        ArrayList<KmsSummary_Model> kmsSummaryModels = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            JSONArray jsonArray= jsonObject.getJSONArray("allVehiclesList");
            for (int i=0; i<jsonArray.length();i++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                String installation_date = jsonObject1.isNull("installation_date")?null:jsonObject1.getString("installation_date");
                String GIMEI = jsonObject1.isNull("GIMEI")?null:jsonObject1.getString("GIMEI");
                String id = jsonObject1.isNull("id")?null:jsonObject1.getString("id");
                String dealer_id = jsonObject1.isNull("dealer_id")?null:jsonObject1.getString("dealer_id");
                String vehicle_type_id = jsonObject1.isNull("vehicle_type_id")?null:jsonObject1.getString("vehicle_type_id");
                String company_id = jsonObject1.isNull("company_id")?null:jsonObject1.getString("company_id");
                String vehicle_name = jsonObject1.isNull("vehicle_name")?null:jsonObject1.getString("vehicle_name");
                String stoppage_limit = jsonObject1.isNull("stoppage_limit")?null:jsonObject1.getString("stoppage_limit");
                String speed_limit = jsonObject1.isNull("speed_limit")?null:jsonObject1.getString("speed_limit");
                String overspeed_time = jsonObject1.isNull("overspeed_time")?null:jsonObject1.getString("overspeed_time");
                String grade = jsonObject1.isNull("grade")?null:jsonObject1.getString("grade");
                String show_locality = jsonObject1.isNull("show_locality")?null:jsonObject1.getString("show_locality");
                String max_data_interval = jsonObject1.isNull("max_data_interval")?null:jsonObject1.getString("max_data_interval");
                String not_reach_time_limit = jsonObject1.isNull("not_reach_time_limit")?null:jsonObject1.getString("not_reach_time_limit");
                String created_date = jsonObject1.isNull("created_date")?null:jsonObject1.getString("created_date");
                String updated_date = jsonObject1.isNull("updated_date")?null:jsonObject1.getString("updated_date");
                String is_blocked = jsonObject1.isNull("is_blocked")?null:jsonObject1.getString("is_blocked");
                String is_deleted = jsonObject1.isNull("is_deleted")?null:jsonObject1.getString("is_deleted");

                // parseLong throws on a null or non-numeric not_reach_time_limit. This is outside
                // the inner try, so the outer catch stops the parse and returns the vehicles added
                // so far.
                long limit = Long.parseLong(not_reach_time_limit);

                ArrayList<KmsSummaryReport> kmsSummaryReportList = new ArrayList<>();

                try {
                    // getJSONArray throws when "kmsSummaryReport" is absent. The inner catch then
                    // leaves kmsSummaryReportList empty, and the vehicle is still built below.
                    final JSONArray kmsSummaryReport = jsonObject1.getJSONArray("kmsSummaryReport");
                    for (int j=0; j<kmsSummaryReport.length();j++){
                        JSONObject jsonObject2 = kmsSummaryReport.getJSONObject(j);
                        String idd = jsonObject2.isNull("id")?null:jsonObject2.getString("id");
                        String vts_unit_no = jsonObject2.isNull("vts_unit_no")?null:jsonObject2.getString("vts_unit_no");
                        String msg_serial_no = jsonObject2.isNull("msg_serial_no")?null:jsonObject2.getString("msg_serial_no");
                        String reason = jsonObject2.isNull("reason")?null:jsonObject2.getString("reason");
                        String command_code = jsonObject2.isNull("command_code")?null:jsonObject2.getString("command_code");
                        String command_key_value = jsonObject2.isNull("command_key_value")?null:jsonObject2.getString("command_key_value");
                        String ignition = jsonObject2.isNull("ignition")?null:jsonObject2.getString("ignition");
                        String power_cut = jsonObject2.isNull("power_cut")?null:jsonObject2.getString("power_cut");
                        String box_open = jsonObject2.isNull("box_open")?null:jsonObject2.getString("box_open");
                        String msg_key = jsonObject2.isNull("msg_key")?null:jsonObject2.getString("msg_key");
                        String odometer = jsonObject2.isNull("odometer")?null:jsonObject2.getString("odometer");
                        String speed = jsonObject2.isNull("speed")?null:jsonObject2.getString("speed");
                        String sat_visible = jsonObject2.isNull("sat_visible")?null:jsonObject2.getString("sat_visible");
                        String gps_fixed = jsonObject2.isNull("gps_fixed")?null:jsonObject2.getString("gps_fixed");
                        String lat = jsonObject2.isNull("lat")?null:jsonObject2.getString("lat");
                        String lang = jsonObject2.isNull("lang")?null:jsonObject2.getString("lang");
                        String altitude = jsonObject2.isNull("altitude")?null:jsonObject2.getString("altitude");
                        String direction = jsonObject2.isNull("direction")?null:jsonObject2.getString("direction");
                        String time = jsonObject2.isNull("time")?null:jsonObject2.getString("time");
                        String date = jsonObject2.isNull("date")?null:jsonObject2.getString("date");
                        String date_time = jsonObject2.isNull("date_time")?null:jsonObject2.getString("date_time");
                        String gsm_strength = jsonObject2.isNull("gsm_strength")?null:jsonObject2.getString("gsm_strength");
                        String gsm_register = jsonObject2.isNull("gsm_register")?null:jsonObject2.getString("gsm_register");
                        String gprs_server_data = jsonObject2.isNull("gprs_server_data")?null:jsonObject2.getString("gprs_server_data");
                        String reserved_1 = jsonObject2.isNull("reserved_1")?null:jsonObject2.getString("reserved_1");
                        String in_battery = jsonObject2.isNull("in_battery")?null:jsonObject2.getString("in_battery");
                        String ext_battery = jsonObject2.isNull("ext_battery")?null:jsonObject2.getString("ext_battery");
                        String digital_io = jsonObject2.isNull("digital_io")?null:jsonObject2.getString("digital_io");
                        String analog_in_1 = jsonObject2.isNull("analog_in_1")?null:jsonObject2.getString("analog_in_1");
                        String analog_in_2 = jsonObject2.isNull("analog_in_2")?null:jsonObject2.getString("analog_in_2");
                        String analog_in_3 = jsonObject2.isNull("analog_in_3")?null:jsonObject2.getString("analog_in_3");
                        String analog_in_4 = jsonObject2.isNull("analog_in_4")?null:jsonObject2.getString("analog_in_4");
                        String hw_version = jsonObject2.isNull("hw_version")?null:jsonObject2.getString("hw_version");
                        String sw_version = jsonObject2.isNull("sw_version")?null:jsonObject2.getString("sw_version");
                        String data_type = jsonObject2.isNull("data_type")?null:jsonObject2.getString("data_type");

                        LocalAddress localAddress = null;
                        try {
                            // optJSONObject returns null instead of throwing when the key is
                            // missing or is not an object. The branch below uses that to choose
                            // between a parsed address and an all-empty one.
                            JSONObject locAdd=jsonObject2.optJSONObject("loc_address");

                            if(locAdd!=null)
                            {

                                JSONObject locAddress = jsonObject2.getJSONObject("loc_address");

                                String idd1 = locAddress.isNull("id")?null:locAddress.getString("id");
                                String grade_3 = locAddress.isNull("grade_3")?null:locAddress.getString("grade_3");
                                String grade_2 = locAddress.isNull("grade_2")?null:locAddress.getString("grade_2");
                                String grade_1 = locAddress.isNull("grade_1")?null:locAddress.getString("grade_1");
                                String grade_7 = locAddress.isNull("grade_7")?null:locAddress.getString("grade_7");
                                String grade_6 = locAddress.isNull("grade_6")?null:locAddress.getString("grade_6");
                                String lat_lang = locAddress.isNull("lat_lng")?null:locAddress.getString("lat_lng");
                                String grade_5 = locAddress.isNull("grade_5")?null:locAddress.getString("grade_5");
                                String grade_4 = locAddress.isNull("grade_4")?null:locAddress.getString("grade_4");
                                String created_date1 = locAddress.isNull("created_date")?null:locAddress.getString("created_date");

                                // The LocalAddress is assigned before the grades are joined, so a
                                // null grade that throws on isEmpty still leaves this record with
                                // its parsed address.
                                localAddress =  new LocalAddress(created_date1, idd1, grade_3, grade_2, grade_1, grade_7, grade_6, lat_lang, grade_5, grade_4);

                                StringBuffer localAddress1 = new StringBuffer();

                                if(!grade_5.isEmpty()){
                                    localAddress1.append(grade_5+", ");
                                }
                                if(!grade_6.isEmpty()){
                                    localAddress1.append(grade_6+", ");
                                }
                                if(!grade_4.isEmpty()){
                                    localAddress1.append(grade_4+", ");
                                }
                                if(!grade_3.isEmpty()){
                                    localAddress1.append(grade_3+", ");
                                }
                                if(!grade_2.isEmpty()){
                                    localAddress1.append(grade_2+", ");
                                }
                                if(!grade_1.isEmpty()){
                                    localAddress1.append(grade_1+", ");
                                }
                                if(!grade_7.isEmpty()){
                                    localAddress1.append(grade_7);
                                }
                                String localAddress2 = localAddress1.toString();

                            }else{
                                // Without an address, the record gets a LocalAddress whose ten
                                // fields are all "". Records built here therefore carry a non-null
                                // address unless an exception happens first.
                                localAddress  =  new LocalAddress("","","","","","","","","","");
                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }



                        // The 36 positional arguments are the 35 record fields in the order they
                        // were read, followed by the address.
                        KmsSummaryReport kmsSummaryReport1 = new KmsSummaryReport(idd,vts_unit_no,msg_serial_no,reason,command_code,command_key_value,ignition,power_cut,
                                box_open,msg_key,odometer,speed,sat_visible,gps_fixed,lat,lang,altitude,direction,time,date,date_time,gsm_strength,
                                gsm_register,gprs_server_data,reserved_1,in_battery,ext_battery,digital_io,analog_in_1,analog_in_2,analog_in_3,analog_in_4,hw_version,
                                sw_version,data_type,localAddress);

                        kmsSummaryReportList.add(kmsSummaryReport1);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The vehicle is added whatever happened in the record section, with whatever
                // records were collected.
                kmsSummaryModels.add(new KmsSummary_Model(installation_date,GIMEI, id,
                        dealer_id, vehicle_type_id, company_id, vehicle_name, stoppage_limit,
                        speed_limit, overspeed_time, grade,show_locality, max_data_interval, not_reach_time_limit, created_date, updated_date,
                        is_blocked,is_deleted,kmsSummaryReportList));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return kmsSummaryModels;
    }

    /**
     * Parses "previousFilledData" into FuelPreviouse objects with thirteen string fields each,
     * passed in the order they are read. Amounts, prices and dates are not converted. A missing
     * array or a non-object element ends the parse, keeping the entries collected so far.
     */
    public static ArrayList<FuelPreviouse> getPreviouseFuel(String response) {
        ArrayList<FuelPreviouse>fuelPreviouses = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");

            JSONArray jsonArray= jsonObject.getJSONArray("previousFilledData");
            for (int i=0; i<jsonArray.length();i++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                String id = jsonObject1.isNull("id")?null:jsonObject1.getString("id");
                String dealer_id = jsonObject1.isNull("dealer_id")?null:jsonObject1.getString("dealer_id");
                String company_id = jsonObject1.isNull("company_id")?null:jsonObject1.getString("company_id");
                String vehicle_id = jsonObject1.isNull("vehicle_id")?null:jsonObject1.getString("vehicle_id");
                String mileage = jsonObject1.isNull("mileage")?null:jsonObject1.getString("mileage");
                String fuel_consumption = jsonObject1.isNull("fuel_consumption")?null:jsonObject1.getString("fuel_consumption");
                String fuel_fill_date = jsonObject1.isNull("fuel_fill_date")?null:jsonObject1.getString("fuel_fill_date");
                String fuel_amount = jsonObject1.isNull("fuel_amount")?null:jsonObject1.getString("fuel_amount");
                String fuel_price_per_ltr = jsonObject1.isNull("fuel_price_per_ltr")?null:jsonObject1.getString("fuel_price_per_ltr");
                String created_date = jsonObject1.isNull("created_date")?null:jsonObject1.getString("created_date");
                String updated_date = jsonObject1.isNull("updated_date")?null:jsonObject1.getString("updated_date");
                String is_deleted = jsonObject1.isNull("is_deleted")?null:jsonObject1.getString("is_deleted");
                String fuel_filled = jsonObject1.isNull("fuel_filled")?null:jsonObject1.getString("fuel_filled");
                fuelPreviouses.add(new FuelPreviouse(id, dealer_id, company_id, vehicle_id, mileage, fuel_consumption, fuel_fill_date, fuel_amount,
                        fuel_price_per_ltr, created_date, updated_date, is_deleted, fuel_filled));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fuelPreviouses;
    }




    /**
     * Builds the drawer report from three independent top-level arrays: "siteList", "routesList"
     * and "allVehicleReportsData". Each section has its own try, so a failure in one keeps what
     * that section had already parsed, and the later sections still run. The master's summary is
     * set to "" at the end unless the initial JSON parse or the messageId read fails.
     */
    public static reportDrawerMaster_Model getVReportDataList(String response) {
        reportDrawerMaster_Model reportDrawerMaster_model = new reportDrawerMaster_Model();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");


            //  "siteList":[]
            ArrayList<SiteList_Model>siteList_models = new ArrayList<>();
            try {
                JSONArray jsonArray= jsonObject.getJSONArray("siteList");
                for (int k=0; k<jsonArray.length();k++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);

                    String site_type = jsonObject1.isNull("site_type")?null:jsonObject1.getString("site_type");
                    String site_name = jsonObject1.isNull("site_name")?null:jsonObject1.getString("site_name");
                    String center_lat = jsonObject1.isNull("center_lat")?null:jsonObject1.getString("center_lat");
                    String center_lng = jsonObject1.isNull("center_lng")?null:jsonObject1.getString("center_lng");
                    String site_radius = jsonObject1.isNull("site_radius")?null:jsonObject1.getString("site_radius");

//"sitePointList":[]
                    ArrayList<sitePointList_Model>sitePointList_models = new ArrayList<>();

                    // Every site must have both "sitePointList" and "pushVisitedSiteList".
                    // getJSONArray throws otherwise, which drops that site and every site after it
                    // in this section.
                    JSONArray sitePointList=jsonObject1.getJSONArray("sitePointList");
                    for (int i=0; i<sitePointList.length();i++){
                        JSONObject jsonObject4 = sitePointList.getJSONObject(i);

                        String lat = jsonObject4.isNull("lat")?null:jsonObject4.getString("lat");
                        String lng = jsonObject4.isNull("lng")?null:jsonObject4.getString("lng");
                        sitePointList_models.add(new sitePointList_Model(lat,lng));
                    }

// "pushVisitedSiteList":[]
                    ArrayList<pushVisitedSiteList_Model>pushVisitedSiteList_models = new ArrayList<>();

                    JSONArray pushVisitedSiteList=jsonObject1.getJSONArray("pushVisitedSiteList");
                    for (int i=0; i<pushVisitedSiteList.length();i++){
                        JSONObject jsonObject4 = pushVisitedSiteList.getJSONObject(i);

                        // Each visited-site element yields a model whose eleven fields are all
                        // null. The element's contents are not read, so only the number of visits
                        // carries through.
                        String id = null;
                        String site_id = null;
                        String vehicle_id = null;
                        String in_time = null;
                        String out_time = null;
                        String total_duration = null;
                        String start_location = null;
                        String start_time = null;
                        String end_location = null;
                        String end_time = null;
                        String traversed_duration = null;

                        pushVisitedSiteList_models.add(new pushVisitedSiteList_Model(id,site_id, vehicle_id,in_time,out_time,total_duration,start_location,start_time,end_location,end_time,traversed_duration));
                    }

                    // The site is added only after both of its inner arrays have been read in
                    // full.
                    siteList_models.add(new SiteList_Model( site_type, site_name, center_lat, center_lng, site_radius, sitePointList_models, pushVisitedSiteList_models));

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            reportDrawerMaster_model.setSiteListDrawer_models(siteList_models);

            ArrayList<RouteList_Model>routeList_models = new ArrayList<>();
            try {
                // Routes are flattened: every point of every route goes into one list, so the
                // boundaries between routes are lost. Two routes of 3 and 2 points give 5
                // RouteList_Model entries, in route order.
                JSONArray jsonArray1= jsonObject.getJSONArray("routesList");
                for (int i=0; i<jsonArray1.length();i++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(i);

                    JSONArray jsonArray2 = jsonObject2.getJSONArray("routePointsList");
                    for (int l = 0; l < jsonArray2.length(); l++) {
                        JSONObject jsonObject3 = jsonArray2.getJSONObject(l);

                        String lat = jsonObject3.isNull("lat")?null:jsonObject3.getString("lat");
                        String lng = jsonObject3.isNull("lng")?null:jsonObject3.getString("lng");

                        routeList_models.add(new RouteList_Model(lat,lng));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            reportDrawerMaster_model.setRouteListDrawer_models(routeList_models);



            ArrayList<AllVehicleReportsData_Model>allVehicleReportsData_models = new ArrayList<>();

            try {
                final JSONArray allVehicleReportsData=jsonObject.getJSONArray("allVehicleReportsData");
                for (int i=0; i<allVehicleReportsData.length();i++){
                    JSONObject jsonObject3 = allVehicleReportsData.getJSONObject(i);

                    String vehicle_name = jsonObject3.isNull("vehicle_name")?null:jsonObject3.getString("vehicle_name");

                    ArrayList<calculateReportDataDrawer>calculateReportData_models = new ArrayList<>();
                    // Each vehicle gets exactly one calculateReportDataDrawer, and all thirteen of
                    // its arguments are null.
                    calculateReportData_models.add(new calculateReportDataDrawer(null,null, null,null,null,null, null,null,null,null,null,null,null));

                    ArrayList<VehicleReportData_Model>vehicleReportData_models = new ArrayList<>();

                    // The vehicle's "vehicleReportData" array has its own try. If it is missing,
                    // the vehicle is still added with an empty record list. If a record fails, the
                    // records before it are kept.
                    try {
                        JSONArray vehicleReportData=jsonObject3.getJSONArray("vehicleReportData");

                        for (int l=0; l<vehicleReportData.length();l++){
                            JSONObject jsonObject4 = vehicleReportData.getJSONObject(l);



                            String msg_serial_no = jsonObject4.isNull("msg_serial_no")?null:jsonObject4.getString("msg_serial_no");
                            String reason = jsonObject4.isNull("reason")?null:jsonObject4.getString("reason");
                            String ignition = jsonObject4.isNull("ignition")?null:jsonObject4.getString("ignition");
                            String odometer = jsonObject4.isNull("odometer")?null:jsonObject4.getString("odometer");
                            String speed = jsonObject4.isNull("speed")?null:jsonObject4.getString("speed");
                            String lat = jsonObject4.isNull("lat")?null:jsonObject4.getString("lat");
                            String lang = jsonObject4.isNull("lang")?null:jsonObject4.getString("lang");
                            String time = jsonObject4.isNull("time")?null:jsonObject4.getString("time");
                            String date = jsonObject4.isNull("date")?null:jsonObject4.getString("date");
                            String date_time = jsonObject4.isNull("date_time")?null:jsonObject4.getString("date_time");

                            // "loc_address":[]
                            LocalAddress localAddress = null;

                            // The address is handled as in getNearbyList. The LocalAddress
                            // survives a failure while joining the grades, and a missing
                            // "loc_address" leaves the record's address null.
                            try {
                                JSONObject locationAddress = jsonObject4.getJSONObject("loc_address");
                                String created_date = locationAddress.isNull("created_date")?null:locationAddress.getString("created_date");
                                String idd = locationAddress.isNull("id")?null:locationAddress.getString("id");
                                String grade_3 = locationAddress.isNull("grade_3")?null:locationAddress.getString("grade_3");
                                String grade_2 = locationAddress.isNull("grade_2")?null:locationAddress.getString("grade_2");
                                String grade_1 = locationAddress.isNull("grade_1")?null:locationAddress.getString("grade_1");
                                String grade_7 = locationAddress.isNull("grade_7")?null:locationAddress.getString("grade_7");
                                String grade_6 = locationAddress.isNull("grade_6")?null:locationAddress.getString("grade_6");
                                String lat_lng = locationAddress.isNull("lat_lng")?null:locationAddress.getString("lat_lng");
                                String grade_5 = locationAddress.isNull("grade_5")?null:locationAddress.getString("grade_5");
                                String grade_4 = locationAddress.isNull("grade_4")?null:locationAddress.getString("grade_4");

                                localAddress = new LocalAddress(created_date, idd, grade_3, grade_2, grade_1, grade_7, grade_6, lat_lng, grade_5, grade_4);

                                StringBuffer localAddress1 = new StringBuffer();

                                if(!grade_5.isEmpty()){
                                    localAddress1.append(grade_5+", ");
                                }
                                if(!grade_6.isEmpty()){
                                    localAddress1.append(grade_6+", ");
                                }
                                if(!grade_4.isEmpty()){
                                    localAddress1.append(grade_4+", ");
                                }
                                if(!grade_3.isEmpty()){
                                    localAddress1.append(grade_3+", ");
                                }
                                if(!grade_2.isEmpty()){
                                    localAddress1.append(grade_2+", ");
                                }
                                if(!grade_1.isEmpty()){
                                    localAddress1.append(grade_1+", ");
                                }
                                if(!grade_7.isEmpty()){
                                    localAddress1.append(grade_7);
                                }
                                String localAddress2 = localAddress1.toString();

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            // The record takes eleven positional values: the ten record strings
                            // and then the address, which may be null.
                            vehicleReportData_models.add(new VehicleReportData_Model(msg_serial_no,reason,ignition,odometer,speed,lat,lang,time,date,date_time,localAddress));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    allVehicleReportsData_models.add(new AllVehicleReportsData_Model(vehicle_name,vehicleReportData_models,calculateReportData_models));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            reportDrawerMaster_model.setReportsDataDrawer_models(allVehicleReportsData_models);


            // No summary is taken from the response; the master's summary is fixed at "".
            reportDrawerMaster_model.setSummary("");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportDrawerMaster_model;
    }

    /**
     * Collects ignition events from every entry of "allVehicleReportsData" into one flat list, in
     * vehicle order and then array order, with no record of which vehicle each came from. summary
     * is overwritten for each vehicle, so the master keeps the last vehicle's text. That is "" if
     * the last vehicle has none, even when earlier vehicles did.
     */
    public static ReportsMaster_Model getReportsList(String response) {
        ReportsMaster_Model reportsMaster_model = new ReportsMaster_Model();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            ArrayList<Ignition_Model> ignition_models = new ArrayList<>();
            String summary="";
            try {
                JSONArray jsonArray= jsonObject.getJSONArray("allVehicleReportsData");
                for (int i=0; i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // "vehicleReportData" is required on every entry. getJSONObject throws
                    // otherwise, which stops collection for this and all later vehicles.
                    JSONObject jsonObject2=jsonObject1.getJSONObject("vehicleReportData");
                    // optJSONArray gives null rather than throwing when "data" is absent. A
                    // vehicle without events still passes its summary along.
                    JSONArray jsonArray2 = jsonObject2.optJSONArray("data");
                    if(jsonArray2!=null) {
                        for (int l = 0; l < jsonArray2.length(); l++) {
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(l);
                            // ign, ign_off_time, ign_off_loc, ign_on_time, ign_on_loc and duration
                            // are read with getString and so are required. A missing one throws,
                            // which ends collection for the remaining vehicles but keeps the
                            // events already gathered. distance, latitude and longitude fall back
                            // to "".
                            Ignition_Model ignition_model = new Ignition_Model(jsonObject3.getString("ign"), jsonObject3.getString("ign_off_time"),
                                    jsonObject3.getString("ign_off_loc"), jsonObject3.getString("ign_on_time"), jsonObject3.getString("ign_on_loc"), jsonObject3.getString("duration"),
                                    jsonObject3.optString("distance"),jsonObject3.optString("latitude"),jsonObject3.optString("longitude"));
                            ignition_models.add(ignition_model);
                        }
                    }
                    summary = jsonObject2.optString("summary");
                }



            }catch (Exception e){
                e.printStackTrace();
            }

            // These setters also run when the inner loop failed, so the master holds the partial
            // list together with the summary read last.
            reportsMaster_model.setIgnition_models(ignition_models);
            reportsMaster_model.setSummary(summary);

            } catch(Exception e){
            e.printStackTrace();
        }
        return reportsMaster_model;
    }

    /**
     * Turns each element of the top-level "reportsData" array into a MapReportModel and stores the
     * list on a new master model. No summary is set here. An inner failure keeps the points parsed
     * before it.
     */
    public static ReportsMaster_Model getMapModel(String response) {
        ReportsMaster_Model reportsMaster_model = new ReportsMaster_Model();
        try {

            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            ArrayList<MapReportModel> mapReportModels = new ArrayList<>();

            try {

                JSONArray jsonArray= jsonObject.getJSONArray("reportsData");
                for (int k=0; k<jsonArray.length();k++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                    // msg_serial_no, ignition, odometer, speed, lat and date_time are required.
                    // lang, altitude, direction, in_battery, location and gps_fixed fall back to
                    // "". The first element missing a required key stops the loop, keeping the
                    // points before it.
                    MapReportModel mapReportModel = new MapReportModel(jsonObject1.getString("msg_serial_no"), jsonObject1.getString("ignition"),
                            jsonObject1.getString("odometer"), jsonObject1.getString("speed"),
                            jsonObject1.getString("lat"), jsonObject1.optString("lang"), jsonObject1.optString("altitude"),
                            jsonObject1.optString("direction"), jsonObject1.getString("date_time"), jsonObject1.optString("in_battery"),
                            jsonObject1.optString("location"), jsonObject1.optString("gps_fixed"));
                    mapReportModels.add(mapReportModel);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            reportsMaster_model.setMapReportModels(mapReportModels);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportsMaster_model;
    }

    /**
     * Collects overspeed events from every entry of "allVehicleReportsData" into one flat list. As
     * in getReportsList, "vehicleReportData" is required per entry, a missing "data" array is
     * skipped, and the summary of the last vehicle read wins.
     */
    public static ReportsMaster_Model getReportsOverSpeedList(String response) {
        ReportsMaster_Model reportsMaster_model = new ReportsMaster_Model();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());


            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            ArrayList<OverspeedModel> overspeedModels = new ArrayList<>();
            String summary="";
            try {
                JSONArray jsonArray= jsonObject.getJSONArray("allVehicleReportsData");
                for (int i=0; i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    JSONObject jsonObject2=jsonObject1.getJSONObject("vehicleReportData");
                    JSONArray jsonArray2 = jsonObject2.optJSONArray("data");
                    if(jsonArray2!=null) {
                        for (int l = 0; l < jsonArray2.length(); l++) {
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(l);
                            // All fields except distance are read with getString and are required.
                            // Note the order: stop_id is passed before start_id, the reverse of
                            // the order in the ACModel call of getReportsACSpeedList.
                            OverspeedModel overspeedModel = new OverspeedModel(jsonObject3.getString("start_loc"), jsonObject3.getString("start_date")
                                    , jsonObject3.getString("stop_loc"), jsonObject3.getString("stop_time"),
                                    jsonObject3.getString("duration"), jsonObject3.optString("distance"), jsonObject3.getString("avg"), jsonObject3.getString("stop_id"), jsonObject3.getString("start_id"));
                            overspeedModels.add(overspeedModel);
                        }
                    }
                    summary = jsonObject2.optString("summary");
                }



            }catch (Exception e){
                e.printStackTrace();
            }

            reportsMaster_model.setOverspeedModels(overspeedModels);
            reportsMaster_model.setSummary(summary);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reportsMaster_model;
    }

    /**
     * Reads a single top-level "vehicleReportData" object, unlike the per-vehicle arrays of the
     * overspeed and stoppage parsers. Every field uses optString, so a record with missing keys
     * still becomes an ACModel with "" in those slots. Only a non-object element of "data" can
     * stop the loop early.
     */
    public static ReportsMaster_Model getReportsACSpeedList(String response) {
        ReportsMaster_Model reportsMaster_model = new ReportsMaster_Model();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            ArrayList<ACModel> acModels = new ArrayList<>();
            String summary="";
            try {
                JSONObject jsonObject1=jsonObject.getJSONObject("vehicleReportData");
                JSONArray jsonArray2 = jsonObject1.optJSONArray("data");
                if(jsonArray2!=null)
                {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                        // This is the nine-argument ACModel constructor, separate from the
                        // seven-argument one used in getReportsMapSpeedList. Here event comes
                        // last, after start_id and stop_id.
                        ACModel acModel = new ACModel(jsonObject2.optString("start_loc"), jsonObject2.optString("start_date"), jsonObject2.optString("stop_loc"), jsonObject2.optString("stop_time"),
                                jsonObject2.optString("duration"), jsonObject2.optString("distance"), jsonObject2.optString("start_id"), jsonObject2.optString("stop_id"),jsonObject2.optString("event"));
                        acModels.add(acModel);
                    }
                }

                summary = jsonObject1.optString("summary");
            }catch (Exception e){
                e.printStackTrace();
            }

            reportsMaster_model.setAcModels(acModels);
            reportsMaster_model.setSummary(summary);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportsMaster_model;
    }

    /**
     * Collects site-visit rows from "allSiteReportsData". An entry whose "vehicleReportData" is
     * missing, JSON null or an array is skipped without error. summary comes from the last entry
     * that had an object, and stays "" if none did.
     */
    public static ReportsMaster_Model getReportsSiteList(String response) {
        ReportsMaster_Model reportsMaster_model = new ReportsMaster_Model();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            ArrayList<SiteReportModel> siteReportModels = new ArrayList<>();
            String summary="";
            try {
                JSONArray jsonArray= jsonObject.getJSONArray("allSiteReportsData");
                for (int i=0; i<jsonArray.length();i++){

                    Object vehicleReportData= jsonArray.getJSONObject(i).opt("vehicleReportData");
                    if(vehicleReportData instanceof JSONObject) {
                        // The element is read again by index, and the instanceof test above
                        // ensures the getJSONObject call on the next line does not throw.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("vehicleReportData");
                        JSONArray jsonArray2 = jsonObject2.optJSONArray("data");
                        if(jsonArray2!=null){
                            for (int l = 0; l < jsonArray2.length(); l++) {
                                JSONObject jsonObject3 = jsonArray2.getJSONObject(l);
                                // site_id, site_name, site_in_time, site_out_time and
                                // site_duration are required. The other eight keys fall back to
                                // "". The thirteen values are passed in the constructor's order.
                                SiteReportModel siteReportModel = new SiteReportModel(jsonObject3.getString("site_id"), jsonObject3.getString("site_name"), jsonObject3.getString("site_in_time"), jsonObject3.getString("site_out_time"),
                                        jsonObject3.getString("site_duration"), jsonObject3.optString("start_id"), jsonObject3.optString("start_loc"), jsonObject3.optString("start_date"),
                                        jsonObject3.optString("stop_id"), jsonObject3.optString("stop_loc"), jsonObject3.optString("stop_time"), jsonObject3.optString("duration"), jsonObject3.optString("distance"));
                                siteReportModels.add(siteReportModel);
                            }
                        }
                        summary = jsonObject2.optString("summary");
                    }
                }



            }catch (Exception e){
                e.printStackTrace();
            }

            reportsMaster_model.setSiteReportModels(siteReportModels);
            reportsMaster_model.setSummary(summary);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportsMaster_model;
    }

    /**
     * Collects stoppage rows from every entry of "allVehicleReportsData" into one list, with the
     * same rules as the overspeed parser: "vehicleReportData" is required, a missing "data" array
     * is skipped, and the last vehicle's summary wins.
     */
    public static ReportsMaster_Model getReportsStoppageList(String response) {
        ReportsMaster_Model reportsMaster_model = new ReportsMaster_Model();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");
            ArrayList<Stoppage_Model> stoppage_models = new ArrayList<>();
            String summary="";
            try {
                JSONArray jsonArray= jsonObject.getJSONArray("allVehicleReportsData");
                for (int i=0; i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    JSONObject jsonObject2=jsonObject1.getJSONObject("vehicleReportData");

                    JSONArray jsonArray2 = jsonObject2.optJSONArray("data");
                    if(jsonArray2!=null){
                        for (int l = 0; l < jsonArray2.length(); l++) {
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(l);
                            // location, date, stop_time, latitude and longitude are required. Only
                            // distance falls back to "" when missing.
                            Stoppage_Model stoppage_model = new Stoppage_Model(jsonObject3.getString("location"), jsonObject3.getString("date"),
                                    jsonObject3.getString("stop_time"), jsonObject3.getString("latitude"), jsonObject3.getString("longitude"),
                                    jsonObject3.optString("distance"));
                            stoppage_models.add(stoppage_model);
                        }
                    }
                    summary = jsonObject2.optString("summary");
                }



            }catch (Exception e){
                e.printStackTrace();
            }

            reportsMaster_model.setStoppage_models(stoppage_models);
            reportsMaster_model.setSummary(summary);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportsMaster_model;
    }

    /**
     * Uses the same three-section layout as getVReportDataList, each section in its own try. The
     * records, however, come from a top-level "reportsData" array rather than from per-vehicle
     * arrays. The results go to setSiteList_models, setRouteList_models and setReportsdata_models,
     * and no summary is set.
     */
    public static ReportsMaster_Model getReportsAll_List(String response) {
        ReportsMaster_Model reportsMaster_model = new ReportsMaster_Model();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer messageId = jsonObject.isNull("messageId") ? null :jsonObject.getInt("messageId");


          //  "siteList":[]
            ArrayList<SiteList_Model>siteList_models = new ArrayList<>();
            try {
                JSONArray jsonArray= jsonObject.getJSONArray("siteList");
                for (int k=0; k<jsonArray.length();k++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);

                    String site_type = jsonObject1.isNull("site_type")?null:jsonObject1.getString("site_type");
                    String site_name = jsonObject1.isNull("site_name")?null:jsonObject1.getString("site_name");
                    String center_lat = jsonObject1.isNull("center_lat")?null:jsonObject1.getString("center_lat");
                    String center_lng = jsonObject1.isNull("center_lng")?null:jsonObject1.getString("center_lng");
                    String site_radius = jsonObject1.isNull("site_radius")?null:jsonObject1.getString("site_radius");

//"sitePointList":[]
                    ArrayList<sitePointList_Model>sitePointList_models = new ArrayList<>();

                    // As in the drawer parser, both inner arrays are required on every site. A
                    // missing one drops that site and all sites after it.
                    JSONArray sitePointList=jsonObject1.getJSONArray("sitePointList");
                    for (int i=0; i<sitePointList.length();i++){
                        JSONObject jsonObject4 = sitePointList.getJSONObject(i);

                        String lat = jsonObject4.isNull("lat")?null:jsonObject4.getString("lat");
                        String lng = jsonObject4.isNull("lng")?null:jsonObject4.getString("lng");
                        sitePointList_models.add(new sitePointList_Model(lat,lng));
                    }

// "pushVisitedSiteList":[]
                    ArrayList<pushVisitedSiteList_Model>pushVisitedSiteList_models = new ArrayList<>();

                    JSONArray pushVisitedSiteList=jsonObject1.getJSONArray("pushVisitedSiteList");
                    for (int i=0; i<pushVisitedSiteList.length();i++){
                        JSONObject jsonObject4 = pushVisitedSiteList.getJSONObject(i);

                        // Visited-site elements are counted but not read, so each one yields a
                        // model whose eleven fields are all null.
                        String id = null;
                        String site_id = null;
                        String vehicle_id = null;
                        String in_time = null;
                        String out_time = null;
                        String total_duration = null;
                        String start_location = null;
                        String start_time = null;
                        String end_location = null;
                        String end_time = null;
                        String traversed_duration = null;

                        pushVisitedSiteList_models.add(new pushVisitedSiteList_Model(id,site_id, vehicle_id,in_time,out_time,total_duration,start_location,start_time,end_location,end_time,traversed_duration));
                    }

                    siteList_models.add(new SiteList_Model( site_type, site_name, center_lat, center_lng, site_radius, sitePointList_models, pushVisitedSiteList_models));

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            reportsMaster_model.setSiteList_models(siteList_models);

            // "routesList":[]
            ArrayList<RouteList_Model>routeList_models = new ArrayList<>();
            try {
                // All route points are appended to one flat list, in route order, with no marker
                // where one route ends and the next begins.
                JSONArray jsonArray1= jsonObject.getJSONArray("routesList");
                for (int i=0; i<jsonArray1.length();i++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(i);

                    JSONArray jsonArray2 = jsonObject2.getJSONArray("routePointsList");
                    for (int l = 0; l < jsonArray2.length(); l++) {
                        JSONObject jsonObject3 = jsonArray2.getJSONObject(l);

                        String lat = jsonObject3.isNull("lat")?null:jsonObject3.getString("lat");
                        String lng = jsonObject3.isNull("lng")?null:jsonObject3.getString("lng");

                        routeList_models.add(new RouteList_Model(lat,lng));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            reportsMaster_model.setRouteList_models(routeList_models);


            // "reportsData":[]
             ArrayList<ReportsData_Model>reportsdata_models = new ArrayList<>();
            try {
                // A missing "reportsData" array leaves reportsdata_models empty. The sites and
                // routes parsed above are already stored on the master.
                JSONArray reportsData=jsonObject.getJSONArray("reportsData");
                for (int i=0; i<reportsData.length();i++){
                    JSONObject jsonObject3 = reportsData.getJSONObject(i);



                    String msg_serial_no = jsonObject3.isNull("msg_serial_no")?null:jsonObject3.getString("msg_serial_no");
                    String reason = jsonObject3.isNull("reason")?null:jsonObject3.getString("reason");
                    String ignition = jsonObject3.isNull("ignition")?null:jsonObject3.getString("ignition");
                    String odometer = jsonObject3.isNull("odometer")?null:jsonObject3.getString("odometer");
                    String speed = jsonObject3.isNull("speed")?null:jsonObject3.getString("speed");
                    String lat = jsonObject3.isNull("lat")?null:jsonObject3.getString("lat");
                    String lang = jsonObject3.isNull("lang")?null:jsonObject3.getString("lang");
                    String time = jsonObject3.isNull("time")?null:jsonObject3.getString("time");
                    String date = jsonObject3.isNull("date")?null:jsonObject3.getString("date");
                    String date_time = jsonObject3.isNull("date_time")?null:jsonObject3.getString("date_time");

                    // "loc_address":[]
                    LocalAddress localAddresses = null;

                    // A missing "loc_address" leaves localAddresses null. A null grade that throws
                    // while joining still keeps the LocalAddress built just before it.
                    try {
                        JSONObject locationAddress = jsonObject3.getJSONObject("loc_address");
                        String created_date = locationAddress.isNull("created_date")?null:locationAddress.getString("created_date");
                        String idd = locationAddress.isNull("id")?null:locationAddress.getString("id");
                        String grade_3 = locationAddress.isNull("grade_3")?null:locationAddress.getString("grade_3");
                        String grade_2 = locationAddress.isNull("grade_2")?null:locationAddress.getString("grade_2");
                        String grade_1 = locationAddress.isNull("grade_1")?null:locationAddress.getString("grade_1");
                        String grade_7 = locationAddress.isNull("grade_7")?null:locationAddress.getString("grade_7");
                        String grade_6 = locationAddress.isNull("grade_6")?null:locationAddress.getString("grade_6");
                        String lat_lng = locationAddress.isNull("lat_lng")?null:locationAddress.getString("lat_lng");
                        String grade_5 = locationAddress.isNull("grade_5")?null:locationAddress.getString("grade_5");
                        String grade_4 = locationAddress.isNull("grade_4")?null:locationAddress.getString("grade_4");

                        localAddresses = new LocalAddress(created_date, idd, grade_3, grade_2, grade_1, grade_7, grade_6, lat_lng, grade_5, grade_4);

                        StringBuffer localAddrs = new StringBuffer();

                        if(!grade_5.isEmpty()){
                            localAddrs.append(grade_5+", ");
                        }
                        if(!grade_6.isEmpty()){
                            localAddrs.append(grade_6+", ");
                        }
                        if(!grade_4.isEmpty()){
                            localAddrs.append(grade_4+", ");
                        }
                        if(!grade_3.isEmpty()){
                            localAddrs.append(grade_3+", ");
                        }
                        if(!grade_2.isEmpty()){
                            localAddrs.append(grade_2+", ");
                        }
                        if(!grade_1.isEmpty()){
                            localAddrs.append(grade_1+", ");
                        }
                        if(!grade_7.isEmpty()){
                            localAddrs.append(grade_7);
                        }
                        String localAddress = localAddrs.toString();

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The eleven positional values are the ten record strings followed by the
                    // possibly null address.
                    reportsdata_models.add(new ReportsData_Model(msg_serial_no,reason,ignition,odometer,speed,lat,lang,time,date,date_time,localAddresses));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            reportsMaster_model.setReportsdata_models(reportsdata_models);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportsMaster_model;
    }

    /**
     * Multiplies by 180/π, so π radians gives 180.0. calculateDistance uses it to turn the central
     * angle into degrees before scaling by minutes of arc.
     */
    double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
    /**
     * Multiplies by π/180, so 90 degrees gives about 1.5708. Math.sin and Math.cos take radians,
     * which is why calculateDistance converts every input angle with it.
     */
    double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }
}
