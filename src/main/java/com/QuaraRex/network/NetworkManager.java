/*
 * Sends REST requests through one shared instance and fans their results out to registered
 * listeners. addRequest builds the full URL, draws a fresh id from UniqueNumberUtils and hands
 * itself to a NetworkClient as the callback, so results come back through onSuccess or onError,
 * which pass them on to every listener. Listeners receive all results and pick out their own by
 * the id addRequest returned. The context from the last addRequest and the showProgress flag
 * persist between calls.
 */
package com.QuaraRex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.QuaraRex.logger.Logger;
import com.QuaraRex.views.MyProgressDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class to perform network operations for parsing json rest service responses
 */
public class NetworkManager implements RequestListener {
    public static final String TAG = NetworkManager.class.getSimpleName();
    private static NetworkManager instance = null;

    private Context context = null;
    /**
     * Listeners are notified in order of registration; none may add or remove listeners from
     * inside its callback, because the for-each loops over this ArrayList would then throw
     * ConcurrentModificationException.
     */
    ArrayList<RequestListener> arrRequestListeners = null;
    /**
     * Read on each addRequest and passed to the new NetworkClient, so it stays in effect for all
     * later requests until changed.
     */
    public boolean showProgress = false;

    /**
     * Progress dialog
     */
    private MyProgressDialog progressDialog;

    /**
     * Request Id
     */
    private int requestId;


    /**
     * Reports whatever requestId holds when the response arrives, which is the id of the most
     * recent addRequest and not necessarily the request that produced the response.
     */
    Response.Listener<String> listenerResponse = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {


            dismissProgressDialog();

            onSuccess(requestId,response);

        }
    };

    Response.ErrorListener listenerError = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {

            dismissProgressDialog();

            onError(requestId,error.toString() + " : " + error.getMessage());
        }
    };

    /**
     * Constructor
     */
    private NetworkManager() {
        this.arrRequestListeners = new ArrayList<RequestListener>();
    }

    public static NetworkManager getInstance() {
        if (instance == null)
            instance = new NetworkManager();
        return instance;
    }
    /**
     * Method to add request to the network client
     *
     * @param params Hash map containing parameters
     * @param context Context
     * @param url URL
     * @return network call request id
     */
    public synchronized int addRequest(HashMap<String, String> params, Context context, String TAG, RequestMethod reqMethod, String url) {

        try {
            this.context = context;

            /*
             *  Base url.
             * **/
           String baseUrl = System.getProperty("backend.url", "https://api.service.example/api_ver2/web/");

            url=baseUrl+url;

            requestId = UniqueNumberUtils.getInstance().getUniqueId();

            NetworkClient networkClient = new NetworkClient(context,requestId,this, url, params, reqMethod, TAG,showProgress);
            // The thread pool executor lets several requests run at once instead of queuing behind
            // each other on AsyncTask's serial executor.
            networkClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } catch (Exception e) {
            // If setup fails before a new id is drawn, this reports the previous requestId.
            onError(requestId, e.toString() + e.getMessage());
        }

        return requestId;
    }

    /*
    * Sets whether the loading indicator is shown for new requests
    * */
    public void isProgressVisible(boolean showProgress){
        this.showProgress = showProgress;
    }
    public void addListener(RequestListener mRequestListener) {
        try {
            // Null and duplicate registrations are ignored, so each listener is notified at most
            // once per result.
            if (mRequestListener != null && !arrRequestListeners.contains(mRequestListener)) {
                arrRequestListeners.add(mRequestListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeRequest(Object requestTag) {
        try {
            VolleyManager.getInstance().cancelPendingRequests(requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestCode, String responseObj) {

        Logger.d(NetworkManager.class.getSimpleName(), "[onSuccess] arrRequestListeners=" + arrRequestListeners.size());
        if (arrRequestListeners != null && arrRequestListeners.size() > 0) {
            for (RequestListener mRequestListener : arrRequestListeners) {
                if (mRequestListener != null) {
                    mRequestListener.onSuccess(requestCode, responseObj);
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, String responseObj) {

        try {
            // Gives the calling thread a Looper if it has none; on a thread that already has one,
            // prepare throws and the empty catch ignores it.
            Looper.prepare();
        } catch (Exception e) {
        }
        Logger.d(NetworkManager.class.getSimpleName(), "[onError] arrRequestListeners=" + arrRequestListeners.size());
        if (arrRequestListeners != null && arrRequestListeners.size() > 0) {
            for (RequestListener mRequestListener : arrRequestListeners) {
                if (mRequestListener != null) {
                    mRequestListener.onError(requestCode, responseObj);
                }
            }
        }
    }
    public void removeListeners(RequestListener mRequestListener) {
        try {
            this.arrRequestListeners.remove(mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getListenerSize(){

        int length = 0;
        try {

            length = this.arrRequestListeners.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    /**
     * To show progress dialog
     */
    public void showProgressDialog() {
        /**
         * If progress dialog is already visible then do not create it
         * else create a new progress dialog
         */
        if ((progressDialog == null) || (progressDialog.isShowing() == false)) {
            // Builds the dialog with the context saved by the last addRequest, so before the first
            // request that context is null.
            progressDialog = new MyProgressDialog(context);
        }
    }

    /**
     * To dismiss pending progress dialog
     */
    public void dismissProgressDialog() {
        /**
         * If progress dialog is not visible then no need to dismiss
         * else hide progress dialog
         */
        if (progressDialog != null) {
            // A dialog that exists but is not showing keeps its reference, and showProgressDialog
            // replaces it on its next call.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

}
