// Stand-in for AdColony: an ad of a configured zone, shown as a placeholder.
package com.jirbo.adcolony;

import standin.PlaceholderAd;

public abstract class AdColonyAd {

    private final String zoneId;
    private AdColonyAdListener listener;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isReady() {
        return AdColony.zones.contains(zoneId);
    }

    public AdColonyAd withListener(AdColonyAdListener adListener) {
        listener = adListener;
        return this;
    }

    public void show() {
        PlaceholderAd.show(AdColony.activity, "AdColony", new PlaceholderAd.Listener() {
            @Override
            public void onShown() {
                listener.onAdColonyAdStarted(AdColonyAd.this);
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
                if (AdColonyAd.this instanceof AdColonyV4VCAd) {
                    for (AdColonyV4VCListener rewardListener : AdColony.rewardListeners) {
                        // The reward is always 1 here; the SDK takes its amount from the zone's
                        // settings.
                        rewardListener.onAdColonyV4VCReward(new AdColonyV4VCReward(1));
                    }
                }
                listener.onAdColonyAdAttemptFinished(AdColonyAd.this);
            }
        });
    }
}
