// Stand-in for AppLovin: the kinds of ads.
package com.applovin.sdk;

public enum AppLovinAdType {
    REGULAR, INCENTIVIZED
}
