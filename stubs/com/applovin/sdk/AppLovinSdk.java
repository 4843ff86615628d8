// Stand-in for AppLovin's SDK object; no AppLovin service is reached.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static AppLovinSdk instance;

    public static void initializeSdk(Context context) {
        instance = new AppLovinSdk();
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }
}
