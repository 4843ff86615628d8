// Stand-in for MoPub's lifecycle hooks; nothing here constructs the MoPub adapter.
package com.mopub.common;

import android.app.Activity;

public class MoPub {

    /**
     * Every hook here does nothing, unlike MoPub's own.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
