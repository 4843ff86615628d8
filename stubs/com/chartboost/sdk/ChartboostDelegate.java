// Stand-in for Chartboost: what it tells the app; each method does nothing unless overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Default callbacks for Chartboost ads: each should... method returns true and each did... method
 * does nothing, so a subclass overrides only the callbacks it needs.
 */
public abstract class ChartboostDelegate {

    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public boolean shouldDisplayRewardedVideo(String location) {
        return true;
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didClickRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didDismissRewardedVideo(String location) {
    }

    public boolean shouldDisplayMoreApps(String location) {
        return true;
    }

    public void didCacheMoreApps(String location) {
    }

    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayMoreApps(String location) {
    }

    public void didClickMoreApps(String location) {
    }

    public void didCloseMoreApps(String location) {
    }

    public void didDismissMoreApps(String location) {
    }
}
