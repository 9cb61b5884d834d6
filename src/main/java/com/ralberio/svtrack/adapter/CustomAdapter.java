/*
 * Backs a ListView with one list of strings, where each string is either a message or a date
 * heading. Both add methods append to the same list. The separator call also records the new index
 * in a sorted set, and getItemViewType checks that set to choose the layout, whether the row can
 * be tapped, and the view type the ListView recycles by. Each add tells the list to redraw.
 */
package com.ralberio.svtrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralberio.svtrack.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * List of message rows under date separator rows, kept in the order they are added.
 */
public class CustomAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Indexes of separator rows in mData. They stay valid because rows are only appended, never
     * inserted or removed.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<>();
    private LayoutInflater mInflater;

    public CustomAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(final String item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(final String item) {
        mData.add(item);
        // The separator was just appended, so its index is the size minus one; e.g. after three
        // rows it is 2.
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Date separators are headings, not messages, so they can't be tapped.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because getViewTypeCount is 2, the ListView hands back only a recycled view of this
        // position's type, so a layout is inflated only when there is nothing to reuse.
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_SEPARATOR) {
                convertView = mInflater.inflate(R.layout.list_custom_separator, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.list_custom_item, parent, false);
            }
        }
        TextView textView = (TextView) convertView.findViewById(R.id.txtText_Custom);
        textView.setText(mData.get(position));
        return convertView;
    }
}
