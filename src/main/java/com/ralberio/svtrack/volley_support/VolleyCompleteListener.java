package com.ralberio.svtrack.volley_support;

/**
 * Receives the reply of one MyVolleyPostMethod1 request on the main thread, together with the code
 * the caller passed in, so one listener can tell its requests apart.
 */
public interface VolleyCompleteListener {

    void onTaskCompleted(String response, int code);

    /**
     * The response is the error text, never null.
     */
    void onTaskFailed(String response, int code);
}
