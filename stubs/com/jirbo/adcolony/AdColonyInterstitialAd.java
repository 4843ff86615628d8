// Stand-in for AdColony: an interstitial of a zone.
package com.jirbo.adcolony;

public class AdColonyInterstitialAd extends AdColonyAd {

    public AdColonyInterstitialAd(String zoneId) {
        super(zoneId);
    }
}
