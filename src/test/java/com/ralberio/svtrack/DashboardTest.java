/*
 * Exercises the regular user's home screen and live map under Robolectric, signed in as the driver
 * whose four vehicles each have a different status. Static helpers are shared with other test
 * classes: count and text read the list and labels, map waits for the map view's GoogleMap, frame
 * flushes fragment transactions, settle draws the window as time passes and pull calls the refresh
 * listener directly. The dashboard's statics are cleared before each test and once mid-test. Poll
 * timing is checked by moving the main looper's clock by hand and reading its last scheduled task.
 */
package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ralberio.svtrack.activities.DashBoardActivity;
import com.ralberio.svtrack.activities.LiveMapActivity;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.fabbtn.FloatingActionMenu;
import com.ralberio.svtrack.fragments.DashboardFragmnet;
import com.ralberio.svtrack.fragments.HistoryFragment;
import com.ralberio.svtrack.fragments.KilometerFragment;
import com.ralberio.svtrack.fragments.NotificationFragment;
import com.ralberio.svtrack.fragments.ReportFragment;
import com.ralberio.svtrack.fragments.SendCommandFragment;
import com.ralberio.svtrack.fragments.SettingFragment;
import com.ralberio.svtrack.fragments.SiteFragment;
import com.ralberio.svtrack.fragments.SupportFragment;
import com.ralberio.svtrack.fragments.VehicleInfoFragment;
import com.ralberio.svtrack.model.VehicleList;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import trackserver.TrackServer;

/** The home screen of a regular user (role "2"): list, map, drawer, live tracking, vehicle info. */
public class DashboardTest extends ServerTest {

    /** The dashboard keeps its lists in statics, which outlive one test in the same class loader. */
    @Before
    public void freshLists() {
        // With all three null the next home fetches from the server instead of reusing rows or a
        // filter left by an earlier test.
        DashboardFragmnet.vehicleLists = null;
        DashboardFragmnet.arraylist = null;
        DashboardFragmnet.filter = null;
    }

    static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(R.id.dashboardRecyclerView);
    }

    static int count(Activity a) {
        RecyclerView r = rows(a);
        // Zero while the list is hidden, as when the map shows, or has no adapter yet, so a wait
        // on a count cannot pass before rows are bound.
        return r.getVisibility() != View.VISIBLE || r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger tap on the row at the position, as RecyclerItemClickListener sees it. */
    static void tapRow(RecyclerView r, int position) throws Exception {
        // The row must be laid out before its bounds mean anything; the tap lands at its centre.
        idleUntil(() -> r.getChildCount() > position);
        View row = r.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, read as a tap rather than a drag.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** J6: the vehicle list with counts, search, status filters, pull to refresh and the row tap. */
    @Test
    public void vehicleList() throws Exception {
        DashBoardActivity home = (DashBoardActivity) signIn(DRIVER, DRIVER_PASSWORD);
        // One vehicle per status, so every status button reads 1 and the toggle 4.
        idleUntil(() -> count(home) == 4);
        assertEquals("Dashboard", text(home, R.id.headerText));
        assertEquals("1", text(home, R.id.fabChildA));
        assertEquals("1", text(home, R.id.fabChildB));
        assertEquals("1", text(home, R.id.fabChildC));
        assertEquals("1", text(home, R.id.fabChildD));
        assertEquals("4", FloatingActionMenu.mImageToggle.getText().toString());
        idleUntil(() -> rows(home).getChildCount() > 0);
        View first = rows(home).getChildAt(0);
        assertEquals("MH12 AB 1001", ((TextView) first.findViewById(R.id.txtVehicleName_Dashboard)).getText().toString());
        assertEquals("Running", ((TextView) first.findViewById(R.id.txtStatus_Dashboard)).getText().toString());

        // After the toggle click, A leaves only MH14 EF 1003 and D only MH12 GH 1004; a second
        // toggle click brings all four back.
        FloatingActionMenu.mImageToggle.performClick();
        home.findViewById(R.id.fabChildA).performClick();
        assertEquals(1, count(home));
        assertEquals("MH14 EF 1003", DashboardFragmnet.vehicleLists.get(0).getVehicle_name());
        home.findViewById(R.id.fabChildD).performClick();
        assertEquals("MH12 GH 1004", DashboardFragmnet.vehicleLists.get(0).getVehicle_name());
        FloatingActionMenu.mImageToggle.performClick();
        assertEquals(4, count(home));

        ArrayList<VehicleList> before = DashboardFragmnet.arraylist;
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        // A finished pull is seen by identity: arraylist is replaced by a new object, and the
        // spinner has stopped.
        idleUntil(() -> DashboardFragmnet.arraylist != before && !swipe.isRefreshing());
        assertEquals(4, count(home));
        // offline from here: a failed pull keeps the list that the filters pick from
        System.setProperty("svtrack.server", "127.0.0.1:1");
        pull(swipe);
        idleUntil(() -> !swipe.isRefreshing());
        // The filter still finds one vehicle after the failed pull, so the earlier list was kept.
        home.findViewById(R.id.fabChildA).performClick();
        assertEquals(1, count(home));

        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("mh12 cd");
        // The lowercase search matches MH12 CD 1002, so matching ignores case.
        assertEquals(1, count(home));
        tapRow(rows(home), 0);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveMapActivity.class.getName(), live.getComponent().getClassName());
        // The tapped row's vehicle travels to the live screen as a serialized extra with id 102.
        assertEquals("102", ((VehicleList) live.getSerializableExtra("vehicle_details")).getVehicle_id());

        // a home whose first load failed: a search waits for the list
        freshLists();
        DashBoardActivity offline = open(new Intent(home, DashBoardActivity.class));
        SwipeRefreshLayout none = (SwipeRefreshLayout) offline.findViewById(R.id.swipe_refresh_layout);
        // The first load of this home fails; the wait ends once its spinner stops.
        idleUntil(() -> !none.isRefreshing());
        ((EditText) offline.findViewById(R.id.edt_Home_Search)).setText("mh12");
        // With no list loaded a search shows nothing rather than failing.
        assertEquals(0, count(offline));
    }

    static GoogleMap map(Activity a) throws Exception {
        // A one-element array lets the callback hand the map out; the first wait covers a map view
        // not yet inflated, the second the asynchronous callback.
        GoogleMap[] map = new GoogleMap[1];
        idleUntil(() -> a.findViewById(R.id.mapView) != null);
        ((MapView) a.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    /**
     * Titles in the map's marker order; the tests compare them with vehicle names.
     */
    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    /** J7: the map first when the default view is not "Grid"; search, map type, then the list tab. */
    @Test
    public void vehicleMap() throws Exception {
        // Saved before sign-in so the home reads it when created; any value other than "Grid"
        // opens the map first.
        new SharedUtil(RuntimeEnvironment.getApplication()).setDefaultView("Map");
        DashBoardActivity home = (DashBoardActivity) signIn(DRIVER, DRIVER_PASSWORD);
        GoogleMap map = map(home);
        idleUntil(() -> map.getMarkers().size() == 4);
        // The markers follow the list order.
        assertEquals(Arrays.asList("MH12 AB 1001", "MH12 CD 1002", "MH14 EF 1003", "MH12 GH 1004"), titles(map));

        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("idle");
        // "idle" matches the idle vehicle's status, so the map's search looks at status as well as
        // name.
        assertEquals(Arrays.asList("MH12 CD 1002"), titles(map));
        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("");
        assertEquals(4, map.getMarkers().size());

        home.findViewById(R.id.imgMapType_LiveMap).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second entry of the map-type dialog selects satellite.
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        home.findViewById(R.id.txtList_HomeToolbar).performClick();
        idleUntil(() -> count(home) == 4);
        // the map replaces the list during a pull; its search and map type before the map is ready
        ArrayList<VehicleList> before = DashboardFragmnet.vehicleLists;
        // The pull is left pending while the map replaces the list; executePendingTransactions
        // makes the switch happen before the reply arrives.
        pull((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout));
        home.findViewById(R.id.txtMap_HomeToolbar).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("idle");
        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("");
        // The map-type click comes before the new map is ready.
        home.findViewById(R.id.imgMapType_LiveMap).performClick();
        GoogleMap again = map(home);
        // The map still ends with four markers, and vehicleLists changes once the pulled reply
        // lands.
        idleUntil(() -> again.getMarkers().size() == 4 && DashboardFragmnet.vehicleLists != before);
    }

    static Fragment frame(DashBoardActivity a) throws Exception {
        // executePendingTransactions returns true while it ran something, so the wait ends when
        // nothing is pending and findFragmentById is current.
        idleUntil(() -> !a.getSupportFragmentManager().executePendingTransactions());
        return a.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Robolectric draws no frames: draw the screen as time passes, so the drawer slides. */
    static void settle(Activity a) {
        View root = a.getWindow().getDecorView();
        // The window must already be laid out: createBitmap rejects a zero width or height.
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms give the drawer one second, drawing after each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(screen);
        }
    }

    /** A tap on a drawer item, opened from the menu item action_openRight. */
    static void drawerItem(DashBoardActivity a, int id) throws Exception {
        shadowOf(a).clickMenuItem(R.id.action_openRight);
        settle(a);
        // The action must leave the end drawer open before an item is picked, or the test stops
        // here.
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
        ((NavigationView) a.findViewById(R.id.nav_right_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** J8: each drawer item loads its screen into frame with its title; Back and its double press. */
    @Test
    public void drawerAndBack() throws Exception {
        DashBoardActivity home = (DashBoardActivity) signIn(DRIVER, DRIVER_PASSWORD);
        idleUntil(() -> count(home) == 4);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Each entry is the item id, the header title and the fragment class expected; Dashboard
        // comes last so the loop ends on the home list.
        Object[][] items = {{R.id.sendCommand, "Send Command", SendCommandFragment.class},
                {R.id.notification, "Notification", NotificationFragment.class}, {R.id.report, "Report", ReportFragment.class},
                {R.id.driver_info, "Vehicle Info", VehicleInfoFragment.class}, {R.id.kms_summary, "Kms Summary", KilometerFragment.class},
                {R.id.history, "History", HistoryFragment.class}, {R.id.site, "Site", SiteFragment.class},
                {R.id.setting, "Setting", SettingFragment.class}, {R.id.support, "Support", SupportFragment.class},
                {R.id.dashboard, "Dashboard", DashboardFragmnet.class}};
        for (Object[] item : items) {
            drawerItem(home, (Integer) item[0]);
            assertEquals(item[2], frame(home).getClass());
            assertEquals(item[1], text(home, R.id.headerText));
            settle(home);
            // After each pick the drawer has closed.
            assertFalse(drawer.isDrawerVisible(Gravity.END));
        }

        drawerItem(home, R.id.site);
        settle(home);
        shadowOf(home).clickMenuItem(R.id.action_openRight);
        settle(home);
        // Back with the drawer open closes it and leaves Site in frame; the next Back returns to
        // the dashboard instead of leaving.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerVisible(Gravity.END));
        assertTrue(frame(home) instanceof SiteFragment);
        home.onBackPressed();
        assertTrue(frame(home) instanceof DashboardFragmnet);
        assertEquals("Dashboard", text(home, R.id.headerText));

        // The first Back on the dashboard only toasts.
        home.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // After 2.5 s a press counts as a new first press and does not finish; a press 1.5 s after
        // that one finishes, so the window lies between those times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** J10: the drawer item driver_info lists the user's vehicles with their details. */
    @Test
    public void vehicleInfo() throws Exception {
        DashBoardActivity home = (DashBoardActivity) signIn(DRIVER, DRIVER_PASSWORD);
        idleUntil(() -> count(home) == 4);
        drawerItem(home, R.id.driver_info);
        ListView list = (ListView) frame(home).getView().findViewById(R.id.listVehicleInfo);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // getView builds the row at position 2 directly, with no layout pass.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("MH14 EF 1003", ((TextView) row.findViewById(R.id.txtVehicleName_Info)).getText().toString());
        String details = ((TextView) row.findViewById(R.id.txtDetails_Info)).getText().toString();
        // Details are lines of "label : value", status first, then speed.
        assertTrue(details, details.startsWith("Status : stopped\nSpeed : 0\n"));
        assertTrue(details, details.contains("Last Update : 2026-12-17 17:50:00"));
    }

    /** Waits until the reply to the live poll has been handled (it schedules the next poll). */
    static void polled() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A handled reply schedules the next poll about 60 s ahead, so the wait ends when the last
        // scheduled task is at least 59 s out.
        idleUntil(() -> main.getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 59000);
        // The extra 2 s lets the marker's slide of about one second finish.
        main.idleFor(Duration.ofSeconds(2));
    }

    /** Near the point: the slide ends one 10 ms step past its 1 s, a little beyond. */
    static void assertAt(Marker marker, double lat, double lng) {
        // 1e-3 degrees allows for the slide stopping one 10 ms step past its end.
        assertEquals(lat, marker.getPosition().latitude, 1e-3);
        assertEquals(lng, marker.getPosition().longitude, 1e-3);
    }

    /** A new point of the vehicle on the server, as its tracker sends it. */
    void addPoint(String vehicle, String point) throws Exception {
        // The server's private db holds points per vehicle id; a raw array appended here is what
        // the next poll can return.
        Field db = TrackServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(server)).getJSONObject("points").getJSONArray(vehicle).put(new JSONArray(point));
    }

    /** J9: live tracking from the current place, one newer point a 60 s poll, vehicle switch. */
    @Test
    public void liveTracking() throws Exception {
        DashBoardActivity home = (DashBoardActivity) signIn(DRIVER, DRIVER_PASSWORD);
        idleUntil(() -> count(home) == 4);
        // Row 1 is MH12 CD 1002, whose id is 102.
        tapRow(rows(home), 1);
        // The controller is kept so the screen can be destroyed later with a poll pending.
        ActivityController<LiveMapActivity> screen = Robolectric.buildActivity(LiveMapActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        LiveMapActivity live = screen.get();
        assertEquals("MH12 CD 1002", text(live, R.id.txtVName));
        GoogleMap[] maps = new GoogleMap[1];
        ((SupportMapFragment) live.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> maps[0] = m);
        idleUntil(() -> maps[0] != null && !maps[0].getMarkers().isEmpty());
        GoogleMap map = maps[0];
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        polled();
        Marker marker = map.getMarkers().get(0);
        // The first poll puts the marker at the vehicle's current place.
        assertAt(marker, 18.5308, 73.8475);
        main.idleFor(Duration.ofSeconds(58));
        polled();
        // A poll 60 s later with no new point leaves the marker where it was.
        assertAt(marker, 18.5308, 73.8475);
        int trail = map.getPolylines().size();
        addPoint("102", "[2007,\"2026-12-17 18:00:00\",18.54,73.86,40,1,\"A\",101500]");
        addPoint("102", "[2008,\"2026-12-17 18:01:00\",18.55,73.87,40,1,\"A\",102900]");
        main.idleFor(Duration.ofSeconds(58));
        polled();
        // With two points added the marker moves to the first, 18.54 and 73.86, not the second:
        // one newer point per poll, and the trail grows.
        assertAt(marker, 18.54, 73.86);
        assertTrue(map.getPolylines().size() > trail);

        // switched with 2008 still waiting: the new vehicle's own newest point, then its newer ones
        main.idleFor(Duration.ofSeconds(30));
        live.findViewById(R.id.txtVName).performClick();
        ListView names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        long picked = System.nanoTime();
        // Entry 3 of the name dialog is MH12 GH 1004, vehicle 104.
        names.performItemClick(names.getChildAt(3), 3, 3);
        // the pick returns at once: the icon's callback comes later on this same thread
        assertTrue(System.nanoTime() - picked < 1_000_000_000L);
        assertEquals("MH12 GH 1004", text(live, R.id.txtVName));
        idleUntil(() -> {
            // Each check moves the clock 50 ms until the new vehicle's marker is drawn.
            main.idleFor(Duration.ofMillis(50));
            return !map.getMarkers().isEmpty();
        });
        assertEquals("MH12 GH 1004", map.getMarkers().get(0).getTitle());
        polled();
        // One marker only: the previous vehicle's marker is gone, and the new one sits at vehicle
        // 104's newest point.
        assertEquals(1, map.getMarkers().size());
        assertAt(map.getMarkers().get(0), 18.4529, 73.857);
        addPoint("104", "[4004,\"2026-12-17 18:02:00\",18.46,73.865,30,1,\"A\",60900]");
        // polled left 2 s after the poll was scheduled; 55 s plus twenty 100 ms steps brings that
        // to 59 s, so the new point is not yet shown.
        main.idleFor(Duration.ofSeconds(55));
        for (int i = 0; i < 20; i++) {
            // The real sleeps give any request in flight on another thread time to answer.
            Thread.sleep(20);
            main.idleFor(Duration.ofMillis(100));
        }
        assertAt(map.getMarkers().get(0), 18.4529, 73.857);
        // One more second reaches the 60 s poll, which moves the marker to the added point.
        main.idleFor(Duration.ofSeconds(1));
        polled();
        assertEquals(1, map.getMarkers().size());
        assertAt(map.getMarkers().get(0), 18.46, 73.865);

        // closed with a poll on its way: its reply queues no further poll
        live.findViewById(R.id.txtVName).performClick();
        names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking entry 1 starts a poll for MH12 CD 1002; the screen is destroyed before its
        // reply.
        names.performItemClick(names.getChildAt(1), 1, 1);
        screen.pause().stop().destroy();
        // Fifty rounds of 20 ms real time with idling let that reply arrive and be handled.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            main.idle();
        }
        // No task lies 59 s ahead, so the late reply scheduled no next poll.
        assertTrue(main.getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 59000);
    }

    /** The pull: Robolectric draws no frames, so the spinner's end never fires; call its listener. */
    static void pull(SwipeRefreshLayout v) throws Exception {
        // The listener is read from the private field mListener and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
    }
}
