// Stand-in for Play Services' CastRemoteDisplayLocalService: the members the tree's zzy and zzaa call; there is no cast device here.
package com.google.android.gms.cast;

import android.app.Service;
import android.util.Log;

public abstract class CastRemoteDisplayLocalService extends Service {

    private static final String TAG = "CastRemoteDisplay";

    private Object display;
    private NotificationSettings notificationSettings;

    /** Logs a line about the remote display. */
    void zzdo(String message) {
        Log.d(TAG, message);
    }

    /** Sets the remote display the service holds; null once it has stopped. */
    static void access$3500(CastRemoteDisplayLocalService service, Object display) {
        service.display = display;
    }

    /** Sets the notification settings the service shows. */
    static void access$2600(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    public static final class NotificationSettings {
    }
}
