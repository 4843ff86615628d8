package com.QuaraRex.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.QuaraRex.logger.Logger;
import com.QuaraRex.utils.PrefManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's push token and keeps it for the log-in requests, which send it to the
 * server; then tells the splash screen, through the "registrationComplete" broadcast, whether
 * that worked.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences prefManager = PrefManager.getInstance(this).getPrefs();
        try {
            String token = InstanceID.getInstance(this).getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            prefManager.edit().putString("registrationToken", token).putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Logger.e(TAG, "No push token: " + e.getMessage());
            prefManager.edit().putBoolean("sentTokenToServer", false).apply();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
