/*
 * A login screen that checks credentials locally, sends them to the server and, on success, stores
 * the returned user profile and opens the next screen based on role. onCreate installs the crash
 * handler, binds the views, wires the click listeners and checks Google Play services. On API 23
 * and above, onResume asks for location and storage permission. A sign-in click validates the
 * input and hands a parameter map to MyVolleyPostMethod with this activity as listener. The reply
 * arrives in onTaskCompleted, which parses the JSON, saves UserDetails through SharedUtil and
 * routes by role id.
 */
package com.ralberio.svtrack.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralberio.svtrack.ExceptionHandler;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.UserDetails;
import com.ralberio.svtrack.util.ValidationUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives network replies through the VolleyCompleteListener callbacks, with the service code
 * passed back as requestId.
 */
public class LoginActivity extends AppCompatActivity implements VolleyCompleteListener {

    Button btnSignIn_Login;
    TextView txtForgotPass_Login;
    EditText edtPassword, edtEmail;
    SharedUtil sharedPref;
    /**
     * Request code shared by every permission request below; onRequestPermissionsResult matches
     * only this value.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        ExceptionHandler.appendLog(LoginActivity.class.getSimpleName() + " -> onCreate ","BT_error");
        // Replaces the process-wide default handler, so from here on an uncaught exception on a
        // thread without its own handler goes to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Must run before eventHandling, whose listeners use the view fields that initialization
        // assigns.
        initialization();
        eventHandling();

        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        ExceptionHandler.appendLog(LoginActivity.class.getSimpleName() + " -> onCreate "+result,"BT_error");

        ExceptionHandler.appendLog(LoginActivity.class.getSimpleName() + " -> onCreate "+(result != ConnectionResult.SUCCESS), "BT_error");
        // Any non-success code shows the Play services error dialog, with request code 0 and no
        // cancel listener; the login screen stays usable either way.
        if (result != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, result, 0, null).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions exist only from API 23 (M); older versions grant them at install
        // time.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            ExceptionHandler.appendLog(LoginActivity.class.getSimpleName() + " -> onResume checkLocationPermission", "BT_error");
            // Runs on every resume, so a refused permission is requested again each time the user
            // comes back.
            checkLocationPermission();
        }

    }

    /**
     * Returns true only when both location and storage are granted. If location is missing, both
     * are requested together; if only storage is missing, storage alone is requested. Both
     * rationale branches make the same request.
     */
    public boolean checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            // False means a request dialog was launched, and its answer comes to
            // onRequestPermissionsResult.
            return false;
        }

        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Ask the user to grant permission to access extStorage.

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Only the first entry is checked, which is location for the two-permission
                // request. An empty array, which happens when the request is interrupted, also
                // gives the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

            default:
                break;
        }

    }

    private void eventHandling() {
        ExceptionHandler.appendLog(LoginActivity.class.getSimpleName() + " -> eventHandling ","BT_error");
        txtForgotPass_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intent);
                // Finishing removes the login screen, so Back from the next screen does not return
                // here.
                finish();
            }
        });

        btnSignIn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                startActivity(intent);
                finish();

            }
        });

        btnSignIn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExceptionHandler.appendLog(LoginActivity.class.getSimpleName() + " -> btnSignIn_Login clicked ","BT_error");
                String email = edtEmail.getText().toString();
                String password = edtPassword.getText().toString();
                // ValidationUtil returns exactly "success" when the input passes; any other string
                // is the error text shown in the toast.
                String msg = ValidationUtil.vaildEmailPassword(email, password);
                if (msg.equals("success")) {
                    HashMap<String, String> param = new HashMap<>();
                    // All request data goes in one map, with the endpoint under the "url" key.
                    // onTaskCompleted acts only when requestId equals POST_LOGIN.
                    param.put("url", "https://tracker.example/api/index.php");
                    param.put("cmd", "login");
                    param.put("password", password);
                    param.put("username", email);
                    new MyVolleyPostMethod(LoginActivity.this, param, ServerConstants.ServiceCode.POST_LOGIN, true);
                } else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initialization() {
        ExceptionHandler.appendLog(LoginActivity.class.getSimpleName() + " -> initialization ","BT_error");
        sharedPref = new SharedUtil(this);
        txtForgotPass_Login = (TextView) this.findViewById(R.id.txtForgotPass_Login);
        btnSignIn_Login = (Button) this.findViewById(R.id.btnSignIn_Login);
        edtEmail = (EditText) this.findViewById(R.id.edtEmail_Login);
        edtPassword = (EditText) this.findViewById(R.id.edtPassword_Login);
    }


    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskCompleted(String response, final int requestId) {
        if (requestId == ServerConstants.ServiceCode.POST_LOGIN) {
            try {
                Log.d("TAG", "onTaskCompleted: login" + response.toString());
                JSONObject json = new JSONObject(response.toString());
                // JSONObject.isNull is true both for an absent key and for a JSON null, so a
                // missing key becomes null here and in the reads that follow.
                Boolean result = (json.isNull("result") ? null : json.getBoolean("result"));
                if (result) {
                    JSONObject extra = json.getJSONObject("extra");
                    Toast.makeText(getApplicationContext(), "Login successfully!!!", Toast.LENGTH_SHORT).show();
                    String userId = (extra.isNull("userid") ? null : extra.getString("userid"));
                    String roleId = (extra.isNull("roleid") ? null : extra.getString("roleid"));
                    String userName = (extra.isNull("user") ? null : extra.getString("user"));
                    String displayName = (extra.isNull("displayname") ? null : extra.getString("displayname"));
                    String autoRefresh = (extra.isNull("auto_refresh") ? null : extra.getString("auto_refresh"));
                    String refreshRate = (extra.isNull("refresh_rate") ? null : extra.getString("refresh_rate"));
                    String fuelSensor = (extra.isNull("fuel_sensor") ? null : extra.getString("fuel_sensor"));
                    String tempSensor = (extra.isNull("temp_sensor") ? null : extra.getString("temp_sensor"));
                    String humiditySensor = (extra.isNull("humidity_sensor") ? null : extra.getString("humidity_sensor"));
                    String gcm_reg = (extra.isNull("gcm_reg") ? null : extra.getString("gcm_reg"));

                    // The constructor's argument order differs from the order of the reads above:
                    // user name before role, humidity before temperature.
                    UserDetails userDetails = new UserDetails(userId,userName,roleId,displayName,autoRefresh,refreshRate,fuelSensor,humiditySensor,tempSensor,gcm_reg);
                    sharedPref.addUserDetails(userDetails);

                    // Role id "3" opens PremiumUserActivity; every other role id opens
                    // DashBoardActivity.
                    if (roleId.equalsIgnoreCase("3")) {
                        startActivity(new Intent(getApplicationContext(), PremiumUserActivity.class));
                    } else
                        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
                    finish();
                }
                if (!result) {
                    // Fallback text is used when the reply has no "message" or it is null.
                    String msg = (json.isNull("message") ? "Login Field!!!" : json.getString("message"));
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Parsing errors are only printed to the stack trace, and the user sees no
                // message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFailed(String error, int requestId) {

    }

}
