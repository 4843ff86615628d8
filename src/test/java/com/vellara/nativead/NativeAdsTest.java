/*
 * Loads native ads through AdNetworksManager or through self-loading BMNativeAdView instances,
 * then drives their views: the like, share and comment buttons, the comments, details, sponsor and
 * player screens, scroll visibility, and error dialogs. Assertions read view texts by resource id,
 * match recorded server requests by prefix, and check callback strings in sdk.events. A screen
 * that an ad starts is built by open from the next intent the host activity started, after its
 * class is checked. The failure tests point campaign or tracking URLs elsewhere through system
 * properties.
 */
package com.vellara.nativead;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.QuaraRex.AppDriver;
import com.vellara.R;
import com.vellara.SdkTestSupport;
import com.vellara.TestServer;
import com.vellara.customview.BMFBNativeAdView1;
import com.vellara.customview.BMNativeAdBaseView;
import com.vellara.customview.BMNativeAdView1;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.nativead.models.BMNativeAdProperties;
import com.vellara.nativead.models.NativeAdCommentsContainer;
import com.vellara.nativead.models.NativeAdSocialData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native ads of the app's Boom GUID, whose campaigns come from the ad-server stand-in in turn: an
 * offer with an image and a sponsor, then a video whose VAST names its media file. Ad views
 * report clicks through GlobalBoomMediationListener, which keeps the manager of the first test
 * that loads it, so clicks are checked by the affiliate tracking that they send.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    private SdkTestSupport sdk;
    private Activity activity;
    private AdNetworksManager manager;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
        activity = sdk.start("YOUR_BOOM_APP_ID", "YOUR_BOOM_SHORT_KEY");
        manager = AdNetworksManager.getInstance();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    /** Loads the next native ad of the network and gives the view that the manager made of it. */
    private BMNativeAdBaseView load(AdNetworksManager.AdNetworkType type) throws InterruptedException {
        // The manager's list grows by one per loaded ad, so the size before the load is the new
        // ad's index; settle then lets the view fill its texts.
        int before = loaded(type).size();
        manager.loadNativeAd(activity, type);
        TestServer.waitUntil(() -> loaded(type).size() > before);
        TestServer.settle();
        return loaded(type).get(before);
    }

    private ArrayList<BMNativeAdBaseView> loaded(AdNetworksManager.AdNetworkType type) {
        // The manager gives null before any ad of the type has loaded; an empty list lets the
        // count start at zero.
        ArrayList<BMNativeAdBaseView> list = manager.getLoadedNativeAdList(type);
        return list == null ? new ArrayList<BMNativeAdBaseView>() : list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Matches by prefix, because recorded requests carry query parts that vary, such as the rest
     * of the vpid after "vp-1-".
     */
    private boolean requested(String request) {
        for (String r : sdk.adServer.requests()) {
            if (r.startsWith(request)) {
                return true;
            }
        }
        return false;
    }

    private <T extends Activity> T open(Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each call builds the next screen started,
        // and the class check fails early if another screen was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void aBoomNativeAdComesWithItsCountsAndTracksLikesAndFacebookShares() throws Exception {
        // The first campaign is the image offer; its like, comment and share counts come with the
        // comments request.
        BMNativeAdBaseView ad = load(AdNetworksManager.AdNetworkType.BoomAds);

        assertTrue(sdk.has("onNativeAdReady BoomAds"));
        assertEquals("Quara Rex tour shirt", text(ad, R.id.idBMNative1Title));
        assertEquals("Rex Merch", text(ad, R.id.idBMNative1SponsorName));
        assertEquals("3", text(ad, R.id.idTxtLike));
        assertEquals("1", text(ad, R.id.idTxtComment));
        assertEquals("1", text(ad, R.id.idTxtShare));
        assertTrue(requested("GET /MobileWS/GetCampaigns publisherGUID=boom-guid-85&type=native&countrycode=all&version=3.0"));
        assertTrue(requested("GET /alpha/ads/ws/comments.php ID=native-offer-1"));

        // A like raises the count from 3 to 4 and sends a tracking request carrying the ad's vpid.
        ad.findViewById(R.id.idBtnLike).performClick();
        TestServer.waitUntil(() -> text(ad, R.id.idTxtLike).equals("4"));
        assertEquals("4", text(ad, R.id.idTxtLike));
        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php ID=native-offer-1&vpid=vp-1-"));

        // Share opens a dialog whose Post button sends the share, and the count goes from 1 to 2.
        ad.findViewById(R.id.idBtnShare).performClick();
        SdkTestSupport.click(activity, "Post");
        TestServer.waitUntil(() -> text(ad, R.id.idTxtShare).equals("2"));
        assertEquals("2", text(ad, R.id.idTxtShare));
        assertTrue(sdk.adServer.requests().toString().contains("&boomguid=boom-guid-85&type=share"));
    }

    /** An ad view, 600 pixels high, that loads the next native ad of the app's GUID itself. */
    private BMNativeAdView selfLoadingAd() {
        // A fixed height of 600 pixels lets the scroll test place the ad between spacers of 100
        // and 300 pixels.
        BMNativeAdProperties properties = new BMNativeAdProperties();
        properties.GUID = "boom-guid-85";
        properties.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        return new BMNativeAdView(activity, properties);
    }

    @Test
    public void aNativeAdViewThatLoadsItsOwnAdSendsItsVpidWithALike() throws Exception {
        BMNativeAdView view = selfLoadingAd();
        // The view fetches its offer and a vpid itself; clicking the child with id 100 must then
        // send like tracking with a vpid.
        TestServer.waitUntil(() -> SdkTestSupport.find(view, "Quara Rex tour shirt") != null && requested("GET /MobileWS/GenerateVPID"));
        TestServer.settle();

        view.findViewById(100).performClick();
        TestServer.waitUntil(() -> requested("GET /alpha2/ads/ads_track/tracking.php ID=native-offer-1&vpid=vp-"));
        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php ID=native-offer-1&vpid=vp-"));
    }

    @Test
    public void aVideoAdPlaysWhileWhollyInTheScrollViewAndPausesOtherwise() throws Exception {
        // The first view takes the image offer, so the second one gets the video campaign.
        BMNativeAdView offer = selfLoadingAd();
        TestServer.waitUntil(() -> SdkTestSupport.find(offer, "Quara Rex tour shirt") != null);
        BMNativeAdView view = selfLoadingAd();
        TestServer.waitUntil(() -> SdkTestSupport.find(view, "New single out now") != null);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        column.addView(view);
        column.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        scroll.addView(column);
        activity.setContentView(scroll);
        // The ad adds its video at its first layout.
        TestServer.settle();
        // The viewport is 800 high and the column 1000, with the ad at 100 to 700: at scroll 0 it
        // is wholly visible and the video resumes; at scroll 200 its top falls 100 pixels above
        // the viewport, so it pauses.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 800);
        // The local find matches the exact class only, not subclasses.
        NativeAdVideoView video = find(view, NativeAdVideoView.class);

        scroll.scrollTo(0, 0);
        view.handleOnScroll(scroll);
        assertEquals(ShadowVideoView.RESUME, shadowOf(video).getCurrentVideoState());
        scroll.scrollTo(0, 200);
        view.handleOnScroll(scroll);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void theCommentsScreenListsAndPostsComments() throws Exception {
        BMNativeAdBaseView ad = load(AdNetworksManager.AdNetworkType.BoomAds);
        ad.findViewById(R.id.idBtnComment).performClick();
        // The comments screen opens with the single comment that the server returned.
        NativeAdCommentsActivity comments = open(NativeAdCommentsActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.idCommentsListView);
        assertEquals(1, list.getAdapter().getCount());

        ((EditText) comments.findViewById(R.id.idCommentEditText)).setText("See you in Oslo");
        // Submitting appends the new comment, raises the ad's count from 1 to 2 and sends tracking
        // with the vpid.
        comments.findViewById(R.id.idBtnSubmit).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", text(ad, R.id.idTxtComment));
        assertTrue(requested("GET /alpha2/ads/ads_track/tracking.php ID=native-offer-1&vpid=vp-1-"));
        assertEquals("See you in Oslo", ((com.vellara.nativead.models.NativeAdComment) list.getAdapter().getItem(1)).getComment());
    }

    @Test
    public void theImageOpensTheDetailsPageWithLikesCommentsAndTheSponsorPage() throws Exception {
        BMNativeAdBaseView ad = load(AdNetworksManager.AdNetworkType.BoomAds);
        // The media view's first child is the image, and clicking it opens the details page.
        ViewGroup media = (ViewGroup) ad.findViewById(R.id.idBMNative1MediaView);
        ((ImageView) media.getChildAt(0)).performClick();
        NativeAdDetailsPageActivity details = open(NativeAdDetailsPageActivity.class);
        NativeAdToolbarView toolbar = find(details.getWindow().getDecorView(), NativeAdToolbarView.class);
        TextView likes = find(toolbar, TextView.class);
        TestServer.settle();
        assertEquals("3", likes.getText().toString());

        View like = toolbar.findViewById(100);
        // On touch down the background is expected to stay btn_like_normal; the up completes the
        // like, and the count goes from 3 to 4.
        like.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(R.drawable.btn_like_normal, shadowOf(like.getBackground()).getCreatedFromResId());
        like.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        TestServer.waitUntil(() -> likes.getText().toString().equals("4"));
        assertEquals("4", likes.getText().toString());

        NativeAdTopBarView topBar = find(details.getWindow().getDecorView(), NativeAdTopBarView.class);
        // The top bar's action button opens the sponsor page, which shows the offer's texts.
        topBar.getActionButton().performClick();
        Intent sponsor = shadowOf(details).getNextStartedActivity();
        NativeAdSponsorPageActivity page = Robolectric.buildActivity(NativeAdSponsorPageActivity.class, sponsor).setup().get();
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("Tour shirts are here"));
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("Official store"));
    }

    @Test
    public void aVideoAdPlaysTheMediaOfItsVastAndOpensThePlayer() throws Exception {
        // The image offer is loaded and dropped, so the second load is the video campaign.
        load(AdNetworksManager.AdNetworkType.BoomAds);
        BMNativeAdBaseView ad = load(AdNetworksManager.AdNetworkType.BoomAds);
        ViewGroup media = (ViewGroup) ad.findViewById(R.id.idBMNative1MediaView);
        NativeAdVideoView video = (NativeAdVideoView) media.getChildAt(0);

        // The video's URI is the media file named in the VAST, tagged with its campaign.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/ad_video.mp4?campaign=native-video-1"));
        assertEquals("New single out now", text(ad, R.id.idBMNative1Title));
        // Counts that come before the video is prepared wait for its social bar.
        ad.setNativeAdSocialData(new NativeAdSocialData());
        // What the media view reports when the video's size is known, again after a resume.
        ((BMNativeAdView1) ad).onVideoPrepared(null);
        ((BMNativeAdView1) ad).onVideoPrepared(null);
        // Although onVideoPrepared ran twice, the social bar is expected to hold six children,
        // showing the counts set before preparing as 0.
        assertEquals("0", text(ad, R.id.idTxtLike));
        assertEquals(6, ((ViewGroup) ad.findViewById(R.id.idSocialBar)).getChildCount());

        // The media view's second child records an affiliate click for offer 77 and opens the
        // player.
        media.getChildAt(1).performClick();
        TestServer.waitUntil(() -> requested("GET /MobileWS/AffiliateTrack event=click&offer_id=77"));
        assertTrue(requested("GET /MobileWS/AffiliateTrack event=click&offer_id=77&aff_id=aff-1001"));
        NativeAdVideoPlayerActivity player = open(NativeAdVideoPlayerActivity.class);
        player.findViewById(R.id.idBtnLearnMore).performClick();
        assertEquals(Uri.parse("https://records.example/quararex"), shadowOf(player).getNextStartedActivity().getData());
        // At the end of the video, its own "learn more" leads there too.
        player.onCompletion(null);
        // After onCompletion the end-of-video button is clicked and must open the same page.
        player.findViewById(R.id.idBtnLearnMore_eov).performClick();
        assertEquals(Uri.parse("https://records.example/quararex"), shadowOf(player).getNextStartedActivity().getData());
    }

    @Test
    public void facebookNativeAdsComeThroughTheManagerAndReportClicks() throws Exception {
        BMNativeAdBaseView ad = load(AdNetworksManager.AdNetworkType.Facebook);

        // Facebook ads get their own view class, and a click on the action button is tracked as
        // offer 81.
        assertTrue(ad instanceof BMFBNativeAdView1);
        assertTrue(sdk.has("onNativeAdReady Facebook"));
        assertEquals("Facebook native ad", text(ad, R.id.idFB1Title));
        ad.findViewById(R.id.idFB1Action).performClick();
        TestServer.waitUntil(() -> requested("GET /MobileWS/AffiliateTrack event=click&offer_id=81"));
        assertTrue(requested("GET /MobileWS/AffiliateTrack event=click&offer_id=81&aff_id=aff-1001"));
    }

    @Test
    public void aNativeAdThatCannotBeFetchedFailsOnce() throws Exception {
        // The campaigns URL points where the connection is expected to fail.
        System.setProperty("vellara.native.campaigns.url", "http://127.0.0.1:1/GetCampaigns?");

        manager.loadNativeAd(activity, AdNetworksManager.AdNetworkType.BoomAds);
        TestServer.waitUntil(() -> sdk.has("onAdFail BoomAds Native"));
        TestServer.settle();

        // Exactly one event: the failure must not be reported twice.
        assertEquals(1, sdk.events.size());
        assertEquals("onAdFail BoomAds Native INTERNAL_ERROR", sdk.events.get(0));
    }

    @Test
    public void aCommentThatCannotBeSentLeavesNoSpinnerAndKeepsItsText() throws Exception {
        BMNativeAdBaseView ad = load(AdNetworksManager.AdNetworkType.BoomAds);
        // A port out of range: the connection itself fails.
        System.setProperty("vellara.tracking.url", "http://127.0.0.1:99999/tracking.php?");
        ad.findViewById(R.id.idBtnComment).performClick();
        NativeAdCommentsActivity comments = open(NativeAdCommentsActivity.class);
        ((EditText) comments.findViewById(R.id.idCommentEditText)).setText("See you in Oslo");
        comments.findViewById(R.id.idBtnSubmit).performClick();
        // The dialog is polled until it shows; it must start with "Error", the spinner must be
        // gone and the typed text kept.
        TestServer.waitUntil(() -> AppDriver.dialogText() != null);
        assertTrue(AppDriver.dialogText().startsWith("Error"));
        assertNull(find(comments.getWindow().getDecorView(), ProgressBar.class));
        assertEquals("See you in Oslo", ((EditText) comments.findViewById(R.id.idCommentEditText)).getText().toString());
        // Dismissing it keeps the next dialog check from seeing this one.
        ShadowDialog.getLatestDialog().dismiss();

        ((ImageView) ((ViewGroup) ad.findViewById(R.id.idBMNative1MediaView)).getChildAt(0)).performClick();
        NativeAdDetailsPageActivity details = open(NativeAdDetailsPageActivity.class);
        // The details page's Add Comment path must fail the same way.
        find(details.getWindow().getDecorView(), NativeAdAddCommentToolbarView.class).setComment("Great shirt");
        SdkTestSupport.find(details.getWindow().getDecorView(), "Add Comment").performClick();
        TestServer.waitUntil(() -> AppDriver.dialogText() != null);
        assertTrue(AppDriver.dialogText().startsWith("Error"));
        assertNull(find(details.getWindow().getDecorView(), ProgressBar.class));
    }

    @Test
    public void aClosedDetailsPageOrARemovedAdViewNoLongerHearsTheAdsCounts() throws Exception {
        BMNativeAdBaseView ad = load(AdNetworksManager.AdNetworkType.BoomAds);
        ((ImageView) ((ViewGroup) ad.findViewById(R.id.idBMNative1MediaView)).getChildAt(0)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The controller is kept so the page can later be paused, stopped and destroyed.
        ActivityController<NativeAdDetailsPageActivity> page = Robolectric.buildActivity(NativeAdDetailsPageActivity.class, started).setup();
        TextView likes = find(find(page.get().getWindow().getDecorView(), NativeAdToolbarView.class), TextView.class);
        NativeAdCommentsView comments = find(page.get().getWindow().getDecorView(), NativeAdCommentsView.class);
        TestServer.settle();
        String before = likes.getText().toString();
        assertEquals(1, comments.getAdapter().getCount());

        // After destroy, a like broadcast and zero counts must leave the old views unchanged.
        page.pause().stop().destroy();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivedLikesSharesUpdate").putExtra("type", "Like"));
        NativeAdSocialData none = new NativeAdSocialData();
        none.setLike("0");
        none.setShare("0");
        NativeAdCommentsContainer noComments = new NativeAdCommentsContainer();
        noComments.setTotalNumber(0);
        none.setComments(noComments);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivedCommentsUpdate").putExtra("keyBMNativeAdSocialData", none));
        TestServer.settle();
        assertEquals(before, likes.getText().toString());
        assertEquals(1, comments.getAdapter().getCount());

        // A view added to the window and then removed must stop hearing the broadcast, so the
        // social data its comment screen gets is not the broadcast object.
        BMNativeAdView view = selfLoadingAd();
        TestServer.waitUntil(() -> SdkTestSupport.find(view, "New single out now") != null);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view);
        content.removeView(view);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivedCommentsUpdate").putExtra("keyBMNativeAdSocialData", none));
        TestServer.settle();
        view.onBtnCommentClicked();
        assertTrue(shadowOf(activity).getNextStartedActivity().getSerializableExtra("keyBMNativeAdSocialData") != none);
    }

    @Test
    public void anAdViewOutOfItsWindowIsToldOfNoScrolls() throws Exception {
        AtomicInteger told = new AtomicInteger();
        // Counts the calls to onViewOutOfScreen.
        BMNativeAdBaseView ad = new BMNativeAdBaseView(activity) {
            @Override
            public void onViewOutOfScreen() {
                told.incrementAndGet();
            }
        };
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // What the window does when something in it has scrolled.
        java.lang.reflect.Method scrolled = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        // Attached, a scroll tells the ad once (count 1); detached, nothing (still 1); attached
        // again, once more (count 2).
        content.addView(ad);
        scrolled.invoke(content.getViewTreeObserver());
        content.removeView(ad);
        scrolled.invoke(content.getViewTreeObserver());
        assertEquals(1, told.get());
        content.addView(ad);
        scrolled.invoke(content.getViewTreeObserver());
        assertEquals(2, told.get());
    }

    @Test
    public void theAdRequestTellsThatAdTrackingIsLimited() throws Exception {
        // The advertising id is fetched in the background, so the test waits until the limit flag
        // reads 1, and the JSON ad request must then carry lmt 1.
        com.vellara.util.Util.generateAdvertisingId(activity);
        TestServer.waitUntil(() -> com.vellara.util.Util.getLimitAdTracking(activity) == 1);

        assertEquals(1, new com.vellara.vast.AdRequestBuilder(activity).createJsonAdRequest().getInt("lmt"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth first in child order, returning the first view of exactly this class, or null when
        // none matches.
        if (type == view.getClass()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
