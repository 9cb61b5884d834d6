package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralberio.svtrack.activities.ReportDetails_Activity;
import com.ralberio.svtrack.volley_support.ShowLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24-J27: reports, route playback, history and kms summary from the drawer and the vehicle details. */
public class ReportsTest extends ServerTest {

    /** Opens a right-drawer item of the home screen and returns the view of the fragment it loads. */
    static View drawer(FragmentActivity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_right_view)).getMenu().performIdentifierAction(item, 0);
        settle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /** Runs the main looper until no request's loader is showing. */
    static void settle() throws Exception {
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ShowLoader && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the button and returns the toast or dialog text it gave, or the screen it opened. */
    static Object press(Activity from, View form, int button) throws Exception {
        ShadowToast.reset();
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drops the screens started before
        }
        form.findViewById(button).performClick();
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null) {
            return open(next);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The rows ReportDetails_Activity shows, as "type|date". */
    static String rows(Object screen) {
        RecyclerView list = ((Activity) screen).findViewById(R.id.recycler_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            sb.append(((TextView) h.itemView.findViewById(R.id.txtHead_ReportDetails)).getText()).append('|')
                    .append(((TextView) h.itemView.findViewById(R.id.txtDateTime_ReportDetails)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void reportFragmentChecksItsFormAndShowsEachReportOverTheDates() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(DRIVER, DRIVER_PASSWORD);
        View form = drawer(home, R.id.report);
        assertEquals("Please Select Vehicle", press(home, form, R.id.btnViewReport_ReportDashboard));
        form.findViewById(R.id.deviceList).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("MH12 AB 1001", ((TextView) form.findViewById(R.id.deviceList)).getText().toString());
        type(form, R.id.edtFromDateXML_Report, "17-12-2026 00:00:00");
        type(form, R.id.edtToDateXML_Report, "15-12-2026 00:00:00");
        assertEquals("Please Enter Valid To Date.", press(home, form, R.id.btnViewReport_ReportDashboard));
        type(form, R.id.edtFromDateXML_Report, "15-12-2026 00:00:00");
        type(form, R.id.edtToDateXML_Report, "17-12-2026 23:59:00");
        assertEquals("Please select at least one check option", press(home, form, R.id.btnViewReport_ReportDashboard));
        ((CheckBox) form.findViewById(R.id.chkStopageXML_Report)).setChecked(true);
        assertEquals("Please enter minutes of stoppage", press(home, form, R.id.btnViewReport_ReportDashboard));

        // Each kind: its box, its threshold field and value, and the rows of vehicle 101 in the dates.
        Object[][] kinds = {
                {R.id.chkStopageXML_Report, R.id.edtMinutesXML_Report, "30", "Stoppage|Date: 2026-12-15 09:40:00;"},
                {R.id.chkOverSpeedXML_Report, R.id.edtOverSpeedMinXML_Report, "80", "Overspeed|Date: 2026-12-17 17:10:00;"},
                {R.id.chkIgnitionXML_Report, 0, null, "Ignition ON|Date: 2026-12-15 08:55:00;Ignition OFF|Date: 2026-12-15 09:40:00;"
                        + "Ignition ON|Date: 2026-12-17 16:28:00;"},
                {R.id.chkSiteXML_Report, 0, null, "Site|Date: 2026-12-17 16:10:00;"},
                {R.id.chkACXML_Report, R.id.edtACMinXML_Report, "60", "AC|Date: 2026-12-17 16:30:00;"},
                {R.id.chkcMixXML_Report, R.id.edtCMinXML_Report, "1", ""},
                {R.id.chkRunTimeXML_Report, R.id.edtRunTimeMinXML_Report, "40", "run|Date: 2026-12-15 09:00:00;"
                        + "stop|Date: 2026-12-15 09:40:00;run|Date: 2026-12-15 10:30:00;run|Date: 2026-12-17 16:30:00;"}};
        for (Object[] k : kinds) {
            ((CheckBox) form.findViewById((Integer) k[0])).setChecked(true);
            if (k[2] != null) {
                type(form, (Integer) k[1], (String) k[2]);
            }
            Object details = press(home, form, R.id.btnViewReport_ReportDashboard);
            assertTrue(k[3] + " " + details, details instanceof ReportDetails_Activity);
            assertEquals(k[3], rows(details));
        }
    }
}
