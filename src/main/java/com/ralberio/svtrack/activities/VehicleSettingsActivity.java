/*
 * Shows and edits one vehicle's settings: alert switches and thresholds, a remote lock, reminder
 * dates and distances, a maintenance record and fuel details, each posted to the server under its
 * own route. onCreate binds views and listeners first, then starts three requests at once (saved
 * settings, lock state, vehicle types) whose callbacks fill the form in whatever order they
 * arrive. Shared fields carry state between callbacks: the is_*_notify strings hold alert flags
 * for the alert post, vehicleTypeId and typeHelpers together pick the vehicle-type entry, and
 * dateShow hands the chosen day from the date picker to the time picker. Each submit button checks
 * its section, posts a map of string parameters through MyVolleyPostMethod1 and, on a messageId of
 * 1, flips that section's header. The settings-lock switch is kept in SharedUtil and restored on
 * each load.
 */
package com.ralberio.svtrack.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.ValidationUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the change listener for six of the switches; the ignition and location
 * switches get no listener and are read directly when alerts are sent.
 */
public class VehicleSettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * sIgnition_Settings, sLocation_VSettings and sAc_Settings are sent as "1" or "0" straight
     * from their checked state, while overspeed, stoppage and site go through the is_*_notify
     * strings below.
     */
    SwitchCompat sOverspeed_VSettings, sStoppage_VSettings, sSite_VSettings, sLock_VSettings, sAc_Settings, sIgnition_Settings,
            sSettingsLock_VSettings, sLocation_VSettings;

    /**
     * The overspeed and stoppage fields are shown only while their switches are on, but their text
     * is sent whatever their visibility.
     */
    EditText edtMileage_VSettings, edtStoppage, edtOverSpeed, edtAmount_Fuel, edtPersonName,
            edtAmt, edtDescription, edtMaintenanceDate;
    /**
     * Date fields filled by the date-then-time picker chain; each holds text as dd-MM-yyyy
     * HH:mm:ss plus a millisecond tag that presets the next picker opened on it.
     */
    EditText edtFuelDate, edtInsuranceDate, edtLoanInstallment, edtFitnessDate, edtRoadTax, edtFuelAdded;
    /**
     * Free-text reminder fields, sent trimmed as typed, or as an empty string when blank.
     */
    EditText edtServicingDate, edtWheelAlancingDate, edtOilChange, edtTyreChange, edtWheelAlignmentDate;
    /**
     * The fuel submit check rejects position 0 of both spinners, so a real choice must sit at
     * position 1 or later.
     */
    Spinner spnFuelType, spnVehicleType;
    /**
     * Alert flags as "1" or "0", written by onCheckedChanged and by the settings response; each
     * stays null until one of those runs, and callSetAlertWebServices sends them as they are.
     */
    String is_overspeed_notify, is_site_notify, is_stoppage_notify, lockvalue;
    /**
     * Vehicle passed in the launching intent under "vehicle_details"; its id goes into every
     * vehicle-specific request.
     */
    VehicleList vehicleLists;
    /**
     * Values shared across callbacks: fuel_consump comes from the settings response and is reused
     * by saveFuelDataWebService, and dateShow carries the picked day from Date_picker_class to
     * TimeListenerToDate.
     */
    String fuel_mileage, fuel_consump, dateTimeShow, dateTimeSend, initial_fuel, vehicle_id, id, dateShow, updated_date, created_date, is_deleted;
    /**
     * Preference helper that keeps the settings-lock flag between visits to this screen.
     */
    SharedUtil sharedUtil;

    /**
     * Requires a vehicle_details extra, since getExtras is dereferenced without a check. Views and
     * listeners are set up before the three requests start, because their callbacks write straight
     * into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_vehicle_settings);
        vehicleLists = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");
        sharedUtil = new SharedUtil(this);
        getSupportActionBar().setTitle(vehicleLists.getVehicle_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run first: eventHandling and every callback use the view fields assigned here.
        initialization();
        eventHandling();
        // These three requests run in parallel and their replies may land in any order; the
        // vehicle-type selection is written so that either order ends with the saved type chosen.
        callGetWebServices();
        callVehicleLockWebServices();
        callVehicleListWebServices();

    }

    Button btnSubmit_VSettings;

    /**
     * Looks up every view, fills the fuel-type and both repeat spinners from string arrays, and
     * attaches this activity as change listener for six switches.
     */
    private void initialization() {

        sLock_VSettings = (SwitchCompat) findViewById(R.id.sLock_VSettings);
        sSettingsLock_VSettings = (SwitchCompat) findViewById(R.id.sSettingsLock_VSettings);
        sOverspeed_VSettings = (SwitchCompat) findViewById(R.id.sOverspeed_VSettings);
        sStoppage_VSettings = (SwitchCompat) findViewById(R.id.sStoppage_VSettings);
        sSite_VSettings = (SwitchCompat) findViewById(R.id.sSite_VSettings);
        sAc_Settings = (SwitchCompat) findViewById(R.id.sAC_VSettings);
        sIgnition_Settings = (SwitchCompat) findViewById(R.id.sIgnition_VSettings);
        sLocation_VSettings = (SwitchCompat) findViewById(R.id.sLocation_VSettings);

        edtMileage_VSettings = (EditText) findViewById(R.id.edtMileage_VSettings);
        edtAmount_Fuel = (EditText) findViewById(R.id.edtFuelAmount);
        edtPersonName = (EditText) findViewById(R.id.edtPersonName);
        edtAmt = (EditText) findViewById(R.id.edtAmount);
        edtMaintenanceDate = (EditText) findViewById(R.id.edtMaintenanceDate);
        edtDescription = (EditText) findViewById(R.id.edtDescription);
        edtFuelAdded = (EditText) findViewById(R.id.edtFuelAdded);
        edtOverSpeed = (EditText) findViewById(R.id.edtOverSpeed);
        edtStoppage = (EditText) findViewById(R.id.edtStoppage);
        edtInsuranceDate = (EditText) findViewById(R.id.edtInsuranceDate_VSettings);
        edtLoanInstallment = (EditText) findViewById(R.id.edtLoan_VSettings);
        edtFitnessDate = (EditText) findViewById(R.id.edtFitnes_VSettings);
        edtRoadTax = (EditText) findViewById(R.id.edtRoad_VSettings);
        edtServicingDate = (EditText) findViewById(R.id.edtServicingChange);
        edtTyreChange = (EditText) findViewById(R.id.edtTyreChange);
        edtOilChange = (EditText) findViewById(R.id.edtOilChange);
        edtWheelAlancingDate = (EditText) findViewById(R.id.edtWheelAlancing);
        edtWheelAlignmentDate = (EditText) findViewById(R.id.edtWheelAlignmentChange);
        spnFuelType = (Spinner) findViewById(R.id.spinFuelType);
        spnVehicleType = (Spinner) findViewById(R.id.spinVehicleType);

        // Fuel types come from a fixed resource array, so the settings callback can find a saved
        // type by index in that same array.
        String[] fuel_type = getResources().getStringArray(R.array.fuel_type_arrays);
        ArrayAdapter<String> adapterRec = new ArrayAdapter<>(VehicleSettingsActivity.this, R.layout.simple_list_layout, fuel_type);
        spnFuelType.setAdapter(adapterRec);
        // spnRepeat and spnLoan share the road_tax_repeat array, so a duration string stored by
        // the server is matched the same way for either spinner.
        String[] repeat = getResources().getStringArray(R.array.road_tax_repeat);
        ArrayAdapter<String> adapterRec1 = new ArrayAdapter<>(VehicleSettingsActivity.this, R.layout.simple_list_layout, repeat);
        ((Spinner) findViewById(R.id.spnRepeat)).setAdapter(adapterRec1);

        String[] repeat1 = getResources().getStringArray(R.array.road_tax_repeat);
        ArrayAdapter<String> adapterRec2 = new ArrayAdapter<>(VehicleSettingsActivity.this, R.layout.simple_list_layout, repeat1);
        ((Spinner) findViewById(R.id.spnLoan)).setAdapter(adapterRec2);
        edtFuelDate = (EditText) findViewById(R.id.edtDate);

        btnSubmit_VSettings = (Button) findViewById(R.id.btnSubmit_VSettings);

        // The lock switch's listener set here is later replaced by the lock callback, once the
        // server state has been applied.
        sOverspeed_VSettings.setOnCheckedChangeListener(this);
        sStoppage_VSettings.setOnCheckedChangeListener(this);
        sSite_VSettings.setOnCheckedChangeListener(this);
        sAc_Settings.setOnCheckedChangeListener(this);
        sLock_VSettings.setOnCheckedChangeListener(this);
        sSettingsLock_VSettings.setOnCheckedChangeListener(this);

    }

    /**
     * Server id of the vehicle type; holds the "Select" placeholder until the settings response
     * replaces it, and both the settings and type-list callbacks compare against it to pick the
     * spinner entry.
     */
    String vehicleTypeId="Select";


    /**
     * Fires on user toggles and on programmatic setChecked calls alike, so the settings response
     * also passes through here whenever it changes a switch's state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // lockvalue only records the state; setVehicleLockWebServices reads the switch itself
            // when posting.
            case R.id.sLock_VSettings:
                if (sLock_VSettings.isChecked()) {
                    lockvalue = "1";
                }
                if (!sLock_VSettings.isChecked()) {
                    lockvalue = "0";
                }
                break;

            // GONE collapses the field's space without clearing its text, so a hidden threshold
            // still keeps its last value.
            case R.id.sOverspeed_VSettings:
                if (sOverspeed_VSettings.isChecked()) {
                    is_overspeed_notify = "1";
                    edtOverSpeed.setVisibility(View.VISIBLE);
                }
                if (!sOverspeed_VSettings.isChecked()) {
                    is_overspeed_notify = "0";
                    edtOverSpeed.setVisibility(View.GONE);
                }
                break;

            case R.id.sStoppage_VSettings:
                if (sStoppage_VSettings.isChecked()) {
                    is_stoppage_notify = "1";
                    edtStoppage.setVisibility(View.VISIBLE);
                }
                if (!sStoppage_VSettings.isChecked()) {
                    is_stoppage_notify = "0";
                    edtStoppage.setVisibility(View.GONE);
                }
                break;

            case R.id.sSite_VSettings:
                if (sSite_VSettings.isChecked()) {
                    is_site_notify = "1";
                }
                if (!sSite_VSettings.isChecked()) {
                    is_site_notify = "0";
                }
                break;

            // Settings lock: when on, the four section headers are disabled and every section is
            // hidden, so nothing can be opened or edited; turning it off re-enables the headers
            // but leaves the sections closed until the user opens them.
            case R.id.sSettingsLock_VSettings:

                if(sSettingsLock_VSettings.isChecked()){
                    ((SwitchCompat)findViewById(R.id.txtAlerts)).setEnabled(false);
                    ((SwitchCompat)findViewById(R.id.txtOtherAlerts)).setEnabled(false);
                    ((TextView)findViewById(R.id.txtFuelSetting)).setEnabled(false);
                    ((TextView)findViewById(R.id.txtMaintenanceSetting)).setEnabled(false);

                    findViewById(R.id.layAlerts).setVisibility(View.GONE);
                    findViewById(R.id.layMaintenance).setVisibility(View.GONE);
                    findViewById(R.id.layOtherAlerts).setVisibility(View.GONE);
                    findViewById(R.id.layFuel).setVisibility(View.GONE);

                }else{
                    ((SwitchCompat)findViewById(R.id.txtAlerts)).setEnabled(true);
                    ((SwitchCompat)findViewById(R.id.txtOtherAlerts)).setEnabled(true);
                    ((TextView)findViewById(R.id.txtFuelSetting)).setEnabled(true);
                    ((TextView)findViewById(R.id.txtMaintenanceSetting)).setEnabled(true);
                }
                // Saved on every change, so callGetWebServices can restore the same state the next
                // time this screen loads.
                sharedUtil = new SharedUtil(this);
                sharedUtil.setisLock(sSettingsLock_VSettings.isChecked());

                break;
        }
    }

    /**
     * Wires the section headers, the four submit buttons and the six date fields. The two alert
     * headers are switches whose checked state drives section visibility; the fuel and maintenance
     * headers are text views that toggle on each click.
     */
    private void eventHandling() {
        ((SwitchCompat)findViewById(R.id.txtAlerts)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means open: the alerts section is visible exactly while this switch is
                // on, which is why the settings response checks it when any alert is enabled.
                if(!isChecked){
                    findViewById(R.id.layAlerts).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.layAlerts).setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.txtFuelSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown also requires every ancestor to be visible, so a section inside a hidden
                // parent counts as closed and a click makes it visible.
                if(findViewById(R.id.layFuel).isShown()){
                    findViewById(R.id.layFuel).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.layFuel).setVisibility(View.VISIBLE);
                }
                // Checked again after toggling so the arrow shows the new state: up when open,
                // down when closed.
                if(findViewById(R.id.layFuel).isShown()){
                    ((TextView)findViewById(R.id.txtFuelSetting)).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.up_listarrow,0);
                }else{
                    ((TextView)findViewById(R.id.txtFuelSetting)).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_listarrow,0);
                }
            }
        });

        findViewById(R.id.txtMaintenanceSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(R.id.layMaintenance).isShown()) {
                    findViewById(R.id.layMaintenance).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layMaintenance).setVisibility(View.VISIBLE);
                }
                if(findViewById(R.id.layMaintenance).isShown()){
                    ((TextView)findViewById(R.id.txtMaintenanceSetting)).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.up_listarrow,0);
                }else{
                    ((TextView)findViewById(R.id.txtMaintenanceSetting)).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_listarrow,0);
                }
            }
        });

        ((SwitchCompat)findViewById(R.id.txtOtherAlerts)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    findViewById(R.id.layOtherAlerts).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layOtherAlerts).setVisibility(View.VISIBLE);
                }
            }
        });

        // Reminders have no required fields; blank ones are sent as empty strings.
        findViewById(R.id.btnSubmit_OtherSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSetOtherAlertWebServices();
            }
        });

        findViewById(R.id.btnSubmit_Maintenance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Person, amount and date are required in that order, stopping at the first blank
                // one with a toast; the description may be empty.
                if (edtPersonName.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter person name", Toast.LENGTH_SHORT).show();
                } else if (edtAmt.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter amount", Toast.LENGTH_SHORT).show();
                } else if (edtMaintenanceDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please select date", Toast.LENGTH_SHORT).show();
                } else {
                    callSetMantenanceWebServices();
                }
            }
        });

        findViewById(R.id.btnSubmit_Fuel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure. Position 0 of both spinners is the unchosen
                // state, and saveFuelSettingsWebService relies on this check because it subtracts
                // one from the vehicle-type position.
                if (spnVehicleType.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select vehicle type", Toast.LENGTH_SHORT).show();
                } else if (spnFuelType.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select fuel type", Toast.LENGTH_SHORT).show();
                } else if (edtMileage_VSettings.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter mileage", Toast.LENGTH_SHORT).show();
                } else if (edtFuelAdded.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter added quantity of fuel", Toast.LENGTH_SHORT).show();
                } else if (edtAmount_Fuel.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter fuel amount", Toast.LENGTH_SHORT).show();
                } else if (edtFuelDate.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select fuel date", Toast.LENGTH_SHORT).show();
                } else {
                    saveFuelDataWebService();
                }
            }
        });

        findViewById(R.id.btnSubmitAlert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A threshold is required only while its switch is on; the threshold of a
                // switched-off alert is sent as whatever text the field holds, possibly empty.
                if (sOverspeed_VSettings.isChecked() && edtOverSpeed.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter over speed", Toast.LENGTH_SHORT).show();
                } else if (sStoppage_VSettings.isChecked() && edtStoppage.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter stoppage", Toast.LENGTH_SHORT).show();
                } else {
                    callSetAlertWebServices();
                }
            }
        });

        // Each date field opens a date picker preset from its tag if it has one, else today, then
        // chains to a time picker through Date_picker_class.
        findViewById(R.id.edtDate).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The tag is a Long written by TimeListenerToDate or showDate; the cast unboxes it
                // to millis.
                if (v.getTag() != null)
                    c.setTimeInMillis((long) v.getTag());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(VehicleSettingsActivity.this, new Date_picker_class(edtFuelDate), year, month, day);
                // Limits the picker to days up to one second before now, so future days cannot be
                // chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        findViewById(R.id.edtRoad_VSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (v.getTag() != null)
                    c.setTimeInMillis((long) v.getTag());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(VehicleSettingsActivity.this, new Date_picker_class(edtRoadTax), year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        findViewById(R.id.edtLoan_VSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (v.getTag() != null)
                    c.setTimeInMillis((long) v.getTag());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(VehicleSettingsActivity.this, new Date_picker_class(edtLoanInstallment), year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        findViewById(R.id.edtInsuranceDate_VSettings).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (v.getTag() != null)
                    c.setTimeInMillis((long) v.getTag());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(VehicleSettingsActivity.this, new Date_picker_class(edtInsuranceDate), year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        findViewById(R.id.edtMaintenanceDate).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (v.getTag() != null)
                    c.setTimeInMillis((long) v.getTag());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(VehicleSettingsActivity.this, new Date_picker_class(edtMaintenanceDate), year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        findViewById(R.id.edtFitnes_VSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (v.getTag() != null)
                    c.setTimeInMillis((long) v.getTag());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(VehicleSettingsActivity.this, new Date_picker_class(edtFitnessDate), year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

    }

    /**
     * Second step of the picker chain: joins the day stored in dateShow with the chosen time,
     * writes the result to the field and stores a millisecond tag on it.
     */
    class TimeListenerToDate implements TimePickerDialog.OnTimeSetListener {
        private EditText editText;

        public TimeListenerToDate(EditText text) {
            editText = text;
        }

        @Override
        public void onTimeSet(TimePicker view, int hours, int mins) {
            // The dialog reports hours as 0 to 23 even in its 12-hour layout, so HH is correct;
            // seconds are fixed at 00. A pick of 14:07 appends " 14:07:00" to the day text.
            dateTimeShow = dateShow + " " + String.format("%02d:%02d:%02d", hours, mins, 0);
            editText.setText(dateTimeShow);
            // Same pattern as the text just written, so parse reads that text back into a Date.
            DateFormat d = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date cd = null;
            try {
                cd = d.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The tag and the value to send are shifted by 5 hours 30 minutes
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(cd);
            // Worked example: a pick of 14:07 gives a tag and dateTimeSend at 19:37:00 the same
            // day, while a pick of 20:00 rolls over to 01:30:00 the next day, which then becomes
            // the preset day if the picker is reopened on this field.
            calendar.add(Calendar.HOUR_OF_DAY, 5);
            calendar.add(Calendar.MINUTE, 30);
            editText.setTag(calendar.getTimeInMillis());
            dateTimeSend = d.format(calendar.getTime());
        }
    }

    /**
     * First step of the picker chain: formats the chosen day into dateShow, writes it to the
     * field, then opens a time picker bound to the same field.
     */
    public class Date_picker_class implements DatePickerDialog.OnDateSetListener {
        private EditText editText;

        public Date_picker_class(EditText text) {
            editText = text;
        }

        public void onDateSet(DatePicker view, int yr, int month, int day) {
            // DatePicker months count from 0, hence month + 1: day 5 with month index 2 gives
            // "05-03-" followed by the four-digit year.
            dateShow = String.format("%02d-%02d-%04d", day, month + 1, yr);
            Calendar calendar = Calendar.getInstance();
            int sec = calendar.get(Calendar.SECOND);
            int min = calendar.get(Calendar.MINUTE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            editText.setText(dateShow);
            // Starts at the current hour and minute; false selects the 12-hour layout. The field
            // already holds the bare date, so cancelling the time picker leaves date-only text and
            // the old tag.
            TimePickerDialog timeDialog = new TimePickerDialog(VehicleSettingsActivity.this, new TimeListenerToDate(editText), hour, min, false);
            timeDialog.show();
        }
    }

    /**
     * Loads every saved setting for the vehicle and spreads it over the form. The reply holds four
     * objects (fuel, notify, maintenance and reminder settings), each parsed in its own try block,
     * so a missing or malformed one leaves the others still applied.
     */
    private void callGetWebServices() {

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                // Acts only for the request code passed to MyVolleyPostMethod1 at the end of this
                // method.
                if (requestCode == 127) {
                    try {
                        Log.d("TAG", "onTaskCompleted: "+response);
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");
                        // Only a messageId of 1 fills the form; the settings-lock restore further
                        // down runs for any reply that parsed.
                        if (messageId == 1) {

                            try {
                                JSONObject vehicleFuelSetting = jsonObject.getJSONObject("vehicleFuelSetting");
                                fuel_mileage = vehicleFuelSetting.getString("fuel_mileage");
                                fuel_consump = vehicleFuelSetting.getString("fuel_consumption");
                                initial_fuel = vehicleFuelSetting.getString("initial_fuel");
                                vehicleTypeId = vehicleFuelSetting.getString("vehicle_type_id");
                                String type = vehicleFuelSetting.getString("fuel_type");
                                edtMileage_VSettings.setText(fuel_mileage);
                                // Does anything only if the type list has already arrived;
                                // typeHelpers starts empty, and in that case
                                // callVehicleListWebServices makes the selection from
                                // vehicleTypeId instead. i+1 skips the "Select" entry at spinner
                                // position 0.
                                for(int i=0;i<typeHelpers.size();i++){
                                    Log.d("TAG", "onTaskCompleted: "+typeHelpers.get(i).id);
                                    if(typeHelpers.get(i).id.equals(vehicleTypeId)){
                                        spnVehicleType.setSelection(i+1);
                                        break;
                                    }
                                }

                                String[] fuel_type = getResources().getStringArray(R.array.fuel_type_arrays);


                                // The fuel spinner shows this same array, so a match at index i is
                                // selected at position i with no offset; a type not in the array
                                // leaves the selection unchanged.
                                for(int i=0;i<fuel_type.length;i++){

                                    if(fuel_type[i].equals(type)){
                                        spnFuelType.setSelection(i);
                                        break;
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject vehicleNotifySetting = jsonObject.getJSONObject("vehicleNotifySetting");
                                id = vehicleNotifySetting.getString("id");
                                vehicle_id = vehicleNotifySetting.getString("vehicle_id");
                                String stoppage= vehicleNotifySetting.getString("is_stoppage_notify");
                                String overspeed = vehicleNotifySetting.getString("is_overspeed_notify");
                                String overspeedVal = vehicleNotifySetting.getString("is_overspeed_value");
                                // Android's JSONObject.getString returns the text "null" for a
                                // JSON null, so both that text and a real null leave the field
                                // empty.
                                edtOverSpeed.setText(overspeedVal==null||overspeedVal.equals("null")?"":overspeedVal);
                                String stppageval = vehicleNotifySetting.getString("is_stoppage_value");
                                edtStoppage.setText(stppageval==null||stppageval.equals("null")?"":stppageval);
                                String site = vehicleNotifySetting.getString("is_site_notify");
                                // These three switches have no onCheckedChanged hook; their
                                // checked state is read straight from them when alerts are posted.
                                sIgnition_Settings.setChecked(vehicleNotifySetting.getString("is_ign_notify").equals("1"));
                                sLocation_VSettings.setChecked(vehicleNotifySetting.getString("is_location_notify").equals("1"));
                                sAc_Settings.setChecked(vehicleNotifySetting.getString("is_ac_notify").equals("1"));
                                // Opens the alerts section when any of the ignition, location,
                                // stoppage, overspeed or site alerts is on; the AC flag is not
                                // part of this test.
                                if(vehicleNotifySetting.getString("is_ign_notify").equals("1")||vehicleNotifySetting.getString("is_location_notify").equals("1")||stoppage.equalsIgnoreCase("1") ||overspeed.equalsIgnoreCase("1")||site.equalsIgnoreCase("1")){
                                    ((SwitchCompat)findViewById(R.id.txtAlerts)).setChecked(true);
                                }else{
                                    ((SwitchCompat)findViewById(R.id.txtAlerts)).setChecked(false);
                                }
                                // The flag is set here as well as in onCheckedChanged because
                                // setChecked fires that listener only on a state change: a switch
                                // already off that stays off would otherwise leave
                                // is_stoppage_notify null. Values other than "0" or "1" change
                                // nothing.
                                if (stoppage.equalsIgnoreCase("1")) {
                                    sStoppage_VSettings.setChecked(true);
                                    sStoppage_VSettings.setText("Stoppage (in min)");
                                    is_stoppage_notify = "1";
                                }
                                if (stoppage.equalsIgnoreCase("0")) {
                                    sStoppage_VSettings.setChecked(false);
                                    is_stoppage_notify = "0";
                                }
                                // Same pattern as stoppage; the label gains its unit only when the
                                // alert comes back on.
                                if (overspeed.equalsIgnoreCase("1")) {
                                    sOverspeed_VSettings.setChecked(true);
                                    sOverspeed_VSettings.setText("Over Speed (in kmph)");
                                    is_overspeed_notify = "1";
                                }
                                if (overspeed.equalsIgnoreCase("0")) {
                                    sOverspeed_VSettings.setChecked(false);
                                    is_overspeed_notify = "0";
                                }
                                if (site.equalsIgnoreCase("1")) {
                                    sSite_VSettings.setChecked(true);
                                    is_site_notify = "1";
                                }
                                if (site.equalsIgnoreCase("0")) {
                                    sSite_VSettings.setChecked(false);
                                    is_site_notify = "0";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Server dates arrive as yyyy-MM-dd HH:mm:ss and are shown as
                                // dd-MM-yyyy HH:mm:ss, with the tag set so the maintenance date
                                // picker opens on that day. A parse failure leaves the date field
                                // as it was, while the text fields above are already filled.
                                JSONObject jObjMaintenance = jsonObject.getJSONObject("vehicleMaintenanceSetting");
                                edtDescription.setText(jObjMaintenance.getString("description"));
                                edtPersonName.setText(jObjMaintenance.getString("person"));
                                edtAmt.setText(jObjMaintenance.getString("amount"));

                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    Date mDate = sdf.parse(jObjMaintenance.getString("maintenance_date"));
                                    edtMaintenanceDate.setTag(mDate.getTime());
                                    edtMaintenanceDate.setText(sdf1.format(mDate.getTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Set when any reminder value is present, to expand the other alerts section
                            boolean isShowC= false;
                            try {

                                // Each getString throws JSONException when its key is absent,
                                // including those whose values are unused, which jumps to the
                                // catch and leaves every later field unfilled; isShowC keeps
                                // whatever it gained before that point.
                                JSONObject jsonObj = jsonObject.getJSONObject("vehicleReminderSetting");
                                jsonObj.getString("id");
                                jsonObj.getString("vehicle_id");
                                String insurance_date = jsonObj.getString("insurance_date");
                                String fitness = jsonObj.getString("fitness_date");
                                String roadTaxDate = jsonObj.getString("road_tax_date");
                                String tyre_change = jsonObj.getString("tyre_change");
                                String oil_change = jsonObj.getString("oil_change");
                                String servicing = jsonObj.getString("servicing");
                                String wheel_alignment = jsonObj.getString("wheel_alignment");
                                String wheel_balancing = jsonObj.getString("wheel_balancing");
                                jsonObj.getString("created_date");
                                jsonObj.getString("updated_date");
                                String loan_date = jsonObj.getString("loan_installment_date");
                                String duration = jsonObj.getString("loan_installment_duration");
                                String road_duration = jsonObj.getString("road_tax_duration");
                                jsonObj.getString("is_deleted");

                                // Each array entry is lower-cased before comparing with the stored
                                // duration, and callSetOtherAlertWebServices lower-cases the
                                // choice the same way when sending. No match leaves the spinner
                                // where it was.
                                if(road_duration!=null&&!road_duration.equals("null")){
                                    String[] repeat = getResources().getStringArray(R.array.road_tax_repeat);
                                    for(int i=0;i<repeat.length;i++){
                                        if(repeat[i].toLowerCase().equals(road_duration)){
                                            ((Spinner)findViewById(R.id.spnRepeat)).setSelection(i);
                                            break;
                                        }
                                    }
                                }

                                if(duration!=null&&!duration.equals("null")){
                                    String[] repeat = getResources().getStringArray(R.array.road_tax_repeat);
                                    for(int i=0;i<repeat.length;i++){
                                        if(repeat[i].toLowerCase().equals(duration)){
                                            ((Spinner)findViewById(R.id.spnLoan)).setSelection(i);
                                            break;
                                        }
                                    }
                                }

                                // Dates go through showDate to turn server order into display
                                // order and to set the picker tag.
                                if (insurance_date!=null&&!insurance_date.equals("null")) {
                                    showDate(insurance_date, edtInsuranceDate);
                                    isShowC = true;
                                }
                                if (loan_date!=null) {
                                    if(!loan_date.equals("null")) {
                                        showDate(loan_date, edtLoanInstallment);
                                        isShowC = true;
                                    }
                                }

                                if (fitness!=null) {
                                    if(!fitness.equals("null")) {
                                        showDate(fitness, edtFitnessDate);
                                        isShowC = true;
                                    }
                                }
                                if(roadTaxDate!=null){
                                    if(!roadTaxDate.equals("null")) {
                                        showDate(roadTaxDate, edtRoadTax);
                                        isShowC = true;
                                    }
                                }

                                // Distance-style reminders are plain text and are shown exactly as
                                // received.
                                if(oil_change!=null){
                                    if(!oil_change.equals("null")) {
                                        edtOilChange.setText(oil_change);
                                        isShowC = true;
                                    }
                                }
                                if(tyre_change!=null){
                                    if(!tyre_change.equals("null")) {
                                        edtTyreChange.setText(tyre_change);
                                        isShowC = true;
                                    }
                                }
                                if(servicing!=null){
                                    if(!servicing.equals("null")) {
                                        edtServicingDate.setText(servicing);
                                        isShowC = true;
                                    }
                                }
                                if(wheel_alignment!=null){
                                    if(!wheel_alignment.equals("null")) {
                                        edtWheelAlignmentDate.setText(wheel_alignment);
                                        isShowC = true;
                                    }
                                }
                                if(wheel_balancing!=null){
                                    if(!wheel_balancing.equals("null")){
                                        edtWheelAlancingDate.setText(wheel_balancing);
                                        isShowC = true;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }

                            if(isShowC){
                                ((SwitchCompat)findViewById(R.id.txtOtherAlerts)).setChecked(true);
                            }else{
                                ((SwitchCompat)findViewById(R.id.txtOtherAlerts)).setChecked(false);
                            }

                        }
                        // Restores the saved settings lock for any parsed reply; when the saved
                        // value is on and the switch was off, checking it runs onCheckedChanged,
                        // which hides all four sections, including any opened above.
                        sharedUtil = new SharedUtil(VehicleSettingsActivity.this);
                        sSettingsLock_VSettings.setChecked(sharedUtil.getisLock());
                        // A messageId of 0 shows a failure toast and leaves the form unfilled.
                        if (messageId == 0) {
                            Toast.makeText(getApplicationContext(), "Setting Field!!!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        // Every request posts a map holding "url" and "route" plus its parameters;
        // MyVolleyPostMethod1 gets it with the callback, the request code the callback checks, and
        // a final true flag.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "getVehicleSettingsList");
        stringStringHashMap.put("vehicle_id", vehicleLists.getVehicle_id());
        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                127, true);
    }

    /**
     * Fetches the current lock state and only then installs the listener that asks for
     * confirmation and posts changes.
     */
    private void callVehicleLockWebServices() {

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                if (requestCode == ServerConstants.ServiceCode.POST_VEHICLELOCK) {
                    try {
                        Log.d("TAG", "onTaskCompleted: lock "+response);
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");
                        if (messageId == 1) {

                            JSONObject vehicleLock = jsonObject.getJSONObject("vehicleLock");
                            // Set before the listener below replaces the activity's one, so
                            // applying the server state only updates lockvalue and never posts a
                            // lock change back.
                            sLock_VSettings.setChecked(vehicleLock.getString("is_locked").equals("1"));


                            // From here on, a user toggle to on asks for confirmation before
                            // posting, while a toggle to off posts at once.
                            sLock_VSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    if(sLock_VSettings.isChecked()){
                                        new AlertDialog.Builder(VehicleSettingsActivity.this)
                                                .setTitle("Confirmation")
                                                .setMessage("Are you sure to lock this vehicle ?")
                                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The switch is already checked, so this changes
                                                        // nothing and fires no listener; the request then
                                                        // sends lock_status "1".
                                                        sLock_VSettings.setChecked(true);
                                                        setVehicleLockWebServices();
                                                    }
                                                })
                                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // the switch turning off sends the unlock below
                                                        sLock_VSettings.setChecked(false);
                                                    }
                                                }).show();
                                    }else{
                                        setVehicleLockWebServices();
                                    }
                                }
                            });

                        }
                        if (messageId == 0) {
                            Toast.makeText(getApplicationContext(), "Setting Field!!!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "getVehicleLock");
        stringStringHashMap.put("vehicle_id", vehicleLists.getVehicle_id());
        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                ServerConstants.ServiceCode.POST_VEHICLELOCK, true);
    }

    /**
     * Posts the lock switch's current state; the reply is checked only for messageId 0, and
     * success shows nothing.
     */
    private void setVehicleLockWebServices() {

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                if (requestCode == ServerConstants.ServiceCode.POST_VEHICLELOCK) {
                    try {
                        Log.d("TAG", "onTaskCompleted: lock "+response);
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");

                        if (messageId == 0) {
                            Toast.makeText(getApplicationContext(), "Setting Field!!!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "setVehicleLock");
        stringStringHashMap.put("vehicle_id", vehicleLists.getVehicle_id());
        // Read at send time, so it reflects the outcome of the confirmation dialog.
        stringStringHashMap.put("lock_status", sLock_VSettings.isChecked()?"1":"0");
        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                ServerConstants.ServiceCode.POST_VEHICLELOCK, true);
    }


    /**
     * Posts all alert switches and thresholds at once. Ignition, location and AC come from the
     * switches; stoppage, overspeed and site come from the string flags, which are still null if
     * neither the settings response nor a toggle set them.
     */
    private void callSetAlertWebServices() {

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                if (requestCode == ServerConstants.ServiceCode.POST_SETALERTS) {
                    try {
                        Log.d("TAG", "onTaskCompleted: alert "+response);
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");
                        if (messageId == 1) {
                            Toast.makeText(getApplicationContext(), "Setting Successfully Update!!!", Toast.LENGTH_SHORT).show();
                            // performClick toggles the alerts switch, and its listener hides or
                            // shows the section to match the new state.
                            findViewById(R.id.txtAlerts).performClick();
                        }
                        if (messageId == 0) {
                            Toast.makeText(getApplicationContext(), "Setting Field!!!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "setVehicleAlerts");
        stringStringHashMap.put("vehicle_id", vehicleLists.getVehicle_id());
        stringStringHashMap.put("is_ign_notify", sIgnition_Settings.isChecked() ? "1" : "0");
        stringStringHashMap.put("is_stoppage_notify", is_stoppage_notify);
        stringStringHashMap.put("is_stoppage_value", edtStoppage.getText().toString().trim());
        stringStringHashMap.put("is_location_notify", sLocation_VSettings.isChecked() ? "1" : "0");
        stringStringHashMap.put("is_ac_notify", sAc_Settings.isChecked() ? "1" : "0");
        stringStringHashMap.put("is_overspeed_notify", is_overspeed_notify);
        stringStringHashMap.put("is_overspeed_value", edtOverSpeed.getText().toString().trim());
        stringStringHashMap.put("is_site_notify", is_site_notify);
        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                ServerConstants.ServiceCode.POST_SETALERTS, true);
    }

    /**
     * Posts every reminder at once; each blank field is sent as an empty string, so every key is
     * present on each call. Display-form dates are converted with
     * ValidationUtil.parseDateToyyyymmddDateOnly.
     */
    private void callSetOtherAlertWebServices() {

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                if (requestCode == ServerConstants.ServiceCode.POST_SETOTHERALERTS) {
                    try {
                        Log.d("TAG", "onTaskCompleted: alert "+response);
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");
                        if (messageId == 1) {
                            Toast.makeText(getApplicationContext(), "Setting Successfully Update!!!", Toast.LENGTH_SHORT).show();
                            findViewById(R.id.txtOtherAlerts).performClick();
                        }
                        if (messageId == 0) {
                            Toast.makeText(getApplicationContext(), "Setting Field!!!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "setVehicleOtherAlerts");
        stringStringHashMap.put("vehicle_id", vehicleLists.getVehicle_id());

        // Always sent empty; no field on this screen supplies it.
        stringStringHashMap.put("reminder_date", "");

        if(edtInsuranceDate.getText().toString().length()==0){
            stringStringHashMap.put("insurance_date", "");
        }else{
            stringStringHashMap.put("insurance_date", ValidationUtil.parseDateToyyyymmddDateOnly(edtInsuranceDate.getText().toString().trim()));
        }

        if(edtFitnessDate.getText().toString().length()==0){
            stringStringHashMap.put("fitness_date", "");
        }else{
            stringStringHashMap.put("fitness_date", ValidationUtil.parseDateToyyyymmddDateOnly(edtFitnessDate.getText().toString().trim()));
        }

        // The duration travels with its date: a blank road-tax date also sends an empty duration,
        // whatever the spinner shows.
        if(edtRoadTax.getText().toString().trim().length()==0){
            stringStringHashMap.put("road_tax_date", "");
            stringStringHashMap.put("road_tax_duration", "");
        }else{
            stringStringHashMap.put("road_tax_date", ValidationUtil.parseDateToyyyymmddDateOnly(edtRoadTax.getText().toString().trim()));
            // Lower-cased to match the form the settings response is compared against.
            stringStringHashMap.put("road_tax_duration", ((Spinner)findViewById(R.id.spnRepeat)).getSelectedItem().toString().toLowerCase());
        }

        if(edtLoanInstallment.getText().toString().trim().length()==0){
            stringStringHashMap.put("loan_installment_date", "");
            stringStringHashMap.put("loan_installment_duration", "");
        }else{
            stringStringHashMap.put("loan_installment_date", ValidationUtil.parseDateToyyyymmddDateOnly(edtLoanInstallment.getText().toString().trim()));
            stringStringHashMap.put("loan_installment_duration", ((Spinner)findViewById(R.id.spnLoan)).getSelectedItem().toString().toLowerCase());
        }

        if(edtTyreChange.getText().toString().trim().length()==0){
            stringStringHashMap.put("tyre_change", "");
        }else{
            stringStringHashMap.put("tyre_change", edtTyreChange.getText().toString().trim());
        }

        if(edtOilChange.getText().toString().trim().length()==0){
            stringStringHashMap.put("oil_change", "");
        }else{
            stringStringHashMap.put("oil_change", edtOilChange.getText().toString().trim());
        }

        if(edtServicingDate.getText().toString().trim().length()==0){
            stringStringHashMap.put("servicing", "");
        }else{
            stringStringHashMap.put("servicing", edtServicingDate.getText().toString().trim());
        }

        if(edtWheelAlignmentDate.getText().toString().trim().length()==0){
            stringStringHashMap.put("wheel_alignment", "");
        }else{
            stringStringHashMap.put("wheel_alignment", edtWheelAlignmentDate.getText().toString().trim());
        }

        if(edtWheelAlancingDate.getText().toString().trim().length()==0){
            stringStringHashMap.put("wheel_balancing", "");
        }else{
            stringStringHashMap.put("wheel_balancing", edtWheelAlancingDate.getText().toString().trim());
        }

        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                ServerConstants.ServiceCode.POST_SETOTHERALERTS, true);
    }

    /**
     * Posts the maintenance record after the submit button's checks; the date text is converted
     * from display form by ValidationUtil before sending.
     */
    private void callSetMantenanceWebServices() {

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                if (requestCode == ServerConstants.ServiceCode.POST_MAINTENANCE) {
                    try {
                        Log.d("TAG", "onTaskCompleted: callSetMantenanceWebServices "+response);
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");
                        if (messageId == 1) {
                            Toast.makeText(getApplicationContext(), "Setting Successfully Update!!!", Toast.LENGTH_SHORT).show();
                            // performClick runs the maintenance header's click handler, toggling
                            // the section and its arrow.
                            findViewById(R.id.txtMaintenanceSetting).performClick();

                        }
                        if (messageId == 0) {
                            Toast.makeText(getApplicationContext(), "Setting Field!!!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "setVehicleMaintenance");
        stringStringHashMap.put("vehicle_id", vehicleLists.getVehicle_id());
        stringStringHashMap.put("description", edtDescription.getText().toString().trim());
        stringStringHashMap.put("amount", edtAmt.getText().toString().trim());
        stringStringHashMap.put("person", edtPersonName.getText().toString().trim());
        Log.d("TAG", "callSetMantenanceWebServices: "+ValidationUtil.parseDateToyyyymmddDateOnly(edtMaintenanceDate.getText().toString().trim()));
        stringStringHashMap.put("maintenance_date", ValidationUtil.parseDateToyyyymmddDateOnly(edtMaintenanceDate.getText().toString().trim()));
        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                ServerConstants.ServiceCode.POST_MAINTENANCE, true);
    }

    /**
     * Turns a server date into display text and a picker tag. Blank input returns with no change;
     * a 10-character date-only string gets " 00:00:00" appended so the full pattern parses, giving
     * a midnight tag. Input that still fails to parse is logged and leaves the field untouched.
     */
    public void showDate(String date, EditText textView) {
        if(date.trim().length()==0){
            return;
        }
        if(date.trim().length()==10){
            date = date+" 00:00:00";
        }
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date mDate = sdf.parse(date);
            textView.setTag(mDate.getTime());
            textView.setText(sdf1.format(mDate.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Vehicle types in spinner order without the placeholder: entry i sits at spinner position
     * i+1. Starts empty so any lookup made before the type list arrives finds nothing.
     */
    private ArrayList<VehicleTypeHelper> typeHelpers = new ArrayList<>();
    /**
     * Loads the vehicle-type list, rebuilds the type spinner with "Select" first, then selects the
     * saved type if the settings response has already set vehicleTypeId.
     */
    private void callVehicleListWebServices() {

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                if (requestCode == ServerConstants.ServiceCode.GET_VEHICLE_TYPE) {
                    try {
                        Log.d("TAG", "onTaskCompleted: callVehicleListWebServices "+response);
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");
                        // Only a messageId of 1 builds the spinner; until then spnVehicleType has
                        // no adapter, since initialization sets none.
                        if (messageId == 1) {

                            JSONArray jsonArray = jsonObject.getJSONArray("vehicleTypeList");
                            // Replaced rather than appended to, so a repeated load leaves no stale
                            // entries.
                            typeHelpers = new ArrayList<>();
                            ArrayList<String> typeList = new ArrayList<>();
                            typeList.add("Select");
                            // Each entry adds its name to typeList and its id/name pair to
                            // typeHelpers in the same order, keeping the two aligned with an
                            // offset of one.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                VehicleTypeHelper vehecleTypeHelper = new VehicleTypeHelper();
                                vehecleTypeHelper.id = object.getString("id");
                                vehecleTypeHelper.type = object.getString("vehicle_type");
                                typeList.add(vehecleTypeHelper.type);
                                typeHelpers.add(vehecleTypeHelper);
                            }
                            ArrayAdapter<String> adapterRec = new ArrayAdapter<String>(VehicleSettingsActivity.this, R.layout.simple_list_layout, typeList);
                            spnVehicleType.setAdapter(adapterRec);

                            // Second half of the order-independent selection: if the settings
                            // reply came first, vehicleTypeId is already set and matched here;
                            // otherwise it still holds "Select" and the settings callback does the
                            // selection once it arrives.
                            for(int i=0;i<typeHelpers.size();i++){
                                Log.d("TAG", "onTaskCompleted: "+vehicleTypeId+" - "+typeHelpers.get(i));
                                if(typeHelpers.get(i).id.equals(vehicleTypeId)){
                                    spnVehicleType.setSelection(i+1);
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "getVehicleTypeList");
        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                ServerConstants.ServiceCode.GET_VEHICLE_TYPE, true);
    }

    /**
     * The up arrow closes the screen; other items return false so default handling continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:

                break;
        }
        return false;
    }

    /**
     * First of two chained fuel posts: records a consumption report and, only if that succeeds,
     * calls saveFuelSettingsWebService.
     */
    private void saveFuelDataWebService() {
        // Captured before the request; the display text is converted through
        // ValidationUtil.parseDateToyyyymmdd and then getVehicleDate.
        String fuel_fill_date = edtFuelDate.getText().toString();

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                if (requestCode == ServerConstants.ServiceCode.POST_SAVE_FUEL) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.toString());
                        // A missing messageId counts as 0 here, so it shows the failure toast
                        // instead of doing nothing.
                        Integer messageId = jsonObject.isNull("messageId") ? 0 : jsonObject.getInt("messageId");
                        if (messageId == 1) {
                            saveFuelSettingsWebService();
                        }
                        if (messageId == 0) {
                            Toast.makeText(getApplicationContext(), "Fuel Details Submitted Failed..!!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "addNewFuelConsumptionReport");
        stringStringHashMap.put("company_id", "1");
        stringStringHashMap.put("vehicle_id", vehicleLists.getVehicle_id());
        stringStringHashMap.put("mileage", edtMileage_VSettings.getText().toString());
        // fuel_consump is whatever the settings response supplied; it is null if that reply has
        // not arrived or its fuel block failed before this value was read.
        stringStringHashMap.put("fuel_consumption", fuel_consump);
        stringStringHashMap.put("fuel_fill_date", ValidationUtil.getVehicleDate(ValidationUtil.parseDateToyyyymmdd(fuel_fill_date)));
        stringStringHashMap.put("fuel_amount", edtAmount_Fuel.getText().toString());
        stringStringHashMap.put("fuel_price_per_ltr", edtFuelAdded.getText().toString());
        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                ServerConstants.ServiceCode.POST_SAVE_FUEL, true);
    }

    /**
     * Second fuel post: saves the vehicle's mileage, fuel type and vehicle type. On success it
     * clears date, amount and quantity but keeps mileage, then clicks the fuel header to toggle
     * the section.
     */
    private void saveFuelSettingsWebService() {
        String fuel_fill_date = edtFuelDate.getText().toString();

        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                if (requestCode == ServerConstants.ServiceCode.POST_FUEL) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.toString());
                        Integer messageId = jsonObject.isNull("messageId") ? 0 : jsonObject.getInt("messageId");
                        if (messageId == 1) {
                            Toast.makeText(getApplicationContext(), "Fuel Details Submitted Successfully..!!", Toast.LENGTH_SHORT).show();
                            edtFuelDate.setText("");
                            edtAmount_Fuel.setText("");
                            edtFuelAdded.setText("");
                            // performClick runs the fuel header's click handler, flipping the
                            // section's visibility and its arrow.
                            findViewById(R.id.txtFuelSetting).performClick();
                        }
                        if (messageId == 0) {
                            Toast.makeText(getApplicationContext(), "Fuel Details Submitted Failed..!!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {

            }
        };

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("url", "https://fleet-api.example/api/index.php");
        stringStringHashMap.put("route", "setVehicleFuelDetails");
        stringStringHashMap.put("vehicle_id", vehicleLists.getVehicle_id());
        stringStringHashMap.put("fuel_mileage", edtMileage_VSettings.getText().toString());
        stringStringHashMap.put("fuel_type", spnFuelType.getSelectedItem().toString());
        // Spinner position minus one maps back into typeHelpers: position 3 gives index 2. The
        // fuel submit check ensures the position is not 0.
        stringStringHashMap.put("vehicle_type_id", typeHelpers.get(spnVehicleType.getSelectedItemPosition() - 1).id);
        new MyVolleyPostMethod1(VehicleSettingsActivity.this, volleyCompleteListener, stringStringHashMap,
                ServerConstants.ServiceCode.POST_FUEL, true);
    }

    /**
     * Pairs a vehicle type's server id with its display name; the name fills the spinner, and the
     * id is what gets saved and matched.
     */
    public class VehicleTypeHelper{
        public String id;
        public String type;
    }
}
