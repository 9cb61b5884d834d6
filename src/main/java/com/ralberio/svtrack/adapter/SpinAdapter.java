/*
 * Wraps the vehicle list in an ArrayAdapter that uses the platform spinner layouts. Each row's
 * default text is replaced with the vehicle name, both in the closed spinner and in its drop-down.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralberio.svtrack.model.VehicleList;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each vehicle by its name, in the list's order.
 */
public class SpinAdapter extends ArrayAdapter<VehicleList> {

    public SpinAdapter(Context context, ArrayList<VehicleList> vehicleLists) {
        super(context, android.R.layout.simple_spinner_item, vehicleLists);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform spinner layouts are a single TextView, so the cast holds; the default text
        // is overwritten on the next line.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getVehicle_name());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getVehicle_name());
        return label;
    }
}
