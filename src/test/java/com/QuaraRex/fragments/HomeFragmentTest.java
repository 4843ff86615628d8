/*
 * Robolectric tests that start the app through AppDriver and check the home feed, the detail
 * pages, the media viewers and the paid exclusive posts. Each test calls start(), which writes
 * login preferences first when asked to and then waits until MainActivity.mPostList holds all nine
 * posts. The helpers read that static list to turn a post ID into a list position, so no test
 * depends on the order the backend returns. Rows come from calling the adapter's getView directly,
 * and backend traffic is checked through driver.lastCall and driver.backend.calls, whose entries
 * begin with the endpoint path followed by the JSON body.
 */
package com.QuaraRex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.QuaraRex.AppDriver;
import com.QuaraRex.R;
import com.QuaraRex.activities.BoomVideoPlayActivity;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.activities.PostDetailsActivity;
import com.QuaraRex.activities.ViewImageActivity;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.StickersModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellara.activities.BMYouTubePlayerViewActivity;
import com.vellara.customview.BMNativeAdBaseView;
import com.vellara.mediation.AdNetworksManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home feed and the paid posts, from the app started as a guest or as the user "fan": the
 * backend stand-in's feed has 9 posts (5 to a page) of the four types, one of them an ad slot.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The AppDriver rule supplies everything the tests step through: launching, runUntil on the
     * message loop, the recorded backend calls, the opened activities and the dialog helpers.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    private MainActivity start(boolean loggedIn) {
        // The credentials and login_type must be in preferences before driver.launch(); without
        // them the app starts as a guest.
        if (loggedIn) {
            driver.prefs().edit().putString("user_name", "fan").putString("password", "password1").putInt("login_type", 1).apply();
        }
        driver.launch();
        // Nine posts arrive as a page of 5 and then a page of 4, so waiting for 9 makes sure both
        // page requests have finished before any test reads the list.
        driver.runUntil(() -> driver.current() instanceof MainActivity && MainActivity.mPostList.size() == 9);
        return (MainActivity) driver.current();
    }

    private ListView list() {
        return (ListView) driver.current().findViewById(R.id.lstPostList);
    }

    /** A row of the list as its adapter draws it. */
    private View row(int position) {
        // With no view to reuse, the adapter inflates and binds a new row, so the result reflects
        // only the post at that position and is not attached to the list.
        return list().getAdapter().getView(position, null, list());
    }

    /**
     * Looks posts up by ID because positions follow the backend's order; -1 means the ID is not in
     * the list.
     */
    private static int indexOf(int postId) {
        for (int i = 0; i < MainActivity.mPostList.size(); i++) {
            if (MainActivity.mPostList.get(i).getPostID() == postId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A set removes repeats, so a size of 9 proves that no post was added twice across the two
     * pages.
     */
    private static Set<Integer> postIds() {
        Set<Integer> ids = new HashSet<>();
        for (PostListModel post : MainActivity.mPostList) {
            ids.add(post.getPostID());
        }
        return ids;
    }

    @Test
    public void pagesAreAddedUntilTheFeedIsWholeAndARefreshStartsAgain() {
        start(false);
        assertEquals(9, postIds().size());
        // The most recent postlist request asked for page 2, which shows that the second page was
        // fetched after the first.
        assertTrue(driver.lastCall("user/postlist").contains("\"PageIndex\":2"));

        HomeFragment home = (HomeFragment) ((MainActivity) driver.current()).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        // The call count before the refresh is the index of the first request the refresh makes.
        int before = driver.backend.calls().size();
        home.onRefresh();
        AtomicInteger steps = new AtomicInteger();
        // The list holds 9 posts both before and after, so no condition can tell when the refresh
        // is done; the predicate instead lets the loop run 41 steps.
        driver.runUntil(() -> steps.incrementAndGet() > 40);
        assertEquals(9, MainActivity.mPostList.size());
        assertEquals(9, postIds().size());
        // The first request after onRefresh asks for page 1, so a refresh starts paging over
        // instead of going on to page 3.
        assertTrue(driver.backend.calls().get(before).contains("\"PageIndex\":1"));
    }

    @Test
    public void eachPostTypeShowsItsPartAndTheAdSlotANativeAd() {
        start(false);
        // The ad row can only place a native ad once the ad manager has a loaded list, so the
        // checks below wait for it.
        driver.runUntil(() -> AdNetworksManager.getInstance().getLoadedNativeAdList(AdNetworksManager.AdNetworkType.BoomAds) != null);

        assertEquals(View.VISIBLE, row(indexOf(1)).findViewById(R.id.frmStatus).getVisibility());
        assertEquals(View.VISIBLE, row(indexOf(2)).findViewById(R.id.frmImagePost).getVisibility());
        assertEquals(View.VISIBLE, row(indexOf(3)).findViewById(R.id.frmPost).getVisibility());
        // A question shows the lnrQA part, and inside it the text part for post 10 and the video
        // part for post 11.
        assertEquals(View.VISIBLE, row(indexOf(10)).findViewById(R.id.lnrQA).getVisibility());
        assertEquals(View.VISIBLE, row(indexOf(10)).findViewById(R.id.lnrTextQue).getVisibility());
        assertEquals(View.VISIBLE, row(indexOf(11)).findViewById(R.id.lnrVideoQue).getVisibility());
        ViewGroup ad = (ViewGroup) row(indexOf(5)).findViewById(R.id.idNativeAd);
        // The ad slot's container gets the native ad view as its first child.
        assertTrue(ad.getChildAt(0) instanceof BMNativeAdBaseView);
    }

    @Test
    public void anAdRowKeepsItsNativeAdWhenMoreAdRowsShow() {
        start(false);
        driver.runUntil(() -> AdNetworksManager.getInstance().getLoadedNativeAdList(AdNetworksManager.AdNetworkType.BoomAds) != null);
        // Turning posts 1 and 2 into ad rows means three rows draw from the same loaded ads.
        // Drawing the two new rows must not take the ad view away from the first row's container,
        // which must still have exactly one child.
        MainActivity.mPostList.get(indexOf(1)).setIsAdvertisement(true);
        MainActivity.mPostList.get(indexOf(2)).setIsAdvertisement(true);

        ViewGroup first = (ViewGroup) row(indexOf(5)).findViewById(R.id.idNativeAd);
        row(indexOf(1));
        row(indexOf(2));
        assertEquals(1, first.getChildCount());
    }

    @Test
    public void aQuestionShowsWithoutTheArtistsProfile() {
        start(false);
        // With the cached artist profile gone, the question's detail page has to render without
        // it.
        driver.prefs().edit().remove("ArtistProfile").apply();
        PostDetailsActivity details = openDetails(indexOf(10));

        assertTrue(AppDriver.texts(page(details, indexOf(10))).contains("What inspired your new song?"));
    }

    @Test
    public void aLikeCountsAtOnceAndAnUnlikeTakesItBack() {
        start(true);
        int first = indexOf(1);
        int likes = MainActivity.mPostList.get(first).getTotalLikes();

        // The count rises as soon as the click happens, before the backend replies.
        row(first).findViewById(R.id.txtLike).performClick();
        assertEquals(likes + 1, MainActivity.mPostList.get(first).getTotalLikes());
        // The like request goes out with ActivityID 0, and the wait holds until the reply stores
        // the like's ID on the post.
        driver.runUntil(() -> MainActivity.mPostList.get(first).getPostLikeActivityID() > 1);
        assertTrue(driver.lastCall("user/likepost").contains("\"ActivityID\":0"));

        int likeId = MainActivity.mPostList.get(first).getPostLikeActivityID();
        row(first).findViewById(R.id.txtLike).performClick();
        // Unliking sends the stored like ID back. Once the reply arrives the count returns to its
        // old value and the stored ID goes back to 0.
        driver.runUntil(() -> driver.lastCall("user/likepost").contains("\"ActivityID\":" + likeId));
        driver.runUntil(() -> MainActivity.mPostList.get(first).getTotalLikes() == likes);
        assertEquals(0, MainActivity.mPostList.get(first).getPostLikeActivityID());
    }

    @Test
    public void sharingAPostOffersTheShareAppsAndCountsTheShare() {
        MainActivity main = start(true);
        int first = indexOf(1);

        row(first).findViewById(R.id.txtShare).performClick();
        // The started activity is the chooser, so the share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The share count reaching 1 shows it started at 0; the share call names post 1.
        driver.runUntil(() -> MainActivity.mPostList.get(first).getTotalShares() == 1);
        assertTrue(driver.lastCall("user/share").contains("\"PostID\":1"));
    }

    @Test
    public void anExclusivePostStaysLockedUnpaidAndOpensOncePaid() {
        MainActivity main = start(true);
        // tvPaid switches the list to the exclusive posts, and the exclusive feed holds two of
        // them.
        main.findViewById(R.id.tvPaid).performClick();
        driver.runUntil(() -> MainActivity.mExclusivePostList.size() == 2);
        int locked = 1;
        assertEquals("Secret photo", MainActivity.mExclusivePostList.get(locked).getPostTitle());
        assertEquals(0, MainActivity.mExclusivePostList.get(locked).getIsPurchased());

        // Tapping the lock starts a purchase that ends in the cannot-be-bought dialog. Dismissing
        // it sends no purchase call and leaves the lock showing.
        row(locked).findViewById(R.id.ivExclusiveIcon).performClick();
        assertTrue(AppDriver.dialogText().startsWith("This item can't be bought on this device"));
        AppDriver.clickInDialog("OK");
        assertEquals(null, driver.lastCall("user/purchasepost"));
        assertEquals(View.VISIBLE, row(locked).findViewById(R.id.ivExclusiveIcon).getVisibility());

        // What the store sends back once the post is paid.
        main.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"post_9\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"t1\",\"purchaseTime\":1}"));
        // The purchase result goes straight to onActivityResult. The app then records the purchase
        // with order GPA.1, sets IsPurchased to 1 and hides the lock.
        driver.runUntil(() -> MainActivity.mExclusivePostList.get(locked).getIsPurchased() == 1);
        assertTrue(driver.lastCall("user/purchasepost").contains("GPA.1"));
        assertEquals(View.GONE, row(locked).findViewById(R.id.ivExclusiveIcon).getVisibility());
    }

    /** The view of the detail page that shows the post at the position of its list. */
    private static View page(PostDetailsActivity details, int position) {
        // Each detail page keeps its list position in its arguments. A page the pager has not
        // created yet is not found, so the method returns null, and openDetails waits on that.
        for (android.support.v4.app.Fragment page : details.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt(PostDetailsActivity.EXTRA_POSITION) == position) {
                return page.getView();
            }
        }
        return null;
    }

    private PostDetailsActivity openDetails(int position) {
        // Clicking the item with a null view and id equal to the position opens the detail
        // activity on that post.
        list().performItemClick(null, position, position);
        driver.runUntil(() -> driver.current() instanceof PostDetailsActivity);
        PostDetailsActivity details = (PostDetailsActivity) driver.current();
        driver.runUntil(() -> page(details, position) != null);
        return details;
    }

    @Test
    public void aLockedStatusPostIsBoughtOnceForItselfFromItsDetailPage() {
        MainActivity main = start(true);
        main.findViewById(R.id.tvPaid).performClick();
        driver.runUntil(() -> MainActivity.mExclusivePostList.size() == 2);
        PostDetailsActivity details = openDetails(0);
        // Waiting for page 1 as well means two pages are live when the purchase result arrives.
        driver.runUntil(() -> page(details, 1) != null);

        // The lock is tapped on page 0, which holds the post sold as post_4.
        page(details, 0).findViewById(R.id.lnrExclusiveStatus).performClick();
        assertTrue(AppDriver.dialogText().startsWith("This item can't be bought on this device: post_4"));
        // What the store sends back once the post is paid; every page of the screen hears it.
        shadowOf(details).callOnActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"post_4\",\"orderId\":\"GPA.4\",\"purchaseToken\":\"t4\",\"purchaseTime\":4}"));
        // Both pages hear the purchase result, yet exactly one purchasepost call may go out, and
        // it must be for post 4.
        driver.runUntil(() -> MainActivity.mExclusivePostList.get(0).getIsPurchased() == 1);
        // The trailing space in the prefix matches the purchasepost endpoint alone.
        assertEquals(1, driver.backend.calls().stream().filter(call -> call.startsWith("user/purchasepost ")).count());
        assertTrue(driver.lastCall("user/purchasepost").contains("\"PostID\":4"));
    }

    @Test
    public void aGuestOnADetailPageIsLedToTheLogIn() {
        start(false);
        PostDetailsActivity details = openDetails(indexOf(1));

        // A guest who taps like on a detail page gets a sign-in prompt. Choosing sign in returns
        // to MainActivity with LoginFragment in the container.
        page(details, indexOf(1)).findViewById(R.id.txtLike).performClick();
        AppDriver.clickInDialog(details.getString(R.string.signin));
        driver.runUntil(() -> driver.current() instanceof MainActivity && ((MainActivity) driver.current())
                .getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof LoginFragment);
    }

    @Test
    public void aPostOpensItsDetailPageWhichSwipesToTheNextPost() {
        start(false);
        int images = indexOf(2);
        PostDetailsActivity details = openDetails(images);
        // Waits for the image post's title so the pager has drawn the page before the action bar
        // title is checked.
        driver.runUntil(() -> AppDriver.texts(details.mViewPager).contains("Tour photos"));

        assertEquals(details.getString(R.string.image_details), details.getSupportActionBar().getTitle().toString());
        // Moving to the next list position shows the video post, and the action bar title switches
        // to the video details title.
        details.mViewPager.setCurrentItem(images + 1);
        driver.runUntil(() -> AppDriver.texts(details.mViewPager).contains("Rehearsal"));
        assertEquals(details.getString(R.string.video_details), details.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aVideoPlaysAfterTheInterstitialAndClosesAtItsEnd() {
        start(false);
        // Tapping the video image opens the interstitial on top, with the player opened behind it;
        // driver.opened finds the player.
        row(indexOf(3)).findViewById(R.id.imgVideoImage).performClick();
        driver.runUntil(() -> driver.current() instanceof BMYouTubePlayerViewActivity);
        BMYouTubePlayerViewActivity ad = (BMYouTubePlayerViewActivity) driver.current();
        BoomVideoPlayActivity player = driver.opened(BoomVideoPlayActivity.class);
        VideoView video = (VideoView) player.findViewById(R.id.VideoView);
        SizedPlayer media = new SizedPlayer();
        // The prepared and size-changed callbacks are fired by hand with SizedPlayer. While the
        // interstitial is in front, the player must not start.
        shadowOf(video).getOnPreparedListener().onPrepared(media);
        media.sizeListener.onVideoSizeChanged(media, 160, 90);
        assertFalse(media.started);

        // Leaving the interstitial starts playback, and the completion callback then finishes the
        // player.
        ad.onBackPressed();
        assertTrue(video.isPlaying());
        shadowOf(video).getOnCompletionListener().onCompletion(media);
        assertTrue(player.isFinishing());
    }

    @Test
    public void imagesOpenFullScreenWithZoom() {
        start(false);
        ListView list = list();
        // Rows from getView are not attached, so the list is measured and laid out at 480x4000 to
        // make the image post's row a real child whose pager click handler can run.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        ViewPager pager = (ViewPager) list.getChildAt(indexOf(2)).findViewById(R.id.pager);
        pager.getChildAt(0).performClick();
        driver.runUntil(() -> driver.current() instanceof ViewImageActivity);

        ViewImageActivity viewer = (ViewImageActivity) driver.current();
        // The image post carries two images, and the viewer pages through both.
        assertEquals(2, viewer.mViewPager.getAdapter().getCount());
        driver.runUntil(() -> ((ImageView) viewer.mViewPager.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
        assertNotNull(((ImageView) viewer.mViewPager.getChildAt(0).findViewById(R.id.img)).getDrawable());

        viewer.onBackPressed();
        driver.runUntil(() -> driver.current() instanceof MainActivity);
        // The artist profile's pager opens a second viewer. The wait compares against the first
        // viewer so the closed one does not satisfy it.
        driver.current().findViewById(R.id.txtAboutMe).performClick();
        driver.runUntil(() -> driver.current().findViewById(R.id.viewPager) != null
                && ((ViewPager) driver.current().findViewById(R.id.viewPager)).getChildCount() > 0);
        ((ViewPager) driver.current().findViewById(R.id.viewPager)).getChildAt(0).performClick();
        driver.runUntil(() -> driver.current() instanceof ViewImageActivity && driver.current() != viewer);
        ImageView artistImage = ((ViewImageActivity) driver.current()).iv;
        assertEquals(View.VISIBLE, artistImage.getVisibility());
        driver.runUntil(() -> artistImage.getDrawable() != null);

        // Builds a sticker pack in the JSON shape the app parses. Its image URL is made by
        // swapping the API path for the backend's media path, so the viewer loads a file that is
        // really served.
        ArrayList<StickersModel> packs = new Gson().fromJson("[{\"Title\":\"Rex\",\"StickerImage\":[{\"StickerImage\":\""
                + driver.backend.baseUrl().replace("api_ver2/web/", "media/sticker11.png") + "\"}]}]", new TypeToken<ArrayList<StickersModel>>() {
        }.getType());
        ViewImageActivity stickers = (ViewImageActivity) driver.open(new Intent(driver.current(), ViewImageActivity.class)
                .putExtra("FROM", "STICKERS").putParcelableArrayListExtra("IMAGES", packs));
        driver.runUntil(() -> ((ImageView) stickers.mViewPager.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
    }

    /** A media player that tells whether it was started and keeps its size listener. */
    private static class SizedPlayer extends MediaPlayer {
        /**
         * Set by start(), so a test can tell whether playback began without a real player.
         */
        boolean started;
        /**
         * Holds the listener the view registers, so the test can report a video size itself.
         */
        OnVideoSizeChangedListener sizeListener;

        @Override
        public void start() {
            started = true;
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
            sizeListener = listener;
        }
    }
}
