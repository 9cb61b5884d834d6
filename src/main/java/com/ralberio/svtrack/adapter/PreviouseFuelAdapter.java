/*
 * Lists past fuel fills in a RecyclerView, each row showing the fill date, fill value and total
 * amount of one entry. The adapter keeps the caller's list by reference and binds the entry at
 * each position into the three text views that MyViewHolder finds when a row is inflated.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.FuelPreviouse;

import java.util.ArrayList;

public class PreviouseFuelAdapter extends RecyclerView.Adapter<PreviouseFuelAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<FuelPreviouse> fuelList;

    public PreviouseFuelAdapter(Context mContext, ArrayList<FuelPreviouse> fuelList) {
        this.mContext = mContext;
        this.fuelList = fuelList;
    }

    @Override
    public int getItemCount() {
        return fuelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_previouse_fuel_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Get current position parameters
        FuelPreviouse fuel = fuelList.get(position);

        // A null entry is skipped and none of the row's views are written.
        if (fuel != null){
            // The fill arrives as a string: null is read as 0, and anything else is parsed, so
            // "12.5" becomes 12.5f.
            float fill = fuel.getFuel_Fill() == null ? 0.0f : Float.parseFloat(fuel.getFuel_Fill());

            holder.txtDate_PFuel.setText(fuel.getFuel_fill_date());
            // Two decimal places are always shown, so 12.5f appears as "12.50" and a null fill as
            // "0.00"; with no locale given, the device's default locale picks the decimal
            // separator.
            holder.txtFill_PFuel.setText(String.format("%.2f",fill));
            holder.txtTotalAmnt_PFuel.setText(fuel.getFuel_amount());

        }


    }

    /**
     * Holds the three row text views, each found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtDate_PFuel,txtFill_PFuel,txtTotalAmnt_PFuel;

        public MyViewHolder(View view) {
            super(view);

            txtDate_PFuel = (TextView)view.findViewById(R.id.txtDate_PFuel);
            txtFill_PFuel = (TextView)view.findViewById(R.id.txtFill_PFuel);
            txtTotalAmnt_PFuel = (TextView)view.findViewById(R.id.txtTotalAmnt_PFuel);



        }

        @Override
        public void onClick(View v) {

        }
    }
}
