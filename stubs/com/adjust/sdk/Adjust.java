// Stand-in for Adjust (attribution service): events are only logged, nothing is sent.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    public static void onCreate(AdjustConfig adjustConfig) {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "event " + event.eventToken + " " + event.callbackParameters);
    }
}
