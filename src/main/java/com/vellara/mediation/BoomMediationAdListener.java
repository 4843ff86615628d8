package com.vellara.mediation;

import java.util.Map;

/**
 * Events raised by the network adapters; onAdFail carries the error category and onAdReward the
 * network's reward value.
 */
public interface BoomMediationAdListener {
    void onAdReady(AdInfo adInfo, Object object);

    void onAdWillShow(AdInfo adInfo);

    void onAdShow(AdInfo adInfo);

    void onAdClick(AdInfo adInfo);

    void onAdClose(AdInfo adInfo);

    void onAdFail(AdInfo adInfo, AdErrorInfo adErrorInfo);

    void onAdReward(AdInfo adInfo, Object reward);

    /**
     * @param nativeAd       map of asset ids to the corresponding assets
     */
    void onNativeAdReady(Map<String, Object> nativeAd);
}
