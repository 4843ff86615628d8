// Stand-in for Millennial Media: an inline banner that never fills; nothing here constructs the
// Millennial Media adapter.
package com.millennialmedia;

import android.view.ViewGroup;

public class InlineAd {

    public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
        return new InlineAd();
    }

    public void setRefreshInterval(int millis) {
    }

    public void request(InlineAdMetadata metadata) {
    }

    public static class InlineAdMetadata {

        public InlineAdMetadata setAdSize(AdSize adSize) {
            return this;
        }
    }

    public static class AdSize {

        public static final AdSize BANNER = new AdSize();
    }
}
