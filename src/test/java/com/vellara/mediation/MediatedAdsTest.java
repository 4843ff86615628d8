/*
 * Each test starts the SDK through SdkTestSupport.start with the no-fill keys, takes the shared
 * AdNetworksManager, shows ads, and checks the callback strings in sdk.events and the requests the
 * ad server records. nextInterstitial and shown find the network of the first onAdShow added after
 * a given event index. Every shown ad is closed and its close event awaited before the next show,
 * so at most one ad is on screen at a time.
 */
package com.vellara.mediation;

import android.app.Activity;

import com.vellara.SdkTestSupport;
import com.vellara.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Mediated ads of the app whose Boom campaigns, AdColony zones and Facebook placements never
 * fill: the rotation hands each of those on to the next network.
 */
@RunWith(RobolectricTestRunner.class)
public class MediatedAdsTest {

    private SdkTestSupport sdk;
    private Activity activity;
    private AdNetworksManager manager;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
        activity = sdk.start("NOFILL_APP_ID", "NOFILL_SHORT_KEY");
        manager = AdNetworksManager.getInstance();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    /** Shows the next mediated interstitial, closes it, and gives the network that showed it. */
    private String nextInterstitial() throws InterruptedException {
        // Events before this index belong to earlier ads; only onAdShow events added after it
        // count.
        int before = sdk.events.size();
        manager.showMediatedInterstitialAds();
        TestServer.waitUntil(() -> shown(before) != null);
        String network = shown(before);
        SdkTestSupport.click(activity, "Close");
        // Waiting for the close keeps the next show from starting while this ad is still open.
        sdk.waitFor("onAdClose " + network);
        return network;
    }

    private String shown(int from) {
        // Gives the second word of the first onAdShow from the index on, e.g. "onAdShow AppLovin
        // Interstitial" gives "AppLovin"; holding the list's lock keeps the subList valid while
        // callbacks append.
        synchronized (sdk.events) {
            for (String event : sdk.events.subList(from, sdk.events.size())) {
                if (event.startsWith("onAdShow ")) {
                    return event.split(" ")[1];
                }
            }
        }
        return null;
    }

    @Test
    public void interstitialsRotateAndAFailingNetworkHandsOver() throws Exception {
        List<String> order = new ArrayList<>();
        // Seven shows cover the six networks that fill and wrap back to the first, so the rotation
        // restarts; no failure may reach the app, and the shown offer's impression must be
        // tracked.
        for (int i = 0; i < 7; i++) {
            order.add(nextInterstitial());
        }

        assertEquals(Arrays.asList("AppLovin", "Chartboost", "UnityAds", "VungleAds", "AdMob", "Rubicon", "AppLovin"), order);
        assertFalse(sdk.has("onAdFail"));
        assertTrue(sdk.adServer.requests().contains("GET /MobileWS/AffiliateTrack event=impression&offer_id=69&aff_id=aff-1001"));
    }

    @Test
    public void aClickIsReportedAndTracked() throws Exception {
        manager.showInterstitial(AdNetworksManager.AdNetworkType.AppLovin);
        // tapAd touches the displayed ad; the click must both reach the listener and send an
        // affiliate click request.
        SdkTestSupport.tapAd();

        sdk.waitFor("onAdClick AppLovin Interstitial");
        TestServer.waitUntil(() -> sdk.adServer.requests().contains("GET /MobileWS/AffiliateTrack event=click&offer_id=69&aff_id=aff-1001"));
        assertTrue(sdk.adServer.requests().contains("GET /MobileWS/AffiliateTrack event=click&offer_id=69&aff_id=aff-1001"));
    }

    @Test
    public void aRewardedVideoGivesItsReward() throws Exception {
        // The first rewarded video comes from AppLovin and the second from UnityAds, whose reward
        // event carries two more words after the network.
        manager.showMediatedIncentivizedAds();
        sdk.waitFor("onAdShow AppLovin Incentivized");
        SdkTestSupport.click(activity, "Close");
        sdk.waitFor("onAdReward AppLovin");
        assertTrue(sdk.has("onAdReward AppLovin"));

        manager.showMediatedIncentivizedAds();
        sdk.waitFor("onAdShow UnityAds");
        SdkTestSupport.click(activity, "Close");
        sdk.waitFor("onAdReward UnityAds Unknown unity-rewarded");
        assertTrue(sdk.has("onAdClose UnityAds"));
    }

    @Test
    public void theMoreListHandsOverFromBoomAdsToChartboost() throws Exception {
        // The first MoreList request fails on BoomAds, and the next request goes on to the
        // following network.
        manager.showMediatedMoreListAd();
        sdk.waitFor("onAdFail BoomAds MoreList");

        manager.showMediatedMoreListAd();
        sdk.waitFor("onAdShow Chartboost MoreList");
        SdkTestSupport.click(activity, "Close");
        sdk.waitFor("onAdClose Chartboost MoreList");
    }

    /** The Rubicon ad views on the screen. */
    private int rubiconViews() {
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        // Counts only direct children of the content frame that are RFMAdView instances.
        int views = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            views += content.getChildAt(i) instanceof com.rfm.sdk.RFMAdView ? 1 : 0;
        }
        return views;
    }

    @Test
    public void aRubiconInterstitialReplacesTheLastAndIsFollowedByAPlainBanner() throws Exception {
        // Two shows in a row still leave a single Rubicon view after settle, so a new interstitial
        // replaces the last one.
        manager.showInterstitial(AdNetworksManager.AdNetworkType.Rubicon);
        manager.showInterstitial(AdNetworksManager.AdNetworkType.Rubicon);
        sdk.waitFor("onAdShow Rubicon Interstitial");
        TestServer.settle();
        assertEquals(1, rubiconViews());
        SdkTestSupport.click(activity, "Close");
        sdk.waitFor("onAdClose Rubicon Interstitial");

        BMBannerAdProperties properties = new BMBannerAdProperties();
        properties.setRubiconBannerSize(new BMBannerAdProperties.Size(320, 50));
        manager.showBannerAd(activity, AdNetworksManager.AdNetworkType.Rubicon, properties);
        sdk.waitFor("onAdReady Rubicon Banner");
        assertTrue(sdk.has("onAdReady Rubicon Banner"));
        // Once the interstitial is closed, the banner that follows comes with no Close button.
        assertEquals(null, SdkTestSupport.find(activity.getWindow().getDecorView(), "Close"));
    }

    @Test
    public void bannersAreShownAndRemoved() throws Exception {
        BMBannerAdProperties properties = new BMBannerAdProperties();
        properties.setAdMobBannerSize(BMBannerAdProperties.AdMobBannerSize.BANNER);
        properties.setFacebookBannerSize(BMBannerAdProperties.FacebookBannerSize.BANNER_320_50);
        properties.setRubiconBannerSize(new BMBannerAdProperties.Size(320, 50));

        // The mediated banner is expected from Rubicon, while the Facebook banner asked for
        // afterwards fails.
        manager.showMediatedBannerAd(properties);
        // Rubicon shows on the screen that initialised the SDK, which started before the credentials came.
        sdk.waitFor("onAdReady Rubicon");
        manager.showBannerAd(activity, AdNetworksManager.AdNetworkType.Facebook, properties);
        sdk.waitFor("onAdFail Facebook");

        // A second removal with no banner left must pass quietly, and no AdMob failure may have
        // been reported along the way.
        manager.removeBannerAd();
        manager.removeBannerAd();
        assertFalse(sdk.has("onAdFail AdMob"));
    }

}
