/*
 * Shows computed report rows in a drawer list, one per entry of the given list. When an entry's
 * type equals the stoppage report constant, ignoring case, onBindViewHolder shows the report
 * layout and fills in vehicle number, duration and type. A null entry shows the not-available
 * layout instead. MyViewHolder maps its grade fields onto numbered text view ids.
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
import com.ralberio.svtrack.common.ServerConstants;
import com.ralberio.svtrack.model.calculateReportDataDrawer;

import java.util.ArrayList;

public class ReportDetailsDrawerAdapter extends RecyclerView.Adapter<ReportDetailsDrawerAdapter.MyViewHolder> {

    private Context mContext;

    private ArrayList<calculateReportDataDrawer> rDetailsList;

    public ReportDetailsDrawerAdapter(Context context, ArrayList<calculateReportDataDrawer> reportDataList) {
        mContext = context;
        rDetailsList = reportDataList;
    }

    @Override
    public int getItemCount() {
        return rDetailsList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_drawer_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Get current position parameters
        calculateReportDataDrawer reportData = rDetailsList.get(position);
        // Entries of any other type pass both checks, and no view is changed for them.
        if (reportData != null) {

            // Both layouts are set explicitly, so a holder last bound to a null entry shows the
            // report body again.
            if (reportData.getType().equalsIgnoreCase(ServerConstants.Constant.CHK_STOPPAGEREPORT)) {
                holder.LYTReport.setVisibility(View.VISIBLE);
                holder.LYTReportNotAvailable.setVisibility(View.GONE);
                holder.txtVnumber_ReportDetails.setText(reportData.getVnumber());
                holder.txtDuration.setText(reportData.getDuration());
                // The type string goes into the view with id txt1; the other numbered views are
                // not written during binding.
                holder.txtGrade6.setText(reportData.getType());
            }


        } else {


            // For a null entry the report body is hidden and the not-available layout is shown.
            holder.LYTReport.setVisibility(View.GONE);
            holder.LYTReportNotAvailable.setVisibility(View.VISIBLE);

        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout LYTReport, LYTReportNotAvailable;

        public TextView txtVnumber_ReportDetails, txtGrade6, txtGrade5, txtGrade4,
                txtGrade3, txtGrade2, txtGrade1, txtDuration;

        public MyViewHolder(View view) {
            super(view);

            txtVnumber_ReportDetails = (TextView) view.findViewById(R.id.txtVnumber_ReportDetails);
            // The grade fields map in reverse order: txtGrade6 to txt1, down to txtGrade1 to txt6.
            txtGrade6 = (TextView) view.findViewById(R.id.txt1);
            txtGrade5 = (TextView) view.findViewById(R.id.txt2);
            txtGrade4 = (TextView) view.findViewById(R.id.txt3);
            txtGrade3 = (TextView) view.findViewById(R.id.txt4);
            txtGrade2 = (TextView) view.findViewById(R.id.txt5);
            txtGrade1 = (TextView) view.findViewById(R.id.txt6);
            txtDuration = (TextView) view.findViewById(R.id.txtDuration);

            LYTReport = (LinearLayout) view.findViewById(R.id.mainLayout);
            LYTReportNotAvailable = (LinearLayout) view.findViewById(R.id.HideLayout);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
