/*
 * Holds one process-wide Volley RequestQueue built from the application context, so the queue does
 * not hold on to an activity. initialize must be called before getInstance, which returns null
 * until then; calling initialize again replaces the queue. Each added request gets the caller's
 * tag, which cancelPendingRequests uses, and a retry policy built from the current timeout.
 */
package com.QuaraRex.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Owns the app's one Volley queue and the timeout that every request gets.
 */
public class VolleyManager {

    private static VolleyManager instance;

    private final RequestQueue requestQueue;
    private int connectionTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

    private VolleyManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static void initialize(Context context) {
        instance = new VolleyManager(context);
    }

    public static VolleyManager getInstance() {
        return instance;
    }

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        // Zero retries means a timed-out request fails at once. A timeout set later applies only
        // to requests added after it.
        request.setRetryPolicy(new DefaultRetryPolicy(connectionTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
