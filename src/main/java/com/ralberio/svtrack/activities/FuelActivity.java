/*
 * Records a fuel fill for one vehicle, which arrives as a serialized VehicleList in the
 * "vehicle_details" extra. On start, the screen fetches the vehicle's stored mileage and
 * consumption from getMobiInitialForFuelConsumption and writes them into their fields. Two icons
 * toggle those fields between editable and locked. Tapping the date field chains a date picker
 * into a time picker, and together they fill the field. Save checks that date, amount and price
 * are filled, then posts the field values to addNewFuelConsumptionReport. A second button loads
 * earlier fills and opens PreviouseFuelActivity with them. Each request goes through
 * MyVolleyPostMethod1 with its own anonymous listener, which checks the service code before it
 * reads the reply.
 */
package com.ralberio.svtrack.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.FuelPreviouse;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.ResponseUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FuelActivity extends AppCompatActivity {
    private static final String TAG = "FuelActivity";
    /**
     * When true, the next click on imgMileage makes the mileage field editable and sets this to
     * false. When false, the next click locks the field, restores its hint and sets this back to
     * true.
     */
    private boolean mileageFlag = true;
    /**
     * Works the same way as mileageFlag, but for imgFuelConsump and the consumption field.
     */
    private boolean consumtionFlag = true;


    EditText edtMileage_Fuel, edtFuelConsumption_Fuel, edtDate_Fuel, edtAmount_Fuel, edtPriceLtr_Fuel;
    ImageView imgFuelConsump, imgMileage;
    Button btnSave_Fuel, btnPreviuseFill_Fuel;
    VehicleList vehicleLists;
    SharedUtil sharedUtil;
    /**
     * dateShow holds the picked day and dateTimeShow the day plus time shown in the field.
     * dateTimeSend holds that same moment moved forward by TimeListener.
     */
    String dateShow, dateTimeSend, dateTimeShow;
    /**
     * Holds whatever the last earlier-fills request parsed, and is passed whole to
     * PreviouseFuelActivity.
     */
    ArrayList<FuelPreviouse> FuelAll_Lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, so no field pops it up on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_fuel);
        // getExtras() and the cast assume the caller supplied a VehicleList under
        // "vehicle_details". All three requests below send its vehicle_id.
        vehicleLists = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");
        sharedUtil = new SharedUtil(this);

        getSupportActionBar().setTitle(vehicleLists.getVehicle_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InitalView();
        // The fetch must follow InitalView, because its callback writes into the EditTexts that
        // InitalView looks up.
        fuelConsumptionWB();
        eventHandling();
    }

    private void InitalView() {
        edtMileage_Fuel = (EditText) findViewById(R.id.edtMileage_Fuel);
        edtFuelConsumption_Fuel = (EditText) findViewById(R.id.edtFuelConsumption_Fuel);
        edtDate_Fuel = (EditText) findViewById(R.id.edtDate_Fuel);
        edtAmount_Fuel = (EditText) findViewById(R.id.edtAmount_Fuel);
        edtPriceLtr_Fuel = (EditText) findViewById(R.id.edtPriceLtr_Fuel);

        imgFuelConsump = (ImageView) findViewById(R.id.imgFuelConsump);
        imgMileage = (ImageView) findViewById(R.id.imgMileage);

        btnSave_Fuel = (Button) findViewById(R.id.btnSave_Fuel);
        btnPreviuseFill_Fuel = (Button) findViewById(R.id.btnPreviuseFill_Fuel);
    }

    private void eventHandling() {
        imgMileage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setFocusable and setFocusableInTouchMode are switched together, so both touch
                // focus and keyboard focus follow the lock state.
                if (mileageFlag) {
                    edtMileage_Fuel.setBackgroundDrawable(getResources().getDrawable(R.drawable.edt_bg_bottomline_black));
                    edtMileage_Fuel.setFocusable(true);
                    edtMileage_Fuel.setFocusableInTouchMode(true);
                    edtMileage_Fuel.setHint("");
                    mileageFlag = false;
                } else {
                    edtMileage_Fuel.setBackgroundDrawable(getResources().getDrawable(R.drawable.edt_bg_bottomline_white));
                    edtMileage_Fuel.setFocusable(false);
                    edtMileage_Fuel.setFocusableInTouchMode(false);
                    edtMileage_Fuel.setHint("Enter Mileage");
                    mileageFlag = true;

                }
            }
        });
        imgFuelConsump.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (consumtionFlag) {
                    edtFuelConsumption_Fuel.setBackgroundDrawable(getResources().getDrawable(R.drawable.edt_bg_bottomline_black));
                    edtFuelConsumption_Fuel.setFocusable(true);
                    edtFuelConsumption_Fuel.setFocusableInTouchMode(true);
                    edtFuelConsumption_Fuel.setHint("");
                    consumtionFlag = false;
                } else {
                    edtFuelConsumption_Fuel.setBackgroundDrawable(getResources().getDrawable(R.drawable.edt_bg_bottomline_white));
                    edtFuelConsumption_Fuel.setFocusable(false);
                    edtFuelConsumption_Fuel.setFocusableInTouchMode(false);
                    edtFuelConsumption_Fuel.setHint("Enter Consumption");
                    consumtionFlag = true;

                }
            }
        });


        edtDate_Fuel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Calendar nowCal = Calendar.getInstance();
                // The picker opens on today's date, taken from a fresh Calendar.
                DatePickerDialog datePickerDialog = new DatePickerDialog(FuelActivity.this, new Date_picker_class(), nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
                // A maximum of one second before now still falls on today, so today stays
                // selectable while every later day is blocked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });


        btnSave_Fuel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fields are checked in order and only the first empty one is reported. Mileage
                // and consumption are not checked, so they may be sent empty.
                if (edtDate_Fuel.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Date", Toast.LENGTH_SHORT).show();
                } else if (edtAmount_Fuel.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (edtPriceLtr_Fuel.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Price (ltr)", Toast.LENGTH_SHORT).show();
                } else {
                    saveWebService();
                }
            }
        });

        btnPreviuseFill_Fuel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previouseWebService();
            }
        });
    }

    /**
     * Requests every earlier fill for this vehicle. ResponseUtil.getPreviouseFuel parses the
     * reply, and a non-empty list is passed as a Serializable extra under "FUELARRAYLIST".
     */
    private void previouseWebService() {

        String cDateTime = edtDate_Fuel.getText().toString();
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int identifier) {
                if (identifier == ServerConstants.ServiceCode.GET_FUEL_PREVIOUSE) {
                    FuelAll_Lists = ResponseUtil.getPreviouseFuel(response);
                    // An empty list shows a toast instead of opening the next screen. This screen
                    // stays open in both cases.
                    if (FuelAll_Lists.size() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FUELARRAYLIST", FuelAll_Lists);
                        Intent intent = new Intent(FuelActivity.this, PreviouseFuelActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Previouse Record in not Availabel..!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int identifier) {

            }
        };
        HashMap<String, String> params = new HashMap();
        params.put("url", "https://api.example/api/index.php");
        params.put("route", "getAllFuelFilledData");
        params.put("vehicle_id", vehicleLists.getVehicle_id());
        // The result goes to the anonymous listener above, matched by GET_FUEL_PREVIOUSE, not to
        // this object.
        MyVolleyPostMethod1 postMethod = new MyVolleyPostMethod1(FuelActivity.this, listener, params, ServerConstants.ServiceCode.GET_FUEL_PREVIOUSE, true);
    }

    /**
     * Fetches the vehicle's stored fuel figures once at start-up and copies the consumption and
     * mileage into their fields.
     */
    private void fuelConsumptionWB() {
        String cDateTime = edtFuelConsumption_Fuel.getText().toString();
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int identifier) {
                if (identifier == ServerConstants.ServiceCode.GET_FUEL_CONSUMP) {
                    String strid;
                    String strdealer_id;
                    String strcompany_id;
                    String strvehicle_type_id;
                    String strfuel_mileage;
                    String strfuel_consumption;
                    String strinitial_fuel;
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        // A null messageId reads as 0. The data object below is read whatever this
                        // code is.
                        Integer messageIdFuelConsumpRes = object.isNull("messageId") ? 0 : object.getInt("messageId");

                        messageIdFuelConsumpRes.intValue();
                        // getJSONObject throws JSONException when vehicleFuelConsumptionData is
                        // missing or is not an object. The catch then prints the trace and leaves
                        // both fields as they were.
                        JSONObject jsonObject_FuelConsumpData = object.getJSONObject("vehicleFuelConsumptionData");
                        // Each lookup turns a JSON null or a missing key into a Java null through
                        // isNull.
                        if (!jsonObject_FuelConsumpData.isNull("id")) {
                            strid = jsonObject_FuelConsumpData.getString("id");
                        } else {
                            strid = null;
                        }
                        if (!jsonObject_FuelConsumpData.isNull("dealer_id")) {
                            strdealer_id = jsonObject_FuelConsumpData.getString("dealer_id");
                        } else {
                            strdealer_id = null;
                        }
                        if (!jsonObject_FuelConsumpData.isNull("company_id")) {
                            strcompany_id = jsonObject_FuelConsumpData.getString("company_id");
                        } else {
                            strcompany_id = null;
                        }
                        if (!jsonObject_FuelConsumpData.isNull("vehicle_type_id")) {
                            strvehicle_type_id = jsonObject_FuelConsumpData.getString("vehicle_type_id");
                        } else {
                            strvehicle_type_id = null;
                        }
                        if (!jsonObject_FuelConsumpData.isNull("fuel_mileage")) {
                            strfuel_mileage = jsonObject_FuelConsumpData.getString("fuel_mileage");
                        } else {
                            strfuel_mileage = null;
                        }
                        if (!jsonObject_FuelConsumpData.isNull("fuel_consumption")) {
                            strfuel_consumption = jsonObject_FuelConsumpData.getString("fuel_consumption");
                        } else {
                            strfuel_consumption = null;
                        }
                        if (!jsonObject_FuelConsumpData.isNull("initial_fuel")) {
                            strinitial_fuel = jsonObject_FuelConsumpData.getString("initial_fuel");
                        } else {
                            strinitial_fuel = null;
                        }
                        // setText(null) shows an empty field, so a value the server leaves out
                        // clears that box.
                        edtFuelConsumption_Fuel.setText(strfuel_consumption);
                        edtMileage_Fuel.setText(strfuel_mileage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int identifier) {

            }
        };
        HashMap<String, String> params = new HashMap();
        params.put("url", "https://api.example/api/index.php");
        params.put("route", "getMobiInitialForFuelConsumption");
        params.put("vehicle_id", vehicleLists.getVehicle_id());
        MyVolleyPostMethod1 postMethod = new MyVolleyPostMethod1(FuelActivity.this, listener, params, ServerConstants.ServiceCode.GET_FUEL_CONSUMP, true);
    }


    /**
     * Posts one fuel record built from all five fields. The reply is matched by POST_SAVE_FUEL.
     */
    private void saveWebService() {
        String cDateTime = edtDate_Fuel.getText().toString();
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int identifier) {

                if (identifier == ServerConstants.ServiceCode.POST_SAVE_FUEL) {
                    Integer messageIdvehicle;
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        // A missing messageId is treated as 0, so it leads to the failure toast
                        // below.
                        messageIdvehicle = object.isNull("messageId") ? 0 : object.getInt("messageId");
                        // On success only the date, amount and price are cleared. Mileage and
                        // consumption keep their values for the next entry.
                        if (messageIdvehicle == 1) {
                            Toast.makeText(getApplicationContext(), "Fuel Details Submitted Successfully..!!", Toast.LENGTH_SHORT).show();
                            edtDate_Fuel.setText("");
                            edtAmount_Fuel.setText("");
                            edtPriceLtr_Fuel.setText("");
                        }
                        // Codes other than 0 and 1 show no message.
                        if (messageIdvehicle == 0) {
                            Toast.makeText(getApplicationContext(), "Fuel Details Submitted Failed..!!", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String data, int identifier) {

            }
        };
        HashMap<String, String> params = new HashMap();
        params.put("url", "https://api.example/api/index.php");
        params.put("route", "addNewFuelConsumptionReport");
        // company_id is sent as the fixed string "1" rather than being read from SharedUtil or
        // from the vehicle.
        params.put("company_id", "1");
        params.put("vehicle_id", vehicleLists.getVehicle_id());

        // Mileage and consumption are sent exactly as they appear in the fields, whether they came
        // from the server fetch or from the user's edit.
        params.put("mileage", edtMileage_Fuel.getText().toString());
        params.put("fuel_consumption", edtFuelConsumption_Fuel.getText().toString());


        // The date sent comes from the field text, passed through two ValidationUtil conversions
        // whose formats are set there. The text is in the d-M-yyyy H:m:ss shape that TimeListener
        // writes.
        String endDateConvert = ValidationUtil.parseDateToyyyymmdd(cDateTime);
        String strDECTime = ValidationUtil.getVehicleDate(endDateConvert);
        params.put("fuel_fill_date", strDECTime);

        params.put("fuel_amount", edtAmount_Fuel.getText().toString());
        params.put("fuel_price_per_ltr", edtPriceLtr_Fuel.getText().toString());

        MyVolleyPostMethod1 postMethod = new MyVolleyPostMethod1(FuelActivity.this, listener, params, ServerConstants.ServiceCode.POST_SAVE_FUEL, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this screen. Returning true for every item marks each one as handled, so
        // the superclass handler is never reached.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return true;
        }
    }

    /**
     * Stores the picked day and opens a time picker straight away. The field is written only in
     * TimeListener, so cancelling the time picker leaves it unchanged.
     */
    public class Date_picker_class implements DatePickerDialog.OnDateSetListener {
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, hence month + 1. Day and month are not
            // zero-padded: for example, day 5 with month index 2 gives "5-3-" followed by the
            // year.
            dateShow = dayOfMonth + "-" + (month + 1) + "-" + year;
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.get(Calendar.SECOND);
            int minutes = mcurrentTime.get(Calendar.MINUTE);
            int hours = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            // Passing false asks for a 12-hour picker, but the listener still receives hourOfDay
            // in the range 0 to 23.
            new TimePickerDialog(FuelActivity.this, new TimeListener(), hours, minutes, false).show();
        }
    }

    /**
     * Completes the date field and builds the shifted value kept in dateTimeSend.
     */
    class TimeListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Hour and minute are not padded either, so 14 and 5 give "14:5:00". SimpleDateFormat
            // parsing still accepts single digits for HH and mm.
            dateTimeShow = dateShow + " " + hourOfDay + ":" + minute + ":00";
            edtDate_Fuel.setText(dateTimeShow);
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = null;
            try {
                // The same formatter parses the text it is then used to write, so its pattern must
                // match how dateTimeShow is built above.
                date = formatter.parse(dateTimeShow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Shift the picked time by +05:30, then format it
            final Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);
            // Calendar.add carries into the day, month and year, so 20:00 becomes 01:30 on the
            // following day.
            cal1.add(Calendar.HOUR_OF_DAY, 5);
            cal1.add(Calendar.MINUTE, 30);
            // Unlike the displayed text, format pads every field to the pattern, so hour 1 and
            // minute 30 come out as "01:30:00".
            dateTimeSend = formatter.format(cal1.getTime());
        }
    }


}
