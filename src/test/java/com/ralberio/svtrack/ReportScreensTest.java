package com.ralberio.svtrack;

import static com.ralberio.svtrack.ReportsTest.map;
import static com.ralberio.svtrack.ReportsTest.rows;
import static com.ralberio.svtrack.ReportsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ralberio.svtrack.DB.DatabaseNotification;
import com.ralberio.svtrack.activities.DashBoardDetailsActivity;
import com.ralberio.svtrack.activities.LiveDashBoardActivity;
import com.ralberio.svtrack.activities.ReportAllMapShowActivity;
import com.ralberio.svtrack.activities.ReportDataDrawerActivity;
import com.ralberio.svtrack.activities.ReportDetailsDrawerActivity;
import com.ralberio.svtrack.activities.ReportsMitaliActivity;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.fragments.HistorySelectDateFragment;
import com.ralberio.svtrack.fragments.OutputFragment;
import com.ralberio.svtrack.fragments.newNotificationFragment;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.model.calculateReportDataDrawer;
import com.ralberio.svtrack.util.ResponseUtil;
import com.ralberio.svtrack.volley_support.AppController;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.ShowLoader;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28-J32: the screens nothing in the tree opens, started with the extras and held data they read. */
public class ReportScreensTest extends ServerTest {

    /** The stand-in server's reply to a request of the given params, sent as the app sends them. */
    static String ask(String... params) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("url", "https://fleet.example/api/index.php");
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        String[] reply = new String[1];
        new MyVolleyPostMethod1(RuntimeEnvironment.getApplication(), new VolleyCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int code) {
                reply[0] = response;
            }

            @Override
            public void onTaskFailed(String response, int code) {
                reply[0] = response;
            }
        }, p, 0, false);
        idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** A vehicle of the driver's list (0 is 101, 1 is 102) as the list gives it. */
    static VehicleList vehicle(int index) throws Exception {
        return ResponseUtil.getVehicleList(ask("cmd", "get_live_vehicle_data", "userid", "11", "roleid", "2")).get(index);
    }

    @Test
    public void rawPointReportsFindEachKindOfEventAndOpenItOnTheMap() throws Exception {
        ReportDataHolder.setReportData(ResponseUtil.getReportsAll_List(route("101")));
        ServerConstants.Constant.STOPPAGE = "30";
        ServerConstants.Constant.CHK_STOPPAGE = "Stoppage";
        ServerConstants.Constant.OVERSPEED = "75";
        ServerConstants.Constant.CHK_OVERSPEED = "Overspeed";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportsMitaliActivity.class)
                .putExtra("vehicle_details", vehicle(0))
                .putExtra("jsonArray", "[{\"key\":\"stoppage\"},{\"key\":\"overspeed\"},{\"key\":\"site\"}]");
        FragmentActivity reports = open(intent);
        RecyclerView list = reports.findViewById(R.id.recycler_view);
        // The last point, at 77 km/h, is an over-speed run still under way at the end of the data.
        assertEquals("Site Entry|Date: 2026-12-15 08:50:00;Stoppage|Date: 2026-12-15 09:40:00;Site Entry|Date: 2026-12-17 16:10:00;"
                + "Site Exit|Date: 2026-12-17 16:30:00;Overspeed|Date: 2026-12-17 17:10:00;Overspeed|Date: 2026-12-17 17:50:00;", rows(list));
        // Each row opens its place: the stoppage by its point, the others by the points they hold.
        tap(list, 3);
        Marker exit = map(open(shadowOf(reports).getNextStartedActivity())).getMarkers().get(0);
        assertEquals("Exit Point " + new LatLng(18.5089, 73.926), exit.getTitle() + " " + exit.getPosition());
        tap(list, 1);
        GoogleMap stop = map(open(shadowOf(reports).getNextStartedActivity()));
        assertEquals(new LatLng(18.5679, 73.9143).toString(), stop.getMarkers().get(0).getPosition().toString());
        tap(list, 4);
        Marker fast = map(open(shadowOf(reports).getNextStartedActivity())).getMarkers().get(0);
        assertEquals("Overspeed " + new LatLng(18.5928, 73.9052), fast.getTitle() + " " + fast.getPosition());
        // The map tab hands on every point once per report kind: 14 points, 3 kinds.
        reports.findViewById(R.id.frame).findViewById(R.id.txtMap_HomeToolbar).performClick();
        open(shadowOf(reports).getNextStartedActivity());
        assertEquals("42", ShadowToast.getTextOfLatestToast());

        // 201 passes through Chakan Plant, then stays at Wakad Hub: each site keeps its own visit. An entry with no key finds nothing.
        ReportDataHolder.setReportData(ResponseUtil.getReportsAll_List(route("201")));
        reports = open(intent.putExtra("jsonArray", "[{\"value\":\"\"},{\"key\":\"site\"}]"));
        assertEquals("Site Entry|Date: 2026-12-16 12:20:00;Site Entry|Date: 2026-12-16 13:00:00;Site Exit|Date: 2026-12-16 13:08:00;",
                rows((RecyclerView) reports.findViewById(R.id.recycler_view)));

        // The map of the points from start_id to stop_id: with none there it draws nothing; three draw their line.
        Intent points = new Intent(RuntimeEnvironment.getApplication(), ReportAllMapShowActivity.class).putExtra("select_type", "Overspeed");
        GoogleMap none = map(open(new Intent(points).putExtra("start_id", "1").putExtra("stop_id", "1")));
        ReportsTest.settle();
        assertEquals(0, none.getMarkers().size());
        GoogleMap three = map(open(new Intent(points).putExtra("start_id", "1010").putExtra("stop_id", "1012")));
        ReportsTest.settle();
        assertEquals("2 2", three.getMarkers().size() + " " + three.getPolylines().size());
    }

    /** The route map data of a vehicle of company 1 (unitid "0": all of them) over 10-17 Dec, as the report forms ask for it. */
    static String route(String unitid) throws Exception {
        return ask("route", "getRouteMapData", "unitid", unitid, "company_id", "1", "from_date", "2026-12-10 00:00:00", "to_date", "2026-12-17 23:59:00");
    }

    /** The groups of the drawer report of the type: each vehicle's rows as "type start duration;". */
    static Map<String, String> grouped(String response, String type) throws Exception {
        ExpandableListAdapter groups = ((ExpandableListView) open(new Intent(RuntimeEnvironment.getApplication(), ReportDataDrawerActivity.class)
                .putExtra("response", response).putExtra("select_type", type).putExtra("actionbarTitle", type))
                .findViewById(R.id.expandableListView)).getExpandableListAdapter();
        Map<String, String> shown = new TreeMap<>();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                calculateReportDataDrawer row = (calculateReportDataDrawer) groups.getChild(g, c);
                shown.merge((String) groups.getGroup(g), row.getType() + " " + row.getStartD() + " " + row.getDuration() + ";", String::concat);
            }
        }
        return shown;
    }

    @Test
    public void drawerReportsGroupTheRowsOfEachVehicle() throws Exception {
        ServerConstants.Constant.STOPPAGEREPORT = "5";
        ServerConstants.Constant.CHK_STOPPAGEREPORT = "Stoppage";
        ServerConstants.Constant.OVERSPEEDREPORT = "49";
        ServerConstants.Constant.CHK_OVERSPEEDREPORT = "Overspeed";
        String response = route("0");
        // A group per vehicle with stop points, of its own rows: one per stop point, one per stop of 5 min or more;
        // 103 stays stopped to the end of the data.
        Map<String, String> stops = grouped(response, "Stoppage");
        assertEquals("[MH12 AB 1001, MH12 CD 1002, MH12 GH 1004, MH12 PQ 2001, MH14 EF 1003, MH14 TU 2003]", stops.keySet().toString());
        String point = "Stoppage null null;";
        assertEquals(point + point + point + "Stoppage 2026-12-15 09:40:00 0 Hrs 45 Mins;" + point + point
                + "Stoppage 2026-12-17 16:10:00 0 Hrs 20 Mins;", stops.get("MH12 AB 1001"));
        assertTrue(stops.get("MH14 EF 1003"), stops.get("MH14 EF 1003").endsWith(point + "Stoppage 2026-12-17 16:10:00 1 Hrs 40 Mins;"));
        // Over 49 km/h: the one-point run at 09:20, the two-point one from 10:43:20 and the one from 16:50 to the end.
        assertEquals("Overspeed 2026-12-15 09:20:00 0 Hrs 0 Mins;Overspeed 2026-12-15 10:43:20 0 Hrs 13 Mins;"
                + "Overspeed 2026-12-17 16:50:00 1 Hrs 0 Mins;", grouped(response, "Overspeed").get("MH12 AB 1001"));
        // 201 passes through Chakan Plant, then stays at Wakad Hub: one Entry and one Exit for that visit.
        Map<String, String> sites = grouped(response, "site");
        assertEquals("Site Entry 2026-12-16 12:20:00 Chakan Plant;Site Entry 2026-12-16 13:00:00 Wakad Hub;"
                + "Site Exit 2026-12-16 13:08:00 Wakad Hub;", sites.get("MH12 PQ 2001"));
        // 103 is still at the depot when its data ends: an Entry, no Exit.
        assertEquals("Site Entry 2026-12-17 16:10:00 Hadapsar Depot;", sites.get("MH14 EF 1003"));

        // The stoppage list: 45 and 20 minutes for 101 (not its halt at the depot at 08:50), then those of 103, 201 and 203;
        // the same once the screen is made anew, as after a turn of the phone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailsDrawerActivity.class)
                .putExtra("ReportDataList", ResponseUtil.getVReportDataList(response).getReportsDataDrawer_models())
                .putExtra("select_type", "stoppage").putExtra("actionbarTitle", "Stoppage Report");
        String shown = "MH12 AB 1001 00:45:00;MH12 AB 1001 00:20:00;MH14 EF 1003 01:40:00;MH12 PQ 2001 00:08:00;MH14 TU 2003 02:00:00;";
        assertEquals(shown, stoppages(open(intent)));
        assertEquals(shown, stoppages(Robolectric.buildActivity(ReportDetailsDrawerActivity.class, intent).setup().recreate().get()));
    }

    /** The rows of the drawer's stoppage list, as "vehicle duration;". */
    static String stoppages(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(i));
            rows.getAdapter().bindViewHolder(row, i);
            shown.append(((TextView) row.itemView.findViewById(R.id.txtVnumber_ReportDetails)).getText()).append(' ')
                    .append(((TextView) row.itemView.findViewById(R.id.txtDuration)).getText()).append(';');
        }
        return shown.toString();
    }

    @Test
    public void liveDashboardMarksTheVehiclesFirstPointThenPlaysToItsLast() throws Exception {
        LiveDashBoardActivity live = open(new Intent(RuntimeEnvironment.getApplication(), LiveDashBoardActivity.class)
                .putExtra("vehicle_details", vehicle(1)));
        ReportsTest.settle();
        GoogleMap map = ReportsTest.mapOf((MapView) live.findViewById(R.id.mapView));
        Marker first = map.getMarkers().get(0);
        assertEquals("MH12 CD 1002 " + new LatLng(18.58195, 73.78338), first.getTitle() + " " + first.getPosition());
        live.findViewById(R.id.imgPlayMap_LiveMap).performClick();
        Marker last = map.getMarkers().get(1);
        assertEquals(new LatLng(18.5308, 73.8475) + " 0Km,2026-12-17 17:55:00", last.getPosition() + " " + last.getSnippet());
    }

    /** Places the fragment in the home screen's frame, once its list is in, as the drawer's loaders do, and returns its view. */
    static View host(FragmentActivity home, Fragment fragment) throws Exception {
        ReportsTest.settle();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitNow();
        ReportsTest.settle();
        return fragment.getView();
    }

    @Test
    public void historyBySelectedDateShowsThePickedDateAndAsksForThatDay() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(DRIVER, DRIVER_PASSWORD);
        View form = host(home, new HistorySelectDateFragment());
        form.findViewById(R.id.linearDateSelect).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, 16);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("16-12-2026", ((TextView) form.findViewById(R.id.textDate)).getText().toString());
        List<Request<?>> sent = new ArrayList<>();
        RequestQueue.RequestEventListener queued = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request);
        };
        AppController.getRequestQueue(home).addRequestEventListener(queued);
        form.findViewById(R.id.btnViewReport).performClick();
        AppController.getRequestQueue(home).removeRequestEventListener(queued);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowLoader && ShadowDialog.getLatestDialog().isShowing());
        // It asks for the picked day, at the time of day it was picked.
        String body = URLDecoder.decode(new String(sent.get(0).getBody()), "UTF-8");
        assertTrue(body, body.contains("selected_date_time=2026-12-16 "));
        ReportsTest.settle();
    }

    @Test
    public void smallScreensShowWhatTheyAreGiven() throws Exception {
        SQLiteDatabase db = new DatabaseNotification(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String insert = "INSERT INTO notifications (vehicle_id, notification_type, notification_message, date) VALUES (?, ?, ?, ?)";
        db.execSQL(insert, new Object[]{"101", "stoppage", "101 stopped at Kharadi", "2026-12-16"});
        db.execSQL(insert, new Object[]{"101", "overspeed", "101 ran at 92 km/h", "2026-12-17"});
        db.execSQL(insert, new Object[]{"103", "ignition", "103 ignition on", "2026-12-17"});
        db.close();
        FragmentActivity home = (FragmentActivity) signIn(DRIVER, DRIVER_PASSWORD);
        // Newest date first, each date before its messages, the newest message first.
        ListView notes = (ListView) host(home, new newNotificationFragment()).findViewById(android.R.id.list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < notes.getAdapter().getCount(); i++) {
            shown.append(notes.getAdapter().getItem(i)).append(';');
        }
        assertEquals("2026-12-17;103 ignition on;101 ran at 92 km/h;2026-12-16;101 stopped at Kharadi;", shown.toString());

        OutputFragment output = new OutputFragment();
        View word = host(home, output).findViewById(R.id.word);
        output.display("MH12 AB 1001");
        assertEquals("MH12 AB 1001", ((TextView) word).getText().toString());

        Activity details = open(new Intent(RuntimeEnvironment.getApplication(), DashBoardDetailsActivity.class));
        assertTrue(details.findViewById(R.id.txtReportMap_DashBoard).isShown());
    }
}
