/*
 * Shows sites in a RecyclerView, one row per entry of the list given to the constructor. Each row
 * shows the company name, site name and site type after a fixed label. The list is kept by
 * reference and read by position in onBindViewHolder.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.SiteList;

import java.util.ArrayList;

public class SiteRecyclerAdapter extends RecyclerView.Adapter<SiteRecyclerAdapter.MyDataHolder> {

    Context context;
    ArrayList<SiteList> siteLists;

    public SiteRecyclerAdapter(Context context, ArrayList<SiteList> siteLists) {

        this.context = context;
        this.siteLists = siteLists;

    }

    @Override
    public int getItemCount() {
        return siteLists.size();
    }

    @Override
    public SiteRecyclerAdapter.MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's; attachToRoot is false
        // because RecyclerView attaches rows itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_site, parent, false);
        return new MyDataHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDataHolder holder, int position) {

        SiteList siteList = siteLists.get(position);
        // Each value is appended to its label, so a site name "North Yard" is shown as "Site Name
        // : North Yard", and a null value is shown as "null".
        holder.txt_company_name.setText("Company Name : " +siteList.getCompany_name());
        holder.txt_site_name.setText("Site Name : " +siteList.getSite_name());
        holder.txt_site_type.setText("Site Type : " +siteList.getSite_type());
    }

    public static class MyDataHolder extends RecyclerView.ViewHolder {

        TextView txt_company_name, txt_site_name, txt_site_type;

        public MyDataHolder(View view) {
            super(view);

            txt_company_name = view.findViewById(R.id.txt_company_name);
            txt_site_name = view.findViewById(R.id.txt_site_name);
            txt_site_type = view.findViewById(R.id.txt_site_type);

        }

    }
}
