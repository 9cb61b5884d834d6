/*
 * Shows report detail entries in a RecyclerView, one row per entry of the list passed in.
 * onBindViewHolder writes the entry's type, start date, duration, two grade values and odometer
 * into labelled text views. It clears some grade views, hides others, and hides the distance line
 * for stop entries. getItemViewType returns the position itself, so every row has its own view
 * type and a holder is only reused for the same position.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.Report_Details_Model;

import java.util.ArrayList;

public class ReportDetailsAdaptet extends RecyclerView.Adapter<ReportDetailsAdaptet.MyViewHolder> {
    private ArrayList<Report_Details_Model> showMapList;
    private Context mContext;
    private ArrayList<Report_Details_Model> rDetailsList;

    public ReportDetailsAdaptet(Context context, ArrayList<Report_Details_Model> reportDetailsList) {
        mContext = context;
        rDetailsList = reportDetailsList;
    }

    @Override
    public int getItemCount() {
        return rDetailsList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_reportdetails_data, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Get current position parameters
        Report_Details_Model reportDetails = rDetailsList.get(position);
        // A null entry is skipped and none of its views are written.
        if (reportDetails != null) {
            holder.txtHead_ReportDetails.setText(reportDetails.getType());
            // Fixed labels are prefixed to the raw values, so a start date "X" is shown as "Date:
            // X" and a duration "Y" as "Duration: Y".
            holder.txtDateTime_ReportDetails.setText("Date: " + reportDetails.getStartDate());
            holder.txtDuration_ReportDetails.setText("Duration: " + reportDetails.getDuration());
            holder.txtGrade6.setText(reportDetails.getGrade6());
            // Grades 5, 4 and 1 are cleared, and grade 2 carries the odometer as a distance line
            // rather than a grade.
            holder.txtGrade5.setText("");
            holder.txtGrade4.setText("");
            holder.txtGrade3.setText(reportDetails.getGrade3());
            holder.txtGrade2.setText("Distance: " + reportDetails.getOdometer());
            holder.txtGrade1.setText("");

            // The type is matched ignoring case, so "Stop" and "STOP" also hide the distance.
            // Setting both states keeps the result independent of what a rebound view showed
            // before.
            if (reportDetails.getType().equalsIgnoreCase("stop")) {
                holder.txtGrade2.setVisibility(View.GONE);
            } else {
                holder.txtGrade2.setVisibility(View.VISIBLE);
            }

            // Grades 5 and 4 are hidden on every bound entry; grade 1 is only cleared and stays
            // visible.
            holder.txtGrade5.setVisibility(View.GONE);
            holder.txtGrade4.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView txtHead_ReportDetails, txtDateTime_ReportDetails, txtDuration_ReportDetails, txtKms_ReportDetails, txtGrade6, txtGrade5, txtGrade4,
                txtGrade3, txtGrade2, txtGrade1;

        public MyViewHolder(View view) {
            super(view);

            txtHead_ReportDetails = (TextView) view.findViewById(R.id.txtHead_ReportDetails);
            txtDateTime_ReportDetails = (TextView) view.findViewById(R.id.txtDateTime_ReportDetails);
            txtDuration_ReportDetails = (TextView) view.findViewById(R.id.txtDuration_ReportDetails);
            txtKms_ReportDetails = (TextView) view.findViewById(R.id.txtKms_ReportDetails);
            txtGrade6 = (TextView) view.findViewById(R.id.txtGrade6);
            txtGrade5 = (TextView) view.findViewById(R.id.txtGrade5);
            txtGrade4 = (TextView) view.findViewById(R.id.txtGrade4);
            txtGrade3 = (TextView) view.findViewById(R.id.txtGrade3);
            txtGrade2 = (TextView) view.findViewById(R.id.txtGrade2);
            txtGrade1 = (TextView) view.findViewById(R.id.txtGrade1);
        }

    }
}
