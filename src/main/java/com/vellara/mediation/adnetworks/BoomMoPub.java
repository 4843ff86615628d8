/*
 * Wraps MoPub behind the BaseAdClass contract. Showing an interstitial displays a ready ad and
 * returns true, or starts a load and returns false so a later call can display it. The activity
 * lifecycle methods forward each event to MoPub's static lifecycle hooks, and all of them do
 * nothing when isSDKAvailable is false. The inner listener class builds an interstitial listener
 * and a rewarded-video listener whose callbacks only write log lines.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;

import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BoomMediationAdListener;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

/**
 * Wrapper for MoPub ads
 */

public class BoomMoPub extends BaseAdClass {

    /**
     * Used inside the listener callbacks as the log tag prefix, joined with " Interstitial " or "
     * Rewarded ".
     */
    private final String TAG = BoomMoPub.class.getSimpleName();
    /**
     * InterstitialAd instance from moPub
     */
    private com.mopub.mobileads.MoPubInterstitial moPubInterstitial;

    /**
     * Activity instance
     */
    private Activity activity;

    /**
     * Configuration of MoPub
     */
    private ContentValues configuration;

    /**
     * Listener Instance for MoPub*/
    private BoomMoPubListener boomMoPubListener;


    /**
     * The body is empty, so no field is set from these arguments.
     */
    public void configure(Activity context, ContentValues configuration, BoomMediationAdListener listener) {
    }


    @Override
    public boolean showInterstitialAd(Activity context) {
        // Whenever this flag is true, moPubInterstitial must already be set, because it is
        // dereferenced without a null check.
        if (isSDKAvailable) {
            // Show-or-load: the first call typically starts a load and returns false, and a call
            // after the load completes shows the ad and returns true.
            if (moPubInterstitial.isReady()) {
                moPubInterstitial.show();
                return true;
            } else {
                // The load only prepares an ad for a later call; this call still returns false.
                moPubInterstitial.load();
            }
        }
        return false;
    }

    @Override
    public boolean showIncentivizedAd(Activity context) {
        // Returns false without touching the SDK, even though adNetworkHasIncentivized reports
        // support.
        return false;
    }

    @Override
    public boolean adNetworkHasInterstitial() {
        return true;
    }

    @Override
    public boolean adNetworkHasIncentivized() {
        // Support is declared regardless of whether the SDK is present.
        return true;
    }

    /**
     * The interstitial is destroyed before MoPub's own onDestroy hook runs for the activity.
     */
    public void onDestroy(Activity activity) {
        if (isSDKAvailable) {
            moPubInterstitial.destroy();
            com.mopub.common.MoPub.onDestroy(activity);
        }
    }

    /**
     * Like every forwarding method here, this is a no-op without the SDK, so MoPub classes are
     * never touched in that case.
     */
    public void onCreate(Activity activity) {
        if (isSDKAvailable) {
            com.mopub.common.MoPub.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        if (isSDKAvailable) {
            com.mopub.common.MoPub.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        if (isSDKAvailable) {
            com.mopub.common.MoPub.onStop(activity);
        }
    }

    public void onResume(Activity activity) {
        if (isSDKAvailable) {
            com.mopub.common.MoPub.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (isSDKAvailable) {
            com.mopub.common.MoPub.onPause(activity);
        }
    }

    public void onBackPressed(Activity activity) {
        if (isSDKAvailable) {
            com.mopub.common.MoPub.onBackPressed(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (isSDKAvailable) {
            com.mopub.common.MoPub.onRestart(activity);
        }
    }

    /**
     * This class implements listeners for MoPub ads.
     */
    private class BoomMoPubListener {

        /**
         * Both listener objects are built eagerly in the constructor and handed out through the
         * getters below.
         */
        private MoPubInterstitial.InterstitialAdListener interstitialAdListener;
        private MoPubRewardedVideoListener moPubRewardedVideoListener;
        /**
         * None of the callbacks below forward to this listener; they only log.
         */
        public BoomMediationAdListener listener;
        private BoomMoPub boomMoPub;

        public BoomMoPubListener(BoomMoPub boomMoPub) {
            this.boomMoPub = boomMoPub;
            interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {

                // Appended to the outer TAG so that interstitial and rewarded log lines can be
                // told apart.
                private final String tag = " Interstitial ";
                @Override
                public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onInterstitialLoaded");
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onInterstitialFailed");
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onInterstitialShown");
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onInterstitialClicked");
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onInterstitialDismissed");
                }
            };

            moPubRewardedVideoListener = new MoPubRewardedVideoListener() {
                private final String tag = " Rewarded ";
                @Override
                public void onRewardedVideoLoadSuccess(String s) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onRewardedVideoLoadSuccess");
                }

                @Override
                public void onRewardedVideoLoadFailure(String s, MoPubErrorCode moPubErrorCode) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onRewardedVideoLoadFailure");
                }

                @Override
                public void onRewardedVideoStarted(String s) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onRewardedVideoStarted");
                }

                @Override
                public void onRewardedVideoPlaybackError(String s, MoPubErrorCode moPubErrorCode) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onRewardedVideoPlaybackError");
                }

                @Override
                public void onRewardedVideoClosed(String s) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onRewardedVideoClosed");
                }

                @Override
                public void onRewardedVideoCompleted(Set<String> set, MoPubReward moPubReward) {
                    // The completed-video set and the reward are not read; the callback only logs.
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.MoPub, TAG + tag, "onRewardedVideoCompleted");
                }
            };
        }

        /**
         * getInterstitialAdListener
         *
         * @return interstitialAdListener
         */
        public MoPubInterstitial.InterstitialAdListener getInterstitialAdListener() {
            return interstitialAdListener;
        }

        /**
         * getMoPubRewardedVideoListener
         *
         * @return moPubRewardedVideoListener
         */
        public MoPubRewardedVideoListener getMoPubRewardedVideoListener() {
            return moPubRewardedVideoListener;
        }

    }


}
