// Stand-in for AppLovin: an interstitial that shows a placeholder ad.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {

    private final Activity activity;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener playbackListener;

    AppLovinInterstitialAdDialog(Activity activity) {
        this.activity = activity;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * The load listener is dropped, so it never hears of a load, unlike AppLovin.
     */
    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    /** The SDK preloads an interstitial as soon as it is initialised. */
    public boolean isAdReadyToDisplay() {
        return true;
    }

    public void show() {
        AppLovinIncentivizedInterstitial.showPlaceholder(activity, new AppLovinAd(AppLovinAdType.REGULAR),
                null, playbackListener, displayListener, clickListener);
    }
}
