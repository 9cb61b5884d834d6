package com.ralberio.svtrack.volley_support;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralberio.svtrack.common.ServerConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Constructing it sends the request: a form POST to params.get(ServerConstants.URL) with every
 * other param in the body. The reply body goes to listener.onTaskCompleted and an error to
 * listener.onTaskFailed, both on the main thread with the given code.
 */
public class MyVolleyPostMethod1 {

    /**
     * Names the host (with port) every request goes to, e.g. "127.0.0.1:8089"; the scheme stays
     * the url's own. Unset, the URLs stay as written.
     */
    public static final String SERVER_PROPERTY = "svtrack.server";

    private ShowLoader showLoader;

    public MyVolleyPostMethod1(Context context, final VolleyCompleteListener listener,
                               HashMap<String, String> params, final int code, boolean showLoader) {
        final Map<String, String> body = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!entry.getKey().equals(ServerConstants.URL)) {
                // Volley refuses null values, so a missing value is sent empty.
                body.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        String url = serverUrl(params.get(ServerConstants.URL));

        if (showLoader) {
            this.showLoader = new ShowLoader(context);
            this.showLoader.show();
        }

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoader();
                        listener.onTaskCompleted(response, code);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoader();
                String message = error.getMessage() != null ? error.getMessage() : error.toString();
                listener.onTaskFailed(message, code);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return body;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.addToRequestQueue(context, request);
    }

    /**
     * Replaces the host (with port) of the url by the one the system property svtrack.server
     * names, keeping scheme, path and query; unset, the url is returned unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null || url.indexOf("://") < 0) {
            return url;
        }
        int end = url.indexOf("://") + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return url.substring(0, url.indexOf("://") + 3) + server + url.substring(end);
    }

    private void hideLoader() {
        if (showLoader != null && showLoader.isShowing()) {
            showLoader.dismiss();
        }
    }
}
