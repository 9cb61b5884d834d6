/*
 * Tests the home screen of the premium user, PremiumUserActivity, on a 1200 dp tall screen so that
 * every row of a list is laid out and can be read. forgetLists clears the static vehicle lists of
 * the dashboard fragments before each test, because those fields are shared and would hand one
 * test's data to the next. home() signs in and waits for the three-vehicle list; details() taps
 * the first row and waits until DashBoardDetailsFragment shows the nearest site; map() waits for a
 * GoogleMap from either a MapView or a SupportMapFragment. The tests cover filtering, map markers,
 * the status chart's result, the detail buttons, nearby distances, stored messages and adding a
 * site from a marker's info window.
 */
package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ralberio.svtrack.DB.DatabaseNotification;
import com.ralberio.svtrack.activities.ChartActivity;
import com.ralberio.svtrack.activities.FuelActivity;
import com.ralberio.svtrack.activities.LiveMapActivity;
import com.ralberio.svtrack.activities.MessageActivity;
import com.ralberio.svtrack.activities.NearbyActivity;
import com.ralberio.svtrack.activities.PremiumUserActivity;
import com.ralberio.svtrack.activities.ReportsActivity;
import com.ralberio.svtrack.activities.VehicleSettingsActivity;
import com.ralberio.svtrack.common.MapWrapperLayout;
import com.ralberio.svtrack.fragments.DashBoardDetailsFragment;
import com.ralberio.svtrack.fragments.DashboadPremiumFragmnet;
import com.ralberio.svtrack.fragments.DashboardFragmnet;
import com.ralberio.svtrack.fragments.MapLivePremiumFragment;
import com.ralberio.svtrack.model.VehicleList;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen of role "3": list, map, chart, details, nearby, messages and sites (J11-J16). */
@Config(qualifiers = "h1200dp")
public class PremiumTest extends ServerTest {

    @Before
    public void forgetLists() {
        // These static fields are read by every instance of the premium and plain dashboard
        // fragments; clearing them makes the next home load its list anew. premiumListAndMap also
        // calls this in the middle of the test to build a home whose first load fails.
        DashboadPremiumFragmnet.vehicleLists = null;
        DashboadPremiumFragmnet.arraylist = null;
        DashboadPremiumFragmnet.filter = null;
        DashboardFragmnet.vehicleLists = null;
    }

    /**
     * x and y are in the view's own coordinates; the down and up come 40 ms apart, which reads as
     * a single tap.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.dashboardRecyclerView);
    }

    /**
     * Every adapter position must have a laid-out holder, or findViewHolderForAdapterPosition
     * returns null and this throws; the tall-screen qualifier keeps all rows on screen.
     */
    static List<String> rows(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    static Fragment frame(Activity a) {
        return ((PremiumUserActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * The callback stores the map into a one-element array so the lambda can write it, and
     * idleUntil runs the looper until getMapAsync delivers. Any holder that is not a MapView is
     * cast to SupportMapFragment.
     */
    static GoogleMap map(Object mapHolder) throws Exception {
        final GoogleMap[] m = new GoogleMap[1];
        if (mapHolder instanceof MapView) {
            ((MapView) mapHolder).getMapAsync(g -> m[0] = g);
        } else {
            ((SupportMapFragment) mapHolder).getMapAsync(g -> m[0] = g);
        }
        idleUntil(() -> m[0] != null);
        return m[0];
    }

    /** Signs in as the premium user and waits for the vehicle list. */
    static PremiumUserActivity home() throws Exception {
        final PremiumUserActivity a = (PremiumUserActivity) signIn(PREMIUM, PREMIUM_PASSWORD);
        // The list counts as loaded only when the adapter exists and holds exactly three vehicles.
        idleUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == 3);
        return a;
    }

    /** Taps the first row (MH12 PQ 2001) and waits for the details with the nearest site. */
    static View details(PremiumUserActivity a) throws Exception {
        RecyclerView rv = list(a);
        View row = rv.getLayoutManager().findViewByPosition(0);
        // getX and getY are the row's place inside the list, so this taps the middle of the row in
        // the list's own coordinates.
        tap(rv, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        // Runs the fragment transaction queued by the tap, so frame(a) can report the details
        // fragment.
        a.getSupportFragmentManager().executePendingTransactions();
        // The wait also needs txt_site to be non-empty, because the nearest site is filled in
        // later than the rest of the details.
        idleUntil(() -> frame(a) instanceof DashBoardDetailsFragment && frame(a).getView() != null
                && ((TextView) frame(a).getView().findViewById(R.id.txt_site)).length() > 0);
        return frame(a).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void premiumListAndMap() throws Exception {
        final PremiumUserActivity a = home();
        assertEquals(Arrays.asList("MH12 PQ 2001", "MH12 RS 2002", "MH14 TU 2003"), rows(list(a), R.id.txtVehicleName_Dashboard));
        // offline from here: a failed pull keeps the list that the status filters pick from
        System.setProperty("svtrack.server", "127.0.0.1:1");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_layout);
        // With the server address pointed at a closed port, this pull fails and the list already
        // loaded must stay.
        DashboardTest.pull(swipe);
        idleUntil(() -> !swipe.isRefreshing());
        // The status filter picks from the list kept after the failed pull and leaves one vehicle.
        a.findViewById(R.id.fabChildA).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("MH14 TU 2003"), rows(list(a), R.id.txtVehicleName_Dashboard));
        // one search box: the activity's
        assertEquals(null, frame(a).getView().findViewById(R.id.edt_Home_Search));
        EditText search = (EditText) a.findViewById(R.id.edt_Home_Search);
        // Lowercase input still matches the plate, so the search ignores case.
        search.setText("mh14");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("MH14 TU 2003"), rows(list(a), R.id.txtVehicleName_Dashboard));

        a.findViewById(R.id.txtMap_Premium).performClick();
        // the map type and the search wait for the map, which opens on the search typed meanwhile
        frame(a).getView().findViewById(R.id.imgMapType_LiveMap).performClick();
        // Typed before the map is ready; the checks below show the map opens on this search.
        search.setText("MH14");
        shadowOf(Looper.getMainLooper()).idle();
        // In the map tab, the fragment's own search row is hidden and the activity's box is the
        // only one.
        assertEquals(View.GONE, frame(a).getView().findViewById(R.id.serachLayout).getVisibility());
        final GoogleMap map = map(frame(a).getView().findViewById(R.id.mapView));
        // the map shows what the search picks from this user's list: the one, two, all, none
        idleUntil(() -> map.getMarkers().size() == 1);
        assertEquals("MH14 TU 2003", map.getMarkers().get(0).getTitle());
        search.setText("MH12");
        assertEquals(2, map.getMarkers().size());
        // Two plates match "MH12"; the first marker follows list order.
        assertEquals("MH12 PQ 2001", map.getMarkers().get(0).getTitle());
        search.setText("");
        assertEquals(3, map.getMarkers().size());
        search.setText("zz99");
        assertEquals(0, map.getMarkers().size());

        // a home whose first load failed: the status filters wait for the list
        forgetLists();
        // With the lists cleared and the server still unreachable, this new home's first load
        // fails and it has no list.
        PremiumUserActivity offline = open(new Intent(a, PremiumUserActivity.class));
        SwipeRefreshLayout none = (SwipeRefreshLayout) offline.findViewById(R.id.swipe_refresh_layout);
        idleUntil(() -> !none.isRefreshing());
        offline.findViewById(R.id.fabChildA).performClick();
        // The filter click finds nothing to filter, and no adapter is set.
        assertEquals(null, list(offline).getAdapter());
    }

    /**
     * Returns slice labels in data-set order, the order the chart draws them.
     */
    static List<String> labels(PieChart pie) {
        List<String> out = new ArrayList<>();
        for (PieEntry e : pie.getData().getDataSet().getEntries()) {
            out.add(e.getLabel());
        }
        return out;
    }

    @Test
    public void statusChart() throws Exception {
        final PremiumUserActivity a = home();
        ((EditText) a.findViewById(R.id.edt_Home_Search)).setText("MH12");
        // The chart starts for a result; the test takes that intent so it can send the result back
        // by hand below.
        shadowOf(a).clickMenuItem(R.id.action_chart);
        Intent chartIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ChartActivity chart = open(chartIntent);
        PieChart pie = (PieChart) chart.findViewById(R.id.mChart);
        // running, parked, out of network: the list shown, then the whole list
        assertEquals(Arrays.asList("1", "1", ""), labels(pie));
        chart.findViewById(R.id.btn_clear_filter).performClick();
        // Clearing the filter counts all three vehicles.
        assertEquals(Arrays.asList("1", "1", "1"), labels(pie));

        // slices run clockwise from three o'clock: the left of the pie is the second, "Parked"
        float dp = chart.getResources().getDisplayMetrics().density;
        // Estimates the pie's radius from the view size less 10 dp across and 15 dp down; for
        // example, a 400 by 300 px chart at density 1 gives min(390, 285) / 2 = 142.5.
        float radius = Math.min(pie.getWidth() - 10 * dp, pie.getHeight() - 15 * dp) / 2;
        // Taps 60% of the radius left of centre, on a centre line shifted down by 2.5 dp. With the
        // numbers above, that is x = 200 - 85.5 = 114.5 and y = 152.5.
        tap(pie, pie.getWidth() / 2f - radius * 0.6f, (pie.getHeight() + 5 * dp) / 2);
        assertTrue(chart.isFinishing());
        // Picking a slice finishes the chart with RESULT_OK and the slice's status in the
        // "vStatus" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(chart).getResultCode());
        Intent result = shadowOf(chart).getResultIntent();
        assertEquals("Parked", result.getStringExtra("vStatus"));
        // The result is handed back to the home by hand, so the home filters its list by "Parked".
        shadowOf(a).receiveResult(chartIntent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("MH12 RS 2002"), rows(list(a), R.id.txtVehicleName_Dashboard));
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void vehicleDetails() throws Exception {
        PremiumUserActivity a = home();
        // the details replace the list during a pull
        ArrayList<VehicleList> before = DashboadPremiumFragmnet.vehicleLists;
        DashboardTest.pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_layout));
        View d = details(a);
        // The pull started before the tap still replaces the static list, which the test sees as a
        // new list reference; the details screen then shows vehicle 201's data.
        idleUntil(() -> DashboadPremiumFragmnet.vehicleLists != before);
        assertEquals("77 Km/hrs", text(d, R.id.txt_speed));
        assertEquals("On", text(d, R.id.txt_ignition));
        assertEquals("2026-12-17 17:48:20", text(d, R.id.txt_date_time));
        // the nearest of the company's sites to the vehicle at 18.72867, 73.4655
        assertEquals("Wakad Hub (34.40 Km)", text(d, R.id.txt_site));

        // Buttons and screens are paired by index: each click must start the screen at the same
        // position.
        int[] buttons = {R.id.txtLiveMap_DashBoard, R.id.txtNearByMap_DashBoard, R.id.txtReportMap_DashBoard,
                R.id.txtFuelMap_DashBoard, R.id.txtMessageMap_DashBoardd, R.id.txtSettingMap_DashBoard};
        Class<?>[] screens = {LiveMapActivity.class, NearbyActivity.class, ReportsActivity.class, FuelActivity.class,
                MessageActivity.class, VehicleSettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            d.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Every detail screen gets the chosen vehicle, 201, as a serialized "vehicle_details"
            // extra.
            assertEquals("201", ((VehicleList) intent.getSerializableExtra("vehicle_details")).getVehicle_id());
        }
        // Live's "Select Vehicle" lists this user's vehicles and switches
        d.findViewById(R.id.txtLiveMap_DashBoard).performClick();
        LiveMapActivity live = open(shadowOf(a).getNextStartedActivity());
        // Waits for the live map to be ready before opening the vehicle chooser.
        map(live.getSupportFragmentManager().findFragmentById(R.id.map));
        live.findViewById(R.id.txtVName).performClick();
        ListView names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, names.getCount());
        // Picking position 2 switches the live map to the third vehicle of this user's list.
        names.performItemClick(names.getChildAt(2), 2, 2);
        assertEquals("MH14 TU 2003", ((TextView) live.findViewById(R.id.txtVName)).getText().toString());
        d.findViewById(R.id.txtshareMap_DashBoard).performClick();
        // Share starts a chooser, and the text to send is in the intent it wraps under
        // EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("MH12 PQ 2001   http://maps.google.com/maps?saddr=18.72867,73.4655", share.getStringExtra(Intent.EXTRA_TEXT));
        // full screen: the map takes the screen less the 50 dp bar
        d.findViewById(R.id.imgFullScreen).performClick();
        DisplayMetrics screen = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(screen);
        View mapView = frame(a).getChildFragmentManager().findFragmentById(R.id.map).getView();
        // At xhdpi the density is 2.0, so the 50 dp bar is 100 px and the map's height must be the
        // screen height less 100.
        assertEquals(screen.heightPixels - Math.round(50 * screen.density), mapView.getLayoutParams().height);
    }

    @Test
    public void nearbyVehicles() throws Exception {
        PremiumUserActivity a = home();
        details(a).findViewById(R.id.txtNearByMap_DashBoard).performClick();
        NearbyActivity n = open(shadowOf(a).getNextStartedActivity());
        final RecyclerView rv = (RecyclerView) n.findViewById(R.id.nearbyRecyclerView);
        idleUntil(() -> rv.getAdapter() != null);
        // Nearby measures from the chosen vehicle's position, stored in NearbyActivity's static
        // fields.
        assertEquals(18.72867, NearbyActivity.latitudeA, 1e-9);
        assertEquals(73.4655, NearbyActivity.longitudeA, 1e-9);
        // The list holds vehicles beyond this user's three, without 201 itself, sorted by
        // distance, nearest first.
        assertEquals(Arrays.asList("MH14 TU 2003", "MH12 AB 1001", "MH12 CD 1002", "MH12 RS 2002", "MH12 GH 1004", "MH14 EF 1003"),
                rows(rv, R.id.txt_vehicle_number));
        assertEquals(Arrays.asList("42.13 Km", "44.56 Km", "45.88 Km", "50.59 Km", "51.37 Km", "54.34 Km"), rows(rv, R.id.text_distance));
        // running green, parked yellow, not heard from within its limit red
        int[] colors = {R.color.yellow, R.color.green, R.color.yellow, R.color.yellow, R.color.red, R.color.yellow};
        for (int i = 0; i < colors.length; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_main);
            // Each row's background must be a ColorDrawable of the colour listed for its position.
            assertEquals(n.getResources().getColor(colors[i]), ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    @Test
    public void vehicleMessages() throws Exception {
        PremiumUserActivity a = home();
        details(a).findViewById(R.id.txtMessageMap_DashBoardd).performClick();
        Intent messages = shadowOf(a).getNextStartedActivity();
        // With no stored rows, the screen shows its empty view and a toast.
        MessageActivity none = open(messages);
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
        assertEquals("Messages is Not Available", ShadowToast.getTextOfLatestToast());

        SQLiteDatabase db = new DatabaseNotification(a).getWritableDatabase();
        // Vehicle 202's row is there to show that only the chosen vehicle's messages are listed; B
        // and C share a time.
        String[][] rows = {{"201", "A", "2026-12-16 09:00:00", "18.60"}, {"201", "B", "2026-12-17 10:00:00", "18.61"},
                {"202", "other vehicle", "2026-12-17 11:00:00", "18.62"}, {"201", "C", "2026-12-17 10:00:00", "18.63"}};
        for (String[] r : rows) {
            db.execSQL("INSERT INTO notifications (vehicle_id, notification_type, notification_message, date, lat, lng)"
                    + " VALUES (?, 'alert', ?, ?, ?, '73.7')", r);
        }
        db.close();
        // The same intent is opened again, so the screen reads the rows just inserted.
        MessageActivity m = open(messages);
        ListView lv = (ListView) m.findViewById(R.id.listView);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            items.add((String) lv.getAdapter().getItem(i));
        }
        // Each date is followed by its messages, newest date first; C comes before B, which shares
        // its time, so the later-inserted row is listed first here.
        assertEquals(Arrays.asList("2026-12-17 10:00:00", "C", "B", "2026-12-16 09:00:00", "A"), items);
        GoogleMap map = map(m.getSupportFragmentManager().findFragmentById(R.id.map));
        // The marker starts at the newest message's position.
        Marker marker = map.getMarkers().get(0);
        assertEquals(18.63, marker.getPosition().latitude, 1e-9);
        // Items 2 and 4 are B and A: a click moves the marker to that message's position and puts
        // its text in the snippet.
        for (int row : new int[]{2, 4}) {
            shadowOf(lv).performItemClick(row);
            assertEquals(items.get(row), marker.getSnippet());
            assertEquals(row == 2 ? 18.61 : 18.60, marker.getPosition().latitude, 1e-9);
        }
    }

    @Test
    public void addSiteFromInfoWindow() throws Exception {
        PremiumUserActivity a = home();
        View d = details(a);
        GoogleMap map = map(((Fragment) frame(a)).getChildFragmentManager().findFragmentById(R.id.map));
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the last marker added to the details map.
        Marker marker = map.getMarkers().get(map.getMarkers().size() - 1);
        MapWrapperLayout wrapper = (MapWrapperLayout) d.findViewById(R.id.map_relative_layout);
        // The marker's screen point from the projection is tapped on the wrapper layout, which
        // opens its info window.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        tap(wrapper, p.x, p.y);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(marker.isInfoWindowShown());

        // the window shows above the marker; its button takes the touches that fall on it
        Field field = MapWrapperLayout.class.getDeclaredField("infoWindow");
        // The info window is held in a private field of MapWrapperLayout and is read by
        // reflection.
        field.setAccessible(true);
        View window = (View) field.get(wrapper);
        View button = window.findViewById(R.id.btnAddSite_Dash);
        // Works out the button's centre from the window's place: centred across the marker point,
        // with its bottom getPixelsFromDp(a, 59) above it. For a marker at (300, 400) and a 200 px
        // wide window, x is 300 - 100 + button left + half the button's width.
        tap(wrapper, p.x - window.getWidth() / 2f + button.getLeft() + button.getWidth() / 2f,
                p.y - window.getHeight() - DashBoardDetailsFragment.getPixelsFromDp(a, 59) + button.getTop() + button.getHeight() / 2f);
        // Advances the clock 200 ms so the dialog the button opens is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText title = (EditText) dialog.findViewById(R.id.edtTitle_AddSite);
        EditText radius = (EditText) dialog.findViewById(R.id.edtRadius_AddSite);
        // The form checks the title first, then the radius, with a toast for each empty field.
        dialog.findViewById(R.id.btnAddSite).performClick();
        assertEquals("Please Enter Site Title", ShadowToast.getTextOfLatestToast());
        title.setText("Lonavala Stop");
        dialog.findViewById(R.id.btnAddSite).performClick();
        assertEquals("Please Enter Site Radius", ShadowToast.getTextOfLatestToast());
        radius.setText("250");
        dialog.findViewById(R.id.btnAddSite).performClick();
        idleUntil(() -> "Site Added Successfully!!!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add closes the dialog.
        assertTrue(!dialog.isShowing());

        // the new site, at the vehicle, is now the nearest one of the site list
        a.onBackPressed();
        // Back returns to the list, whose three rows must be laid out again before details() can
        // tap one.
        idleUntil(() -> list(a).getChildCount() == 3);
        // The new site sits at the vehicle's own position, so it becomes the nearest at 0.00 Km.
        assertEquals("Lonavala Stop (0.00 Km)", text(details(a), R.id.txt_site));
    }
}
