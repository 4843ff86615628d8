/*
 * Adapts the Chartboost SDK to the mediation layer. The constructor starts the SDK when both
 * credentials are present and registers a delegate. The cache and show methods drive Chartboost
 * interstitials, rewarded videos and more-apps lists at one fixed location, and the delegate turns
 * each SDK callback into a call on the mediation listener. All callbacks write into the one shared
 * adInfo, and into adErrorInfo on failures, setting adType first so the listener can tell which
 * format an event is about. The isSDKAvailable flag, set once in the constructor, guards every
 * Chartboost call outside the constructor, so without the library those calls become no-ops.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;

import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdErrorInfo.ErrorInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.AdNetworksManager.AdNetworkType;
import com.vellara.mediation.AdNetworksManager.AdType;
import com.vellara.mediation.BoomMediationAdListener;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class BoomChartboost extends BaseAdClass {

    /**
     * Single Chartboost location used for every cache, availability check and show call, so each
     * format has exactly one slot.
     */
    private final String LOCATION_DEFAULT = "Default";
    private final String TAG = BoomChartboost.class.getSimpleName();

    /**
     * Sets up this adapter and records in the ad status whether the SDK and the credentials are
     * present; a missing SDK is caught here rather than thrown to the caller.
     */
    public BoomChartboost(Activity activity, ContentValues credentials, final BoomMediationAdListener listener) {
        try {
            type = AdNetworksManager.AdNetworkType.Chartboost;
            adInfo.networkType = type;
            // Must run before the helper is built on the next line, because BoomChartboostListener
            // copies getListener() in its own constructor; swapping the two would hand the
            // delegate the listener value from before this call.
            setListener(listener);
            BoomChartboostListener boomChartboostListener = new BoomChartboostListener(this);
            String appID = credentials.getAsString("keyChartboostAppId");
            String appSIG = credentials.getAsString("keyChartboostAppSignature");

            // Both values must pass isCredentialStringValid; if either fails, the SDK is not
            // started and no delegate is registered, and the show methods later return false on
            // the credentials check.
            if (isCredentialStringValid(appID) && isCredentialStringValid(appSIG)) {
                getAdStatus().setHasCredentials(true);
                Chartboost.startWithAppId(activity, appID, appSIG);
                Chartboost.setDelegate(boomChartboostListener.getChartboostDelegate());
            } else {
                getAdStatus().setHasCredentials(false);
            }
            // Reached only if building the delegate, and with credentials starting the SDK, threw
            // no NoClassDefFoundError, so the Chartboost classes resolved at runtime.
            isSDKAvailable = true;
            getAdStatus().setHasSDK(isSDKAvailable);

            Logger.showLogFor(AdNetworkType.Chartboost, TAG, "Chartboost SDK Found!");
        } catch (NoClassDefFoundError e) {
            // A missing Chartboost library shows up as NoClassDefFoundError at the first reference
            // to its classes; recording false here turns every later Chartboost call in this class
            // into a no-op.
            isSDKAvailable = false;
            getAdStatus().setHasSDK(isSDKAvailable);
            Logger.showLogFor(AdNetworkType.Chartboost, TAG, "Chartboost SDK Not Found!");
        }
    }

    public boolean isSDKAvailable() {
        return isSDKAvailable;
    }

    /**
     * Prefetches an interstitial; the outcome arrives later through didCacheInterstitial or
     * didFailToLoadInterstitial. This call checks only SDK presence, not credentials.
     */
    public void cacheInterstitial() {
        if (isSDKAvailable) {
            Chartboost.cacheInterstitial(LOCATION_DEFAULT);
        }
    }

    /**
     * Prefetches a rewarded video; the outcome arrives through didCacheRewardedVideo or
     * didFailToLoadRewardedVideo.
     */
    public void cacheRewardedVideo() {
        if (isSDKAvailable) {
            Chartboost.cacheRewardedVideo(LOCATION_DEFAULT);
        }
    }

    /**
     * Prefetches the more-apps list; the outcome arrives through didCacheMoreApps or
     * didFailToLoadMoreApps.
     */
    public void cacheMoreApps() {
        if (isSDKAvailable) {
            Chartboost.cacheMoreApps(LOCATION_DEFAULT);
        }
    }

    @Override
    public boolean showInterstitialAd(Activity activity) {
        // Returns false when the SDK is absent or the credentials were missing, since in both
        // cases Chartboost was never started.
        if (!isSDKAvailable || !getAdStatus().hasCredentials()) {
            return false;
        }

        // Shows only an ad that is already cached; otherwise it starts a cache and returns false.
        // For example, a first call with nothing cached returns false, didCacheInterstitial then
        // sends onAdReady, and a retry returns true.
        if (Chartboost.hasInterstitial(LOCATION_DEFAULT)) {
            Chartboost.showInterstitial(LOCATION_DEFAULT);
            return true;
        } else {
            Chartboost.cacheInterstitial(LOCATION_DEFAULT);
            return false;
        }
    }

    @Override
    public boolean showIncentivizedAd(Activity activity) {
        if (!isSDKAvailable || !getAdStatus().hasCredentials()) {
            return false;
        }
        // Same cached-or-cache pattern as interstitials, for rewarded video; readiness comes back
        // through didCacheRewardedVideo.
        if (Chartboost.hasRewardedVideo(LOCATION_DEFAULT)) {
            Chartboost.showRewardedVideo(LOCATION_DEFAULT);
            return true;
        } else {
            Chartboost.cacheRewardedVideo(LOCATION_DEFAULT);
            return false;
        }
    }

    @Override
    public boolean showMoreListAd() {
        if (!isSDKAvailable || !getAdStatus().hasCredentials()) {
            return false;
        }
        // Same cached-or-cache pattern, for the more-apps list; readiness comes back through
        // didCacheMoreApps.
        if (Chartboost.hasMoreApps(LOCATION_DEFAULT)) {
            Chartboost.showMoreApps(LOCATION_DEFAULT);
            return true;
        } else {
            Chartboost.cacheMoreApps(LOCATION_DEFAULT);
            return false;
        }
    }

    /**
     * These three flags are constant and ignore SDK presence and credentials; the show methods
     * make the real checks.
     */
    @Override
    public boolean adNetworkHasInterstitial() {
        return true;
    }

    @Override
    public boolean adNetworkHasIncentivized() {
        return true;
    }

    @Override
    public boolean adNetworkHasMoreList() {
        return true;
    }

    /**
     * Holds the Chartboost delegate and maps each SDK callback to the matching mediation listener
     * call on the outer adapter's shared adInfo.
     */
    private class BoomChartboostListener {

        private ChartboostDelegate chartboostDelegate;
        private BoomMediationAdListener listener;
        private BoomChartboost boomChartboost;

        public BoomChartboostListener(BoomChartboost boomChartboost) {
            this.boomChartboost = boomChartboost;
            // The listener is captured once here, so the delegate keeps this reference for its
            // whole life.
            this.listener = boomChartboost.getListener();
            chartboostDelegate = new ChartboostDelegate() {
                // Allows a request only for a non-null location; returning false tells Chartboost
                // not to fetch.
                public boolean shouldRequestInterstitial(String location) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "shouldRequestInterstitial");
                    if (location != null) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // Sends onAdWillShow before approving the display; a null location vetoes the
                // display and sends nothing.
                public boolean shouldDisplayInterstitial(String location) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "shouldDisplayInterstitial");
                    if (location != null) {
                        // adType is set before each listener call because all formats share the
                        // one adInfo object; the listener then sees the format of the callback in
                        // progress.
                        boomChartboost.adInfo.adType = AdType.Interstitial;
                        listener.onAdWillShow(boomChartboost.adInfo);
                        return true;
                    } else {
                        return false;
                    }
                }

                public void didCacheInterstitial(String location) {
                    boomChartboost.adInfo.adType = AdType.Interstitial;
                    listener.onAdReady(boomChartboost.adInfo, null);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didCacheInterstitial");
                }

                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    // errorInfo is stored before onAdFail so the listener can read the mapped code
                    // from adErrorInfo.
                    boomChartboost.adErrorInfo.errorInfo = mapErrorInfo(error);
                    boomChartboost.adInfo.adType = AdType.Interstitial;
                    listener.onAdFail(boomChartboost.adInfo, boomChartboost.adErrorInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didFailToLoadInterstitial - " + error.name());
                }

                // Only the dismiss callbacks send onAdClose; the matching didClose callbacks just
                // log.
                public void didDismissInterstitial(String location) {
                    boomChartboost.adInfo.adType = AdType.Interstitial;
                    listener.onAdClose(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didDismissInterstitial");
                }

                public void didCloseInterstitial(String location) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didCloseInterstitial");
                }

                public void didClickInterstitial(String location) {
                    boomChartboost.adInfo.adType = AdType.Interstitial;
                    listener.onAdClick(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didClickInterstitial");
                }

                public void didDisplayInterstitial(String location) {
                    boomChartboost.adInfo.adType = AdType.Interstitial;
                    listener.onAdShow(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didDisplayInterstitial");
                }

                // Same non-null rule as shouldRequestInterstitial, for the more-apps list.
                public boolean shouldRequestMoreApps(String location) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "shouldRequestMoreApps");
                    if (location != null) {
                        return true;
                    } else {
                        return false;
                    }
                }

                public void didCacheMoreApps(String location) {
                    boomChartboost.adInfo.adType = AdType.MoreList;
                    listener.onAdReady(boomChartboost.adInfo, null);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didCacheMoreApps");
                }

                // Sends onAdWillShow for MoreList before approving the display; a null location
                // vetoes it silently.
                public boolean shouldDisplayMoreApps(String location) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "shouldDisplayMoreApps");
                    if (location != null) {
                        boomChartboost.adInfo.adType = AdType.MoreList;
                        listener.onAdWillShow(boomChartboost.adInfo);
                        return true;
                    } else {
                        return false;
                    }
                }

                public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
                    boomChartboost.adErrorInfo.errorInfo = mapErrorInfo(error);
                    boomChartboost.adInfo.adType = AdType.MoreList;
                    listener.onAdFail(boomChartboost.adInfo, boomChartboost.adErrorInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didFailToLoadMoreApps - " + error.name());
                }

                public void didDismissMoreApps(String location) {
                    boomChartboost.adInfo.adType = AdType.MoreList;
                    listener.onAdClose(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didDismissMoreApps");
                }

                public void didCloseMoreApps(String location) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didCloseMoreApps");
                }

                public void didClickMoreApps(String location) {
                    boomChartboost.adInfo.adType = AdType.MoreList;
                    listener.onAdClick(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didClickMoreApps");
                }

                public void didDisplayMoreApps(String location) {
                    boomChartboost.adInfo.adType = AdType.MoreList;
                    listener.onAdShow(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didDisplayMoreApps");
                }

                // Click-recording failures and confirmation pauses are logged only; the listener
                // is not told about them.
                public void didFailToRecordClick(String uri, CBError.CBClickError error) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didFailToRecordClick - " + error.name());
                }

                public void didPauseClickForConfirmation(Activity activity) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didPauseClickForConfirmation");
                }

                // The log records whether display was approved ("yes" for a non-null location);
                // approval also sends onAdWillShow for Incentivized.
                public boolean shouldDisplayRewardedVideo(String location) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "shouldDisplayRewardedVideo " + ((location != null) ? "yes" : "no"));
                    if (location != null) {
                        boomChartboost.adInfo.adType = AdType.Incentivized;
                        listener.onAdWillShow(boomChartboost.adInfo);
                        return true;
                    } else {
                        return false;
                    }
                }

                public void didCacheRewardedVideo(String location) {
                    boomChartboost.adInfo.adType = AdType.Incentivized;
                    listener.onAdReady(boomChartboost.adInfo, null);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didCacheRewardedVideo");
                }

                public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                    boomChartboost.adErrorInfo.errorInfo = mapErrorInfo(error);
                    boomChartboost.adInfo.adType = AdType.Incentivized;
                    listener.onAdFail(boomChartboost.adInfo, boomChartboost.adErrorInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didFailToLoadRewardedVideo - " + error.name());
                }

                public void didDismissRewardedVideo(String location) {
                    boomChartboost.adInfo.adType = AdType.Incentivized;
                    listener.onAdClose(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didDismissRewardedVideo");
                }

                public void didCloseRewardedVideo(String location) {
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didCloseRewardedVideo");
                }

                public void didClickRewardedVideo(String location) {
                    boomChartboost.adInfo.adType = AdType.Incentivized;
                    listener.onAdClick(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didClickRewardedVideo");
                }

                // Passes the reward amount from the SDK to onAdReward unchanged.
                public void didCompleteRewardedVideo(String location, int reward) {
                    boomChartboost.adInfo.adType = AdType.Incentivized;
                    listener.onAdReward(boomChartboost.adInfo, reward);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didCompleteRewardedVideo - reward -> " + reward);
                }

                public void didDisplayRewardedVideo(String location) {
                    boomChartboost.adInfo.adType = AdType.Incentivized;
                    listener.onAdShow(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didDisplayRewardedVideo");
                }

                // Also sends onAdWillShow for the incentivized type, in addition to the one sent
                // from shouldDisplayRewardedVideo.
                public void willDisplayVideo(String location) {
                    boomChartboost.adInfo.adType = AdType.Incentivized;
                    listener.onAdWillShow(boomChartboost.adInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "willDisplayVideo");
                }

                public void didCacheInPlay(String location) {
                    listener.onAdReady(boomChartboost.adInfo, null);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didCacheInPlay");
                }

                public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
                    listener.onAdFail(boomChartboost.adInfo, boomChartboost.adErrorInfo);
                    Logger.showLogFor(AdNetworkType.Chartboost, TAG, "didFailToLoadInPlay - " + error.name());
                }
            };
        }

        //returns the Boom error code which has to be used
        private ErrorInfo mapErrorInfo(CBError.CBImpressionError error) {
            // Sorts Chartboost impression errors into three codes: connectivity and host problems
            // become NETWORK_ERROR, empty ad or video inventory becomes NOFILL, and any other
            // value, including null, becomes INTERNAL_ERROR. For example, INTERNET_UNAVAILABLE
            // gives NETWORK_ERROR and NO_AD_FOUND gives NOFILL. The == comparisons work because
            // enum constants are singletons.
            if (error == CBError.CBImpressionError.NETWORK_FAILURE
                    || error == CBError.CBImpressionError.INTERNET_UNAVAILABLE
                    || error == CBError.CBImpressionError.NO_HOST_ACTIVITY
                    || error == CBError.CBImpressionError.TOO_MANY_CONNECTIONS
                    )
                return ErrorInfo.NETWORK_ERROR;
            else if (error == CBError.CBImpressionError.NO_AD_FOUND
                    || error == CBError.CBImpressionError.EMPTY_LOCAL_AD_LIST
                    || error == CBError.CBImpressionError.EMPTY_LOCAL_VIDEO_LIST)
                return ErrorInfo.NOFILL;
            else
                return ErrorInfo.INTERNAL_ERROR;
        }


        /**
         * Returns the delegate built once in the constructor; the outer constructor registers it
         * through Chartboost.setDelegate.
         */
        private ChartboostDelegate getChartboostDelegate() {
            return chartboostDelegate;
        }
    }

    /**
     * The lifecycle methods forward the host Activity's events to Chartboost and do nothing
     * without the SDK, since touching the Chartboost class then would throw NoClassDefFoundError.
     */
    public void onCreate(Activity activity) {
        if (isSDKAvailable) {
            Chartboost.onCreate(activity);
        }
    }

    /**
     * Forwards onStart when the SDK is present.
     */
    public void onStart(Activity activity) {
        if (isSDKAvailable) {
            Chartboost.onStart(activity);
        }
    }

    /**
     * Forwards onResume when the SDK is present.
     */
    public void onResume(Activity activity) {
        if (isSDKAvailable) {
            Chartboost.onResume(activity);
        }

    }

    /**
     * Forwards onPause when the SDK is present.
     */
    public void onPause(Activity activity) {
        if (isSDKAvailable) {
            Chartboost.onPause(activity);
        }
    }

    /**
     * Forwards onStop when the SDK is present.
     */
    public void onStop(Activity activity) {
        if (isSDKAvailable) {
            Chartboost.onStop(activity);
        }
    }

    /**
     * Forwards onDestroy when the SDK is present.
     */
    public void onDestroy(Activity activity) {
        if (isSDKAvailable) {
            Chartboost.onDestroy(activity);
        }
    }

    /**
     * Returns Chartboost's answer on whether it consumed the back press, or false without the SDK;
     * the host should run its own back handling only when this returns false.
     */
    public boolean onBackPressed() {
        return (isSDKAvailable) ? Chartboost.onBackPressed() : false;
    }
}
