// Stand-in for Google Mobile Ads (AdMob): an interstitial that loads and shows a placeholder ad.
package com.google.android.gms.ads;

import android.content.Context;

import standin.PlaceholderAd;

public class InterstitialAd {

    private final Context context;
    private AdListener listener = new AdListener();
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                loaded = PlaceholderAd.fills(adUnitId);
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a placeholder even when nothing loaded; the SDK shows nothing until isLoaded is true.
     */
    public void show() {
        loaded = false;
        PlaceholderAd.show(context, "AdMob", new PlaceholderAd.Listener() {
            @Override
            public void onShown() {
                listener.onAdOpened();
            }

            @Override
            public void onClicked() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }
        });
    }
}
