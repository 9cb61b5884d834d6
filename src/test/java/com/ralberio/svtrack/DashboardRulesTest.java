/*
 * Seeds the dashboard's static lists and filter with an eleven-vehicle list parsed by ResponseUtil
 * before opening DashBoardActivity, so the screen starts from that state with no server round
 * trip. It checks the per-status counts, that the saved idle filter applies on open, that a search
 * survives a trip to the map and back, and that a status outside the map's four yields no marker.
 */
package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.ralberio.svtrack.activities.DashBoardActivity;
import com.ralberio.svtrack.fabbtn.FloatingActionMenu;
import com.ralberio.svtrack.fragments.DashboardFragmnet;
import com.ralberio.svtrack.util.ResponseUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules of the vehicle list that the job tests' one vehicle per status cannot tell apart. */
public class DashboardRulesTest extends ServerTest {

    /** Per-status counts on their own buttons; a filter or search comes back with the list; an unknown status on the map. */
    @Test
    public void countsAndRestoredFilters() throws Exception {
        // Four running, three idle, two stopped and one each inactive and offline: the buttons
        // read 2, 3, 4 and 1, adding to ten, while the toggle shows all eleven.
        String[] status = {"running", "running", "running", "running", "idle", "idle", "idle", "stopped", "stopped", "inactive", "offline"};
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < status.length; i++) {
            // Row i gets unitid i and name "V" plus i, so searches such as "v7" pick rows by name;
            // all rows share one place.
            rows.append(i == 0 ? "" : ",").append("{\"unitid\":\"").append(i).append("\",\"vehiclename\":\"V").append(i)
                    .append("\",\"veh_status\":\"").append(status[i]).append("\",\"location\":\"Pune\",\"lat\":\"18.5\",\"lng\":\"73.9\"}");
        }
        // An empty vehicleLists next to a filled arraylist lets the opened fragment use these
        // rows, and the "filter$idle" string narrows them to the three idle ones.
        DashboardFragmnet.arraylist = ResponseUtil.getVehicleList("{\"result\":true,\"extra\":[" + rows + "]}");
        DashboardFragmnet.vehicleLists = new ArrayList<>();
        DashboardFragmnet.filter = "filter$idle";
        DashBoardActivity home = open(new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class));
        idleUntil(() -> DashboardTest.count(home) == 3);
        assertEquals("2", DashboardTest.text(home, R.id.fabChildA));
        assertEquals("3", DashboardTest.text(home, R.id.fabChildB));
        assertEquals("4", DashboardTest.text(home, R.id.fabChildC));
        assertEquals("1", DashboardTest.text(home, R.id.fabChildD));
        assertEquals("11", FloatingActionMenu.mImageToggle.getText().toString());

        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("v7");
        home.findViewById(R.id.txtMap_HomeToolbar).performClick();
        DashboardTest.map(home);
        home.findViewById(R.id.txtList_HomeToolbar).performClick();
        // Back on the list, the search typed before the map still holds "v7" and still narrows the
        // rows to V7.
        idleUntil(() -> DashboardTest.count(home) == 1);
        assertEquals("v7", DashboardTest.text(home, R.id.edt_Home_Search));
        assertEquals("V7", DashboardFragmnet.vehicleLists.get(0).getVehicle_name());

        // no marker for a status outside the map's four, and no bounds to fit
        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("v10");
        home.findViewById(R.id.txtMap_HomeToolbar).performClick();
        GoogleMap map = DashboardTest.map(home);
        ((EditText) home.findViewById(R.id.edt_Home_Search)).setText("v1");
        assertEquals(0, map.getMarkers().size());
    }
}
