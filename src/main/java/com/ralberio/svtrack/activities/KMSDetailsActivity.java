package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.ReportDataHolder;
import com.ralberio.svtrack.model.KmsPointList_Model;
import com.ralberio.svtrack.model.KmsSummary_CordiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the kilometres each vehicle ran in the summary KilometerFragment stored in
 * ReportDataHolder: the odometer of its last point less that of its first, in metres, shown in
 * km.
 */
public class KMSDetailsActivity extends AppCompatActivity {
    ListView listView;
    TextView empty_txt_Kmsdetails;
    ArrayList<KmsPointList_Model> kmsList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kms_details);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Kms Summary");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.listView);
        empty_txt_Kmsdetails = (TextView) findViewById(R.id.empty_txt_Kmsdetails);
        kmsList = ReportDataHolder.getKMSData();
        callDataToAdapter();
    }

    private void callDataToAdapter() {
        if (kmsList == null || kmsList.size() == 0) {
            empty_txt_Kmsdetails.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty_txt_Kmsdetails.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            List<Map<String, String>> rows = new ArrayList<>();
            for (KmsPointList_Model kms : kmsList) {
                Map<String, String> row = new HashMap<>();
                row.put("name", kms.getVehicle_name());
                row.put("kms", String.format("%.2f Km", getKms(kms.getArrayListPoint())));
                rows.add(row);
            }
            listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"name", "kms"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }

    /**
     * Odometer values are metres, as in the other reports; "12345" to "23456" gives 11.111 km.
     */
    private double getKms(ArrayList<KmsSummary_CordiModel> points) {
        if (points == null || points.size() < 2) {
            return 0;
        }
        double first = Double.parseDouble(points.get(0).getOdometer());
        double last = Double.parseDouble(points.get(points.size() - 1).getOdometer());
        return (last - first) / 1000.0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }
}
