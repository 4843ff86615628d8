// Stand-in for Millennial Media: an interstitial that never fills; nothing here constructs the
// Millennial Media adapter.
package com.millennialmedia;

import android.content.Context;

public class InterstitialAd {

    public void load(Context context, Object metadata) {
    }

    public boolean isReady() {
        return false;
    }

    public void show(Context context) throws MMException {
        throw new MMException();
    }
}
