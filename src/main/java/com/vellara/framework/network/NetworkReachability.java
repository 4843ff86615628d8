/*
 * Broadcast receiver that checks, on each broadcast it receives, whether Wi-Fi or mobile data is
 * connected and passes the answer to one listener. onReceive logs the active and mobile network
 * type names, asks isNetworkAvailable for the availability flag, wraps it in a Result and hands it
 * to the listener set through setNetworkReachabilityInf. The listener lives in a static field
 * shared by every receiver instance, so a second call to the setter replaces the first. With no
 * listener set, the check still runs but its result is dropped.
 */
package com.vellara.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.vellara.framework.common.Logger;

public class NetworkReachability extends BroadcastReceiver {

    private final String TAG = NetworkReachability.class.getSimpleName();

    /**
     * Shared by all instances in the process; null means results are computed and then discarded.
     */
    private static NetworkReachabilityInf mNetworkReachabilityInf = null;

    public static void setNetworkReachabilityInf(final NetworkReachabilityInf networkReachabilityInf) {
        mNetworkReachabilityInf = networkReachabilityInf;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {


        Log.d(TAG, "in onReceive");

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only used for the log line below; the reported status comes from isNetworkAvailable, not
        // from these two objects.
        final NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (activeNetInfo != null) {
            Logger.v(TAG, "Active Network Type : " + activeNetInfo.getTypeName());
        }
        if (mobNetInfo != null) {
            Logger.v(TAG, "Mobile Network Type : " + mobNetInfo.getTypeName());
        }

        // A fresh Result per broadcast, so a listener that keeps it is not affected by later
        // checks.
        final Result result = new Result();

        if (isNetworkAvailable(context)) {
            result.setNetworkAvailable(true);
        } else {
            result.setNetworkAvailable(false);
        }

        // Checked on each call because the static listener may be cleared or set at any time
        // between broadcasts.
        if (mNetworkReachabilityInf != null) {
            mNetworkReachabilityInf.onNetworkStatusChange(result);
        }
    }

    /**
     * Returns true when either the Wi-Fi or the mobile NetworkInfo reports connected; a type whose
     * NetworkInfo is null counts as not connected.
     */
    public boolean isNetworkAvailable(final Context context) {
        Log.d(TAG, "isNetworkAvailable Start");

        final ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final boolean isWifiConn = networkInfo != null && networkInfo.isConnected();
        // The variable is reused, so the Wi-Fi answer must be captured in isWifiConn before this
        // overwrite.
        networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean isMobileConn = false;
        if (networkInfo != null) {
            isMobileConn = networkInfo.isConnected();
        }

        Log.d(TAG, "Wifi connected: " + isWifiConn);
        Log.d(TAG, "Mobile connected: " + isMobileConn);


        return isWifiConn || isMobileConn;
    }

}
