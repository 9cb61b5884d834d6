package com.ralberio.svtrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Second step of the forgotten password: the user types the OTP mailed by forgotPassword and a
 * new password. The server checks the OTP when the new password is sent.
 */
public class UpdateForgotPassActivity extends AppCompatActivity {

    private static final String TAG = UpdateForgotPassActivity.class.getSimpleName();
    EditText edtOTP_UpdatePass, edtNewPass_UpdatePass;
    TextView txtEmail_UpdatePass;
    Button btnSubmit_UpdatePass;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_forgot_pass);
        email = getIntent().getStringExtra("email_fpass");
        initialization();
        eventHandling();
    }

    private void initialization() {
        txtEmail_UpdatePass = (TextView) findViewById(R.id.txtEmail_UpdatePass);
        edtOTP_UpdatePass = (EditText) findViewById(R.id.edtOTP_UpdatePass);
        edtNewPass_UpdatePass = (EditText) findViewById(R.id.edtNewPass_UpdatePass);
        btnSubmit_UpdatePass = (Button) findViewById(R.id.btnSubmit_UpdatePass);
        txtEmail_UpdatePass.setText(email);
    }

    private void eventHandling() {
        btnSubmit_UpdatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtOTP_UpdatePass.getText().toString().trim();
                String password = edtNewPass_UpdatePass.getText().toString();
                if (otp.length() == 0) {
                    showToast("Please Enter Valid OTP..!!!");
                } else if (password.trim().length() == 0) {
                    showToast("Please Enter New Password..!!!");
                } else {
                    callWebServices(otp, password);
                }
            }
        });
    }

    private void callWebServices(String otp, String password) {
        VolleyCompleteListener listener = new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                Logs.showLogE(TAG, response);
                if (requestCode == ServerConstants.ServiceCode.POST_UPDATEPASS) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int messageId = object.isNull("messageId") ? 0 : object.getInt("messageId");
                        String message = object.isNull("message") ? null : object.getString("message");
                        if (messageId == 1) {
                            showToast(message == null ? "Password Updated Successfully..!!!" : message);
                            Intent intent = new Intent(UpdateForgotPassActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(message == null ? "Password Not Updated..!!!" : message);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onTaskFailed(String response, int requestCode) {
                Logs.showLogE(TAG, response);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put(ServerConstants.URL, ServerConstants.serverUrl.POST_UPDATEPASS);
        params.put("route", "updateForgotPassword");
        params.put("email", email);
        params.put("otp", otp);
        params.put("password", password);
        new MyVolleyPostMethod1(UpdateForgotPassActivity.this, listener, params, ServerConstants.ServiceCode.POST_UPDATEPASS, true);
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * ForgotPasswordActivity finished itself when it opened this screen, so Back returns to the
     * login screen the same way it does there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(UpdateForgotPassActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
