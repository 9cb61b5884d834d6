/*
 * Lets the user send a device command to one or more vehicles. On view creation it requests the
 * command list from the server, and onTaskCompleted fills the parallel command label and value
 * lists. The command dialog shows the labels and records the pick as selectedCommandIndex. The
 * vehicle dialog offers the shared DashboardFragmnet.vehicleLists and keeps the chosen vehicle ids
 * in selectedVehicle. Submit checks for a vehicle, a command and, for the odometer reset, a
 * kilometre value. callSendCommandservice then posts the chosen value with the ids and, on
 * success, clears the selection.
 */
package com.ralberio.svtrack.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.volley_support.AppController;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCommandFragment extends Fragment implements VolleyCompleteListener {
    TextView vehicleList;
    TextView commandList;
    Context mContext;
    /**
     * Labels shown in the command dialog; the entry at the same index in values holds the string
     * sent to the server.
     */
    ArrayList<String> command = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();
    /**
     * Holds vehicle ids, not names, each at most once.
     */
    ArrayList<String> selectedVehicle = new ArrayList<>();
    /**
     * -1 means no command has been picked yet; Submit refuses to send until it is set.
     */
    int selectedCommandIndex = -1;
    String strselectedVehicle = "";
    private EditText edtKiloMeter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_command, container, false);
        mContext = getActivity();

        vehicleList = (TextView) view.findViewById(R.id.vehicleList);
        commandList = (TextView) view.findViewById(R.id.commandList);
        edtKiloMeter = (EditText) view.findViewById(R.id.edtKiloMeter);
        // The request is asynchronous, so the command dialog stays empty until the response has
        // filled the lists.
        callWebservice();
        commandList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] charSequences = new String[command.size()];
                for (int i = 0; i < command.size(); i++) {
                    charSequences[i] = command.get(i);
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext)
                        .setTitle("Select Command").setItems(charSequences, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                commandList.setText(command.get(i));
                                Log.d("TAG", "onClick: " + command.get(i));
                                // Only the odometer reset asks for a kilometre value, and the
                                // field is cleared each time that command is chosen.
                                if (command.get(i).equalsIgnoreCase("RESET ODOMETER")) {
                                    edtKiloMeter.setVisibility(View.VISIBLE);
                                    edtKiloMeter.setText("");
                                } else {
                                    edtKiloMeter.setVisibility(View.GONE);
                                }
                                selectedCommandIndex = i;
                            }
                        });
                alertDialog.create().show();
            }
        });

        vehicleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrays mirror vehicleLists index for index, so the dialog's index i maps
                // straight back to vehicleLists.get(i).
                String[] vehicle = new String[DashboardFragmnet.vehicleLists.size()];
                boolean[] bools = new boolean[DashboardFragmnet.vehicleLists.size()];
                for (int i = 0; i < DashboardFragmnet.vehicleLists.size(); i++) {
                    VehicleList vehicleList = DashboardFragmnet.vehicleLists.get(i);
                    vehicle[i] = vehicleList.getVehicle_name();
                    bools[i] = false;
                    for (String strvehicle : selectedVehicle) {
                        // A row starts checked if its vehicle id is already in the selection, so
                        // reopening the dialog shows earlier picks.
                        bools[i] |= vehicleList.getVehicle_id().equals(strvehicle);
                    }
                }
                new AlertDialog.Builder(mContext)
                        .setTitle("Select Vehicle").setMultiChoiceItems(vehicle, bools, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        if (b) {
                            // The contains check keeps the ids unique, which the indexed
                            // vehicles[n] keys built later depend on.
                            if (!selectedVehicle.contains(DashboardFragmnet.vehicleLists.get(i).getVehicle_id())) {
                                selectedVehicle.add(DashboardFragmnet.vehicleLists.get(i).getVehicle_id());
                            }
                        } else {
                            selectedVehicle.remove(DashboardFragmnet.vehicleLists.get(i).getVehicle_id());
                        }
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        strselectedVehicle = "";
                        // Names are joined in dashboard order, not click order; picking the second
                        // and then the first of vehicles [A, B, C] gives "A,B" once the trailing
                        // comma is cut.
                        for (VehicleList vehicle : DashboardFragmnet.vehicleLists) {
                            if (selectedVehicle.contains(vehicle.getVehicle_id())) {
                                strselectedVehicle += vehicle.getVehicle_name() + ",";
                            }
                        }
                        if (strselectedVehicle.endsWith(",")) {
                            strselectedVehicle = strselectedVehicle.substring(0, strselectedVehicle.length() - 1);
                        }
                        vehicleList.setText(strselectedVehicle);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel drops the whole selection, including picks confirmed in earlier
                        // dialogs, not just this dialog's changes.
                        selectedVehicle = new ArrayList<>();
                        strselectedVehicle = "";
                        vehicleList.setText("Select Vehicle");
                    }
                }).show();
            }
        });

        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in the order vehicle, command, kilometre, and the first missing
                // one stops the submit with a toast.
                if (selectedVehicle.size() == 0) {
                    Toast.makeText(mContext, "Please select vehicle", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedCommandIndex == -1) {
                    Toast.makeText(mContext, "Please select command", Toast.LENGTH_SHORT).show();
                    return;
                }
                // isShown is true only while the field and all its parents are visible, which here
                // means RESET ODOMETER was picked.
                if (edtKiloMeter.isShown()) {
                    if (edtKiloMeter.getText().toString().trim().length() == 0) {
                        Toast.makeText(mContext, "Please enter kilo meter", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                callSendCommandservice();

            }
        });
        return view;
    }

    private void callWebservice() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://api.fleet.example/api/index.php?cmd=list_command");
        hashMap.put("userid", new SharedUtil(mContext).getUserDetails().getId());
        new MyVolleyPostMethod1(getActivity(), this, hashMap, 110, true);
    }

    private void callSendCommandservice() {
        VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int serviceCode) {
                Log.d("TAG", "onTaskCompleted: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success every selection and both labels return to their start state; on
                    // failure they stay as they are so the user can retry.
                    if (jsonObject.getBoolean("result")) {
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        selectedVehicle = new ArrayList<>();
                        strselectedVehicle = "";
                        selectedCommandIndex = -1;
                        commandList.setText("Select Command");
                        vehicleList.setText("Select Vehicle");
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskFailed(String response, int serviceCode) {
                Logs.showLogE(AppController.TAG, response);
            }
        };
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://api.fleet.example/api/index.php?cmd=send_command");
        hashMap.put("userid", new SharedUtil(mContext).getUserDetails().getId());
        String strCommand = values.get(selectedCommandIndex);
        // The odometer command carries the entered kilometre value in place of its "=0" default
        if (edtKiloMeter.isShown()) {
            // replace swaps every "=0" occurrence: entering 1200 turns a value ending in "=0" into
            // one ending in "=1200", and a value without "=0" is sent unchanged.
            strCommand = strCommand.replace("=0", "=" + edtKiloMeter.getText().toString());
        }
        hashMap.put("command", strCommand);
        for (String vehicleId : selectedVehicle) {
            // Because the ids are unique, indexOf gives each one's position, so three selected ids
            // become the keys vehicles[0], vehicles[1] and vehicles[2].
            hashMap.put("vehicles[" + selectedVehicle.indexOf(vehicleId) + "]", vehicleId);

        }
        Log.d("TAG", "callSendCommandservice: " + hashMap.toString());
        // This request uses its own listener, so the fragment's onTaskCompleted, which parses the
        // command list, is not invoked for it even though both requests pass code 110.
        new MyVolleyPostMethod1(getActivity(), volleyCompleteListener, hashMap, 110, true);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        Logs.showLogE(AppController.TAG, response);
        // Success is detected by a text match on the raw response before any parsing; any other
        // reply sends the user back out of this screen.
        if (response.contains("\"result\":true")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray extra = jsonObject.getJSONArray("extra");
                // Both lists are rebuilt together from each extra entry, so a label and its value
                // always share an index.
                command = new ArrayList<>();
                values = new ArrayList<>();
                for (int i = 0; i < extra.length(); i++) {
                    JSONObject commandJson = extra.getJSONObject(i);
                    command.add(commandJson.getString("label"));
                    values.add(commandJson.getString("value"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onTaskFailed(String response, int serviceCode) {
        // A failed request is only logged, and the command lists keep whatever they held before.
        Logs.showLogE(AppController.TAG, response);
    }
}
