/*
 * Adapts the Facebook Audience Network SDK to the mediation listener interface for interstitial,
 * banner and native ads. The constructor checks whether the SDK classes exist, then reads three
 * placement IDs from the configuration. Each show or load method checks the SDK and its own
 * placement ID, then either starts an SDK request or reports CREDENTIALS_ERROR to the current
 * listener. All three ad kinds share one FBListener. It turns SDK callbacks into mediation events
 * by writing into the shared adInfo and adErrorInfo objects before each dispatch. An interstitial
 * is shown from the load callback. A banner lives in its own RelativeLayout container added over
 * the activity content, and that container is removed before the next banner is shown.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BMBannerAdProperties;
import com.vellara.mediation.BoomMediationAdListener;
import com.vellara.mediation.GlobalBoomMediationListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

import java.util.HashMap;

/**
 * Wrapper for FacebookAudienceNetwork(FAN) SDK.
 * In test mode the test device is registered by its hash value.
 */

public class BoomFacebookAudienceNetwork extends BaseAdClass {

    /**
     * Facebook Interstitial Unit code
     */
    private String interstitialAdPID;

    /**
     * FAN listener
     */
    private FBListener fbListener;

    /**
     * FAN Banner Unit code
     */
    private String bannerAdPID;

    /**
     * FAN AdView ( used for Banner )
     */
    private AdView bannerAdView;

    /**
     * Facebook native ad unit code
     */
    private String nativeAdPID;

    /**
     * Facebook Interstitial instance
     */
    private InterstitialAd interstitialAd;

    /**
     * Constructor of {@link BoomFacebookAudienceNetwork}. */
    public BoomFacebookAudienceNetwork(Context context, ContentValues configuration, BoomMediationAdListener listener) {
        // Must precede the FBListener creation below, which starts with the current listener.
        type = AdNetworksManager.AdNetworkType.Facebook;
        // adInfo is one shared object stamped with the network here; the listener callbacks later
        // overwrite only its adType.
        adInfo.networkType = this.type;
        // fbListener is still null at this point, so setListener skips the FBListener update; the
        // FBListener constructor on the next line copies this listener instead.
        setListener(listener);
        fbListener = new FBListener(context, this);
        try {
            // The empty placement ID is only there to force class loading: if the SDK is absent
            // this throws NoClassDefFoundError. The instance is discarded without being loaded.
            new InterstitialAd(context, "");
            getAdStatus().setHasSDK(true);
        } catch (NoClassDefFoundError e) {
            // Only NoClassDefFoundError is caught; any other error from the probe propagates out
            // of the constructor.
            getAdStatus().setHasSDK(false);
        }
        //Only read the PIDs when the SDK is present
        if (getAdStatus().hasSDK()) {
            interstitialAdPID = configuration.getAsString("keyFBInterstitialAdPID");
            bannerAdPID = configuration.getAsString("keyFBBannerAdPID");
            nativeAdPID = configuration.getAsString("keyFBNativeAdPID");
            // One valid ID is enough to mark credentials as present. Each show method still
            // rechecks its own ID, so with only a banner ID showInterstitialAd still fails with
            // CREDENTIALS_ERROR.
            if (isCredentialStringValid(interstitialAdPID) || isCredentialStringValid(bannerAdPID) || isCredentialStringValid(nativeAdPID)) {
                getAdStatus().setHasCredentials(true);
            }
        }
    }

    /**
     * The manager gives each call its own listener; the FBListener created in the constructor
     * reports to the latest one.
     */
    @Override
    public void setListener(BoomMediationAdListener listener) {
        super.setListener(listener);
        // Null only during the constructor's own setListener call.
        if (fbListener != null) {
            fbListener.listener = listener;
        }
    }

    /**
     * This method will load the Interstitial Ad
     *
     * @param context should be an Activity context
     */
    private void loadInterstitial(Context context) {
        // Each call builds a new instance and replaces the field, so onDestroy reaches only the
        // most recent interstitial.
        interstitialAd = new InterstitialAd(context, interstitialAdPID);
        interstitialAd.setAdListener(fbListener);
        if (isTestMode) {
            // Registered before loadAd so that this request is made as the test device.
            AdSettings.addTestDevice(testModeDeviceHash);
        }
        // Only starts loading; FBListener.onAdLoaded calls show() when the ad arrives.
        interstitialAd.loadAd();
    }

    /**
     * This method will check and load the Interstitial Ad if all credentials are available.
     *
     * @param context should be an Activity context
     * @return true if all credentials are available
     */
    @Override
    public boolean showInterstitialAd(Activity context) {
        boolean isShowCalled = false;
        if (getAdStatus().hasSDK() && isCredentialStringValid(interstitialAdPID)) {
            loadInterstitial(context);
            // True means a load was started, not that anything was displayed; a later failure
            // arrives through onError.
            isShowCalled = true;
        } else {
            // A failure here uses a fresh AdInfo rather than the shared adInfo, so the shared
            // object's adType is left alone.
            getListener().onAdFail(new AdInfo(AdNetworksManager.AdNetworkType.Facebook, AdNetworksManager.AdType.Interstitial), new AdErrorInfo(AdErrorInfo.ErrorInfo.CREDENTIALS_ERROR));
        }
        return isShowCalled;
    }

    /**
     * Loads a Facebook native ad if the SDK and the native PID are available.
     *
     * @param adListener replaces the current listener when not null
     */
    public void loadNativeAd(Context context, BoomMediationAdListener adListener) {
        if (getAdStatus().hasSDK() && isCredentialStringValid(nativeAdPID)) {
            NativeAd nativeAd = new NativeAd(context, nativeAdPID);
            if (adListener != null) {
                // This replaces the listener that every ad kind shares, so later interstitial and
                // banner callbacks also go to adListener until setListener runs again.
                fbListener.listener = adListener;
            }
            nativeAd.setAdListener(fbListener);
            if (isTestMode) {
                AdSettings.addTestDevice(testModeDeviceHash);
            }
            nativeAd.loadAd();
        } else {
            getListener().onAdFail(new AdInfo(AdNetworksManager.AdNetworkType.Facebook, AdNetworksManager.AdType.Native), new AdErrorInfo(AdErrorInfo.ErrorInfo.CREDENTIALS_ERROR));
        }
    }

    /**
     * This method will check and show the Banner Ad if all credentials are available.
     *
     * @param context should be an Activity context
     * @return true if all credentials are available
     */
    @Override
    public boolean showBannerAd(Activity context, BMBannerAdProperties properties) {
        boolean isShowCalled = false;
        if (getAdStatus().hasSDK() && isCredentialStringValid(bannerAdPID)) {
            // A banner shown before goes first, with its container.
            removeBannerAd();
            // The banner size comes from the caller's properties; the view is wired to the shared
            // FBListener like the other ad kinds.
            bannerAdView = new AdView(context, bannerAdPID, properties.getFacebookBannerSize());
            bannerAdView.setAdListener(fbListener);
            RelativeLayout containerLayout = new RelativeLayout(context);

            // The container fills its parent, so the banner rules below place the banner relative
            // to the whole content area.
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );

            RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // A null position defaults to BOTTOM_CENTER and is written back into the caller's
            // properties object.
            if (properties.getBannerAdPosition() == null) {
                properties.setBannerAdPosition(BMBannerAdProperties.BannerAdPosition.BOTTOM_CENTER);
            }
            // Each case combines a vertical rule with a horizontal rule on the banner's own params
            // inside the full-size container.
            switch (properties.getBannerAdPosition()) {
                case BOTTOM_CENTER:
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case BOTTOM_LEFT:
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case BOTTOM_RIGHT:
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case TOP_CENTER:
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case TOP_LEFT:
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case TOP_RIGHT:
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                default:
                    break;
            }

            //  set alignment here
            bannerAdView.setLayoutParams(bannerLayoutParams);

            //  Add the banner to the container layout
            containerLayout.addView(bannerAdView);

            if (isTestMode) {
                AdSettings.addTestDevice(testModeDeviceHash);
            }

            // The load starts before the container is attached to the activity.
            bannerAdView.loadAd();
            isShowCalled = true;
            adInfo.adType = AdNetworksManager.AdType.Banner;
            // onAdShow fires as soon as the request is made and goes to the static global
            // listener, not to getListener().
            GlobalBoomMediationListener.listener.onAdShow(adInfo);
            // Attaches the container on top of the existing content; removeBannerAd later detaches
            // it through the banner's parent chain.
            context.addContentView(containerLayout, containerParams);
        } else {
            // A failure goes to the per-call listener, while a success above is reported globally.
            getListener().onAdFail(new AdInfo(AdNetworksManager.AdNetworkType.Facebook, AdNetworksManager.AdType.Banner), new AdErrorInfo(AdErrorInfo.ErrorInfo.CREDENTIALS_ERROR));
        }
        return isShowCalled;
    }

    /**
     * This method will remove the Banner Ad if available.
     */
    @Override
    public void removeBannerAd() {
        // Expects the banner to still be attached to its container, which leaves the activity with
        // it.
        if (bannerAdView != null) {
            // The banner's parent is the container built in showBannerAd, and the container's
            // parent is the activity's content view.
            ViewGroup container = (ViewGroup) bannerAdView.getParent();
            container.removeView(bannerAdView);
            ((ViewGroup) container.getParent()).removeView(container);
            // Destroyed after detaching, then nulled so that a repeated call does nothing.
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    /**
     * These three methods report support unconditionally; the SDK and placement ID checks happen
     * only in the show and load methods.
     */
    @Override
    public boolean adNetworkHasInterstitial() {
        return true;
    }

    @Override
    public boolean adNetworkHasBanner() {
        return true;
    }

    @Override
    public boolean adNetworkHasNativeAd() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Native ads are not kept in a field, so only the latest interstitial and banner are
        // destroyed here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * A single instance serves interstitial, banner and native ads. Each callback sets the ad type
     * on the shared adInfo before dispatching, because one object carries every event.
     */
    class FBListener implements InterstitialAdListener {

        /**
         * Replaced by setListener and by loadNativeAd; every callback reads it at dispatch time.
         */
        private BoomMediationAdListener listener;
        private BoomFacebookAudienceNetwork boomFAN;

        public FBListener(Context context, BoomFacebookAudienceNetwork boomFacebookAudienceNetwork) {
            // Takes the wrapper's listener as it was at construction; the wrapper's constructor
            // sets it before creating this object.
            listener = boomFacebookAudienceNetwork.getListener();
            this.boomFAN = boomFacebookAudienceNetwork;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Logger.showLogFor(getType(), TAG, "onInterstitialDisplayed");
            boomFAN.adInfo.adType = AdNetworksManager.AdType.Interstitial;
            listener.onAdShow(boomFAN.adInfo);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Logger.showLogFor(getType(), TAG, "onInterstitialDismissed");
            boomFAN.adInfo.adType = AdNetworksManager.AdType.Interstitial;
            listener.onAdClose(boomFAN.adInfo);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.showLogFor(getType(), TAG, "onError " + adError.getErrorMessage());
            // adErrorInfo is shared as well, so each failure overwrites the previous error code.
            boomFAN.adErrorInfo.errorInfo = mapErrorInfo(adError);
            boomFAN.adInfo.adType = getAdType(ad);
            listener.onAdFail(boomFAN.adInfo, boomFAN.adErrorInfo);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.showLogFor(getType(), TAG, "onAdLoaded");
            // An interstitial is shown first and then also reported through onAdReady via the else
            // branch below, because it is not a NativeAd.
            if (ad instanceof InterstitialAd) {
                ((InterstitialAd) ad).show();
            }
            if (ad instanceof NativeAd) {
                HashMap<String, Object> nativeAds = new HashMap<>();
                NativeAd nativeAd = (NativeAd) ad;
                String body = nativeAd.getAdBody();
                String socialContext = nativeAd.getAdSocialContext();
                String callToAction = nativeAd.getAdCallToAction();
                String title = nativeAd.getAdTitle();
                String subTitle = nativeAd.getAdSubtitle();
                // The image objects are dereferenced directly to read their URLs.
                String adChoicesIconUrl = nativeAd.getAdChoicesIcon().getUrl();
                String nativeAdCoverImageUrl = nativeAd.getAdCoverImage().getUrl();
                String nativeAdChoicesLinkUrl = nativeAd.getAdChoicesLinkUrl();
                String nativeAdIconUrl = nativeAd.getAdIcon().getUrl();
                // The map carries the network type, the extracted texts and image URLs, and under
                // keyFBNativeAdInstance the NativeAd object itself.
                nativeAds.put("keyAdType", AdNetworksManager.AdNetworkType.Facebook);
                nativeAds.put("keyFBNativeAdBody", body);
                nativeAds.put("keyFBNativeAdSocialContext", socialContext);
                nativeAds.put("keyFBNativeAdCallToAction", callToAction);
                nativeAds.put("keyFBNativeAdTitle", title);
                nativeAds.put("keyFBNativeAdSubtitle", subTitle);
                nativeAds.put("keyFBNativeAdChoicesIconUrl", adChoicesIconUrl);
                nativeAds.put("keyFBNativeAdCoverImageUrl", nativeAdCoverImageUrl);
                nativeAds.put("keyFBNativeAdChoicesLinkUrl", nativeAdChoicesLinkUrl);
                nativeAds.put("keyFBNativeAdIconUrl", nativeAdIconUrl);
                nativeAds.put("keyFBNativeAdInstance", nativeAd);

                // Native ads go only to onNativeAdReady; the shared adInfo is not touched for
                // them.
                listener.onNativeAdReady(nativeAds);
            } else {
                boomFAN.adInfo.adType = getAdType(ad);
                // Banners and interstitials reach onAdReady with null as the second argument.
                listener.onAdReady(boomFAN.adInfo, null);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.showLogFor(getType(), TAG, "onAdClicked");
            boomFAN.adInfo.adType = getAdType(ad);
            listener.onAdClick(boomFAN.adInfo);

        }

        private AdErrorInfo.ErrorInfo mapErrorInfo(com.facebook.ads.AdError adError) {
            AdErrorInfo.ErrorInfo errorInfo;
            // Compares against the SDK's constant instances by reference. For example,
            // LOAD_TOO_FREQUENTLY maps to NETWORK_ERROR, and any error not listed maps to
            // INTERNAL_ERROR.
            if (adError == AdError.NO_FILL) {
                errorInfo = AdErrorInfo.ErrorInfo.NOFILL;
            } else if (adError == AdError.NETWORK_ERROR || adError == AdError.SERVER_ERROR || adError == AdError.LOAD_TOO_FREQUENTLY) {
                errorInfo = AdErrorInfo.ErrorInfo.NETWORK_ERROR;
            } else {
                errorInfo = AdErrorInfo.ErrorInfo.INTERNAL_ERROR;
            }
            return errorInfo;
        }

        /**
         * Classifies the SDK object by its runtime class; any other Ad subtype yields Unknown.
         */
        private AdNetworksManager.AdType getAdType(Ad ad) {
            if (ad instanceof InterstitialAd) {
                return AdNetworksManager.AdType.Interstitial;
            } else if (ad instanceof NativeAd) {
                return AdNetworksManager.AdType.Native;
            } else if (ad instanceof AdView) {
                return AdNetworksManager.AdType.Banner;
            } else {
                return AdNetworksManager.AdType.Unknown;
            }
        }
    }
}
