// Stand-in for the Facebook SDK's start-up; no Facebook service is reached.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
