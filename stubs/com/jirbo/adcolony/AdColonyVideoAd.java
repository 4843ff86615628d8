// Stand-in for AdColony: a video ad of a zone.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {

    public AdColonyVideoAd(String zoneId) {
        super(zoneId);
    }
}
