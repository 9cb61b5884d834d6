/*
 * Shows a yes/no dialog that logs the user out from any activity passed in. Yes clears the stored
 * user and the dashboard statics, then replaces the task with the login screen.
 */
package com.ralberio.svtrack.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.ralberio.svtrack.activities.LoginActivity;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.fragments.DashboadPremiumFragmnet;
import com.ralberio.svtrack.fragments.DashboardFragmnet;

public class LogoutPopup {

    /**
     * Asks for confirmation; on yes the stored user and the loaded vehicle lists are cleared and the
     * login screen replaces the whole task.
     */
    public static void Logout(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new SharedUtil(activity).clearShareUtils();
                        // Both dashboard fragments keep their vehicle lists and filters in static
                        // fields. Nulling them here means nothing from this session stays
                        // reachable after logout.
                        DashboardFragmnet.vehicleLists = DashboardFragmnet.arraylist = null;
                        DashboadPremiumFragmnet.vehicleLists = DashboadPremiumFragmnet.arraylist = null;
                        DashboardFragmnet.filter = DashboadPremiumFragmnet.filter = null;
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // CLEAR_TASK only takes effect together with NEW_TASK. Together they
                        // remove every activity in the task, so Back from the login screen cannot
                        // return to a signed-in screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog without changing anything.
                        dialog.cancel();
                    }
                })
                .show();
    }
}
