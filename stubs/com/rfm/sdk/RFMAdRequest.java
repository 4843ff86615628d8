// Stand-in for Rubicon RFM: what an ad view asks for.
package com.rfm.sdk;

public class RFMAdRequest {

    String appId;
    boolean interstitial;

    public void setRFMParams(String server, String pubId, String appId) {
        this.appId = appId;
    }

    public void setRFMAdAsInterstitial(boolean interstitial) {
        this.interstitial = interstitial;
    }

    public void setAdDimensionParams(int width, int height) {
    }
}
