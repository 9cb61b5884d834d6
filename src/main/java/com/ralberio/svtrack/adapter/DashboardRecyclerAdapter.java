/*
 * Binds each VehicleList in the given list to one dashboard row. onCreateViewHolder inflates the
 * row layout and caches its views in MyDataHolder. onBindViewHolder then reads the vehicle at that
 * position and fills in the name, location, speed with its unit, time, a coloured status label and
 * an icon loaded by Picasso. The row count follows the list's size at each call.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.VehicleList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists vehicles with their name, location, speed, last report time and status, and the vehicle
 * icon fetched from its icon URL. The list is held by reference; the dashboards build a new
 * adapter after each filter.
 */
public class DashboardRecyclerAdapter extends RecyclerView.Adapter<DashboardRecyclerAdapter.MyDataHolder> {

    Context context;
    /**
     * Positions in the RecyclerView index this list directly.
     */
    ArrayList<VehicleList> vehicleLists;

    public DashboardRecyclerAdapter(Context context, ArrayList<VehicleList> vehicleLists) {

        this.context = context;
        this.vehicleLists = vehicleLists;

    }

    @Override
    public int getItemCount() {
        return vehicleLists.size();
    }

    @Override
    public DashboardRecyclerAdapter.MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_dashboard_row, parent, false);
        return new MyDataHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDataHolder holder, int position) {

        VehicleList vehicleList = vehicleLists.get(position);
        holder.txtVehicleName_Dashboard.setText(vehicleList.getVehicle_name());
        holder.txtLocation_Dashboard.setText(vehicleList.getLocation());
        // The speed is shown as given with the unit added, e.g. 42 becomes "42 Km/h".
        holder.txtSpeed_Dashboard.setText(vehicleList.getSpeed() + " Km/h");
        holder.txtTime_Dashboard.setText(vehicleList.getDate_time());

        // Role "3" lists carry the codes "0", "1" and "2"; the other lists carry the words.
        String status = vehicleList.getVehicle_status() == null ? "" : vehicleList.getVehicle_status();
        // A null status is read as empty so the tests below cannot fail. An empty status falls
        // through to the last branch.
        if (status.equals("1") || status.equalsIgnoreCase("running")) {
            holder.txtStatus_Dashboard.setText("Running");
            holder.txtStatus_Dashboard.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else if (status.equals("2") || status.equalsIgnoreCase("idle")) {
            // The code "2" reads Parked; the word "idle", in any case, reads Idle.
            holder.txtStatus_Dashboard.setText(status.equals("2") ? "Parked" : "Idle");
            holder.txtStatus_Dashboard.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        } else if (status.equals("0") || status.contains("stopped")) {
            // The word test uses contains and is case-sensitive, so e.g. "vehicle stopped" matches
            // here. The code "0" reads Out of network.
            holder.txtStatus_Dashboard.setText(status.equals("0") ? "Out of network" : "Stopped");
            holder.txtStatus_Dashboard.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            // Any other status is shown as it came, with the inactive colour.
            holder.txtStatus_Dashboard.setText(status);
            holder.txtStatus_Dashboard.setBackgroundColor(context.getResources().getColor(R.color.status_inactive));
        }

        // Picasso refuses an empty path, so a vehicle without an icon shows the truck.
        if (vehicleList.getIcon() == null || vehicleList.getIcon().isEmpty()) {
            holder.imgIcon_Dashboard.setImageResource(R.drawable.truck);
        } else {
            // The placeholder shows the truck while the image loads, and error keeps it if loading
            // fails. Together with the branch above, this means a reused row never keeps the
            // previous vehicle's icon.
            Picasso.with(context).load(vehicleList.getIcon())
                    .placeholder(R.drawable.truck)
                    .error(R.drawable.truck)
                    .into(holder.imgIcon_Dashboard);
        }
    }

    /**
     * Static holder, so it keeps no reference to the adapter.
     */
    public static class MyDataHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per inflated row, so binding does not search the view
         * tree again.
         */
        TextView txtVehicleName_Dashboard, txtLocation_Dashboard, txtSpeed_Dashboard, txtTime_Dashboard, txtStatus_Dashboard;
        ImageView imgIcon_Dashboard;

        public MyDataHolder(View view) {
            super(view);

            txtVehicleName_Dashboard = view.findViewById(R.id.txtVehicleName_Dashboard);
            txtLocation_Dashboard = view.findViewById(R.id.txtLocation_Dashboard);
            txtSpeed_Dashboard = view.findViewById(R.id.txtSpeed_Dashboard);
            txtTime_Dashboard = view.findViewById(R.id.txtTime_Dashboard);
            txtStatus_Dashboard = view.findViewById(R.id.txtStatus_Dashboard);
            imgIcon_Dashboard = view.findViewById(R.id.imgIcon_Dashboard);

        }

    }
}
