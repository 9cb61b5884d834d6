/*
 * Hosts the reports screen. It sets up the shared toolbar with a back button and list/map tabs,
 * and places FragmentReportsMitali in the frame container. onCreate binds the views, then attaches
 * the listeners, then loads the fragment. This order matters because loadDashBoardFragment writes
 * to the header and tab views that initialization looks up.
 */
package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.fragments.FragmentReportsMitali;

public class ReportsMitaliActivity extends AppCompatActivity {
    TextView headerText;
    LinearLayout layout_menu;
    TextView txtMap_HomeToolbar, txtList_HomeToolbar;
    ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_mitali);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initialization();
        eventHandling();
        loadDashBoardFragment();

        Bundle bundle=getIntent().getExtras();

    }

    /**
     * Looks up the toolbar views and makes the back button and tab bar visible.
     */
    private void initialization() {
        headerText = findViewById(R.id.headerText);
        layout_menu = findViewById(R.id.layout_menu);
        txtMap_HomeToolbar = findViewById(R.id.txtMap_HomeToolbar);
        txtList_HomeToolbar = findViewById(R.id.txtList_HomeToolbar);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        layout_menu.setVisibility(View.VISIBLE);
    }

    private void eventHandling() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the list tab rebuilds the fragment from scratch; no listener is set on the map
        // tab here.
        txtList_HomeToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDashBoardFragment();
            }
        });
    }

    /**
     * Marks the list tab as selected (filled left tab, white text) and the map tab as unselected,
     * then swaps a new FragmentReportsMitali into R.id.frame. replace removes whatever fragment
     * was there, and the transaction is not added to the back stack, so the back key does not
     * return to an earlier fragment.
     */
    public void loadDashBoardFragment() {
        headerText.setText("");
        headerText.setText("Reports");
        txtList_HomeToolbar.setBackgroundResource(R.drawable.leftroundcorner);
        txtList_HomeToolbar.setTextColor(getResources().getColor(R.color.white));
        txtMap_HomeToolbar.setBackgroundResource(R.drawable.rightroundcorner);
        txtMap_HomeToolbar.setTextColor(getResources().getColor(R.color.dark_black));
        FragmentReportsMitali dashBoardFragment = new FragmentReportsMitali();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, dashBoardFragment);
        ft.commit();
    }
}
