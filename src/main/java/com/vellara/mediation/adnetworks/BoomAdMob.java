/*
 * Wraps the Google Mobile Ads SDK as one mediation network that serves an interstitial and a
 * banner. The constructor reads two unit ids from the supplied ContentValues, records on the ad
 * status whether credentials and the SDK exist, and starts loading the interstitial when its id is
 * valid. showInterstitialAd shows a loaded interstitial or starts a new load, showBannerAd builds
 * one AdView inside a full-screen RelativeLayout laid over the activity's content, and
 * removeBannerAd takes that layout down again. SDK callbacks go through private BoomAdMobListener
 * objects, each of which writes its ad type into the shared adInfo and then forwards to the
 * mediation listener.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BMBannerAdProperties;
import com.vellara.mediation.BoomMediationAdListener;
import com.vellara.mediation.GlobalBoomMediationListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * For AdMob Interstitial and Banner Ads
 */
public class BoomAdMob extends BaseAdClass {

    private final String TAG = BoomAdMob.class.getSimpleName();
    private InterstitialAd interstitialAd;
    /**
     * Created only when the interstitial unit id is valid and stays null otherwise, which is why
     * setListener checks it before use.
     */
    private BoomAdMobListener boomAdMobListener;
    private final boolean isOnTestAds = false;
    /**
     * Either id is null when its key is missing from the ContentValues. Both are checked again on
     * every show call, so they decide what each show method may do.
     */
    String interstitialUnitId, bannerUnitId;

    public BoomAdMob(Context context, ContentValues adNetworksData, BoomMediationAdListener listener) {

        // At this point boomAdMobListener does not exist yet, so only the base class stores the
        // listener. BoomAdMobListener later reads it back through getListener().
        setListener(listener);
        type = AdNetworksManager.AdNetworkType.AdMob;
        adInfo.networkType = type;

        bannerUnitId = adNetworksData.getAsString("keyAdMobBannerUnitId");
        interstitialUnitId = adNetworksData.getAsString("keyAdMobStaticUnitId");

        try {
            // This is the first use of an SDK class. If the SDK is not on the classpath, the
            // NoClassDefFoundError is thrown here and handled by the catch block below.
            interstitialAd = new InterstitialAd(context);
            if (isCredentialStringValid(interstitialUnitId)) {
                //loadAd if its valid
                getAdStatus().setHasCredentials(true);

                boomAdMobListener = new BoomAdMobListener(this, interstitialAd);
                boomAdMobListener.setAdType(AdNetworksManager.AdType.Interstitial);
                interstitialAd.setAdListener(boomAdMobListener.getAdListener());
                interstitialAd.setAdUnitId(interstitialUnitId);
                AdRequest.Builder adRequest = new AdRequest.Builder();
                if (isTestMode) {
                    adRequest.addTestDevice(testModeDeviceHash);
                }
                interstitialAd.loadAd(adRequest.build());
            } else if (isCredentialStringValid(bannerUnitId)) {
                getAdStatus().setHasCredentials(true);
            } else {
                getAdStatus().setHasCredentials(false);
            }

            // Reached whenever no NoClassDefFoundError was thrown, even if neither id was valid.
            isSDKAvailable = true;
            getAdStatus().setHasSDK(isSDKAvailable);

            Logger.showLogFor(AdNetworksManager.AdNetworkType.AdMob, TAG, "Admob SDK Found!");

        } catch (NoClassDefFoundError e) {
            isSDKAvailable = false;
            getAdStatus().setHasSDK(isSDKAvailable);

            Logger.showLogFor(AdNetworksManager.AdNetworkType.AdMob, TAG, "Admob SDK NOT Found!");
        }
    }

    /**
     * The manager gives each call its own listener; the interstitial's BoomAdMobListener reports to
     * the latest one, a banner's to the one it was shown with.
     */
    @Override
    public void setListener(BoomMediationAdListener listener) {
        super.setListener(listener);
        if (boomAdMobListener != null) {
            boomAdMobListener.listener = listener;
        }
    }

    /**
     * Skips the request when an ad is already loaded, so a ready interstitial is not replaced. It
     * is called after a show attempt finds nothing loaded and after an interstitial closes.
     */
    private void preLoadInterstitial() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest.Builder adRequest = new AdRequest.Builder();
            if (isTestMode) {
                adRequest.addTestDevice(testModeDeviceHash);
            }
            interstitialAd.loadAd(adRequest.build());
        }
    }

    @Override
    public boolean adNetworkHasInterstitial() {
        return true;
    }

    @Override
    public boolean showInterstitialAd(Activity activity) {
        // Checks the interstitial id itself rather than the credentials flag, so a banner-only
        // setup returns false here.
        if (isSDKAvailable && isCredentialStringValid(interstitialUnitId)) {
            if (interstitialAd.isLoaded()) {
                // The interstitial's own listener reports Interstitial for its callbacks.
                boomAdMobListener.setAdType(AdNetworksManager.AdType.Interstitial);
                interstitialAd.show();
                return true;
            } else {
                // The caller gets false right away; the new ad can only be shown by a later call
                // once onAdLoaded has fired.
                preLoadInterstitial();
            }
        }
        return false;
    }

    @Override
    public boolean adNetworkHasBanner() {
        return true;
    }

    /**
     * Non-null while a banner layout is attached to an activity, and showBannerAd returns false
     * during that time.
     */
    private RelativeLayout bannerView;

    @Override
    public boolean showBannerAd(final Activity activity, BMBannerAdProperties bmBannerAdProperties) {
        if (isSDKAvailable && isCredentialStringValid(bannerUnitId)) {
            if (bannerView == null) {

                // The banner has a listener of its own, so its callbacks report Banner and the
                // interstitial's report Interstitial.
                BoomAdMobListener bannerListener = new BoomAdMobListener(this, interstitialAd);
                bannerListener.setAdType(AdNetworksManager.AdType.Banner);

                // The AdView is added to the screen straight away, while the request sent at
                // loadAd below completes in the background.
                AdView adView = new AdView(activity);
                adView.setAdListener(bannerListener.getAdListener());

                AdSize size = bmBannerAdProperties.getAdMobBannerSize();
                adView.setAdSize(size);
                adView.setAdUnitId(bannerUnitId);
                AdRequest.Builder builder = new AdRequest.Builder();
                if (isTestMode) {
                    builder.addTestDevice(testModeDeviceHash);
                }
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);

                bannerView = new RelativeLayout(activity);
                bannerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                RelativeLayout.LayoutParams adContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A null position is replaced with BOTTOM_CENTER, and that value is written back
                // into the caller's properties object.
                if (bmBannerAdProperties.getBannerAdPosition() == null)
                    bmBannerAdProperties.setBannerAdPosition(BMBannerAdProperties.BannerAdPosition.BOTTOM_CENTER);

                switch (bmBannerAdProperties.getBannerAdPosition()) {
                    case TOP_LEFT:
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case TOP_CENTER:
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        adContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        break;
                    case TOP_RIGHT:
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    case BOTTOM_LEFT:
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case BOTTOM_CENTER:
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        break;
                    case BOTTOM_RIGHT:
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adContentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                }
                adView.setLayoutParams(adContentParams);
                bannerView.addView(adView);

                // The global listener hears onAdShow as soon as the layout is built, before the ad
                // has loaded. The per-call listener only hears the banner's own SDK callbacks.
                adInfo.adType = AdNetworksManager.AdType.Banner;
                GlobalBoomMediationListener.listener.onAdShow(adInfo);

                // addContentView lays the full-size container over the activity's existing views
                // instead of replacing them.
                activity.addContentView(bannerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                return true;

            }
        }

        return false;
    }

    @Override
    public void removeBannerAd() {
        // The parent is the content view that showBannerAd attached the layout to. Clearing the
        // field afterwards lets the next showBannerAd build a fresh banner.
        if (bannerView != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView = null;
        }
    }


    /**
     * Each instance keeps its own ad type, so the banner and interstitial callbacks can share one
     * adInfo and still report different types.
     */
    private class BoomAdMobListener {

        /**
         * Set from the owner's listener at construction. Afterwards, only the interstitial's
         * instance is updated by setListener.
         */
        private BoomMediationAdListener listener;
        private AdListener adListener;
        private BoomAdMob boomAdMob;
        private AdNetworksManager.AdType requestedAdType;

        private void setAdType(AdNetworksManager.AdType type) {
            requestedAdType = type;
        }

        private AdNetworksManager.AdType getAdType() {
            return requestedAdType;
        }

        private BoomAdMobListener(BoomAdMob boomAdMob, InterstitialAd interstitialAd) {
            listener = boomAdMob.getListener();
            this.boomAdMob = boomAdMob;
            adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Only the interstitial is reloaded after closing; a banner is left as it is.
                    if (getAdType() == AdNetworksManager.AdType.Interstitial)
                        BoomAdMobListener.this.boomAdMob.preLoadInterstitial();

                    BoomAdMobListener.this.boomAdMob.adInfo.adType = getAdType();
                    listener.onAdClose(BoomAdMobListener.this.boomAdMob.adInfo);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AdMob, TAG, "onAdClosed");

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    // Every load failure is recorded as INTERNAL_ERROR, whatever code the SDK
                    // passes. adInfo.adType is not written here, so it holds whatever type was
                    // last stored.
                    BoomAdMobListener.this.boomAdMob.adErrorInfo.errorInfo = AdErrorInfo.ErrorInfo.INTERNAL_ERROR;
                    // A banner that failed is taken down, so the next showBannerAd asks again.
                    if (getAdType() == AdNetworksManager.AdType.Banner) {
                        BoomAdMobListener.this.boomAdMob.removeBannerAd();
                    }
                    listener.onAdFail(BoomAdMobListener.this.boomAdMob.adInfo, BoomAdMobListener.this.boomAdMob.adErrorInfo);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AdMob, TAG, "onAdFailedToLoad");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                    // Leaving the app is reported to the mediation listener as a click.
                    BoomAdMobListener.this.boomAdMob.adInfo.adType = getAdType();
                    listener.onAdClick(BoomAdMobListener.this.boomAdMob.adInfo);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AdMob, TAG, "onAdLeftApplication");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    BoomAdMobListener.this.boomAdMob.adInfo.adType = getAdType();
                    listener.onAdShow(BoomAdMobListener.this.boomAdMob.adInfo);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AdMob, TAG, "onAdOpened");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    BoomAdMobListener.this.boomAdMob.adInfo.adType = getAdType();
                    // No extra data accompanies the ready event, so null is passed as the second
                    // argument.
                    listener.onAdReady(BoomAdMobListener.this.boomAdMob.adInfo, null);

                    Logger.showLogFor(AdNetworksManager.AdNetworkType.AdMob, TAG, "onAdLoaded");
                }
            };
        }

        public AdListener getAdListener() {
            return adListener;
        }
    }

}
