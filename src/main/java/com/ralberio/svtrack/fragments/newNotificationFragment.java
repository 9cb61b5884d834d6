/*
 * Shows stored push notifications as a flat list of date headings, each followed by that date's
 * messages. It reads every record from DatabaseNotification, copies each into a
 * notification_drawer and sorts them twice. It then walks the sorted list, adding a date string
 * before the first message and whenever the date changes, and binds the strings to a simple
 * ArrayAdapter. If nothing is stored, no adapter is set.
 */
package com.ralberio.svtrack.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralberio.svtrack.DB.DatabaseNotification;
import com.ralberio.svtrack.DB.PushNotify;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.common.Reversed;
import com.ralberio.svtrack.model.notification_drawer;

import java.util.ArrayList;
import java.util.Collections;

public class newNotificationFragment extends ListFragment {

    String[] word = {
            "Apple",
            "Boat",
            "Cat"};
    private ArrayList<notification_drawer> NotifyList = new ArrayList<notification_drawer>();
    Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_fragment, container, false);
        mContext = getActivity();
        DatabaseNotification databaseNotification = new DatabaseNotification(mContext);
        ArrayList<PushNotify> pushNotifyArrayList = databaseNotification.getAllNotifications();

        if (pushNotifyArrayList.size() != 0) {

            // Iterates the records through Reversed.reversed and copies the vehicle id, date, type
            // and message into the display model.
            for (PushNotify notify : Reversed.reversed(pushNotifyArrayList)) {
                notification_drawer notification_drawers = new notification_drawer();
                notification_drawers.setVehicle_Name(notify.getVehicle_id());
                notification_drawers.setDate(notify.getDate());
                notification_drawers.setNotification_Type(notify.getNotification_type());
                notification_drawers.setNotification_Message(notify.getNotification_Message());

                NotifyList.add(notification_drawers);
            }
            // Collections.sort is stable, so the second sort decides the final order. Entries it
            // treats as equal keep the order left by the first sort.
            Collections.sort(NotifyList, notification_drawer.VehicleDate);
            Collections.sort(NotifyList, notification_drawer.DateDescComparator);

            if (NotifyList.size() != 0) {
                // Flat list: a date header, then the messages of that date
                ArrayList<String> theList = new ArrayList<String>();
                // Each step adds the current message, then adds the next entry's date if it
                // differs, using exact string equality. For example, dates [A, A, B] with messages
                // [m1, m2, m3] give A, m1, m2, B, and the tail step then adds m3.
                for (int i = 0; i < NotifyList.size() - 1; i++) {

                    String date = NotifyList.get(i).getDate();
                    String nextDate = NotifyList.get(i + 1).getDate();
                    String message = NotifyList.get(i).getNotification_Message();

                    if (i == 0) {
                        theList.add(date);
                    }

                    theList.add(message);

                    if (!date.equals(nextDate)) {
                        theList.add(nextDate);

                    }

                }
                int last = NotifyList.size() - 1;
                // With a single entry the loop never runs, so its date header is added here. With
                // more entries, the loop has already added every date.
                if (last == 0) {
                    theList.add(NotifyList.get(0).getDate());
                }
                // The last message is never added inside the loop, which stops one short of the
                // end, so it is always appended here.
                theList.add(NotifyList.get(last).getNotification_Message());

                String[] word = theList.toArray(new String[theList.size()]);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, word);
                setListAdapter(adapter);
            }


        }


        return rootView;

    }

}
