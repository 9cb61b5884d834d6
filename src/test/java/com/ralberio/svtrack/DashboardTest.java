package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralberio.svtrack.activities.DashBoardActivity;
import com.ralberio.svtrack.activities.LiveMapActivity;
import com.ralberio.svtrack.fabbtn.FloatingActionMenu;
import com.ralberio.svtrack.fragments.DashboardFragmnet;
import com.ralberio.svtrack.model.VehicleList;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/** The home screen of a regular user (role "2"): list, map, drawer, live tracking, vehicle info. */
public class DashboardTest extends ServerTest {

    /** The dashboard keeps its lists in statics, which outlive one test in the same class loader. */
    @Before
    public void freshLists() {
        DashboardFragmnet.vehicleLists = null;
        DashboardFragmnet.arraylist = null;
        DashboardFragmnet.filter = null;
    }

    static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(R.id.dashboardRecyclerView);
    }

    static int count(Activity a) {
        RecyclerView r = rows(a);
        return r.getVisibility() != View.VISIBLE || r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger tap on the row at the position, as RecyclerItemClickListener sees it. */
    static void tapRow(RecyclerView r, int position) throws Exception {
        idleUntil(() -> r.getChildCount() > position);
        View row = r.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** J6: the vehicle list with counts, search, status filters, pull to refresh and the row tap. */
    @Test
    public void vehicleList() throws Exception {
        DashBoardActivity home = (DashBoardActivity) signIn(DRIVER, DRIVER_PASSWORD);
        idleUntil(() -> count(home) == 4);
        assertEquals("Dashboard", text(home, R.id.headerText));
        assertEquals("1", text(home, R.id.fabChildA));
        assertEquals("1", text(home, R.id.fabChildB));
        assertEquals("1", text(home, R.id.fabChildC));
        assertEquals("1", text(home, R.id.fabChildD));
        assertEquals("4", FloatingActionMenu.mImageToggle.getText().toString());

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
        idleUntil(() -> DashboardFragmnet.arraylist != before && !swipe.isRefreshing());
        assertEquals(4, count(home));

        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("mh12 cd");
        assertEquals(1, count(home));
        tapRow(rows(home), 0);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveMapActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("102", ((VehicleList) live.getSerializableExtra("vehicle_details")).getVehicle_id());
    }

    /** The pull: Robolectric draws no frames, so the spinner's end never fires; call its listener. */
    static void pull(SwipeRefreshLayout v) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
    }
}
