package com.ralberio.svtrack.util;

import android.util.Log;

public class Logs {

    /**
     * Logs at error level; a null message is logged as "null".
     */
    public static void showLogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
