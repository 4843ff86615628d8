// Stand-in for Facebook Audience Network: any ad.
package com.facebook.ads;

import standin.PlaceholderAd;

public interface Ad {

    /** Loads the placeholder of an ad later: loaded, or no fill for a "nofill" placement. */
    static void load(final Ad ad, final String placementId, final AdListener listener) {
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                if (PlaceholderAd.fills(placementId)) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
