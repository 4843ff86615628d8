// Stand-in for AdColony: a rewarded video of a zone.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }
}
