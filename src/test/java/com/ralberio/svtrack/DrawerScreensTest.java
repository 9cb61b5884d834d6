/*
 * Drives the right-drawer screens of the driver's dashboard end to end. Each test signs in through
 * home(), opens one screen with drawer(), then works its views and checks toasts, dialogs, saved
 * settings and list rows. settle() and toastAfter() poll the main looper through idleUntil, so any
 * step that sends a request or raises a toast is followed by one of them before the next check.
 * The notification rows and settings the tests set up are written through DatabaseNotification and
 * SharedUtil on the activity's context, where the screens read them.
 */
package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralberio.svtrack.DB.DatabaseNotification;
import com.ralberio.svtrack.activities.DashBoardActivity;
import com.ralberio.svtrack.activities.SiteDetailsActivity;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.fragments.MapLiveFragment;
import com.ralberio.svtrack.volley_support.ShowLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** J17-J19, J22, J23: the drawer screens of DashBoardActivity, signed in as the driver. */
public class DrawerScreensTest extends ServerTest {

    /** Runs the main looper until no request's loader shows. */
    static void settle() throws Exception {
        // The wait ends only when no shown dialog is a ShowLoader that is still showing; the
        // isShowing check is needed because dismissed loaders stay in ShadowDialog's list of shown
        // dialogs.
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ShowLoader && d.isShowing()) return false;
            }
            return true;
        });
    }

    /** Clicks the view and returns the text of the toast that follows. */
    static String toastAfter(View view) throws Exception {
        // The count is taken before the click, so the wait below ends on a toast raised by this
        // click and not on one left over from an earlier step.
        int count = ShadowToast.shownToastCount();
        view.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > count);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs the driver in and waits for the dashboard. */
    static DashBoardActivity home() throws Exception {
        DashBoardActivity home = (DashBoardActivity) signIn(DRIVER, DRIVER_PASSWORD);
        // Lets the dashboard's sign-in requests finish so that later checks see loaded views and
        // not a loader.
        settle();
        return home;
    }

    /** Opens the right drawer and picks the item, as the user does; returns the screen in the frame. */
    static Fragment drawer(DashBoardActivity home, int item) throws Exception {
        // The drawer is opened through the options item first, as a user would open it, before its
        // navigation entry is picked by id.
        shadowOf(home).clickMenuItem(R.id.action_openRight);
        ((NavigationView) home.findViewById(R.id.nav_right_view)).getMenu().performIdentifierAction(item, 0);
        // The chosen screen may start a request as it loads, so the test waits for its loader
        // before reading the frame.
        settle();
        // Returns whatever fragment now fills R.id.frame; a test that picks a second item gets the
        // newer screen.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The texts of view id in the rows of the list, top to bottom on screen. */
    static List<String> rows(RecyclerView list, int id) {
        // Only the list's attached children are read, so rows scrolled off screen or not yet laid
        // out are left out of the result.
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) children.add(list.getChildAt(i));
        // Child order in a RecyclerView need not match screen order, so the rows are sorted by
        // their top edge. For example, children with tops 120, 0 and 60 come out in the order 0,
        // 60, 120.
        children.sort((a, b) -> Integer.compare(a.getTop(), b.getTop()));
        List<String> out = new ArrayList<>();
        // Every row must hold a TextView with the given id, or this line throws.
        for (View v : children) out.add(((TextView) v.findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Taps the row at an adapter position by sending a down and an up event 50 ms apart, 5 px
     * inside its top-left corner; the row must be laid out, or findViewByPosition returns null and
     * the next line throws.
     */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // getLeft and getTop are measured in the list's own coordinates, the same frame the list
        // expects for events dispatched to it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void sendCommandToChosenVehicles() throws Exception {
        DashBoardActivity home = home();
        drawer(home, R.id.sendCommand);
        View submit = home.findViewById(R.id.btnSubmit);
        // With nothing chosen, submit is refused by the first check, the one on vehicles.
        assertEquals("Please select vehicle", toastAfter(submit));

        home.findViewById(R.id.vehicleList).performClick();
        AlertDialog vehicles = ShadowAlertDialog.getLatestAlertDialog();
        // Each click flips an item: 0 on, 1 on, 0 off, which leaves only item 1 chosen, so the
        // field shows a single plate.
        for (int i : new int[]{0, 1, 0}) shadowOf(vehicles).clickOnItem(i);
        vehicles.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("MH12 CD 1002", ((TextView) home.findViewById(R.id.vehicleList)).getText().toString());
        home.findViewById(R.id.vehicleList).performClick();
        settle();
        vehicles = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is turned on and item 1 is flipped off and then on again, so items 1 and 2 end up
        // chosen and the field joins their plates with a comma.
        for (int i : new int[]{2, 1, 1}) shadowOf(vehicles).clickOnItem(i);
        vehicles.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("MH12 CD 1002,MH14 EF 1003", ((TextView) home.findViewById(R.id.vehicleList)).getText().toString());
        // Once vehicles are set, the next missing field submit checks is the command.
        assertEquals("Please select command", toastAfter(submit));

        home.findViewById(R.id.commandList).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals("RESET ODOMETER", ((TextView) home.findViewById(R.id.commandList)).getText().toString());
        // The reset-odometer command needs a kilometre value before it can be sent.
        assertEquals("Please enter kilo meter", toastAfter(submit));
        ((EditText) home.findViewById(R.id.edtKiloMeter)).setText("1234");
        // The sent toast lists the chosen plates in the opposite order to the field.
        assertEquals("ODO=1234 sent to MH14 EF 1003, MH12 CD 1002", toastAfter(submit));
    }

    @Test
    public void notificationsNewestFirst() throws Exception {
        DashBoardActivity home = home();
        Fragment screen = drawer(home, R.id.notification);
        // With no stored notifications, the screen shows its empty view.
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.empty_view).getVisibility());

        // Rows go straight into the notifications table. Each gets the type "alert" and is
        // inserted out of date order, so the check below shows that the screen sorts them.
        SQLiteDatabase db = new DatabaseNotification(home).getWritableDatabase();
        String[][] rows = {{"101", "Ignition on", "2026-12-17 08:00:00"}, {"103", "Stopped", "2026-12-17 18:30:00"},
                {"102", "Over speed", "2026-12-16 11:05:00"}};
        for (String[] r : rows) {
            db.execSQL("INSERT INTO notifications (vehicle_id, notification_type, notification_message, date) VALUES (?, ?, ?, ?)",
                    new Object[]{r[0], "alert", r[1], r[2]});
        }
        db.close();
        // Opening the entry again builds the screen anew, so it reads the rows just inserted.
        screen = drawer(home, R.id.notification);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.empty_view).getVisibility());
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.recycler_view);
        // Rows are shown newest first, each message with a period added.
        assertEquals(Arrays.asList("Stopped.", "Ignition on.", "Over speed."), rows(list, R.id.txtMessage_Notification));
        // Its view made anew, as on a return from the back stack, lists each row once.
        home.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        // After the detach and attach, the adapter still holds exactly three rows, not the same
        // rows added again.
        assertEquals(3, ((RecyclerView) screen.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void settingsLoadSaveAndDefaultView() throws Exception {
        DashBoardActivity home = home();
        drawer(home, R.id.setting);
        SwitchCompat notify = home.findViewById(R.id.switch_Notifiy), sound = home.findViewById(R.id.switch_Sound),
                vibrate = home.findViewById(R.id.switch_Vibrate);
        Spinner maxAlerts = home.findViewById(R.id.spinMaxAlert);
        // The defaults for a new user: notifications and sound on, vibration off, and a limit of
        // "10" alerts.
        assertTrue(notify.isChecked() && sound.isChecked());
        assertFalse(vibrate.isChecked());
        assertEquals("10", maxAlerts.getSelectedItem());
        // In this setup the device has no push registration, so the check answers with this toast.
        assertEquals("You are not Register for Push Notification!!!", toastAfter(home.findViewById(R.id.LytCheckPushNotify)));

        home.findViewById(R.id.txtRingname).performClick();
        // Tapping the ringtone name starts the system ringtone picker; the test takes that intent
        // and answers it itself.
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Gives ShadowMediaPlayer a 1000 ms media entry for the tone's data source, so a player
        // set to that URI has media to load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The picked URI is saved at once through SharedUtil.
        assertEquals(tone.toString(), new SharedUtil(home).getRingURI());

        vibrate.setChecked(true);
        // Spinner position 4 holds "25", as the reopened screen confirms below.
        maxAlerts.setSelection(4);
        ((Spinner) home.findViewById(R.id.spinDefaultView)).setSelection(1);
        // The screen saves its settings on back, so the test waits for the stored limit to change
        // and does not read it at once.
        home.onBackPressed();
        idleUntil(() -> new SharedUtil(home).getMaxAlerts() == 25);
        // Default-view position 1 is stored as "Map".
        assertEquals("Map", new SharedUtil(home).getDefaultView());

        drawer(home, R.id.setting);
        assertTrue(((SwitchCompat) home.findViewById(R.id.switch_Vibrate)).isChecked());
        assertEquals("25", ((Spinner) home.findViewById(R.id.spinMaxAlert)).getSelectedItem());
        assertEquals("Map", ((Spinner) home.findViewById(R.id.spinDefaultView)).getSelectedItem());
        // A new dashboard reads the stored default view and opens on MapLiveFragment.
        DashBoardActivity next = open(new Intent(home, DashBoardActivity.class));
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MapLiveFragment);
    }

    @Test
    public void sitesListedAndRowOpensDetails() throws Exception {
        DashBoardActivity home = home();
        Fragment screen = drawer(home, R.id.site);
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.siteRecyclerView);
        // Sites are listed with a "Site Name : " prefix in the order the server returns them.
        assertEquals(Arrays.asList("Site Name : Hadapsar Depot", "Site Name : Chakan Plant", "Site Name : Wakad Hub"),
                rows(list, R.id.txt_site_name));
        // The tap on the second row starts SiteDetailsActivity for that site, here the factory
        // with a 600 m radius.
        tap(list, 1);
        SiteDetailsActivity details = open(shadowOf(home).getNextStartedActivity());
        assertEquals("Site Type : Factory", ((TextView) details.findViewById(R.id.txtSiteType_SiteDetails)).getText().toString());
        assertEquals("Radius : 600 m", ((TextView) details.findViewById(R.id.txtRadius_SiteDetails)).getText().toString());
    }

    @Test
    public void supportSendsTheMessage() throws Exception {
        DashBoardActivity home = home();
        drawer(home, R.id.support);
        View send = home.findViewById(R.id.btnSend_Support);
        // With every field empty, send answers with this toast and does not send.
        assertEquals("Sending Field!!!", toastAfter(send));
        ((EditText) home.findViewById(R.id.edtName_Support)).setText("Ravi Kumar");
        ((EditText) home.findViewById(R.id.edtMob_Support)).setText("9822000111");
        ((EditText) home.findViewById(R.id.edtEmail_Support)).setText(DRIVER);
        ((EditText) home.findViewById(R.id.edtMessage_Support)).setText("The odometer of MH12 AB 1001 is stuck");
        // Once all four fields are filled the message goes out, and the screen finishes its host
        // activity.
        assertEquals("We will Connect With You in Soon!!!", toastAfter(send));
        assertTrue(home.isFinishing());
    }
}
