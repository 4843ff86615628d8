// Stand-in for Chartboost: interstitials, rewarded videos and more-apps pages that are cached and
// then shown as placeholder ads. No Chartboost service is reached.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.PlaceholderAd;

public class Chartboost {

    private static final String INTERSTITIAL = "Interstitial";
    private static final String REWARDED_VIDEO = "RewardedVideo";
    private static final String MORE_APPS = "MoreApps";

    private static Activity activity;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static final Set<String> cached = new HashSet<>();

    /**
     * appId and appSignature are ignored here, whereas Chartboost uses them to reach its service.
     */
    public static void startWithAppId(Activity hostActivity, String appId, String appSignature) {
        activity = hostActivity;
        cached.clear();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        cache(INTERSTITIAL, location);
    }

    public static void cacheRewardedVideo(String location) {
        cache(REWARDED_VIDEO, location);
    }

    public static void cacheMoreApps(String location) {
        cache(MORE_APPS, location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(INTERSTITIAL + location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(REWARDED_VIDEO + location);
    }

    public static boolean hasMoreApps(String location) {
        return cached.contains(MORE_APPS + location);
    }

    public static void showInterstitial(String location) {
        if (delegate.shouldDisplayInterstitial(location)) {
            show(INTERSTITIAL, location);
        }
    }

    public static void showRewardedVideo(String location) {
        if (delegate.shouldDisplayRewardedVideo(location)) {
            show(REWARDED_VIDEO, location);
        }
    }

    public static void showMoreApps(String location) {
        if (delegate.shouldDisplayMoreApps(location)) {
            show(MORE_APPS, location);
        }
    }

    public static void onCreate(Activity hostActivity) {
        activity = hostActivity;
    }

    public static void onStart(Activity hostActivity) {
        activity = hostActivity;
    }

    public static void onResume(Activity hostActivity) {
        activity = hostActivity;
    }

    public static void onPause(Activity hostActivity) {
    }

    public static void onStop(Activity hostActivity) {
    }

    public static void onDestroy(Activity hostActivity) {
    }

    /**
     * This always returns false, whereas Chartboost returns true when back closes an ad on screen.
     */
    public static boolean onBackPressed() {
        return false;
    }

    /** Caches an ad later, or fails when Chartboost was never started. */
    private static void cache(final String kind, final String location) {
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    CBError.CBImpressionError error = CBError.CBImpressionError.NO_HOST_ACTIVITY;
                    if (kind.equals(INTERSTITIAL)) {
                        delegate.didFailToLoadInterstitial(location, error);
                    } else if (kind.equals(REWARDED_VIDEO)) {
                        delegate.didFailToLoadRewardedVideo(location, error);
                    } else {
                        delegate.didFailToLoadMoreApps(location, error);
                    }
                    return;
                }
                // Once started, caching never fails here, unlike Chartboost, which may report
                // errors such as NO_AD_FOUND.
                cached.add(kind + location);
                if (kind.equals(INTERSTITIAL)) {
                    delegate.didCacheInterstitial(location);
                } else if (kind.equals(REWARDED_VIDEO)) {
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didCacheMoreApps(location);
                }
            }
        });
    }

    private static void show(final String kind, final String location) {
        cached.remove(kind + location);
        PlaceholderAd.show(activity, "Chartboost", new PlaceholderAd.Listener() {
            @Override
            public void onShown() {
                if (kind.equals(INTERSTITIAL)) {
                    delegate.didDisplayInterstitial(location);
                } else if (kind.equals(REWARDED_VIDEO)) {
                    delegate.didDisplayRewardedVideo(location);
                } else {
                    delegate.didDisplayMoreApps(location);
                }
            }

            @Override
            public void onClicked() {
                if (kind.equals(INTERSTITIAL)) {
                    delegate.didClickInterstitial(location);
                } else if (kind.equals(REWARDED_VIDEO)) {
                    delegate.didClickRewardedVideo(location);
                } else {
                    delegate.didClickMoreApps(location);
                }
            }

            @Override
            public void onClosed() {
                if (kind.equals(INTERSTITIAL)) {
                    delegate.didCloseInterstitial(location);
                    delegate.didDismissInterstitial(location);
                } else if (kind.equals(REWARDED_VIDEO)) {
                    // The reward is always 1 here, whereas Chartboost passes the reward set for
                    // that location.
                    delegate.didCompleteRewardedVideo(location, 1);
                    delegate.didCloseRewardedVideo(location);
                    delegate.didDismissRewardedVideo(location);
                } else {
                    delegate.didCloseMoreApps(location);
                    delegate.didDismissMoreApps(location);
                }
            }
        });
    }
}
