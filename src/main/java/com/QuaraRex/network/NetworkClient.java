/*
 * Runs one HTTP request for a NetworkManager. onPreExecute can ask the manager to show its
 * progress dialog. doInBackground then builds a Volley StringRequest and queues it on the shared
 * VolleyManager queue under the caller's tag. Volley later calls one of the two listeners: both
 * dismiss the dialog, then pass either the body or VolleyErrorHelper's text for the error, tagged
 * with requestId so one manager can tell its requests apart. VolleyManager.initialize must have
 * run before execute.
 */
package com.QuaraRex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request through Volley and hands its body, or the error's text for the user, to the
 * NetworkManager under the id that addRequest gave it.
 */
public class NetworkClient extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final int requestId;
    private final NetworkManager listener;
    private final String url;
    private final HashMap<String, String> params;
    private final RequestMethod method;
    private final String tag;
    private final boolean showProgress;

    public NetworkClient(Context context, int requestId, NetworkManager listener, String url,
                         HashMap<String, String> params, RequestMethod method, String tag, boolean showProgress) {
        this.context = context;
        this.requestId = requestId;
        this.listener = listener;
        this.url = url;
        this.params = params;
        this.method = method;
        this.tag = tag;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            listener.showProgressDialog();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Any RequestMethod other than GET is sent as POST; the overridden getParams hands the
        // caller's map to Volley as the form fields of the request.
        StringRequest request = new StringRequest(method == RequestMethod.GET ? Request.Method.GET : Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.dismissProgressDialog();
                        listener.onSuccess(requestId, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.dismissProgressDialog();
                        listener.onError(requestId, VolleyErrorHelper.getMessage(error, context));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // This only queues the request and returns at once; the result reaches the manager through
        // the Volley listeners above, not through onPostExecute.
        VolleyManager.getInstance().addToRequestQueue(request, tag);
        return null;
    }
}
