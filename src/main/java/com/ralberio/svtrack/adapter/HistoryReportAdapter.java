/*
 * Shows one row per VehicleListHistory. The vehicle name comes from the history item itself, while
 * the time and speed come from the VehicleDetails attached to it. Rows are inflated from the
 * parent's context, and their three text views are cached in MyViewHolder. The list is read again
 * at each bind and count, so it must not change without the adapter being notified.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.VehicleDetails;
import com.ralberio.svtrack.model.VehicleListHistory;

import java.util.List;

/**
 * Lists the vehicles of a history request with the time and speed of their record. Row taps are
 * handled by the activity.
 */
public class HistoryReportAdapter extends RecyclerView.Adapter<HistoryReportAdapter.MyViewHolder> {

    private Context mContext;
    private List<VehicleListHistory> historyList;

    public HistoryReportAdapter(Context mContext, List<VehicleListHistory> historyList) {
        this.mContext = mContext;
        this.historyList = historyList;
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history_report_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VehicleListHistory history = historyList.get(position);
        holder.txtVehicleName_History.setText(history.getVehicle_name());

        // ResponseUtil.getHistoryList adds a vehicle only after setting its details.
        VehicleDetails details = history.getVehicleDetails();
        holder.txtDateTime_History.setText(details.getDate_time());
        // The unit is appended to the speed, e.g. 60 shows as "60 Km/h".
        holder.txtSpeed_History.setText(details.getSpeed() + " Km/h");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are found once per inflated row and reused on each bind.
         */
        public TextView txtVehicleName_History, txtDateTime_History, txtSpeed_History;

        public MyViewHolder(View view) {
            super(view);

            txtVehicleName_History = (TextView) view.findViewById(R.id.txtVehicleName_History);
            txtDateTime_History = (TextView) view.findViewById(R.id.txtDateTime_History);
            txtSpeed_History = (TextView) view.findViewById(R.id.txtSpeed_History);

        }
    }
}
