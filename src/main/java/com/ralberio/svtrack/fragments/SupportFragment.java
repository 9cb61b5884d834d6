/*
 * Sends a support message from a form of name, mobile number, email and message fields. Each press
 * of the send button posts the current field text, together with the stored user id, to the
 * sendSupportEmail route. On a success reply it shows a toast, opens DashBoardActivity and
 * finishes the host activity; a failure reply only shows a toast.
 */
package com.ralberio.svtrack.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.activities.DashBoardActivity;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

public class SupportFragment extends Fragment {
    Button btnSend_Support;
    EditText edtName_Support, edtMob_Support, edtEmail_Support, edtMessage_Support;
    SharedUtil sharedUtil;

    public SupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_support, container, false);
        initialView(view);
        eventHandling();
        return view;
    }

    private void initialView(View view) {
        sharedUtil = new SharedUtil(getActivity());
        edtName_Support = (EditText) view.findViewById(R.id.edtName_Support);
        edtMob_Support = (EditText) view.findViewById(R.id.edtMob_Support);
        edtEmail_Support = (EditText) view.findViewById(R.id.edtEmail_Support);
        edtMessage_Support = (EditText) view.findViewById(R.id.edtMessage_Support);
        btnSend_Support = (Button) view.findViewById(R.id.btnSend_Support);
    }

    private void eventHandling() {
        btnSend_Support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; nothing stops repeated sends while one is pending.
                callWebServices();
            }
        });
    }


    /**
     * Reads the fields at send time and sends the text as typed, empty fields included, since no
     * check is made here. The listener reacts only to POST_SUPPORT replies, and onTaskFailed does
     * nothing.
     */
    private void callWebServices() {
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Log.d("TAG", "onTaskCompleted: " + response);
                switch (requestCode) {
                    case ServerConstants.ServiceCode.POST_SUPPORT:
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // A missing or null messageId key gives null here. Only 1 and 0 lead
                            // to a visible reaction.
                            Integer messageId = jsonObject.isNull("messageId") ? null : jsonObject.getInt("messageId");
                            if (messageId == 1) {
                                Toast.makeText(getActivity(), "We will Connect With You in Soon!!!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), DashBoardActivity.class);
                                startActivity(intent);
                                // Finishing the host activity after starting the dashboard removes
                                // the support screen from the back stack.
                                getActivity().finish();
                            }
                            if (messageId == 0) {
                                Toast.makeText(getActivity(), "Sending Field!!!", Toast.LENGTH_SHORT).show();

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
        params.put("route", "sendSupportEmail");
        params.put("user_id", sharedUtil.getUserDetails().getId());
        params.put("name", edtName_Support.getText().toString());
        params.put("mobile_number", edtMob_Support.getText().toString());
        params.put("email", edtEmail_Support.getText().toString());
        params.put("message", edtMessage_Support.getText().toString());
        Log.d("TAG", "callWebServices: " + params.toString());
        new MyVolleyPostMethod1(getActivity(), listener, params, ServerConstants.ServiceCode.POST_SUPPORT,
                true);
    }
}
