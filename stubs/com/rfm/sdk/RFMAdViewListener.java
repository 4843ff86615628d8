// Stand-in for Rubicon RFM: the listener of an ad view.
package com.rfm.sdk;

/**
 * RFM ad-view callbacks for loading, display and full-screen changes.
 */
public interface RFMAdViewListener {

    enum RFMAdViewEvent {
        FULL_SCREEN_AD_DISPLAYED, FULL_SCREEN_AD_DISMISSED
    }

    void onAdFailed(RFMAdView adView);

    void onAdRequested(RFMAdView adView, String requestUrl, boolean success);

    void onAdResized(RFMAdView adView, int width, int height);

    void onAdStateChangeEvent(RFMAdView adView, RFMAdViewEvent event);

    void didDisplayAd(RFMAdView adView);

    void didFailedToDisplayAd(RFMAdView adView, String errorMessage);

    void onAdReceived(RFMAdView adView);
}
