/*
 * Exercises the shared AdNetworksManager singleton through SdkTestSupport, which supplies the
 * activity, records listener callbacks as strings in sdk.events and runs an ad server that records
 * its requests. Tests cover initialising from the server and from manual ContentValues keys, the
 * failures for an unknown token, an empty GUID and lost connectivity, and how banner failures and
 * replacements are reported. Events read as "callback network format reason", so the assertions
 * compare exact strings. Because the manager is shared, each test initialises it before use, and
 * tearDown stops the support.
 */
package com.vellara.mediation;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vellara.SdkTestSupport;
import com.vellara.TestServer;
import com.vellara.framework.dto.OperationResult;
import com.vellara.mediation.credentials.CredentialsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksManagerTest {

    private SdkTestSupport sdk;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    @Test
    public void initialisingFromTheServerConfiguresEveryNetwork() throws Exception {
        // When this returns, the credentials are expected stored, including the GUID that the ad
        // server hands out.
        sdk.initialize(activity, "YOUR_BOOM_APP_ID", "YOUR_BOOM_SHORT_KEY");

        AdNetworksManager manager = AdNetworksManager.getInstance();
        assertTrue(manager.isInitialized());
        assertEquals("boom-guid-85", sdk.credentials.getAsString("keyBoomGUID"));
        // The first recorded request is the credentials POST, with the app id sent as token and
        // the short key as GUID in its form body.
        assertTrue(sdk.adServer.requests().get(0).startsWith("POST /APICredentialsWS/getApiCredentials token=YOUR_BOOM_APP_ID&GUID=YOUR_BOOM_SHORT_KEY"));
        // Every listed network must report credentials; a missing key fails with the network's
        // name in the message.
        for (AdNetworksManager.AdNetworkType type : new AdNetworksManager.AdNetworkType[]{
                AdNetworksManager.AdNetworkType.AdColony, AdNetworksManager.AdNetworkType.AppLovin,
                AdNetworksManager.AdNetworkType.Chartboost, AdNetworksManager.AdNetworkType.UnityAds,
                AdNetworksManager.AdNetworkType.VungleAds, AdNetworksManager.AdNetworkType.AdMob,
                AdNetworksManager.AdNetworkType.Rubicon, AdNetworksManager.AdNetworkType.Facebook}) {
            assertTrue(type + " has its credentials", manager.getAdInstance(type).getAdStatus().hasCredentials());
        }
    }

    @Test
    public void anUnknownTokenLeavesTheSdkWithoutCredentials() throws Exception {
        AdNetworksManager.getInstance().initialize("WRONG", "WRONG", activity, null, sdk);
        // Wait for the single credentials request, then settle so its reply is handled on the main
        // looper before the state is checked.
        TestServer.waitUntil(() -> sdk.adServer.requests().size() == 1);
        TestServer.settle();

        assertFalse(AdNetworksManager.getInstance().isInitialized());
        // Showing an ad while uninitialised fails at once with CREDENTIALS_ERROR, and the network
        // is "Unknown" because none was picked.
        AdNetworksManager.getInstance().showMediatedInterstitialAds();
        assertEquals("onAdFail Unknown Interstitial CREDENTIALS_ERROR", sdk.events.get(0));
    }

    @Test
    public void aReplyWithoutAGuidFailsLikeOneThatCannotBeRead() throws Exception {
        // Building a CredentialsManager sends a request itself, as the wait on the request count
        // shows; the wait and settle let that exchange finish, so the hand-made reply below is the
        // last one handled.
        CredentialsManager credentials = new CredentialsManager("WRONG", "WRONG", null);
        TestServer.waitUntil(() -> sdk.adServer.requests().size() == 1);
        TestServer.settle();

        OperationResult reply = new OperationResult();
        reply.setOperationalCode(OperationResult.SUCCESS);
        // Every network key is null and the GUID is an empty string: a reply that parses but has
        // no GUID must leave the credentials null, as an unreadable reply does.
        reply.setResult(new JSONObject("{\"response\":{\"Is_location_target\":null,\"AffiliateId\":null,\"Rubicon\":null,"
                + "\"Vungle\":null,\"AdColony\":null,\"UnityAds\":null,\"ChartBoost\":null,\"GUID\":\"\"}}"));
        credentials.handleResponse(reply);
        assertNull(credentials.getCredentials());
    }

    @Test
    public void manualCredentialsConfigureTheNetworksWithoutTheServer() {
        // Only the GUID and a Vungle key are given, so VungleAds gets credentials, AdColony does
        // not, and nothing reaches the server.
        ContentValues credentials = new ContentValues();
        credentials.put("keyBoomGUID", "boom-guid-85");
        credentials.put("keyVungleAppId", "vungle-app-1");

        AdNetworksManager.getInstance().initialize(activity, credentials, sdk);

        assertTrue(AdNetworksManager.getInstance().isInitialized());
        assertTrue(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.VungleAds).getAdStatus().hasCredentials());
        assertFalse(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.AdColony).getAdStatus().hasCredentials());
        assertTrue(sdk.adServer.requests().isEmpty());
    }

    /** A banner of each network's smallest size. */
    private static BMBannerAdProperties bannerSizes() {
        // Each banner network reads its own size field, so all three are set; Rubicon's size is a
        // width and height pair, 320 by 50.
        BMBannerAdProperties properties = new BMBannerAdProperties();
        properties.setAdMobBannerSize(BMBannerAdProperties.AdMobBannerSize.BANNER);
        properties.setFacebookBannerSize(BMBannerAdProperties.FacebookBannerSize.BANNER_320_50);
        properties.setRubiconBannerSize(new BMBannerAdProperties.Size(320, 50));
        return properties;
    }

    @Test
    public void whenNoBannerNetworkFillsTheAppIsToldOnceARequest() throws Exception {
        // Every banner network configured here is expected to fail to fill.
        ContentValues credentials = new ContentValues();
        credentials.put("keyBoomGUID", "boom-guid-85");
        credentials.put("keyAdMobBannerUnitId", "admob-nofill-banner");
        credentials.put("keyFBBannerAdPID", "fb-nofill-banner");
        credentials.put("keyRubiconServerName", "rfm.example");
        credentials.put("keyRubiconPubId", "rfm-pub-1");
        credentials.put("keyRubiconBannerAppId", "rfm-nofill-banner");
        AdNetworksManager.getInstance().initialize(activity, credentials, sdk);
        BMBannerAdProperties properties = bannerSizes();

        // Each request must add exactly one onAdFail, so fails() is 1 after the first request and
        // 2 after the second; the settle after the wait gives a duplicate failure time to appear
        // and break the count.
        for (int request = 1; request <= 2; request++) {
            AdNetworksManager.getInstance().showMediatedBannerAd(properties);
            final int told = request;
            TestServer.waitUntil(() -> fails() == told);
            TestServer.settle();
            assertEquals(request, fails());
        }
    }

    @Test
    public void eachAdReportsItsOwnTypeAndABannerReplacesTheLastOne() throws Exception {
        ContentValues credentials = new ContentValues();
        credentials.put("keyBoomGUID", "boom-guid-85");
        credentials.put("keyAdMobStaticUnitId", "admob-interstitial-1");
        credentials.put("keyAdMobBannerUnitId", "admob-banner-1");
        credentials.put("keyFBBannerAdPID", "fb-banner-1");
        AdNetworksManager manager = AdNetworksManager.getInstance();
        manager.initialize(activity, credentials, sdk);
        BMBannerAdProperties properties = bannerSizes();

        // The banner is asked for while the first interstitial still loads.
        manager.showBannerAd(activity, AdNetworksManager.AdNetworkType.AdMob, properties);
        // The interstitial unit starts loading with initialize, and the banner asked for meanwhile
        // must not stop it from also becoming ready; the two events may come in either order.
        sdk.waitFor("onAdReady AdMob Banner");
        sdk.waitFor("onAdReady AdMob Interstitial");
        assertTrue(sdk.has("onAdReady AdMob Interstitial"));

        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        // The Facebook banner is requested twice in a row, yet the content frame gains only one
        // view, so a new banner replaces the one before it.
        int views = content.getChildCount();
        manager.showBannerAd(activity, AdNetworksManager.AdNetworkType.Facebook, properties);
        manager.showBannerAd(activity, AdNetworksManager.AdNetworkType.Facebook, properties);
        sdk.waitFor("onAdReady Facebook Banner");
        assertTrue(sdk.has("onAdReady Facebook Banner"));
        assertEquals(views + 1, content.getChildCount());

        // Rubicon has no credentials here, and says so.
        manager.showBannerAd(activity, AdNetworksManager.AdNetworkType.Rubicon, properties);
        // The check follows the call with no wait, so the missing credentials are reported
        // synchronously.
        assertTrue(sdk.has("onAdFail Rubicon Banner CREDENTIALS_ERROR"));
    }

    private int fails() {
        // Counts onAdFail events over a copy of the list, so the loop does not race with callbacks
        // that append to it.
        int fails = 0;
        for (String event : new java.util.ArrayList<>(sdk.events)) {
            fails += event.startsWith("onAdFail ") ? 1 : 0;
        }
        return fails;
    }

    /** Takes the device off line (or back on) and tells the receivers. */
    private void setOnline(boolean online) {
        // Wifi and mobile both get new, available network info in the chosen state, and the
        // connectivity broadcast then reaches the registered receivers.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void offlineAdsFailAndCredentialsAreFetchedWhenTheNetworkComesBack() throws Exception {
        // The port is kept so that a new server can later listen at the same address the SDK was
        // given; until then the credentials request cannot connect.
        int port = java.net.URI.create(sdk.adServer.sdkSettings().get("vellara.credentials.url")).getPort();
        sdk.adServer.stop();
        setOnline(false);
        // With the server down and the device offline, initialisation fails, and showing an
        // interstitial reports NETWORK_ERROR rather than CREDENTIALS_ERROR.
        AdNetworksManager.getInstance().initialize("YOUR_BOOM_APP_ID", "YOUR_BOOM_SHORT_KEY", activity, null, sdk);
        TestServer.settle();

        AdNetworksManager.getInstance().showMediatedInterstitialAds();
        assertEquals("onAdFail Unknown Interstitial NETWORK_ERROR", sdk.events.get(0));
        assertFalse(AdNetworksManager.getInstance().isInitialized());

        // A fresh server on the old port answers the retry; idleFor advances the main looper's
        // clock by eleven seconds so that a delayed retry posted after the broadcast falls due.
        adserver.AdServer back = adserver.AdServer.start(port);
        setOnline(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        TestServer.waitUntil(() -> AdNetworksManager.getInstance().isInitialized());
        back.stop();
        assertTrue(AdNetworksManager.getInstance().isInitialized());
    }
}
