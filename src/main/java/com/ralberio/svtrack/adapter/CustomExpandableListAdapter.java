/*
 * Adapts a list of vehicle-name titles, and a map from each title to its report rows, for an
 * ExpandableListView. Group positions index the title list. Child positions index the row list the
 * map holds under that title, so every lookup goes title first, then map. Both collections are
 * kept as the references passed in, so they must keep matching while the list is shown. Group
 * views show the title; child views fill four text fields from one row.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.model.calculateReportDataDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One group per vehicle name, whose children are that key's report rows: event type, start time,
 * duration (the site name for site rows) and odometer.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> expandableListTitle;
    /**
     * Keyed by the same strings as expandableListTitle. Each title needs an entry here, or the
     * child count and child lookups have no list to read.
     */
    private HashMap<String, ArrayList<calculateReportDataDrawer>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       HashMap<String, ArrayList<calculateReportDataDrawer>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Example: with titles ["A", "B"], position 1 gives the size of the list stored under "B".
        return expandableListDetail.get(expandableListTitle.get(listPosition)).size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return expandableListTitle.get(listPosition);
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return expandableListDetail.get(expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are only positions, which is why hasStableIds reports false.
        return expandedListPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no view to reuse; a reused view gets its title
        // overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_expandable_group, parent, false);
        }
        TextView txtTitle_Group = (TextView) convertView.findViewById(R.id.txtTitle_Group);
        txtTitle_Group.setText((String) getGroup(listPosition));
        return convertView;
    }

    @Override
    public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_expandable_item, parent, false);
        }
        // All four fields are set on each call, so a reused row never keeps text from the row it
        // showed before.
        calculateReportDataDrawer reportData = (calculateReportDataDrawer) getChild(listPosition, expandedListPosition);
        ((TextView) convertView.findViewById(R.id.txtType_Item)).setText(reportData.getType());
        ((TextView) convertView.findViewById(R.id.txtStart_Item)).setText(reportData.getStartD());
        ((TextView) convertView.findViewById(R.id.txtDuration_Item)).setText(reportData.getDuration());
        ((TextView) convertView.findViewById(R.id.txtOdometer_Item)).setText(reportData.getOdometer());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
