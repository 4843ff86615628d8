// Stand-in for AppLovin: a rewarded video that shows a placeholder ad and rewards its viewer.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;
import java.util.Map;

import standin.PlaceholderAd;

public class AppLovinIncentivizedInterstitial {

    public static AppLovinIncentivizedInterstitial create(Activity activity) {
        return new AppLovinIncentivizedInterstitial();
    }

    public boolean isAdReadyToDisplay() {
        return true;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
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
                    reward.put("amount", "1");
                    rewardListener.userRewardVerified(ad, reward);
                }
                displayListener.adHidden(ad);
            }
        });
    }
}
