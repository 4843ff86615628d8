// Stand-in for Google Play services' instance id: gives this app install its push token, made on
// this device and kept in the app's preferences; a new token can't be had while the device is
// off line. No Google service is reached.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences preferences;
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("instance_id_standin", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String senderId, String scope, android.os.Bundle extras) throws IOException {
        String key = senderId + "/" + scope;
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (!preferences.contains(key) && (network == null || !network.isConnected())) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        if (!preferences.contains(key)) {
            preferences.edit().putString(key, UUID.randomUUID().toString().replace("-", "")).commit();
        }
        return preferences.getString(key, null);
    }
}
