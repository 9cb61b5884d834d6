/*
 * Launch screen that checks Google Play services and, after a three-second delay, routes to the
 * login or dashboard screen. The route depends on whether SharedUtil holds a stored user id. On
 * Android M and later, returning to this activity requests a set of runtime permissions through
 * the base class. A grant schedules the same delayed routing again.
 */
package com.ralberio.svtrack;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralberio.svtrack.activities.DashBoardActivity;
import com.ralberio.svtrack.activities.LoginActivity;
import com.ralberio.svtrack.common.RuntimePermissionsActivity;
import com.ralberio.svtrack.common.SharedUtil;

import io.fabric.sdk.android.Fabric;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends RuntimePermissionsActivity {

    private static final int REQUEST_PERMISSIONS = 20;
    Animation myAnimation;
    SharedUtil sharedUtil;
    private GifImageView mLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crashlytics is set up before super.onCreate, so crash reporting is active while the rest
        // of setup runs.
        Fabric.with(this, new Crashlytics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ExceptionHandler.appendLog("SplashScreen -> onCreate()", "BT_error");
        sharedUtil = new SharedUtil(SplashActivity.this);

        initialization();

        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SplashActivity.this);
        // When Play services are unavailable, only the error dialog is shown and no navigation is
        // scheduled, so the app stays on the splash screen.
        if (status != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(SplashActivity.this, status, 0, null).show();
        } else {
            // After the splash delay, open the dashboard if a user is stored, otherwise the login screen
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // finish() after each startActivity removes the splash from the back stack, so
                    // pressing Back on the next screen does not return here.
                    if (sharedUtil.getUserDetails().getId() == null) {
                        ExceptionHandler.appendLog("SplashScreen -> LoginActivity loading ", "BT_error");
                        Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(mainIntent);
                        finish();
                    } else {
                        ExceptionHandler.appendLog("SplashScreen -> DashBoardActivity loading ", "BT_error");
                        Intent mainIntent = new Intent(SplashActivity.this, DashBoardActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }

                }
            }, 3000);

        }


    }

    /**
     * Empty, so the call in onCreate has no effect.
     */
    private void initialization() {
    }

    private boolean isDeviceBuildVersionMarshmallow() {
        // Runtime permissions exist from API 23 (Marshmallow) onward, so this gates the request in
        // onRestart.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void getPermisson() {
        // Passes the permission list, the rationale text and request code 20 to the base class,
        // which carries out the request.
        super.requestAppPermissions(new
                        String[]{
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.ACCESS_NETWORK_STATE,
                        android.Manifest.permission.GET_ACCOUNTS,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.MAPS_RECEIVE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
                , R.string.runtime_permissions_txt
                , REQUEST_PERMISSIONS
        );
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Permissions are requested only when the activity is restarted, not on first creation in
        // onCreate.
        if (isDeviceBuildVersionMarshmallow()) {
            getPermisson();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode) {


        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (sharedUtil.getUserDetails().getId() == null) {
                    Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    Intent mainIntent = new Intent(SplashActivity.this, DashBoardActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        }, 3000);

    }


}
