// Stand-in for Rubicon RFM: the listener of an interstitial ad view.
package com.rfm.sdk;

public interface RFMInterstitialAdViewListener extends RFMAdViewListener {

    void onInterstitialAdWillDismiss(RFMAdView adView);

    void onInterstitialAdDismissed(RFMAdView adView);
}
