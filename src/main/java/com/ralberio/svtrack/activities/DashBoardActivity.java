/*
 * Main screen that swaps fragments in and out of one frame container under a toolbar, with a
 * right-hand navigation drawer. On creation it sends the stored push token to the server when a
 * user id exists and wires the toolbar and drawer. It then opens either the dashboard list or the
 * live map, depending on the stored default view. Each load method replaces the frame content and
 * writes a name into the shared CommonVars.status. The list/map toggle and back handling decide
 * what to do by reading that status, so every loader must set it. As the DashboardFragmnet
 * callback, it opens LiveMapActivity for a chosen vehicle.
 */
package com.ralberio.svtrack.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.CommonVars;
import com.ralberio.svtrack.common.GPSTracker;
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.fragments.DashboardFragmnet;
import com.ralberio.svtrack.fragments.HistoryFragment;
import com.ralberio.svtrack.fragments.KilometerFragment;
import com.ralberio.svtrack.fragments.MapLiveFragment;
import com.ralberio.svtrack.fragments.NotificationFragment;
import com.ralberio.svtrack.fragments.ReportFragment;
import com.ralberio.svtrack.fragments.SendCommandFragment;
import com.ralberio.svtrack.fragments.SettingFragment;
import com.ralberio.svtrack.fragments.SiteFragment;
import com.ralberio.svtrack.fragments.SupportFragment;
import com.ralberio.svtrack.fragments.VehicleInfoFragment;
import com.ralberio.svtrack.model.VehicleList;
import com.ralberio.svtrack.util.LogoutPopup;
import com.ralberio.svtrack.util.Logs;
import com.ralberio.svtrack.volley_support.MyVolleyPostMethod1;
import com.ralberio.svtrack.volley_support.VolleyCompleteListener;

import java.util.HashMap;

public class DashBoardActivity extends AppCompatActivity implements DashboardFragmnet.iDashBoardItemClick {

    private static final String TAG = DashBoardActivity.class.getSimpleName();

    private NavigationView navigationView;
    private DrawerLayout drawer;
    NavigationView rightNavigationView;
    ImageView btn_back;
    TextView headerText;
    TextView txtList_HomeToolbar, txtMap_HomeToolbar;
    LinearLayout layout_menu;
    SharedUtil sharedUtil;

    /**
     * Built with this activity as its context when the activity is created.
     */
    GPSTracker gps;

    /**
     * layout_menu holds the list/map switch, which is shown only while the dashboard or the live
     * map is loaded.
     */
    private void menuVisible() {
        layout_menu.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the switch's space in the toolbar, so the layout does not
     * shift between screens.
     */
    private void menuInVisible() {
        layout_menu.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        gps = new GPSTracker(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Order matters: initialization sets sharedUtil and the views that
        // sendRegistrationToServer and eventHandling use, and drawer sets the drawer field that
        // onBackPressed reads.
        initialization();
        sendRegistrationToServer();
        eventHandling();
        drawer();

        // Only the exact, case-sensitive value "Grid" opens the dashboard list; any other stored
        // value opens the live map.
        if (new SharedUtil(this).getDefaultView().equals("Grid")) {
            loadDashBoardFragment();
        } else {
            loadMapLiveFragment();

        }
        getFragmentManager().findFragmentById(R.id.frame);
    }

    private void initialization() {
        headerText = (TextView) findViewById(R.id.headerText);
        sharedUtil = new SharedUtil(DashBoardActivity.this);
        layout_menu = (LinearLayout) findViewById(R.id.layout_menu);
        txtMap_HomeToolbar = (TextView) findViewById(R.id.txtMap_HomeToolbar);
        txtList_HomeToolbar = (TextView) findViewById(R.id.txtList_HomeToolbar);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        // The back arrow starts hidden; no loader in this class shows it again.
        btn_back.setVisibility(View.GONE);

    }

    /**
     * Reads the push token saved under "myToken" in the private "mysettings" preferences. It can
     * be null if no token was stored, and that null goes into the request unchanged. The success
     * response is only logged and failures are ignored.
     */
    private void sendRegistrationToServer() {
        SharedPreferences pref = getSharedPreferences("mysettings",
                Context.MODE_PRIVATE);
        String refreshedToken = pref.getString("myToken", null);

        // Registration is attempted only for a logged-in user with a non-null id.
        if (sharedUtil.getUserDetails().getId() != null) {
            VolleyCompleteListener volleyCompleteListener = new VolleyCompleteListener() {
                @Override
                public void onTaskCompleted(String response, int taskCode) {
                    Logs.showLogE(TAG, response);
                }

                @Override
                public void onTaskFailed(String response, int taskCode) {

                }
            };

            HashMap<String, String> param = new HashMap<>();
            param.put("url", "https://gps.fleet-host.example/api/index.php");
            param.put("cmd", "register_fcm_token");
            param.put("fcm_device_token", refreshedToken);
            param.put("userid", sharedUtil.getUserDetails().getId());
            Log.d(TAG, "sendRegistrationToServer: " + param.get("cmd"));
            // Constructing MyVolleyPostMethod1 sends the request; POST_FCM_REGTOKEN is passed in
            // as the task code for this call.
            new MyVolleyPostMethod1(DashBoardActivity.this, volleyCompleteListener, param, ServerConstants.ServiceCode.POST_FCM_REGTOKEN, true);

        }
    }

    private void eventHandling() {
        // Runs the same back logic as the system Back key, then hides the arrow.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                btn_back.setVisibility(View.GONE);
            }
        });


        // The list tab reloads only when the dashboard is not already showing, so tapping the
        // active tab does not replace it with a fresh copy.
        txtList_HomeToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonVars.status.equals("dashboard")) {
                    loadDashBoardFragment();
                }
            }
        });
        txtMap_HomeToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard applies to the map tab, keyed on "map_live".
                if (!CommonVars.status.equals("map_live")) {
                    loadMapLiveFragment();
                }
            }
        });

    }

    /**
     * This function manage menu item click and call particular fragment
     */
    private void drawer() {

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // No toolbar is passed to the toggle; syncState aligns its indicator with the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.openDrawer, R.string.closeDrawer);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        rightNavigationView = (NavigationView) findViewById(R.id.nav_right_view);
        // Maps each drawer item to its loader and sets the header title, since most loaders do not
        // set it themselves. Logout goes to LogoutPopup instead of loading a fragment. Returning
        // true marks the item as handled and selected.
        rightNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                int id = item.getItemId();
                if (id == R.id.dashboard) {
                    loadDashBoardFragment();
                    headerText.setText("");
                    headerText.setText("Dashboard");
                } else if (id == R.id.sendCommand) {
                    loadSendCommandFragment();
                    headerText.setText("");
                    headerText.setText("Send Command");
                } else if (id == R.id.notification) {
                    headerText.setText("");
                    headerText.setText("Notification");
                    loadNotificationFragment();
                } else if (id == R.id.report) {
                    headerText.setText("");
                    headerText.setText("Report");
                    loadReportFragment();
                } else if (id == R.id.driver_info) {
                    headerText.setText("");
                    headerText.setText("Vehicle Info");
                    loadDriverInfoFragment();
                } else if (id == R.id.kms_summary) {
                    headerText.setText("");
                    headerText.setText("Kms Summary");
                    loadKilometerFragment();
                } else if (id == R.id.history) {
                    headerText.setText("");
                    headerText.setText("History");
                    loadHistorySelectDateFragment();
                } else if (id == R.id.site) {
                    headerText.setText("");
                    headerText.setText("Site");
                    loadSiteFragment();
                } else if (id == R.id.setting) {
                    headerText.setText("");
                    headerText.setText("Setting");
                    loadSettingFragment();
                } else if (id == R.id.support) {
                    loadSupportFragment();
                    headerText.setText("");
                    headerText.setText("Support");
                } else if (id == R.id.logout) {
                    LogoutPopup.Logout(DashBoardActivity.this);
                }

                // The right drawer (Gravity.END) is closed after every item, logout included.
                drawer.closeDrawer(Gravity.END);
                return true;
            }
        }

        );
    }

    /**
     * Shows the count as the menu item's action-view text when it is positive, and clears the text
     * otherwise; for example, 3 shows "3" and 0 shows nothing.
     */
    private void setMenuCounter(@IdRes int itemId, int count) {
        TextView view = (TextView) navigationView.getMenu().findItem(itemId).getActionView();
        view.setText(count > 0 ? String.valueOf(count) : null);
    }

    /*=====Load dashboard fragment======*/
    public void loadDashBoardFragment() {
        // Hides the soft keyboard of whichever view has focus before the screen is swapped.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        headerText.setText("Dashboard");
        btn_back.setVisibility(View.GONE);


        // Highlights the list half of the toggle: white text on the list tab, dark text on the map
        // tab.
        txtList_HomeToolbar.setBackgroundResource(R.drawable.leftroundcorner);
        txtList_HomeToolbar.setTextColor(getResources().getColor(R.color.white));
        txtMap_HomeToolbar.setBackgroundResource(R.drawable.rightroundcorner);
        txtMap_HomeToolbar.setTextColor(getResources().getColor(R.color.dark_black));

        menuVisible();
        // Status is set before the transaction; commit is asynchronous, so the new fragment
        // appears later.
        CommonVars.status = "dashboard";
        DashboardFragmnet dashboardFragmnet = new DashboardFragmnet();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment the frame held, and nothing is added to the back stack,
        // so Back is handled entirely by onBackPressed.
        fragmentTransaction.replace(R.id.frame, dashboardFragmnet).commit();
    }

    @Override
    public void loadDashBoardDetailsFragment(VehicleList vehicleList) {
        Intent i = new Intent(this, LiveMapActivity.class);
        i.putExtra("vehicle_details", vehicleList);
        startActivity(i);
    }

    /*=====Load map live fragment======*/
    public void loadMapLiveFragment() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        menuVisible();
        // Mirrors the dashboard styling, so the map tab is the highlighted half.
        txtList_HomeToolbar.setBackgroundResource(R.drawable.leftroundcorner_white);
        txtList_HomeToolbar.setTextColor(getResources().getColor(R.color.dark_black));
        txtMap_HomeToolbar.setBackgroundResource(R.drawable.rightroundcorner_grey);
        txtMap_HomeToolbar.setTextColor(getResources().getColor(R.color.white));

        CommonVars.status = "map_live";
        MapLiveFragment mapLiveFragment = new MapLiveFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, mapLiveFragment).commit();
    }


    public void loadNotificationFragment() {
        // This and the loaders below hide the list/map switch, because they are not list or map
        // views. Each sets its own status string.
        menuInVisible();

        CommonVars.status = "notification";
        NotificationFragment notificationFragment = new NotificationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, notificationFragment).commit();
    }

    public void loadSendCommandFragment() {
        menuInVisible();

        CommonVars.status = "send_command";
        SendCommandFragment sendCommandFragment = new SendCommandFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, sendCommandFragment).commit();
    }

    public void loadReportFragment() {
        menuInVisible();

        CommonVars.status = "report";
        ReportFragment reportFragment = new ReportFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, reportFragment).commit();
    }

    public void loadKilometerFragment() {
        menuInVisible();

        CommonVars.status = "kilometer";
        KilometerFragment kilometerFragment = new KilometerFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, kilometerFragment).commit();
    }

    public void loadDriverInfoFragment() {
        menuInVisible();

        CommonVars.status = "driver_info";
        VehicleInfoFragment driverInfoFragment = new VehicleInfoFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, driverInfoFragment).commit();
    }

    public void loadHistorySelectDateFragment() {
        menuInVisible();

        CommonVars.status = "history";
        HistoryFragment historyFragment = new HistoryFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, historyFragment).commit();
    }

    public void loadSiteFragment() {
        menuInVisible();

        CommonVars.status = "site";
        SiteFragment siteFragment = new SiteFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, siteFragment).commit();
    }

    public void loadSettingFragment() {
        menuInVisible();

        CommonVars.status = "setting";
        SettingFragment settingFragment = new SettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, settingFragment).commit();
    }

    public void loadSupportFragment() {
        menuInVisible();
        CommonVars.status = "support";
        SupportFragment supportFragment = new SupportFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, supportFragment).commit();
    }

    /**
     * Stays true for two seconds after the first Back press on the dashboard; a second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Handles Back in priority order. An open right drawer is closed first. On the dashboard, Back
     * must be pressed twice within 2000 ms to exit. On settings, the fragment decides whether to
     * leave. Every other screen, the live map included, returns to the dashboard.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else if (CommonVars.status.equals("dashboard")) {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms. For example, presses at 0 s and 1.5 s exit, while a
            // press at 2.5 s shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

        else if(CommonVars.status.equals("setting")){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);

        if (fragment instanceof SettingFragment) {
            SettingFragment mFragment = (SettingFragment) fragment;
            // A false result from the settings fragment keeps it open and skips the return to the
            // dashboard.
            if(!mFragment.onBackPressed()) {
                return;
            }
            loadDashBoardFragment();
        }
        else {
            // Reached when status says "setting" but the frame holds some other fragment.
            loadDashBoardFragment();
        }

        }

        else {
            loadDashBoardFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action_openRight item opens the right-hand drawer; every other item falls through to
        // the default handling.
        if (id == R.id.action_openRight) {
            drawer.openDrawer(Gravity.END);
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
