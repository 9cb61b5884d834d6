/*
 * Reads every stored push notification from DatabaseNotification when the view is created and
 * lists them in a RecyclerView, or shows a placeholder text when there are none. onCreateView
 * looks up both views and then hands off to initialization. initialization converts each
 * PushNotify into a notification_drawer row and binds the rows through NotificationAdapter_Drawer.
 */
package com.ralberio.svtrack.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberio.svtrack.DB.DatabaseNotification;
import com.ralberio.svtrack.DB.PushNotify;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.NotificationAdapter_Drawer;
import com.ralberio.svtrack.model.notification_drawer;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {
    Context mContext;
    private NotificationAdapter_Drawer adapter;
    private ArrayList<notification_drawer> NotifyList = new ArrayList<>();
    private RecyclerView recyclerView;
    private CursorAdapter mAdapter;
    TextView empty_view;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        // The context must be set before initialization runs, because the database helper is built
        // from it.
        mContext=getActivity();
        recyclerView=(RecyclerView)v.findViewById(R.id.recycler_view);
        empty_view=(TextView)v.findViewById(R.id.empty_view);


        initialization(v);

        return v;
    }

    private void initialization(View view)
    {
        // This local list shadows the field of the same name; the field is reached through
        // this.NotifyList below.
        ArrayList<PushNotify>NotifyList=new DatabaseNotification(mContext).getAllNotifications();


        if (NotifyList.size()==0){

            empty_view.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.GONE);

        }else {
            empty_view.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

            // The field outlives the view, so clearing it stops rows piling up when onCreateView
            // runs again for the same fragment instance.
            this.NotifyList.clear();
            for (PushNotify notify:NotifyList) {
                notification_drawer mList=new notification_drawer();
                // The row's vehicle name is filled with the notification's vehicle id, not a
                // looked-up name.
                mList.setVehicle_Name(notify.getVehicle_id());
                mList.setNotification_Type(notify.getNotification_type());
                mList.setNotification_Message(notify.getNotification_Message());
                this.NotifyList.add(mList);

            }

            adapter=new NotificationAdapter_Drawer(mContext,this.NotifyList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Reverse layout together with stack-from-end draws the last list entry at the top and
            // keeps the content anchored to the top edge.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

}
