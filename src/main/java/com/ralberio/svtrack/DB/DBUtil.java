package com.ralberio.svtrack.DB;

import android.content.Context;

/**
 * One instance for the whole app, made on first use from the application context.
 */
public class DBUtil {

    private static DBUtil instance;
    private final Context mContext;

    private DBUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtil(context);
        }
        return instance;
    }
}
