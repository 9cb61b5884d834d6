/*
 * Shows and edits a user's alert settings: notify, sound and vibrate switches, a maximum-alerts
 * spinner, a default-view spinner and a notification tone. On creation it finds the views, wires
 * the listeners and posts a get_settings request; the reply sets the switches and fills the
 * max-alerts spinner. Switch changes update fields and, for sound and vibrate, SharedUtil as well.
 * The picked tone is stored in SharedUtil at once, but the default view is saved and the switch
 * and spinner values are posted with update_settings only when the view is destroyed. A separate
 * tap asks the server whether the user is registered for push notifications.
 */
package com.ralberio.svtrack.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registers itself as the checked-change listener of all three switches, so onCheckedChanged tells
 * them apart by view id.
 */
public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    SwitchCompat switch_Notifiy, switch_Sound, switch_Vibrate;
    AudioManager amanager;
    Vibrator vibrator;
    EditText email, mobile;
    CheckBox immobilize_allow;
    LinearLayout LytCheckPushNotify, Lyt_NotifyHideShow, Lyt_MapSettingHideShow, LytNotify_Row, LytMapSetting_Row,
            LYTRingtone;
    int TONE_PICKER = 999;
    TextView txtRingname;
    /**
     * Flag strings use "1" for on and "0" for off. The is_* and max_alert fields hold the last
     * get_settings reply, while the *Value fields hold the latest switch state.
     */
    String is_notify, is_vibrate, is_sound, isNotifyValue, isSoundValue, isVibratValue, max_alert,
            is_deleted, user_id, id;
    private boolean flagNotifyUp = true, flagMapSettingUp = true;
    SharedUtil sharedUtil;
    Spinner spinMaxAlert, spinDefaultView;
    String defaultView;
    TextView txt_Run_PushNotify;
    /**
     * Captured in onCreateView and used by the update_settings callback, which can run after the
     * view has been destroyed.
     */
    Context context;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before anything else so the context is already available when later callbacks run.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        initalView(view);
        eventHanding();

        // Called last because its callback writes into the switches and spinner that initalView
        // looks up.
        callGetWebServices();
        return view;
    }

    private void initalView(View view) {
        sharedUtil = new SharedUtil(getActivity());
        amanager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        switch_Notifiy = (SwitchCompat) view.findViewById(R.id.switch_Notifiy);
        switch_Sound = (SwitchCompat) view.findViewById(R.id.switch_Sound);
        switch_Vibrate = (SwitchCompat) view.findViewById(R.id.switch_Vibrate);
        // The switches use this listener from here on, so setChecked calls made by the
        // get_settings callback also reach onCheckedChanged whenever they change a switch's state.
        switch_Notifiy.setOnCheckedChangeListener(this);
        switch_Sound.setOnCheckedChangeListener(this);
        switch_Vibrate.setOnCheckedChangeListener(this);
        email = (EditText) view.findViewById(R.id.report_email);
        mobile = (EditText) view.findViewById(R.id.report_mobile);
        immobilize_allow = (CheckBox) view.findViewById(R.id.chkImmobilise);
        LytCheckPushNotify = (LinearLayout) view.findViewById(R.id.LytCheckPushNotify);
        Lyt_NotifyHideShow = (LinearLayout) view.findViewById(R.id.Lyt_NotifyHideShow);
        Lyt_MapSettingHideShow = (LinearLayout) view.findViewById(R.id.Lyt_MapSettingHideShow);
        LytNotify_Row = (LinearLayout) view.findViewById(R.id.LytNotify_Row);
        LytMapSetting_Row = (LinearLayout) view.findViewById(R.id.LytMapSetting_Row);
        LYTRingtone = (LinearLayout) view.findViewById(R.id.LYTRingtone);
        txtRingname = (TextView) view.findViewById(R.id.txtRingname);
        spinMaxAlert = (Spinner) view.findViewById(R.id.spinMaxAlert);
        spinDefaultView = (Spinner) view.findViewById(R.id.spinDefaultView);
        // Matches the stored default-view name against R.array.default_view_arrays and selects
        // that position. For example, a stored name equal to the array's second entry selects
        // index 1.
        spinDefaultView.setSelection(Arrays.asList(getResources().getStringArray(R.array.default_view_arrays)).indexOf(sharedUtil.getDefaultView()));
        txt_Run_PushNotify = (TextView) view.findViewById(R.id.txt_Run_PushNotify);
        // A null title means no tone has ever been picked. After a picker returns no URI, the
        // title is stored as the same "Select tone" text, so both cases look alike on screen.
        if (sharedUtil.getRingTitle() != null) {
            txtRingname.setText(sharedUtil.getRingTitle());
        }
        if (sharedUtil.getRingTitle() == null) {
            txtRingname.setText("Select tone");
        }


    }

    private void eventHanding() {
        LytCheckPushNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPushNotifyWB();
            }
        });
        txtRingname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system ringtone picker limited to notification sounds, with nothing
                // preselected. Request code 5 is the one onActivityResult checks.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                startActivityForResult(intent, 5);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled pickers and results from other requests.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);
            String title = ringtone.getTitle(getActivity());
            // The picker returns a null URI when the user chooses no sound. A non-null URI stores
            // both its title and its string form for later use.
            if (uri != null) {
                sharedUtil.addRingTitle(title);
                sharedUtil.addRingURI(String.valueOf(uri));
                txtRingname.setText(title);
            } else {
                txtRingname.setText("Select tone");
                // Stores the placeholder as the title and clears the URI, so the next initalView
                // shows "Select tone" through the non-null branch.
                sharedUtil.addRingTitle("Select tone");
                sharedUtil.addRingURI(null);
            }

        }

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


        // Reads each switch's isChecked instead of the b argument. Notify is kept only in
        // isNotifyValue, while sound and vibrate are also written to SharedUtil so they take
        // effect before any server update.
        switch (compoundButton.getId()) {
            case R.id.switch_Notifiy:
                if (switch_Notifiy.isChecked()) {
                    isNotifyValue = "1";
                }
                if (!switch_Notifiy.isChecked()) {
                    isNotifyValue = "0";
                }
                break;

            case R.id.switch_Sound:
                if (switch_Sound.isChecked()) {
                    isSoundValue = "1";
                    sharedUtil.addSound(isSoundValue);
                }
                if (!switch_Sound.isChecked()) {
                    isSoundValue = "0";
                    sharedUtil.addSound(isSoundValue);
                }
                break;
            case R.id.switch_Vibrate:
                if (switch_Vibrate.isChecked()) {
                    isVibratValue = "1";
                    sharedUtil.addVibrate(isVibratValue);
                }
                if (!switch_Vibrate.isChecked()) {
                    isVibratValue = "0";
                    sharedUtil.addVibrate(isVibratValue);
                }

                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinner's current item text is saved as the default view. Leaving the screen is the
        // only point where this selection is stored.
        SharedUtil util = new SharedUtil(getActivity());
        util.setDefaultView(spinDefaultView.getSelectedItem().toString());
        // Posts the settings as they stand when the view goes away. The reply is handled through
        // the captured context, not the activity.
        maxAlertWB();
    }


    /**
     * Sends update_settings with the current switch states as "1"/"0", the max-alerts spinner text
     * and the stored device token. The request code is POST_MAXALERT, which the listener checks.
     * Failures are not reported, and parse errors are only printed.
     */
    private void maxAlertWB() {
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Log.d("TAG", "onTaskCompleted: " + response);
                switch (requestCode) {
                    case ServerConstants.ServiceCode.POST_MAXALERT:
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // A missing or null "result" key gives null here. Only a true result
                            // stores the max-alerts value locally.
                            Boolean result = jsonObject.isNull("result") ? null : jsonObject.getBoolean("result");
                            if (result) {
                                // Uses the context captured in onCreateView, because getActivity()
                                // may no longer be available once the view is gone. The spinner
                                // text is parsed as an int, so for "10" the stored limit is 10.
                                sharedUtil = new SharedUtil(context);
                                sharedUtil.setMaxAlerts(Integer.parseInt(spinMaxAlert.getSelectedItem().toString()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://gps-server.example/api/index.php");
        params.put("cmd", "update_settings");
        params.put("userid", sharedUtil.getUserDetails().getId());
        // Booleans are sent as "1" or "0", the same encoding get_settings returns.
        params.put("is_notify", switch_Notifiy.isChecked() ? "1" : "0");
        params.put("is_vibrate", switch_Vibrate.isChecked() ? "1" : "0");
        params.put("is_sound", switch_Sound.isChecked() ? "1" : "0");
        params.put("max_alerts", spinMaxAlert.getSelectedItem().toString());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("mysettings",
                Context.MODE_PRIVATE);
        // The token comes from the "mysettings" preferences under "myToken". An empty string is
        // sent if none is stored.
        params.put("fcm_device_token", sharedPreferences.getString("myToken", ""));
        Log.d("TAG", "maxAlertWB: " + params.toString());
        MyVolleyPostMethod1 myTask = new MyVolleyPostMethod1(getActivity(), listener, params, ServerConstants.ServiceCode.POST_MAXALERT,
                false);
    }


    /**
     * Asks the server whether this user has a push-notification registration. It runs only when
     * LytCheckPushNotify is tapped, and the user sees the answer as a toast.
     */
    private void checkPushNotifyWB() {
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {

                switch (requestCode) {
                    case ServerConstants.ServiceCode.POST_PUSHNOTIFY:
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");
                            // messageId 1 means registered and 0 means not registered. Any other
                            // value shows no toast.
                            if (messageId == 1) {
                                Toast.makeText(getActivity(), "You are Already Register for Push Notification!!!", Toast.LENGTH_SHORT).show();
                            }
                            if (messageId == 0) {
                                Toast.makeText(getActivity(), "You are not Register for Push Notification!!!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://gps-server.example/api/index.php");
        params.put("route", "checkIsFCMRegistered");
        params.put("user_id", sharedUtil.getUserDetails().getId());
        MyVolleyPostMethod1 myTask = new MyVolleyPostMethod1(getActivity(), listener, params, ServerConstants.ServiceCode.POST_PUSHNOTIFY,
                true);
    }


    /**
     * Loads the user's saved settings with get_settings. The reply's "extra" object gives id,
     * userid, is_notify, is_vibrate, is_sound and max_alerts, which drive the switches, the
     * SharedUtil sound and vibrate values, and the max-alerts spinner.
     */
    private void callGetWebServices() {

        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {

                Log.d("TAG", "onTaskCompleted: " + response);
                switch (requestCode) {


                    case ServerConstants.ServiceCode.GET_SETTING:
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            Boolean result = jsonObject.isNull("result") ? null : jsonObject.getBoolean("result");
                            // optJSONObject gives null instead of throwing when "extra" is absent.
                            // Its fields are read only when result is true.
                            JSONObject object = jsonObject.optJSONObject("extra");
                            if (result) {


                                id = object.getString("id");
                                user_id = object.getString("userid");
                                is_notify = object.getString("is_notify");
                                is_vibrate = object.getString("is_vibrate");
                                is_sound = object.getString("is_sound");
                                max_alert = object.getString("max_alerts");


                                // The notify switch is only ever turned on from the reply. A "0"
                                // leaves it in whatever state the layout gave it.
                                if (is_notify.equalsIgnoreCase("1")) {
                                    switch_Notifiy.setChecked(true);

                                }

                                // Sound and vibrate are set in both directions and mirrored into
                                // SharedUtil. Values other than "1" or "0" leave the switch and
                                // stored value unchanged.
                                if (is_sound.equalsIgnoreCase("1")) {
                                    switch_Sound.setChecked(true);
                                    sharedUtil.addSound("1");

                                }
                                if (is_sound.equalsIgnoreCase("0")) {
                                    switch_Sound.setChecked(false);
                                    sharedUtil.addSound("0");

                                }

                                if (is_vibrate.equalsIgnoreCase("1")) {
                                    switch_Vibrate.setChecked(true);
                                    sharedUtil.addVibrate("1");

                                }
                                if (is_vibrate.equalsIgnoreCase("0")) {
                                    switch_Vibrate.setChecked(false);
                                    sharedUtil.addVibrate("0");

                                }
                                // The spinner gets its adapter from R.array.limit_arrays only when
                                // max_alerts is non-empty. An empty value leaves the spinner as it
                                // was.
                                if (!max_alert.equalsIgnoreCase("")) {
                                    String[] arrayName = getResources().getStringArray(R.array.limit_arrays);
                                    ArrayAdapter<String> spinnerArrayAdapter =
                                            new ArrayAdapter<String>(getActivity(),
                                                    android.R.layout.simple_spinner_item, arrayName);
                                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinMaxAlert.setAdapter(spinnerArrayAdapter);
                                    // Uses exact string matching to select the entry. For example,
                                    // if the array's third entry is "10", a max_alerts of "10"
                                    // selects position 2; with no match, the selection is left
                                    // alone.
                                    for (int j = 0; j < arrayName.length; j++) {
                                        if (arrayName[j].equals(max_alert)) {
                                            spinMaxAlert.setSelection(j);
                                            break;
                                        }
                                    }
                                }


                            }
                            // A false result shows a failure toast and leaves the switches
                            // untouched.
                            if (!result) {
                                Toast.makeText(getActivity(), "Setting Field!!!", Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }

            }


            @Override
            public void onTaskFailed(String response, int requestCode) {


            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://gps-server.example/api/index.php");
        params.put("cmd", "get_settings");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("mysettings",
                Context.MODE_PRIVATE);
        // Unlike update_settings, a missing token is put into the map as null here, not as an
        // empty string.
        params.put("fcm_device_token", sharedPreferences.getString("myToken", null));
        params.put("userid", sharedUtil.getUserDetails().getId());
        MyVolleyPostMethod1 myTask = new MyVolleyPostMethod1(getActivity(), listener, params, ServerConstants.ServiceCode.GET_SETTING,
                true);


    }


    /**
     * Always returns true, whatever the current screen state.
     */
    public boolean onBackPressed() {
        return true;
    }

}
