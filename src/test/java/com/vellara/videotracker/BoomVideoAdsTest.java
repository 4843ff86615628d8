/*
 * Runs the SDK's video ad screens end to end under Robolectric. Each test asks
 * BoomVideoResourceManager or AdNetworksManager for an ad, takes the intent started from the
 * activity, builds that screen from it and fires the player, web-view or list callbacks by hand.
 * The test class is itself the BoomVideoTrackerInf listener, so tracker events land in tracked,
 * while SdkTestSupport holds the manager callbacks in events and the ad server's request log. The
 * assertions check the screen opened, the intent extras, the tracker messages, the callbacks and
 * the logged request lines. setUp starts the SDK afresh for each test and tearDown stops it.
 */
package com.vellara.videotracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.vellara.SdkTestSupport;
import com.vellara.TestServer;
import com.vellara.activities.BMNonYoutubePlayerActivity;
import com.vellara.activities.BMOfferlistActivity;
import com.vellara.activities.BMYouTubePlayerViewActivity;
import com.vellara.activities.InterstitialActivity;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.social.BMSocialSharingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boom video ads of the app's GUID from the ad-server stand-in, whose campaigns come in turn:
 * preroll YouTube, plain video, inline VAST, VAST behind two wrappers, MRAID interstitial;
 * rewards a plain video; the offer list its four offers.
 */
@RunWith(RobolectricTestRunner.class)
public class BoomVideoAdsTest implements BoomVideoTrackerInf {

    /**
     * Created in setUp; gives the launching activity, the ad server's request log and the callback
     * events read through has and frequency.
     */
    private SdkTestSupport sdk;
    private Activity activity;
    /**
     * A synchronized list, so the tracker can add to it from any thread while the test reads it.
     */
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
        activity = sdk.start("YOUR_BOOM_APP_ID", "YOUR_BOOM_SHORT_KEY");
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    @Override
    public void onVideoTrackEvent(OperationResult operationResult) {
        // Each entry is the result message, plus a space and the point count when that count is
        // above zero, e.g. POINTS_REVEALED 20.
        tracked.add(operationResult.getResultMessages() + (operationResult.getPoints() > 0 ? " " + operationResult.getPoints() : ""));
    }

    @Override
    public Activity getContext() {
        // Ads start their screens from this activity, which is why shadowOf(activity) sees the
        // intents.
        return activity;
    }

    /** The screen that the next campaign of the kind opens. */
    private Intent show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE type) throws InterruptedException {
        // Each call takes the next campaign of the server's rotation, so a test calls it again to
        // skip campaigns it does not use.
        BoomVideoResourceManager.getInstance().showVideoAds("boom-guid-85", this, type);
        return nextScreen();
    }

    private Intent nextScreen() throws InterruptedException {
        // peek waits without consuming, then getNextStartedActivity pops the intent so the
        // following call sees the next one.
        TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean requested(String request) {
        // Prefix match, so an expected line still matches when more parameters follow it.
        for (String r : sdk.adServer.requests()) {
            if (r.startsWith(request)) {
                return true;
            }
        }
        return false;
    }

    private static VideoView videoOf(Activity player) {
        // The plain player's VideoView is taken as the first child of the NONYTLAYOUTID container.
        return (VideoView) ((ViewGroup) player.findViewById(BMSocialSharingManager.BUTTON_IDS.NONYTLAYOUTID)).getChildAt(0);
    }

    private static String screenOf(Intent intent) {
        // The greedy pattern removes everything up to the last dot, e.g.
        // .activities.InterstitialActivity becomes InterstitialActivity.
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void prerollCampaignsOpenTheirScreensAndVastChoosesAPlayableFile() throws Exception {
        // The first two campaigns of the rotation.
        assertEquals("BMYouTubePlayerViewActivity", screenOf(show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL)));
        assertEquals("BMNonYoutubePlayerActivity", screenOf(show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL)));

        // The third, inline VAST, opens the plain player: its BusinessRules carry the chosen media
        // URL in the YouTube-link field and the click-through as the sponsor link, and its
        // impression is sent to the tracking endpoint.
        Intent inline = show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        BusinessRules vast = (BusinessRules) inline.getSerializableExtra("BUSINESSRULES");
        assertEquals("BMNonYoutubePlayerActivity", screenOf(inline));
        assertTrue(vast.getYoutubeLink().endsWith("/media/ad_video.mp4"));
        assertEquals("https://records.example/quararex", vast.getSponsorlink());
        TestServer.waitUntil(() -> requested("GET /alpha2/ads/ads_track/tracking.php ID=vast-1&type=IM"));
        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php ID=vast-1&type=IM"));

        Intent wrapped = show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        assertTrue(((BusinessRules) wrapped.getSerializableExtra("BUSINESSRULES")).getYoutubeLink().endsWith("/media/ad_video.mp4"));
        // Only the inner wrapper's impression is waited for; by then the outer wrapper's
        // impression and the wrapper XML fetch are expected in the log as well.
        TestServer.waitUntil(() -> requested("GET /alpha2/ads/ads_track/tracking.php ID=vast-wrapper-1&type=IM"));
        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php ID=vast-wrapper-0&type=IM"));
        assertTrue(requested("GET /media/vast_wrapper.xml"));

        Intent mraid = show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        // The fifth campaign, MRAID, passes the page URL in the baseUrl extra.
        assertEquals("InterstitialActivity", screenOf(mraid));
        assertTrue(mraid.getStringExtra("baseUrl").endsWith("/media/mraid.html"));
    }

    @Test
    public void aPrerollThroughTheManagerPlaysInTheYouTubePlayer() throws Exception {
        // With the rotation fresh, the manager's interstitial gets the first campaign and opens
        // the YouTube player screen.
        AdNetworksManager.getInstance().showMediatedInterstitialAds();
        Intent screen = nextScreen();
        BMYouTubePlayerViewActivity player = Robolectric.buildActivity(BMYouTubePlayerViewActivity.class, screen).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(BMSocialSharingManager.BUTTON_IDS.NONYTLAYOUTID)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("videoId:'yt-rex-1'"));

        // State codes follow the player's JavaScript API, where 1 is playing; playing must raise
        // onAdShow, and the play button then pauses.
        player.onStateChange(1, 0);
        TestServer.waitUntil(() -> sdk.has("onAdShow BoomAds Interstitial"));
        assertTrue(sdk.has("onAdShow BoomAds Interstitial"));
        player.findViewById(BMSocialSharingManager.BUTTON_IDS.PLAYCLICK).performClick();
        assertEquals("player.pauseVideo();", shadowOf(web).getLastEvaluatedJavascript());

        // State 0 is ended, and the same button then replays from the start; the time tracking for
        // the video is sent as well.
        player.onStateChange(0, 3000);
        player.findViewById(BMSocialSharingManager.BUTTON_IDS.PLAYCLICK).performClick();
        assertEquals("player.seekTo(0);player.playVideo();", shadowOf(web).getLastEvaluatedJavascript());
        TestServer.waitUntil(() -> requested("GET /alpha2/ads/ads_track/tracking.php ID=video-yt-1&type=time"));
        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php ID=video-yt-1&type=IM"));

        player.onBackPressed();
        assertTrue(sdk.has("onAdClose BoomAds Interstitial"));
    }

    @Test
    public void thePlainPlayerPlaysPausesAndLeadsToTheSponsorAndSharing() throws Exception {
        // The first call skips the YouTube campaign, so the second gives the plain video.
        show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        BMNonYoutubePlayerActivity player = Robolectric.buildActivity(BMNonYoutubePlayerActivity.class,
                show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL)).setup().get();
        VideoView video = videoOf(player);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/ad_video.mp4"));

        // The prepared listener is called with a null MediaPlayer; it starts playback and logs
        // AD_VIEW_LOADED as the first tracker event, after which PLAYCLICK pauses.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertEquals("AD_VIEW_LOADED", tracked.get(0));
        player.findViewById(BMSocialSharingManager.BUTTON_IDS.PLAYCLICK).performClick();
        assertFalse(video.isPlaying());

        TestServer.settle();
        // The annotation button opens the sponsor link from the intent, and the share button opens
        // a tweet-intent URL.
        player.findViewById(BMSocialSharingManager.BUTTON_IDS.ANNOTATION_BTN_ID).performClick();
        assertEquals(Uri.parse("https://records.example/quararex"), shadowOf(player).getNextStartedActivity().getData());
        player.findViewById(BMSocialSharingManager.BUTTON_IDS.TWITTER_BTN_ID).performClick();
        assertTrue(shadowOf(player).getNextStartedActivity().getDataString().startsWith("http://twitter.com/intent/tweet?text="));

        // Closing sends AD_VIEW_CLOSED as the last event and finishes the player.
        player.findViewById(BMSocialSharingManager.BUTTON_IDS.CLOSE_BTN_ID).performClick();
        assertEquals("AD_VIEW_CLOSED", tracked.get(tracked.size() - 1));
        assertTrue(player.isFinishing());
    }

    @Test
    public void vastTrackingIsSentWhenTheVideoStartsAndEnds() throws Exception {
        // Two calls skip to the third campaign, the inline VAST.
        show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        BMNonYoutubePlayerActivity player = Robolectric.buildActivity(BMNonYoutubePlayerActivity.class,
                show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL)).setup().get();
        VideoView video = videoOf(player);

        // Preparing should send the start event and completing the complete event; the wait is on
        // complete, the later one, before both are asserted.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        TestServer.waitUntil(() -> requested("GET /alpha2/ads/ads_track/tracking.php ID=vast-1&type=time&event=complete"));

        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php ID=vast-1&type=time&event=start"));
        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php ID=vast-1&type=time&event=complete"));
    }

    @Test
    public void theMraidInterstitialReportsItsLoadOpensLinksAndCloses() throws Exception {
        // Four calls skip to the fifth campaign, the MRAID interstitial.
        for (int i = 0; i < 4; i++) {
            show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        }
        Intent screen = show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, screen).setup().get();
        // The WebView sits two levels below the content view.
        WebView mraid = (WebView) ((ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(screen.getStringExtra("baseUrl"), shadowOf(mraid).getLastLoadedUrl());

        shadowOf(mraid).getWebViewClient().onPageFinished(mraid, screen.getStringExtra("baseUrl"));
        assertEquals("AD_VIEW_LOADED", tracked.get(tracked.size() - 1));
        shadowOf(mraid).getWebViewClient().shouldOverrideUrlLoading(mraid, "mraid://open?url=" + Uri.encode("https://tickets.example/quararex"));
        assertEquals(Uri.parse("https://tickets.example/quararex"), shadowOf(interstitial).getNextStartedActivity().getData());
        shadowOf(mraid).getWebViewClient().shouldOverrideUrlLoading(mraid, "mraid://close");

        assertEquals("AD_VIEW_CLOSED", tracked.get(tracked.size() - 1));
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void aRewardedVideoGivesItsPointsOnceAndCallsTheCallback() throws Exception {
        // The incentivized ad opens the plain player with IS_REWARD set.
        AdNetworksManager.getInstance().showMediatedIncentivizedAds();
        Intent screen = nextScreen();
        assertTrue(screen.getBooleanExtra("IS_REWARD", false));
        BMNonYoutubePlayerActivity player = Robolectric.buildActivity(BMNonYoutubePlayerActivity.class, screen).setup().get();
        VideoView video = videoOf(player);

        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Completion fires twice, yet the 10-point reward callback must appear exactly once
        // alongside the reward tracking request.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        TestServer.waitUntil(() -> requested("GET /alpha2/ads/ads_track/tracking.php type=reward&ID=reward-plain-1"));

        assertTrue(sdk.has("onAdReward BoomAds Incentivized 10"));
        assertEquals(1, Collections.frequency(sdk.events, "onAdReward BoomAds Incentivized 10"));
        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php type=reward&ID=reward-plain-1"));
    }

    @Test
    public void aSponsoredCampaignTravelsToItsPlayer() throws Exception {
        // The first campaign's intent is sent through a Parcel, so the BusinessRules extra is
        // serialized and read back; a field lost on the way would fail the title check.
        Intent screen = show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);
        // As the system writes the intent on startActivity.
        Parcel parcel = Parcel.obtain();
        screen.writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);

        BusinessRules rules = (BusinessRules) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("BUSINESSRULES");
        assertEquals("The new single", rules.getSponsoringTitle());
    }

    @Test
    public void theOfferWallPaysAWatchedVideoToTheAppOnce() throws Exception {
        // The offer list is opened through the manager; the adapter is polled until all four
        // offers have loaded.
        AdNetworksManager.getInstance().showMoreAdList(AdNetworksManager.AdNetworkType.BoomAds);
        BMOfferlistActivity offers = Robolectric.buildActivity(BMOfferlistActivity.class, nextScreen()).setup().get();
        ListView list = (ListView) ((ViewGroup) offers.findViewById(android.R.id.content)).getChildAt(0);
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 4);

        for (int viewing = 0; viewing < 2; viewing++) {
            // The video offer at position 1 is watched twice, each time handing the player's
            // result back to the list as the system would; the 5-point MoreList reward must reach
            // the app only once.
            list.performItemClick(null, 1, 1);
            Intent screen = shadowOf(offers).getNextStartedActivity();
            BMNonYoutubePlayerActivity player = Robolectric.buildActivity(BMNonYoutubePlayerActivity.class, screen).setup().get();
            shadowOf(videoOf(player)).getOnPreparedListener().onPrepared(null);
            shadowOf(videoOf(player)).getOnCompletionListener().onCompletion(null);
            shadowOf(offers).receiveResult(screen, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        }
        TestServer.settle();

        assertEquals(1, Collections.frequency(sdk.events, "onAdReward BoomAds MoreList 5"));
    }

    @Test
    public void theOfferListGivesTheRewardOfEachOfferOnce() throws Exception {
        Intent screen = show(BoomVideoResourceManager.VIDEO_PLAYER_TYPE.OFFERLIST);
        BMOfferlistActivity offers = Robolectric.buildActivity(BMOfferlistActivity.class, screen).setup().get();
        ListView list = (ListView) ((ViewGroup) offers.findViewById(android.R.id.content)).getChildAt(0);
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 4);
        // The offer list request carries the placement id, the GUID and fre=0.
        assertTrue(requested("GET /MobileWS/GetOfferList vpid=vp-offers&boomguid=boom-guid-85&fre=0"));
        assertEquals("AD_VIEW_LOADED", tracked.get(0));

        // Offer 2 opens its URL; a second click must not reveal its 20 points again.
        list.performItemClick(null, 2, 2);
        assertEquals(Uri.parse("https://radio.example/quararex/app"), shadowOf(offers).getNextStartedActivity().getData());
        list.performItemClick(null, 2, 2);
        assertEquals(1, Collections.frequency(tracked, "POINTS_REVEALED 20"));

        // Offer 3 is a survey dialog; choosing its second answer reveals 15 points.
        list.performItemClick(null, 3, 3);
        AlertDialog survey = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Oslo", survey.getListView().getAdapter().getItem(1));
        survey.getListView().performItemClick(null, 1, 1);
        assertTrue(tracked.contains("POINTS_REVEALED 15"));

        // Offer 0 plays in the YouTube player screen.
        list.performItemClick(null, 0, 0);
        assertEquals("BMYouTubePlayerViewActivity", screenOf(shadowOf(offers).getNextStartedActivity()));
    }
}
