/*
 * Persists the signed-in user's details and notification settings in one private SharedPreferences
 * file named by PREFS_NAME. Every method fetches that file from the stored Context on each call,
 * and every writer uses commit, which writes synchronously, so the value is saved before the
 * method returns. A getter returns a fixed default for a key never written: null for most strings,
 * "Grid" for the default view, false for the flags, 900 for the alert limit and 1 for the alert
 * index. addUserDetails and getUserDetails move a UserDetails through ten keys, and
 * clearShareUtils wipes every key.
 */
package com.ralberio.svtrack.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralberio.svtrack.model.UserDetails;

public class SharedUtil {
    public static final String PREFS_NAME = "AppPrefsFile";
    /**
     * Kept for the object's lifetime and used by every read and write.
     */
    private Context context;

    public SharedUtil(Context _context) {
        context = _context;
    }

    /**
     * Stored key names; changing one makes values saved under the old name unreachable. Although
     * declared after the constructor, these initializers still run before its body.
     */
    private String USER_ID = "id";
    private String ROLEID = "roleId";
    private String USER = "user";
    private String DISPLAY_NAME = "display_name";
    private String AUTO_REFRESH = "auto_refresh";
    private String REFRESH_RATE = "refresh_rate";
    private String FUEL_SENSOR = "fuel_sensor";
    private String HUMIDITY_SENSOR = "humidity_sensor";
    private String TEMP_SENSOR = "temp_sensor";
    private String GCM_REG = "gcm_reg";
    private String PROFILE_PICTURE = "profile_pic";
    private String IS_BLOCK = "is_blocked";
    private String IS_VALIDATE = "is_validated";
    private String COMPANY_ID = "company_id";
    private String ALERTS = "alerts";
    private String MAX_ALERTS = "max_alerts";
    private String LOCK = "lock";
    private String OTHER_ALERTS = "other_alerts";
    private String ALERT_ID = "alert_id";


    /**
     * Removes every key in the file, including the user details and sound and alert settings, so
     * later getters fall back to their defaults.
     */
    public boolean clearShareUtils(){
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
       // commit returns true only when the cleared file was written.
       return edit.commit();
    }
    /**
     * Uses the literal key "SoundFlag" instead of a field, so getSound must spell it identically.
     */
    public void addSound(String s) {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("SoundFlag", s);
        edit.commit();
    }

    public String getSound() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Null when never set or after clearShareUtils.
        return prefs.getString("SoundFlag", null);
    }

    public void addVibrate(String s) {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Keys are case-sensitive: this is "vibrateFlag", with a lower-case first letter, unlike
        // "SoundFlag".
        edit.putString("vibrateFlag", s);
        edit.commit();
    }



    public String getVibrate() {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("vibrateFlag", null);
    }


    /**
     * The ringtone URI is saved as plain text under "URI"; getRingURI returns it unparsed.
     */
    public void addRingURI(String s) {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("URI", s);
       edit.commit();
    }



    public String getRingURI() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("URI", null);
    }
    /**
     * Paired with getRingTitle through the key "title".
     */
    public void addRingTitle(String s) {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("title", s);
       edit.commit();
    }

    public void setDefaultView(String s) {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("defaultView", s);
       edit.commit();
    }

    public String getDefaultView() {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to "Grid" when no view has been chosen.
        return prefs.getString("defaultView", "Grid");
    }
    public String getRingTitle() {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString("title", null);
    }

    /**
     * All ten values go through one editor and one commit, so they are saved together; a null
     * getter result passed to putString removes that key rather than storing null.
     */
    public boolean addUserDetails(UserDetails u) {
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(USER_ID, u.getId());
        edit.putString(USER, u.getUser());
        edit.putString(DISPLAY_NAME, u.getDisplayname());
        edit.putString(ROLEID, u.getRoleid());
        edit.putString(REFRESH_RATE, u.getRefresh_rate());
        edit.putString(AUTO_REFRESH, u.getAuto_refresh());
        edit.putString(FUEL_SENSOR, u.getFuel_sensor());
        edit.putString(HUMIDITY_SENSOR, u.getHumidity_sensor());
        edit.putString(TEMP_SENSOR, u.getTemp_sensor());
        edit.putString(GCM_REG, u.getGcm_reg());
        return edit.commit();
    }

    /**
     * Always returns a new UserDetails, even when nothing is stored, in which case every field is
     * null; the argument order here must match the UserDetails constructor.
     */
    public UserDetails getUserDetails(){
        SharedPreferences prefs =context. getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(USER_ID, null);
        String roleid = prefs.getString(ROLEID, null);
        String displayname = prefs.getString(DISPLAY_NAME, null);
        String user = prefs.getString(USER, null);
        String auto_refresh = prefs.getString(AUTO_REFRESH, null);
        String refreshrate = prefs.getString(REFRESH_RATE, null);
        String fuel_sens = prefs.getString(FUEL_SENSOR, null);
        String humidity_sens = prefs.getString(HUMIDITY_SENSOR, null);
        String temp_sens = prefs.getString(TEMP_SENSOR, null);
        String gcm = prefs.getString(GCM_REG, null);

        return new UserDetails(id,user,roleid,displayname,auto_refresh,refreshrate,fuel_sens,humidity_sens,temp_sens,gcm);
    }
    /**
     * Chained edit and commit on one line; isAlertsOpen reads false until this is called.
     */
    public void setAlerts(boolean value){
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(ALERTS, value).commit();
    }
    public boolean isAlertsOpen(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(ALERTS, false);
    }
    public void setOtherAlerts(boolean value){
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(OTHER_ALERTS, value).commit();
    }
    public boolean isOtherAlertsOpen(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(OTHER_ALERTS, false);
    }

    /**
     * Until set, getMaxAlerts reports 900.
     */
    public void setMaxAlerts(int count){
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(MAX_ALERTS, count).commit();
    }
    /**
     * Lock flag read back by getisLock, false by default.
     */
    public void setisLock(boolean value){
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(LOCK, value).commit();
    }
    public int getMaxAlerts(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(MAX_ALERTS, 900);
    }
    public boolean getisLock(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(LOCK, false);
    }
    /**
     * Until set, getAlertIndex returns 1, not 0.
     */
    public void setAlertIndex(int index){
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(ALERT_ID, index).commit();
    }
    public int getAlertIndex(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ALERT_ID, 1);
    }


}
