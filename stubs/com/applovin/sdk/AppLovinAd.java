// Stand-in for AppLovin: one placeholder ad.
package com.applovin.sdk;

public class AppLovinAd {

    private final AppLovinAdType type;

    public AppLovinAd(AppLovinAdType type) {
        this.type = type;
    }

    public AppLovinAdType getType() {
        return type;
    }
}
