package com.ralberio.svtrack.common;

import android.content.Context;

/**
 * The device location helper. The screens only create it; it keeps the context it was made with.
 */
public class GPSTracker {

    private final Context mContext;

    public GPSTracker(Context context) {
        mContext = context;
    }
}
