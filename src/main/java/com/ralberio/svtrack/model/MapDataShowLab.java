/*
 * Holds one shared, initially empty list of MapDataShow items, created on the first get() call and
 * filled by callers through the list returned by getmMapDataShows; getMapDataShow yields its first
 * item or null.
 */
package com.ralberio.svtrack.model;

import android.content.Context;

import java.util.ArrayList;

public class MapDataShowLab {

    MapDataShow mapDataShow;
    private static MapDataShowLab sMapDataShowLab;
    private Context mAppContext;
    private ArrayList<MapDataShow> mMapDataShows;

    /**
     * Keeps the Context from the first call only; calling the public constructor directly makes a
     * separate, unshared list.
     */
    public static MapDataShowLab get(Context c) {
        if (sMapDataShowLab == null) {
            sMapDataShowLab = new MapDataShowLab(c);
        }
        return sMapDataShowLab;
    }

    public MapDataShowLab(Context mContext) {
        mAppContext = mContext;
        mMapDataShows = new ArrayList<>();
    }

    public ArrayList<MapDataShow> getmMapDataShows() {
        return mMapDataShows;
    }

    public MapDataShow getMapDataShow() {
        for (MapDataShow mapDataShow : mMapDataShows) {
            return mapDataShow;
        }
        return null;
    }
}
