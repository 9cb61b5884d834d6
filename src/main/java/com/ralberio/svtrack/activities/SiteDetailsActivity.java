package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.SiteList;

/**
 * Shows the site SiteFragment passes as "site_list": name, type, company, centre and radius.
 */
public class SiteDetailsActivity extends AppCompatActivity {

    SiteList siteList;
    TextView txtSiteName_SiteDetails, txtSiteType_SiteDetails, txtCompany_SiteDetails, txtCenter_SiteDetails, txtRadius_SiteDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_details);
        siteList = (SiteList) getIntent().getExtras().getSerializable("site_list");
        getSupportActionBar().setTitle(siteList.getSite_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtSiteName_SiteDetails = (TextView) findViewById(R.id.txtSiteName_SiteDetails);
        txtSiteType_SiteDetails = (TextView) findViewById(R.id.txtSiteType_SiteDetails);
        txtCompany_SiteDetails = (TextView) findViewById(R.id.txtCompany_SiteDetails);
        txtCenter_SiteDetails = (TextView) findViewById(R.id.txtCenter_SiteDetails);
        txtRadius_SiteDetails = (TextView) findViewById(R.id.txtRadius_SiteDetails);

        txtSiteName_SiteDetails.setText("Site Name : " + siteList.getSite_name());
        txtSiteType_SiteDetails.setText("Site Type : " + siteList.getSite_type());
        txtCompany_SiteDetails.setText("Company Name : " + siteList.getCompany_name());
        txtCenter_SiteDetails.setText("Centre : " + siteList.getCenter_lat() + ", " + siteList.getCenter_lng());
        txtRadius_SiteDetails.setText("Radius : " + siteList.getSite_radius() + " m");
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
