/*
 * Fills a RecyclerView with nearby vehicles from the list given to the constructor, one row per
 * entry. onCreateViewHolder inflates a row layout, and MyDataHolder looks up its views once. After
 * that, onBindViewHolder copies the entry at each position into those views and colours the row by
 * vehicle status. The list is held by reference, so getItemCount reports whatever size the
 * caller's list has at the moment it is called.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.NearByCarList_Model;

import java.util.ArrayList;

public class NearByVehicalListAdapter extends RecyclerView.Adapter<NearByVehicalListAdapter.MyDataHolder> {

    Context context;
    ArrayList<NearByCarList_Model> vehicleLists;


    /**
     * The stored context is used both for the layout inflater and for the colour lookups during
     * binding.
     */
    public NearByVehicalListAdapter(Context context, ArrayList<NearByCarList_Model> vehicleLists) {

        this.context = context;
        this.vehicleLists = vehicleLists;

    }

    @Override
    public int getItemCount() {
        return vehicleLists.size();
    }

    @Override
    public NearByVehicalListAdapter.MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_nearby_adapter, parent, false);
        return new NearByVehicalListAdapter.MyDataHolder(view);
    }

    @Override
    public void onBindViewHolder(NearByVehicalListAdapter.MyDataHolder holder, int position) {
        NearByCarList_Model nearbyCar = vehicleLists.get(position);
        holder.txt_vehicle_number.setText(nearbyCar.getVehicle_name());
        holder.text_distance.setText(nearbyCar.getDistance());

        // A missing address shows a fixed message; otherwise surrounding whitespace is trimmed, so
        // "  Main St " is shown as "Main St".
        if (nearbyCar.getLocal_address() == null) {
            holder.txt_address.setText("No Address Found");
        } else {
            holder.txt_address.setText(nearbyCar.getLocal_address().trim());
        }


        // The A/C line always gets the same fixed text, whatever the entry holds.
        holder.txt_ac_status.setText("A/C : TBD");
        // Status "0" gives red, "1" green and "2" yellow; these are exact string matches, so
        // values such as " 1" or "01" match none of them and set no colour.
        if (nearbyCar.getVehicle_status().equals("0")) {
            holder.layout_main.setBackgroundColor(context.getResources().getColor(R.color.red));
        }
        if (nearbyCar.getVehicle_status().equals("1")) {
            holder.layout_main.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        if (nearbyCar.getVehicle_status().equals("2")) {
            holder.layout_main.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        }
    }


    /**
     * Static holder that finds each row view once, when the row is created, so binding does no
     * repeated lookups.
     */
    public static class MyDataHolder extends RecyclerView.ViewHolder {

        TextView txt_vehicle_number, text_distance, txt_address, txt_ac_status;
        LinearLayout layout_main;

        public MyDataHolder(View itemView) {
            super(itemView);

            layout_main = itemView.findViewById(R.id.layout_main);
            txt_vehicle_number = itemView.findViewById(R.id.txt_vehicle_number);
            text_distance = itemView.findViewById(R.id.text_distance);
            txt_address = itemView.findViewById(R.id.txt_address);
            txt_ac_status = itemView.findViewById(R.id.txt_ac_status);

        }
    }

}
