// Stand-in for Facebook Audience Network: an interstitial that loads and shows a placeholder ad.
package com.facebook.ads;

import android.content.Context;

import standin.PlaceholderAd;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Ad.load(this, placementId, listener);
    }

    /**
     * This shows and returns true even before loadAd succeeds, unlike Audience Network, which
     * returns false when no ad is loaded.
     */
    public boolean show() {
        PlaceholderAd.show(context, "Facebook", new PlaceholderAd.Listener() {
            @Override
            public void onShown() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(InterstitialAd.this);
            }

            @Override
            public void onClosed() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
    }
}
