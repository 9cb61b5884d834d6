package com.ralberio.svtrack.volley_support;

import android.app.Activity;

import java.util.HashMap;

/**
 * The same request as MyVolleyPostMethod1, for an activity that is itself the
 * VolleyCompleteListener.
 */
public class MyVolleyPostMethod extends MyVolleyPostMethod1 {

    public MyVolleyPostMethod(Activity activity, HashMap<String, String> params, int code,
                              boolean showLoader) {
        super(activity, (VolleyCompleteListener) activity, params, code, showLoader);
    }
}
