// Stand-in for MoPub: an interstitial that never fills; nothing here constructs the MoPub adapter.
package com.mopub.mobileads;

public class MoPubInterstitial {

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void load() {
    }

    public void destroy() {
    }
}
