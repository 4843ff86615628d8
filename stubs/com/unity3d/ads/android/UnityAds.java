// Stand-in for Unity Ads 1.x: fetches once when started, then shows placeholder videos for its
// zones. No Unity service is reached.
package com.unity3d.ads.android;

import android.app.Activity;

import standin.PlaceholderAd;

public class UnityAds {

    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean fetched;
    private static String zone;

    public static void init(Activity hostActivity, String gameId, IUnityAdsListener adsListener) {
        activity = hostActivity;
        listener = adsListener;
        fetched = false;
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                fetched = true;
                listener.onFetchCompleted();
            }
        });
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void changeActivity(Activity hostActivity) {
        activity = hostActivity;
    }

    /**
     * Accepts any zone here; Unity Ads 1.x returns false for a zone it doesn't know.
     */
    public static boolean setZone(String zoneId) {
        zone = zoneId;
        return true;
    }

    public static boolean canShow() {
        return fetched && PlaceholderAd.fills(zone);
    }

    /**
     * Returns true and shows even when canShow() is false; Unity Ads returns false then.
     */
    public static boolean show() {
        PlaceholderAd.show(activity, "Unity Ads", new PlaceholderAd.Listener() {
            @Override
            public void onShown() {
                listener.onShow();
                listener.onVideoStarted();
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
                listener.onVideoCompleted(zone, false);
                listener.onHide();
            }
        });
        return true;
    }
}
