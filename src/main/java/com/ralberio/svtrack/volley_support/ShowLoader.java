package com.ralberio.svtrack.volley_support;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a request runs. The user cannot cancel it; the request
 * dismisses it when its reply arrives.
 */
public class ShowLoader extends ProgressDialog {

    public ShowLoader(Context context) {
        super(context);
        setMessage("Loading...");
        setCancelable(false);
    }
}
