/*
 * Base activity for screens that need runtime permissions. A subclass calls requestAppPermissions.
 * If everything is already granted, onPermissionsGranted runs at once. Otherwise the system dialog
 * is shown, either directly or behind a Snackbar, and its answer arrives in
 * onRequestPermissionsResult, which calls onPermissionsGranted only when every permission was
 * granted.
 */
package com.ralberio.svtrack.common;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Asks for a set of runtime permissions and calls onPermissionsGranted once all of them are held.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if nothing
        // was denied; e.g. {0, -1} sums to -1.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }
        // An empty result means the request was interrupted, so it counts as not granted even
        // though the sum is 0.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * When a permission is missing the system asks for it, after the rationale text when the
     * system says one should be shown.
     */
    public void requestAppPermissions(final String[] requestedPermissions,
                                      final int stringId, final int requestCode) {
        // The same sum as above: any missing permission makes the total negative.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            // If even one permission needs a rationale, it is shown for the whole set.
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale) {
                // The Snackbar stays up until its GRANT action is pressed, and only that press
                // sends the request; the stringId text explains why the permissions are needed.
                Snackbar.make(findViewById(android.R.id.content), stringId, Snackbar.LENGTH_INDEFINITE)
                        .setAction("GRANT", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(RuntimePermissionsActivity.this,
                                        requestedPermissions, requestCode);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * Called with the same requestCode that was passed to requestAppPermissions, whether the
     * permissions were already held or granted later.
     */
    public abstract void onPermissionsGranted(int requestCode);
}
