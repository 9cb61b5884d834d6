/*
 * Shows notification messages in a RecyclerView, one row per entry in the list passed to the
 * constructor. Rows are inflated from the notification row layout, and onBindViewHolder writes
 * only the message text, with a full stop appended.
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
import com.ralberio.svtrack.model.notification_drawer;

import java.util.ArrayList;

public class NotificationAdapter_Drawer extends RecyclerView.Adapter<NotificationAdapter_Drawer.MyViewHolder> {

    private ArrayList<notification_drawer> NotifyList;
    private Context mContext;

    public NotificationAdapter_Drawer(Context context, ArrayList<notification_drawer> notifyList) {
        mContext = context;
        NotifyList = notifyList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one; attachToRoot is false
        // because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_notification, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Get current position parameters
        notification_drawer notification = NotifyList.get(position);

        // A message "Battery low" is shown as "Battery low."; a null message is concatenated as
        // "null.".
        holder.txtMessage_Notification.setText(notification.getNotification_Message() + ".");
    }

    @Override
    public int getItemCount() {
        return NotifyList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtVehicleID_Notification, txtMessage_Notification, txtNotifyType_Notification, txtAddress_Notification;
        public ImageView img_Ignition_notification;


        public MyViewHolder(View view) {
            super(view);

            // Only the message view is looked up, so the other public view fields of this holder
            // stay null.
            txtMessage_Notification = (TextView) view.findViewById(R.id.txtMessage_Notification);
        }

    }
}
