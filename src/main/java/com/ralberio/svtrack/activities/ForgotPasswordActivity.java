/*
 * Lets a user ask the server to send a password-reset email for a typed address. A click on the
 * submit button checks the address with ValidationUtil and, only when the result is "success",
 * posts the forgotPassword route with the email through MyVolleyPostMethod, passing this activity
 * as the listener. The reply comes back in onTaskCompleted tagged with POST_FORGOTPASS. A
 * messageId of 1 moves on to UpdateForgotPassActivity with the same email, a messageId of 2
 * reports a wrong address, and leaving by Back returns to LoginActivity.
 */
package com.ralberio.svtrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.util.ValidationUtil;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements VolleyCompleteListener so that the request started in the click handler reports its
 * result back to this same instance.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements VolleyCompleteListener {


    SharedUtil sharedPref;
    EditText edtEmailForgotPass;
    Button btnSubmit_ForgotPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // initialization must run before eventHandling, because the click listener is attached to
        // the button that initialization looks up.
        initialization();
        eventHandling();
    }

    private void initialization() {
        this.sharedPref = new SharedUtil(this);
        this.btnSubmit_ForgotPass = (Button) findViewById(R.id.btnSubmit_ForgotPass);
        edtEmailForgotPass = (EditText) findViewById(R.id.edtEmailForgotPass);


    }

    private void eventHandling() {
        btnSubmit_ForgotPass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String userEmail = ForgotPasswordActivity.this.edtEmailForgotPass.getText().toString();
                // vaildEmailAddress returns the literal "success" for an accepted address and
                // otherwise a message string, which the else branch shows unchanged as a toast.
                String chk = ValidationUtil.vaildEmailAddress(userEmail);
                if (chk.equals("success")) {
                    HashMap<String, String> mapUploadForgotPass = new HashMap();
                    // The endpoint ("url") and the route name travel in the same map as the form
                    // field, and MyVolleyPostMethod receives the whole map.
                    mapUploadForgotPass.put("url", "https://api.example/api/index.php");
                    mapUploadForgotPass.put("route", "forgotPassword");
                    mapUploadForgotPass.put("email", userEmail);

                    // The object is not stored. The reply arrives later in onTaskCompleted and is
                    // matched there by the POST_FORGOTPASS code.
                    new MyVolleyPostMethod(ForgotPasswordActivity.this, mapUploadForgotPass, ServerConstants.ServiceCode.POST_FORGOTPASS, true);

                } else {
                    Toast.makeText(ForgotPasswordActivity.this.getApplicationContext(), chk, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

    }

    public void onTaskCompleted(String response, int identifier) {
        String mailNotification;
        // Only the forgot-password code is handled, so replies carrying any other identifier are
        // ignored.
        if (identifier == ServerConstants.ServiceCode.POST_FORGOTPASS) {
            try {
                JSONObject object = new JSONObject(response.toString());
                // A missing key or a JSON null both give null here, because org.json's isNull is
                // true in either case.
                Integer messageIddWelcomeData = object.isNull("messageId") ? null : object.getInt("messageId");
                if (messageIddWelcomeData == 1) {
                    if (!object.isNull("mailNotification")) {
                        mailNotification = object.getString("mailNotification");
                    } else {
                        mailNotification = null;
                    }
                    Toast.makeText(getApplicationContext(), "Please Check Your Email Id..!!!", Toast.LENGTH_SHORT).show();
                    Intent intent_UpdatePass = new Intent(getApplicationContext(), UpdateForgotPassActivity.class);
                    // The email is read again from the field rather than reusing the value checked
                    // at click time, and it is handed on under the key "email_fpass".
                    intent_UpdatePass.putExtra("email_fpass", edtEmailForgotPass.getText().toString());
                    startActivity(intent_UpdatePass);
                    // Finishing removes this screen from the back stack, so pressing Back on the
                    // update screen does not return here.
                    finish();
                }
                // Any messageId other than 1 or 2 gives the user no message.
                if (messageIddWelcomeData == 2) {
                    Toast.makeText(getApplicationContext(), "Enter Email Id Is Wrong..!!!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    @Override
    public void onTaskFailed(String response, int identifier) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default Back handling, a new LoginActivity is started and this one is
        // finished, so Back from here always leads to the login screen.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
