package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ralberio.svtrack.activities.ReportDetails_Activity;
import com.ralberio.svtrack.volley_support.ShowLoader;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24-J27: reports, route playback, history and kms summary from the drawer and the vehicle details. */
public class ReportsTest extends ServerTest {

    /** Opens a right-drawer item of the home screen, once its list is in, and returns the view of the fragment it loads. */
    static View drawer(FragmentActivity home, int item) throws Exception {
        settle();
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
        return rows((RecyclerView) ((Activity) screen).findViewById(R.id.recycler_view));
    }

    static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            sb.append(((TextView) h.itemView.findViewById(R.id.txtHead_ReportDetails)).getText()).append('|')
                    .append(((TextView) h.itemView.findViewById(R.id.txtDateTime_ReportDetails)).getText()).append(';');
        }
        return sb.toString();
    }

    /** Taps a laid-out row of a list with a touch, as RecyclerItemClickListener reads it. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(500);
        View row = list.getLayoutManager().findViewByPosition(position);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1, 0));
    }

    /** The drawer's report form with vehicle 101 chosen, after its checks of vehicle, dates and report. */
    static View reportForm(FragmentActivity home) throws Exception {
        View form = drawer(home, R.id.report);
        assertEquals("Please Select Vehicle", press(home, form, R.id.btnViewReport_ReportDashboard));
        form.findViewById(R.id.deviceList).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("MH12 AB 1001", ((TextView) form.findViewById(R.id.deviceList)).getText().toString());
        type(form, R.id.edtFromDateXML_Report, "");
        assertEquals("Please Select From Date", press(home, form, R.id.btnViewReport_ReportDashboard));
        type(form, R.id.edtFromDateXML_Report, "17-12-2026 00:00:00");
        type(form, R.id.edtToDateXML_Report, "15-12-2026 00:00:00");
        assertEquals("Please Enter Valid To Date.", press(home, form, R.id.btnViewReport_ReportDashboard));
        type(form, R.id.edtFromDateXML_Report, "15-12-2026 00:00:00");
        type(form, R.id.edtToDateXML_Report, "17-12-2026 23:59:00");
        assertEquals("Please select at least one check option", press(home, form, R.id.btnViewReport_ReportDashboard));
        return form;
    }

    @Test
    public void reportFragmentChecksItsFormAndShowsEachReportOverTheDates() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(DRIVER, DRIVER_PASSWORD);
        View form = reportForm(home);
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
        assertEquals("[15, 15]", afternoonHours(form, R.id.edtFromDateXML_Report, R.id.edtToDateXML_Report));
    }

    @Test
    public void vehicleReportsFromThePremiumDetailsAreOfThatVehicle() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(PREMIUM, PREMIUM_PASSWORD);
        settle();
        tap((RecyclerView) home.findViewById(R.id.dashboardRecyclerView), 0);
        settle();
        Activity reports = (Activity) press(home, home.findViewById(R.id.frame), R.id.txtReportMap_DashBoard);
        View form = reports.getWindow().getDecorView();
        settle();
        form.findViewById(R.id.txtSite).performClick();
        AlertDialog sites = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, sites.getListView().getCount());
        sites.getListView().performItemClick(null, 1, 1);
        sites.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Chakan Plant", ((TextView) form.findViewById(R.id.txtSite)).getText().toString());
        assertEquals("Please Select From Date", press(reports, form, R.id.btnViewReport_ReportDashboard));
        type(form, R.id.edtFromDateXML_Report, "10-12-2026 00:00:00");
        type(form, R.id.edtToDateXML_Report, "17-12-2026 23:59:00");
        assertEquals("Please select at least one check option", press(reports, form, R.id.btnViewReport_ReportDashboard));
        ((CheckBox) form.findViewById(R.id.chkSiteXML_Report)).setChecked(true);
        assertEquals("Site|Date: 2026-12-16 13:00:00;", rows(press(reports, form, R.id.btnViewReport_ReportDashboard)));
        assertEquals("[15, 15]", afternoonHours(form, R.id.edtFromDateXML_Report, R.id.edtToDateXML_Report));
    }

    /** The map a screen's SupportMapFragment R.id.map shows. */
    static GoogleMap map(FragmentActivity screen) throws Exception {
        return mapOf((MapView) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView());
    }

    static GoogleMap mapOf(MapView view) throws Exception {
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drags the vertical bar to a point the given fraction of its height from the top. */
    static void drag(View bar, float fromTop) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * fromTop, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, bar.getHeight() * fromTop, 0));
    }

    @Test
    public void routePlaybackMovesTheMarkerAlongTheRunPointsAtTheBarsSpeed() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(DRIVER, DRIVER_PASSWORD);
        View form = reportForm(home);
        form.findViewById(R.id.txtMap_HomeToolbar).performClick();
        ((CheckBox) form.findViewById(R.id.chkRunTimeXML_Report)).setChecked(true);
        type(form, R.id.edtRunTimeMinXML_Report, "40");
        FragmentActivity playback = (FragmentActivity) press(home, form, R.id.btnViewReport_ReportDashboard);
        GoogleMap map = map(playback);
        idleFor(100);
        // Start and end of the four run/stop rows: Hadapsar, then Hadapsar again after Kharadi.
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(18.5089, 73.926).toString(), map.getMarkers().get(0).getPosition().toString());
        View play = playback.findViewById(R.id.imgPlayPause), bar = playback.findViewById(R.id.speed);
        play.performClick();
        idleFor(100);
        Marker car = map.getMarkers().get(2);
        assertEquals(new LatLng(18.5679, 73.9143).toString(), car.getPosition().toString());
        idleFor(2200);
        // The line passes each point the car stood at: the depot, Kharadi (the stop), Kharadi (the next run's start).
        LatLng depot = new LatLng(18.5089, 73.926), kharadi = new LatLng(18.5679, 73.9143);
        assertEquals(Arrays.asList(depot, kharadi, kharadi), map.getPolylines().get(0).getPoints());
        play.performClick();
        idleFor(10000);
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        // Paused at the last pair, play starts from the first point again; paused after a step, play goes on to the next one.
        play.performClick();
        idleFor(100);
        play.performClick();
        play.performClick();
        idleFor(100);
        assertEquals(Arrays.asList(depot, kharadi, kharadi, kharadi, depot), map.getPolylines().get(0).getPoints());
        play.performClick();
        // The bar's bottom is the slowest: a step each 2200 ms; its top the fastest, 500 ms.
        drag(bar, 1);
        play.performClick();
        idleFor(600);
        assertEquals(6, map.getPolylines().get(0).getPoints().size());
        idleFor(5000);
        play.performClick();
        drag(bar, 0);
        play.performClick();
        idleFor(600);
        assertEquals(10, map.getPolylines().get(0).getPoints().size());
        // Paused while the camera moves to the first point: no step follows.
        play.performClick();
        play.performClick();
        play.performClick();
        idleFor(5000);
        assertEquals(10, map.getPolylines().get(0).getPoints().size());

        // The same points as a stoppage report: its stop marked on their line, nothing to play.
        FragmentActivity stops = open(new Intent(playback.getIntent()).putExtra("jsonArray", "[{\"key\":\"stoppage\",\"value\":\"30\"}]"));
        GoogleMap stopMap = map(stops);
        assertEquals("stop " + kharadi, stopMap.getMarkers().get(1).getTitle() + " " + stopMap.getMarkers().get(1).getPosition());
        assertEquals(4, stopMap.getPolylines().get(0).getPoints().size());
        assertEquals(View.GONE, stops.findViewById(R.id.imgPlayPause).getVisibility());
    }

    /** The hours the time pickers of the fields open on at 15:00 (in a zone set for that), after their date pickers' defaults. */
    static String afternoonHours(View form, int... fields) {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone(((27 - utcHour) % 24 - 12) * 3600000, "afternoon"));
        int[] hours = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(fields[i]).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            hours[i] = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay();
            ShadowDialog.getLatestDialog().dismiss();
        }
        TimeZone.setDefault(zone);
        return Arrays.toString(hours);
    }

    /** Picks the date and then the time in the pickers a tap on the field opens. */
    static void pick(View field, int year, int month, int day, int hour, int minute) {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsTheVehiclesAtTheChosenTimeAndShowsOneOnTheMap() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(DRIVER, DRIVER_PASSWORD);
        View form = drawer(home, R.id.history);
        assertEquals("Please Select Date", press(home, form, R.id.btnViewReport));
        pick(form.findViewById(R.id.textDate), 2026, 11, 16, 12, 0);
        FragmentActivity list = (FragmentActivity) press(home, form, R.id.btnViewReport);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The company's vehicles with a point by then, each at its last one.
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView name = rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.txtVehicleName_History);
        assertEquals("MH12 CD 1002", name.getText().toString());
        tap(rows, 1);
        FragmentActivity details = open(shadowOf(list).getNextStartedActivity());
        assertEquals("Time : 2026-12-16 11:30:00", ((TextView) details.findViewById(R.id.txtTime_HistoryMap)).getText().toString());
        assertEquals(new LatLng(18.5308, 73.8475).toString(), map(details).getMarkers().get(0).getPosition().toString());

        // Left for another screen before the reply comes, the form opens nothing.
        form = drawer(home, R.id.history);
        pick(form.findViewById(R.id.textDate), 2026, 11, 16, 12, 0);
        form.findViewById(R.id.btnViewReport).performClick();
        leave(home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Loads another drawer screen at once, before the reply of the request just sent comes, and waits for that reply. */
    static void leave(FragmentActivity home) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_right_view)).getMenu().performIdentifierAction(R.id.site, 0);
        home.getSupportFragmentManager().executePendingTransactions();
        settle();
    }

    @Test
    public void kmsSummaryShowsTheKilometresOfEachVehicleOverTheDates() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(DRIVER, DRIVER_PASSWORD);
        View form = drawer(home, R.id.kms_summary);
        Spinner vehicles = form.findViewById(R.id.spinKMS);
        idleUntil(() -> vehicles.getAdapter() != null);
        assertEquals(5, vehicles.getAdapter().getCount());
        assertEquals("All Vehicle", ((TextView) vehicles.getSelectedView()).getText().toString());
        assertEquals("Please Select From Date", press(home, form, R.id.btnGet_KMS));
        type(form, R.id.edtFromDateXML_KMS, "15-12-2026 00:00:00");
        type(form, R.id.edtToDateXML_KMS, "16-12-2026 23:59:00");
        ListView kms = ((Activity) press(home, form, R.id.btnGet_KMS)).findViewById(R.id.listView);
        // Each vehicle of the company: the odometer of its last point in the dates less its first.
        assertEquals(7, kms.getAdapter().getCount());
        Map<?, ?> row = (Map<?, ?>) kms.getAdapter().getItem(1);
        assertEquals("MH12 CD 1002 8.83 Km", row.get("name") + " " + row.get("kms"));

        // Vehicle 102 chosen in a new form, as after going back: its row alone, the same as in the list of all.
        form = drawer(home, R.id.kms_summary);
        Spinner one = form.findViewById(R.id.spinKMS);
        idleUntil(() -> one.getAdapter() != null);
        one.setSelection(2);
        type(form, R.id.edtFromDateXML_KMS, "15-12-2026 00:00:00");
        type(form, R.id.edtToDateXML_KMS, "16-12-2026 23:59:00");
        kms = ((Activity) press(home, form, R.id.btnGet_KMS)).findViewById(R.id.listView);
        assertEquals(1, kms.getAdapter().getCount());
        assertEquals(row, kms.getAdapter().getItem(0));

        assertEquals("[15, 15]", afternoonHours(form, R.id.edtFromDateXML_KMS, R.id.edtToDateXML_KMS));

        // Left for another screen before the reply comes, the form opens nothing.
        form.findViewById(R.id.btnGet_KMS).performClick();
        leave(home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
