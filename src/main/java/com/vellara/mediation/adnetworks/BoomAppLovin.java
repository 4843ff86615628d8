/*
 * Wraps the AppLovin SDK for interstitial and incentivized ads. The constructor reads the SDK key
 * from the app's manifest meta-data; only when the key is present does it initialise the SDK, keep
 * its instance, preload one incentivized ad and mark credentials. Both show methods ignore their
 * activity argument and use the activity last passed to one of the lifecycle methods, so one of
 * those must run before any show call. A single BoomAppLovinListener, built in the constructor,
 * holds the SDK listener objects; they write the ad type into the shared adInfo and forward each
 * event to the mediation listener.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BoomMediationAdListener;

import java.util.Map;

/**
 * For AppLovin Interstitial and Incentivized Ads
 */
public class BoomAppLovin extends BaseAdClass {

    private final String TAG = BoomAppLovin.class.getSimpleName();
    /**
     * Stays null when no SDK key is found, and the credentials check in the show methods keeps it
     * from being used then.
     */
    private AppLovinSdk sdkInstance;
    /**
     * Written by each of the lifecycle methods below and passed to the SDK when an ad is shown.
     */
    private Activity currentActivity;
    private BoomAppLovinListener appLovinListener;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    /**
     * setListener runs before BoomAppLovinListener is built, and this class does not override it.
     * The listener captured here is therefore the one every callback reports to.
     */
    public BoomAppLovin(Context context, BoomMediationAdListener listener) {

        try {
            type = AdNetworksManager.AdNetworkType.AppLovin;
            adInfo.networkType = type;

            // Null when the app has no meta-data bundle, the key is absent, or the package lookup
            // fails.
            String appLovinSdkKey = getMetadata(context, "applovin.sdk.key");
            setListener(listener);

            appLovinListener = new BoomAppLovinListener(this);

            if (appLovinSdkKey != null) {
                AppLovinSdk.initializeSdk(context);
                sdkInstance = AppLovinSdk.getInstance(context);
                // The rewarded video is preloaded now, so that one is ready when it is asked for.
                incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(context);
                incentivizedInterstitial.preload(null);

                getAdStatus().setHasCredentials(true);
            }

            // The SDK is flagged available even without a key; in that case the credentials flag
            // is not set true here.
            isSDKAvailable = true;
            getAdStatus().setHasSDK(isSDKAvailable);

            Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "AppLovin SDK Found!");

        } catch (NoClassDefFoundError e) {
            isSDKAvailable = false;
            getAdStatus().setHasSDK(isSDKAvailable);

            Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "AppLovin SDK NOT Found!");

        }
    }

    @Override
    public boolean adNetworkHasInterstitial() {
        return true;
    }

    /**
     * onCreate, onStart, onResume and onPause each do the same thing: they record the given
     * activity for later show calls.
     */
    public void onCreate(Activity activity) {
        this.currentActivity = activity;
    }

    public void onStart(Activity activity) {
        this.currentActivity = activity;
    }

    public void onResume(Activity activity) {
        this.currentActivity = activity;
    }

    public void onPause(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public boolean showInterstitialAd(Activity activity) {
        // The credentials flag is true only when the constructor found an SDK key.
        if (isSDKAvailable && getAdStatus().hasCredentials()) {
            // A new dialog is created and given all listeners on every call. If it is not ready,
            // the method returns false without starting a load.
            AppLovinInterstitialAdDialog interstitial = AppLovinInterstitialAd.create(sdkInstance, currentActivity);
            interstitial.setAdClickListener(appLovinListener.getClickListener());
            interstitial.setAdDisplayListener(appLovinListener.getDisplayListener());
            interstitial.setAdLoadListener(appLovinListener.getLoadListener());
            interstitial.setAdVideoPlaybackListener(appLovinListener.getVideoPlaybackListener());

            if (interstitial.isAdReadyToDisplay()) {
                interstitial.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean adNetworkHasIncentivized() {
        return true;
    }

    @Override
    public boolean showIncentivizedAd(Activity activity) {
        if (isSDKAvailable && getAdStatus().hasCredentials()) {
            // The one instance shows when its preloaded ad is ready; otherwise it loads one for
            // the next call. Only the reward, playback, display and click listeners are
            // passed to show; no load listener is attached.
            if (incentivizedInterstitial.isAdReadyToDisplay()) {
                // The preloaded ad is shown on the recorded activity, not on the activity
                // argument.
                incentivizedInterstitial.show(this.currentActivity, appLovinListener.getRewardListener(), appLovinListener.getVideoPlaybackListener(), appLovinListener.getDisplayListener(), appLovinListener.getClickListener());
                return true;
            }
            // With no load listener passed, the result of this preload never reaches onAdReady or
            // onAdFail.
            incentivizedInterstitial.preload(null);
        }
        return false;
    }

    private class BoomAppLovinListener {
        private BoomMediationAdListener listener;
        private AppLovinAdClickListener clickListener;
        private AppLovinAdDisplayListener displayListener;
        private AppLovinAdLoadListener loadListener;
        private AppLovinAdRewardListener rewardListener;
        private AppLovinAdVideoPlaybackListener videoPlaybackListener;
        private BoomAppLovin boomAppLovin;

        /**
         * Maps REGULAR ads to Interstitial and INCENTIVIZED ads to Incentivized; any other type
         * becomes Unknown.
         */
        private AdNetworksManager.AdType getAdType(AppLovinAd appLovinAd) {
            if (appLovinAd.getType() == AppLovinAdType.REGULAR)
                return AdNetworksManager.AdType.Interstitial;
            else if (appLovinAd.getType() == AppLovinAdType.INCENTIVIZED)
                return AdNetworksManager.AdType.Incentivized;
            return AdNetworksManager.AdType.Unknown;
        }

        public BoomAppLovinListener(BoomAppLovin boomAppLovin) {
            listener = boomAppLovin.getListener();
            this.boomAppLovin = boomAppLovin;

            displayListener = new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    BoomAppLovinListener.this.boomAppLovin.adInfo.adType = getAdType(appLovinAd);
                    listener.onAdShow(BoomAppLovinListener.this.boomAppLovin.adInfo);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "adDisplayed");
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    BoomAppLovinListener.this.boomAppLovin.adInfo.adType = getAdType(appLovinAd);
                    listener.onAdClose(BoomAppLovinListener.this.boomAppLovin.adInfo);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "adHidden");
                }
            };

            clickListener = new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    BoomAppLovinListener.this.boomAppLovin.adInfo.adType = getAdType(appLovinAd);
                    listener.onAdClick(BoomAppLovinListener.this.boomAppLovin.adInfo);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "adClicked");
                }
            };

            loadListener = new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    BoomAppLovinListener.this.boomAppLovin.adInfo.adType = getAdType(appLovinAd);
                    listener.onAdReady(BoomAppLovinListener.this.boomAppLovin.adInfo, null);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "adReceived");
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // Codes are grouped by value: 204 and -300 give NOFILL, the four listed next
                    // give NETWORK_ERROR, and any other code gives INTERNAL_ERROR. For example,
                    // -102 leads to NETWORK_ERROR. adInfo.adType is left unchanged here.
                    switch (errorCode) {
                        case 204:
                        case -300:
                            BoomAppLovinListener.this.boomAppLovin.adErrorInfo.errorInfo = AdErrorInfo.ErrorInfo.NOFILL;
                            break;
                        case -103:
                        case -102:
                        case -500:
                        case -400:
                            BoomAppLovinListener.this.boomAppLovin.adErrorInfo.errorInfo = AdErrorInfo.ErrorInfo.NETWORK_ERROR;
                            break;
                        default:
                            BoomAppLovinListener.this.boomAppLovin.adErrorInfo.errorInfo = AdErrorInfo.ErrorInfo.INTERNAL_ERROR;
                    }

                    listener.onAdFail(BoomAppLovinListener.this.boomAppLovin.adInfo, BoomAppLovinListener.this.boomAppLovin.adErrorInfo);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "failedToReceiveAd");
                }
            };

            rewardListener = new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                    // The type is set to Incentivized directly rather than through getAdType. The
                    // SDK's map is passed on to onAdReward as it is.
                    BoomAppLovinListener.this.boomAppLovin.adInfo.adType = AdNetworksManager.AdType.Incentivized;
                    listener.onAdReward(BoomAppLovinListener.this.boomAppLovin.adInfo, map);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "userRewardVerified");
                }

                // This and the other reward outcomes below are only logged; none of them reaches
                // the mediation listener.
                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "userOverQuota");
                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "userRewardRejected");
                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "validationRequestFailed");
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "userDeclinedToViewAd");
                }
            };

            // Playback start and end are only logged and are not forwarded.
            videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "videoPlaybackBegan");
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AppLovin, TAG, "videoPlaybackEnded");
                }
            };
        }

        public AppLovinAdDisplayListener getDisplayListener() {
            return displayListener;
        }

        public AppLovinAdClickListener getClickListener() {
            return clickListener;
        }

        public AppLovinAdLoadListener getLoadListener() {
            return loadListener;
        }

        public AppLovinAdRewardListener getRewardListener() {
            return rewardListener;
        }

        public AppLovinAdVideoPlaybackListener getVideoPlaybackListener() {
            return videoPlaybackListener;
        }
    }

    /**
     * Reads a string from the application's manifest meta-data, returning null when there is no
     * bundle or the package cannot be found.
     */
    private String getMetadata(Context context, String metaName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

            if (bundle != null) {
                return bundle.getString(metaName);
            } else {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

}
