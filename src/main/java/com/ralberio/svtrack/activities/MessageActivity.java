/*
 * Shows the stored push notifications for one vehicle, passed in the "vehicle_details" extra, as a
 * list grouped under date separator rows, next to a map. initialization filters and sorts the
 * notifications into NotifyList and builds the adapter rows from them. onMapReady reads both to
 * place a marker at the first entry. A list click converts the adapter row position back to a
 * NotifyList index and moves that marker to the entry's coordinates. marker stays null when there
 * are no entries, so clicks then do nothing.
 */
package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralberio.svtrack.DB.DBUtil;
import com.ralberio.svtrack.DB.DatabaseNotification;
import com.ralberio.svtrack.DB.PushNotify;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.CustomAdapter;
import com.ralberio.svtrack.common.Reversed;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.model.notification_drawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageActivity extends AppCompatActivity implements OnMapReadyCallback {
    private CustomAdapter mAdapter;
    private ListView listView;
    GoogleMap googleMap;
    MapView mMapView;
    private Marker marker;
    /**
     * Holds only this vehicle's entries, in comparator order. Adapter rows are these entries with
     * date separators inserted, so a row position is not an index into this list.
     */
    private List<notification_drawer> NotifyList = new ArrayList<>();
    VehicleList vehicleLists;
    SharedUtil sharedUtil;
    DBUtil dbUtil;
    DatabaseNotification db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        listView = (ListView) findViewById(R.id.listView);
        // getExtras returns null when the intent has no extras, so this screen needs a VehicleList
        // under "vehicle_details".
        vehicleLists = (VehicleList) getIntent().getExtras().getSerializable("vehicle_details");
        sharedUtil = new SharedUtil(this);
        dbUtil = DBUtil.getInstance(this);
        db = new DatabaseNotification(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        initialization();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // marker is null until onMapReady finds at least one entry.
                if (marker != null) {
                    // rows interleave date separators with the notifications: a separator maps to the one after it
                    int k = 0;
                    // p is the row of entry k. It starts at row 1, after the first separator,
                    // except with a single entry, where no separator exists. It grows by 1 when
                    // the next entry has the same date and by 2 when a separator comes between.
                    // Example, dates A,A,B: rows sepA,n0,n1,sepB,n2. Clicking row 3 gives p=1→2
                    // (k=1), then 2→4 (k=2), so entry 2.
                    for (int p = NotifyList.size() > 1 ? 1 : 0; p < position; k++)
                        p += NotifyList.get(k).getDate().equals(NotifyList.get(k + 1).getDate()) ? 1 : 2;
                    Double mylat = Double.parseDouble(NotifyList.get(k).getLat());
                    Double mylng = Double.parseDouble(NotifyList.get(k).getLng());
                    LatLng toPosition = new LatLng(mylat, mylng);
                    marker.setPosition(toPosition);
                    // The snippet is the clicked row's own adapter item, not taken from
                    // NotifyList.get(k).
                    marker.setSnippet(mAdapter.getItem(position));
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 15));

                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_message_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes the screen; every other item is reported as handled without
            // doing anything.
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        // The adapter holds a placeholder item when there are no notifications
        if (mAdapter.getCount() > 0 && !NotifyList.isEmpty()) {
            // Lat and lng are stored as strings and parsed here; the first entry in sorted order
            // gets the marker.
            Double mylat = Double.parseDouble(NotifyList.get(0).getLat());
            Double mylng = Double.parseDouble(NotifyList.get(0).getLng());
            LatLng toPosition = new LatLng(mylat, mylng);
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(toPosition)
                    .icon(BitmapDescriptorFactory.defaultMarker())
                    .snippet(mAdapter.getItem(0)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 15));
        }
    }

    private void initialization() {
        mAdapter = new CustomAdapter(MessageActivity.this);
        // Holds notifications for every vehicle; only those whose id matches vehicleLists are kept
        // below.
        ArrayList<PushNotify> pushNotify = db.getAllNotifications();
        ArrayList<PushNotify> title_auther = new ArrayList<>();
        int size = pushNotify.size();
        // An empty database adds a placeholder row, so the adapter count is above zero while
        // NotifyList stays empty, which is why onMapReady checks both.
        if (size == 0) {
            mAdapter.addItem("Messages Not found Here!");
            listView.setAdapter(mAdapter);
            listView.setVisibility(View.GONE);
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Messages is " + "Not Available", Toast.LENGTH_SHORT).show();
        } else {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            Log.d("TAG", "initialization: " + vehicleLists);
            // Collections.sort is stable, so entries with equal sort keys keep this reversed
            // database order.
            for (PushNotify notify : Reversed.reversed(pushNotify)) {
                Log.d("TAG", "initialization: " + notify.toString());
                notification_drawer notify_drawer = new notification_drawer();
                if (notify.getVehicle_id().equals(vehicleLists.getVehicle_id())) {
                    notify_drawer.setVehicle_Name(notify.getVehicle_id());
                    notify_drawer.setDate(notify.getDate());
                    notify_drawer.setNotification_Type(notify.getNotification_type());
                    notify_drawer.setNotification_Message(notify.getNotification_Message());
                    notify_drawer.setLat(notify.getLat());
                    notify_drawer.setLng(notify.getLng());
                    NotifyList.add(notify_drawer);
                }
            }

            // The separator loop below expects entries with the same date string to be adjacent
            // after this sort.
            Collections.sort(NotifyList, notification_drawer.DateDescComparator);
            if (NotifyList.size() != 0) {

                int i = 0;
                // Emits a separator for the first date, then each message, then a new separator
                // whenever the next date differs. The last message is never added inside the loop.
                // Dates A,A,B give sepA,n0,n1,sepB,n2.
                for (i = 0; i < NotifyList.size() - 1; i++) {
                    String first = NotifyList.get(i).getDate();
                    String second = NotifyList.get(i + 1).getDate();
                    if (i == 0) {
                        mAdapter.addSeparatorItem(first);
                    }
                    mAdapter.addItem(NotifyList.get(i).getNotification_Message());

                    if (!first.equals(second))
                        mAdapter.addSeparatorItem(second);

                }
                // For every non-empty list, i ends at size - 1, so this appends the final message.
                // With one entry the loop never runs, and the list gets just that message with no
                // separator.
                if (i == NotifyList.size() - 1)
                    mAdapter.addItem(NotifyList.get(i).getNotification_Message());
                listView.setAdapter(mAdapter);
            } else {
                // The database has notifications, but none for this vehicle: the empty view is
                // shown without a toast, and no adapter is set.
                listView.setVisibility(View.GONE);
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }
        }
    }

}
