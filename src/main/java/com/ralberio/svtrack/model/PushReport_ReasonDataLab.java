/*
 * Keeps one shared, initially empty list of PushReport_ReasonData items, created lazily on the
 * first get() call; callers add to it through the list reference returned by
 * getMpushReport_ReasonDatas.
 */
package com.ralberio.svtrack.model;

import android.content.Context;

import java.util.ArrayList;

public class PushReport_ReasonDataLab {

    PushReport_ReasonData pushReport_reasonData;
    private static PushReport_ReasonDataLab spushReport_ReasonDataLab;
    private Context mAppContext;
    private ArrayList<PushReport_ReasonData> mpushReport_ReasonDatas;


    /**
     * Only the first call's Context is stored; a direct call to the public constructor instead
     * yields a separate instance with its own empty list.
     */
    public static PushReport_ReasonDataLab get(Context c) {
        if (spushReport_ReasonDataLab == null) {
            spushReport_ReasonDataLab = new PushReport_ReasonDataLab(c);
        }
        return spushReport_ReasonDataLab;
    }


    public PushReport_ReasonDataLab(Context mContext) {
        mAppContext = mContext;
        mpushReport_ReasonDatas = new ArrayList<>();
    }

    public ArrayList<PushReport_ReasonData> getMpushReport_ReasonDatas() {
        return mpushReport_ReasonDatas;
    }

    /**
     * Returns the first PushReport_ReasonData in the list, or null when the list is empty.
     */
    public PushReport_ReasonData getPushReport_ReasonData() {
        for (PushReport_ReasonData pushReport_reasonData : mpushReport_ReasonDatas) {
            return pushReport_reasonData;
        }
        return null;
    }
}
