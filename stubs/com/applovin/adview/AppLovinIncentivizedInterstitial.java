// Stand-in for AppLovin: a rewarded video that is ready once preloaded, shows a placeholder ad
// and rewards its viewer; each show needs a new preload.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;
import java.util.Map;

import standin.PlaceholderAd;

public class AppLovinIncentivizedInterstitial {

    private boolean ready;

    /**
     * context is ignored here, whereas AppLovin uses it to reach its SDK.
     */
    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener loadListener) {
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (loadListener != null) {
                    // A preload always succeeds here, while AppLovin may call failedToReceiveAd
                    // instead.
                    loadListener.adReceived(new AppLovinAd(AppLovinAdType.INCENTIVIZED));
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        ready = false;
        showPlaceholder(activity, new AppLovinAd(AppLovinAdType.INCENTIVIZED), rewardListener, playbackListener, displayListener, clickListener);
    }

    static void showPlaceholder(Activity activity, final AppLovinAd ad, final AppLovinAdRewardListener rewardListener,
                                final AppLovinAdVideoPlaybackListener playbackListener,
                                final AppLovinAdDisplayListener displayListener, final AppLovinAdClickListener clickListener) {
        PlaceholderAd.show(activity, "AppLovin", new PlaceholderAd.Listener() {
            @Override
            public void onShown() {
                displayListener.adDisplayed(ad);
                playbackListener.videoPlaybackBegan(ad);
            }

            @Override
            public void onClicked() {
                clickListener.adClicked(ad);
            }

            @Override
            public void onClosed() {
                playbackListener.videoPlaybackEnded(ad, 100, true);
                if (rewardListener != null) {
                    Map<String, String> reward = new HashMap<>();
                    reward.put("currency", "coins");
                    // The reward is fixed here, whereas AppLovin reports the reward set up for the
                    // app.
                    reward.put("amount", "1");
                    rewardListener.userRewardVerified(ad, reward);
                }
                displayListener.adHidden(ad);
            }
        });
    }
}
