/*
 * Shows a list of vehicle history entries read from the static ReportDataHolder and opens a map
 * detail screen for the entry the user taps. onCreate colours the status bar on API 23 and later,
 * sets up the toolbar, and reads the list only when ReportDataHolder.hasData() is true. If there
 * is no list or it is empty, a placeholder text replaces the RecyclerView. A tap passes the entry
 * at that position, under "vehicle_list_histories", to HistoryReportMapDetailsActivity.
 */
package com.ralberio.svtrack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.HistoryReportAdapter;
import com.ralberio.svtrack.common.RecyclerItemClickListener;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.VehicleListHistory;

import java.util.List;

public class HistoryReportActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView empty_txt_Kmsdetails;
    HistoryReportAdapter adapter;
    SharedUtil sharedUtil;
    Context context;
    /**
     * Stays null unless ReportDataHolder reports data. callDataToAdapter treats null and empty in
     * the same way.
     */
    List<VehicleListHistory> HistoryList = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_report);
        // The translucent-status flag is cleared and system-bar background drawing is enabled, and
        // both are needed for setStatusBarColor to show. Below API 23 the theme's own bar colour
        // stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = HistoryReportActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(HistoryReportActivity.this, R.color.colorPrimary));
        }
        Toolbar mToolbar=(Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("History Report");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        initialization();
        // The list must be read after initialization and before callDataToAdapter, because
        // callDataToAdapter decides which view is visible from HistoryList.
        if (ReportDataHolder.hasData()) {
            HistoryList = ReportDataHolder.getHistoryData();
        }
        callDataToAdapter();
        events();

    }


    private void initialization() {
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        empty_txt_Kmsdetails = (TextView) findViewById(R.id.empty_txt_Kmsdetails);
        sharedUtil = new SharedUtil(this);

    }

    private void callDataToAdapter() {
        if (HistoryList == null || HistoryList.size() == 0) {
            empty_txt_Kmsdetails.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_txt_Kmsdetails.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Tells the RecyclerView that its own size does not depend on the adapter's contents,
            // so item changes do not trigger a full relayout.
            recyclerView.setHasFixedSize(true);
            adapter = new HistoryReportAdapter(this, HistoryList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void events() {
        // The touch listener is added even when the list is hidden. Taps only arrive while the
        // list is visible, and it is visible only when HistoryList is non-null and non-empty, so
        // the position always indexes a real entry.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(HistoryReportActivity.this, HistoryReportMapDetailsActivity.class);
                        // The entry goes through putExtra, so VehicleListHistory must be
                        // Serializable or Parcelable for this call to compile.
                        intent.putExtra("vehicle_list_histories", HistoryList.get(position));
                        startActivity(intent);
                    }
                })
        );


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this screen. Returning true for every other item as well marks each one as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }


}
