/*
 * Robolectric tests of the Q&A tab and of AddQuestionActivity. openQA logs a user in through
 * preferences, waits for the home feed, switches to the tab and waits for MainActivity.mQAList,
 * and the helpers look questions up by ID in that static list. Some tests first add questions
 * straight to the backend's addpost endpoint with question(), which changes how many pages of five
 * the tab has. Paid questions are completed by handing purchase data to onActivityResult; the
 * tests then read the addpost body and look for the uploaded files.
 */
package com.QuaraRex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.QuaraRex.AppDriver;
import com.QuaraRex.GCMPushReceiver;
import com.QuaraRex.R;
import com.QuaraRex.activities.AddQuestionActivity;
import com.QuaraRex.activities.BoomVideoPlayActivity;
import com.QuaraRex.activities.CommentListActivity;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.activities.QADetailsActivity;
import com.QuaraRex.model.PostListModel;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Q&A tab of the user "fan" (or of "rockfan", who may not ask): the answered public questions
 * and fan's own, their comments and detail pages, and asking a question.
 */
@RunWith(RobolectricTestRunner.class)
public class QAFragmentTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    private QAFragment openQA(String userName, String password) {
        driver.prefs().edit().putString("user_name", userName).putString("password", password).putInt("login_type", 1).apply();
        driver.launch();
        driver.runUntil(() -> driver.current() instanceof MainActivity && !MainActivity.mPostList.isEmpty());
        driver.current().findViewById(R.id.tvQA).performClick();
        // A non-empty mQAList means the tab's first page has loaded.
        driver.runUntil(() -> !MainActivity.mQAList.isEmpty());
        return (QAFragment) ((MainActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private ListView list() {
        return (ListView) driver.current().findViewById(R.id.lstPostList);
    }

    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private static int indexOf(int postId) {
        for (int i = 0; i < MainActivity.mQAList.size(); i++) {
            if (MainActivity.mQAList.get(i).getPostID() == postId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theQuestionsComeWithTheirLikesVideosAndDetailPages() {
        QAFragment qa = openQA("fan", "password1");
        // Without extra questions, fan's tab holds three.
        assertEquals(3, MainActivity.mQAList.size());
        PostListModel video = MainActivity.mQAList.get(indexOf(11));

        row(indexOf(11)).findViewById(R.id.txtLike).performClick();
        // The like raises the count and sends a likepost call.
        driver.runUntil(() -> video.getTotalLikes() == 1 && driver.lastCall("user/likepost") != null);
        row(indexOf(11)).findViewById(R.id.txtVideoAns).performClick();
        driver.runUntil(() -> driver.opened(BoomVideoPlayActivity.class) != null);
        Intent play = driver.opened(BoomVideoPlayActivity.class).getIntent();
        // The player gets the answer's stream URL and isShowAds, so an interstitial comes first.
        assertEquals(video.getReplyStreamURL(), play.getStringExtra("VIDEO_URL"));
        assertTrue(play.getBooleanExtra("isShowAds", false));

        // Back from the interstitial and the video.
        driver.runUntil(() -> {
            if (!(driver.current() instanceof MainActivity)) {
                driver.current().finish();
            }
            return driver.current() instanceof MainActivity;
        });
        qa.onRefresh();
        // The refresh is over once the spinner stops, and the list again holds three questions,
        // with none added twice.
        driver.runUntil(() -> MainActivity.mQAList.size() == 3 && !((SwipeRefreshLayout) driver.current().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        list().performItemClick(null, 0, 0);
        driver.runUntil(() -> driver.current() instanceof QADetailsActivity);
        ViewPager pager = (ViewPager) driver.current().findViewById(R.id.detailsPager);
        // The detail pager shows the asker's name for the first question.
        driver.runUntil(() -> AppDriver.texts(pager).contains(MainActivity.mQAList.get(0).getMemberName()));
    }

    @Test
    public void aRecycledRowShowsOnlyWhatItsQuestionHas() {
        openQA("fan", "password1");
        Gson gson = new Gson();
        // These two rows are passed back as reused views below, as the list would recycle them.
        View text = row(indexOf(10));
        assertEquals(View.VISIBLE, text.findViewById(R.id.lnrTextAns).getVisibility());
        View video = row(indexOf(11));
        assertEquals(View.VISIBLE, video.findViewById(R.id.lnrVideoAns).getVisibility());

        // An ignored text question bound into the row that showed an answer must hide the answer
        // part. Binding has to reset what the previous question set.
        MainActivity.mQAList.set(0, gson.fromJson("{\"QAType\":\"1\",\"Description\":\"Ignored?\",\"IsIgnored\":1}", PostListModel.class));
        list().getAdapter().getView(0, text, list());
        assertEquals(View.GONE, text.findViewById(R.id.lnrTextAns).getVisibility());
        // An ignored video question shows the ignore label and hides the video answer. The next
        // question leaves IsIgnored unset, and the label must hide again.
        MainActivity.mQAList.set(0, gson.fromJson("{\"QAType\":\"2\",\"IsIgnored\":1}", PostListModel.class));
        list().getAdapter().getView(0, video, list());
        assertEquals(View.VISIBLE, video.findViewById(R.id.txtIgnore).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.lnrVideoAns).getVisibility());
        MainActivity.mQAList.set(0, gson.fromJson("{\"QAType\":\"2\"}", PostListModel.class));
        list().getAdapter().getView(0, video, list());
        assertEquals(View.GONE, video.findViewById(R.id.txtIgnore).getVisibility());
    }

    @Test
    public void theQuestionsLoadAgainWhenTheScreenIsMadeAnew() {
        openQA("fan", "password1");
        // After the activity is rebuilt, the tab loads again and the adapter shows at least the
        // three questions.
        driver.recreate();
        driver.runUntil(() -> MainActivity.mQAList.size() == 3 && list().getAdapter().getCount() >= 3);
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndGivesTheListBack() {
        QAFragment qa = openQA("fan", "password1");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) driver.current().findViewById(R.id.swipe_refresh_layout);
        // Nothing listens on port 1 of the loopback address, so the refresh request fails and an
        // error dialog appears.
        System.setProperty(backend.BackendServer.URL_SETTING, "http://127.0.0.1:1/api_ver2/web/");
        swipe.setRefreshing(true);
        qa.onRefresh();
        driver.runUntil(() -> AppDriver.dialogText() != null);

        // After the failure the spinner is off and the list accepts input again.
        assertFalse(swipe.isRefreshing());
        assertTrue(list().isEnabled());
    }

    @Test
    public void aPushReloadsTheFirstPageAndPagingGoesOnFromThere() throws Exception {
        // Four added questions plus the three kept by the backend make 7: a first page of 5 and a
        // last page of 2.
        for (String text : new String[]{"One?", "Two?", "Three?", "Four?"}) {
            question(text);
        }
        openQA("fan", "password1");
        loadTheLastPage(7);

        // The addQue push reloads page 1, which leaves 5 questions, and the footer comes back
        // because more pages follow.
        new GCMPushReceiver().onReceive(driver.current(), new Intent().putExtra("NotificationType", "addQue"));
        driver.runUntil(() -> MainActivity.mQAList.size() == 5 && list().isEnabled());
        assertEquals(1, list().getFooterViewsCount());
    }

    /** Scrolls to the end of the first page, which loads the last one. */
    private void loadTheLastPage(int questions) {
        AbsListView.OnScrollListener scroll = shadowOf(list()).getOnScrollListener();
        // First item 0, six visible, six in total tells the listener the end is reached. The idle
        // state change then asks for the next page, and on the last page the footer goes.
        scroll.onScroll(list(), 0, 6, 6);
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        driver.runUntil(() -> MainActivity.mQAList.size() == questions);
        assertEquals(0, list().getFooterViewsCount());
    }

    @Test
    public void anEmptyLaterPageKeepsThePagesBeforeIt() throws Exception {
        // Three added plus three make 6, so a second page exists after the first 5.
        for (String text : new String[]{"One?", "Two?", "Three?"}) {
            question(text);
        }
        openQA("fan", "password1");
        // The questions of the next page went in the meantime.
        com.vellara.TestServer server = new com.vellara.TestServer();
        // The next page comes back empty although RecordCount still says 5.
        server.answer("/api_ver2/web/user/questionanswerlist", "{\"Status\":1,\"Result\":[],\"RecordCount\":5}");
        System.setProperty(backend.BackendServer.URL_SETTING, server.url("/api_ver2/web/"));
        AbsListView.OnScrollListener scroll = shadowOf(list()).getOnScrollListener();
        scroll.onScroll(list(), 0, 6, 6);
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AtomicInteger steps = new AtomicInteger();
        // Waits for the page request and then 20 more steps, so the empty reply has been handled.
        driver.runUntil(() -> !server.requests.isEmpty() && steps.incrementAndGet() > 20);
        server.stop();

        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.swipe_refresh_layout).getVisibility());
        // The five questions of the first page stay in the list, which is still visible.
        assertEquals(5, list().getAdapter().getCount() - list().getFooterViewsCount());
    }

    @Test
    public void aPushWhileAnotherScreenIsInFrontDoesNotReloadTheQuestions() {
        // ask() leaves AddQuestionActivity in front, so the push below must not send any backend
        // call.
        ask();
        int before = driver.backend.calls().size();

        new GCMPushReceiver().onReceive(driver.current(), new Intent().putExtra("NotificationType", "addQue"));
        AtomicInteger steps = new AtomicInteger();
        driver.runUntil(() -> steps.incrementAndGet() > 40);

        assertEquals(before, driver.backend.calls().size());
    }

    @Test
    public void blockingACommentsAuthorReloadsTheQuestions() {
        openQA("fan", "password1");
        row(indexOf(10)).findViewById(R.id.txtComment).performClick();
        driver.runUntil(() -> driver.current() instanceof CommentListActivity
                && ((ListView) driver.current().findViewById(R.id.lstComment)).getAdapter().getCount() == 1);
        CommentListActivity comments = (CommentListActivity) driver.current();
        ListView commentList = (ListView) comments.findViewById(R.id.lstComment);
        // Blocking the comment's author, once confirmed, empties the comment list.
        commentList.getAdapter().getView(0, null, commentList).findViewById(R.id.txtBlockUser).performClick();
        AppDriver.clickInDialog(comments.getString(R.string.yes));
        driver.runUntil(() -> commentList.getAdapter().getCount() == 0);
        int before = driver.backend.calls().size();

        comments.onBackPressed();
        driver.runUntil(() -> driver.current() instanceof MainActivity && driver.backend.calls().size() > before);
        // Going back reloads the questions: the first call after the block is a
        // questionanswerlist.
        assertTrue(driver.backend.calls().get(before).startsWith("user/questionanswerlist "));
    }

    @Test
    public void aBlockedUserIsToldThatTheyMayNotAsk() {
        QAFragment qa = openQA("rockfan", "password2");

        qa.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));

        // dialogText gives the message, a newline, the button label and a newline.
        assertEquals(driver.current().getString(R.string.user_block_msg) + "\nOK\n", AppDriver.dialogText());
    }

    private AddQuestionActivity ask() {
        return ask(openQA("fan", "password1"));
    }

    private AddQuestionActivity ask(QAFragment qa) {
        qa.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        // The add screen is ready once its getqasettings call has been made.
        driver.runUntil(() -> driver.current() instanceof AddQuestionActivity && driver.lastCall("user/getqasettings") != null);
        driver.runUntil(() -> true);
        return (AddQuestionActivity) driver.current();
    }

    @Test
    public void anUnpaidQuestionIsNotPostedAndTheUserIsTold() {
        AddQuestionActivity add = ask();
        // The choice between a text question and a video question is shown.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rgQuestions).getVisibility());

        ((EditText) add.findViewById(R.id.edtQuestion)).setText("Will you tour Asia?");
        add.findViewById(R.id.btnSubmit).performClick();

        // Submitting starts a purchase of qa_text that ends in the cannot-be-bought dialog, so no
        // addpost call goes out.
        assertTrue(AppDriver.dialogText().startsWith("This item can't be bought on this device: qa_text"));
        AppDriver.clickInDialog("OK");
        assertNull(driver.lastCall("user/addpost"));
    }

    /** A public text question of fan's, sent to the backend as the app sends it. */
    private void question(String text) throws Exception {
        // Sends a form field named params holding the JSON, URL-encoded. Reading the response
        // makes the request complete before the next one starts.
        java.net.HttpURLConnection call = (java.net.HttpURLConnection) new java.net.URL(driver.backend.baseUrl() + "user/addpost").openConnection();
        call.setDoOutput(true);
        call.getOutputStream().write(("params=" + java.net.URLEncoder.encode("{\"MemberID\":1,\"QAType\":1,\"Description\":\""
                + text + "\",\"TransactionDetail\":\"{}\"}", "UTF-8")).getBytes());
        call.getInputStream().close();
    }

    @Test
    public void aNewTextQuestionReloadsTheFirstPageInPlaceOfTheList() throws Exception {
        for (String text : new String[]{"One?", "Two?", "Three?"}) {
            question(text);
        }
        QAFragment qa = openQA("fan", "password1");
        // Three added plus three make 6: the first page holds 5, and loading the last page brings
        // 6.
        assertEquals(5, MainActivity.mQAList.size());
        loadTheLastPage(6);
        AddQuestionActivity add = ask(qa);

        ((EditText) add.findViewById(R.id.edtQuestion)).setText("Will you tour Asia?");
        add.findViewById(R.id.btnSubmit).performClick();
        // What the store sends back once the question is paid.
        add.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"qa_text\",\"orderId\":\"GPA.8\",\"purchaseToken\":\"t8\",\"purchaseTime\":8}"));
        driver.runUntil(() -> driver.current() instanceof MainActivity
                && driver.backend.calls().get(driver.backend.calls().size() - 1).startsWith("user/questionanswerlist "));
        AtomicInteger steps = new AtomicInteger();
        driver.runUntil(() -> steps.incrementAndGet() > 40 && !MainActivity.mQAList.isEmpty());

        Set<Integer> ids = new HashSet<>();
        for (PostListModel question : MainActivity.mQAList) {
            // add returns false for an ID already seen, so no question may show twice. With the
            // new question there are 7, so page 1 holds 5 and a footer shows that a second page
            // follows.
            assertTrue(ids.add(question.getPostID()));
        }
        assertEquals(5, ids.size());
        // The new question makes a second page, so paging goes on.
        assertEquals(1, list().getFooterViewsCount());
    }

    /** Picks a video of the length from the gallery, as the document picker hands it back. */
    private void pickVideo(AddQuestionActivity add, long millis) throws Exception {
        pickVideo(add, millis, true);
    }

    private void pickVideo(AddQuestionActivity add, long millis, boolean withFrame) throws Exception {
        // A real video file is copied in, so the upload has bytes to send.
        File video = new File(add.getFilesDir(), "question.mp4");
        Files.copy(Paths.get("stubs/backend/media/video.mp4"), video.toPath());
        Uri uri = Uri.fromFile(video);
        // The duration is registered against the content URI the picker returns, which the length
        // check reads. Width, height, length and frame are registered against the file path, which
        // the thumbnail maker reads.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(add, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // What the thumbnail maker reads of the file: its size, length and middle frame.
        DataSource file = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90");
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // The frame sits at the middle in microseconds: 20000 ms gives 20000 * 1000 / 2 =
        // 10,000,000. Leaving it out makes the thumbnail fail.
        if (withFrame) {
            ShadowMediaMetadataRetriever.addFrame(file, millis * 1000 / 2, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        }
        add.findViewById(R.id.rbVideoQuestion).performClick();
        add.findViewById(R.id.llVideo).performClick();
        AppDriver.clickInDialog(add.getString(R.string.video_library));
        driver.runUntil(() -> driver.lastExternal() != null);
        // Hands the video's URI back as the gallery's result.
        shadowOf(add).receiveResult(driver.lastExternal(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void aPaidVideoQuestionIsUploadedWithItsThumbnailAndPosted() throws Exception {
        AddQuestionActivity add = ask();
        pickVideo(add, 20000);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivVideoThumb).getVisibility());

        add.findViewById(R.id.btnSubmit).performClick();
        // Dismisses the dialog that the submit shows.
        AppDriver.clickInDialog("OK");
        // What the store sends back once the question is paid.
        add.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"qa_video\",\"orderId\":\"GPA.7\",\"purchaseToken\":\"t7\",\"purchaseTime\":7}"));
        driver.runUntil(() -> driver.lastCall("user/addpost") != null);

        String post = driver.lastCall("user/addpost");
        // The body carries a price of 1.99 and the width and height as arrays of strings.
        assertTrue(post, post.contains("\"Price\":\"1.99\"") && post.contains("\"Width\":[\"160\"]") && post.contains("\"Height\":[\"90\"]"));
        // TransactionDetail is a JSON string nested inside the body, so its quotes arrive escaped.
        assertTrue(post, post.contains("\\\"SKU\\\":\\\"qa_video\\\"") && post.contains("\\\"TRANSACTIONID\\\":\\\"GPA.7\\\""));
        // Pulls the video and thumbnail names out of the body and checks that each lies in its
        // folder of the local bucket.
        String videoName = post.replaceAll(".*\"Media\":\\[\"([^\"]+)\"\\].*", "$1");
        String thumbName = post.replaceAll(".*\"VideoThumbImage\":\"([^\"]+)\".*", "$1");
        assertTrue(new File(System.getProperty("s3.folder", "target/s3"), "local-bucket/boom-85/postvideos/" + videoName).isFile());
        assertTrue(new File(System.getProperty("s3.folder", "target/s3"), "local-bucket/boom-85/thumb/" + thumbName).isFile());
    }

    @Test
    public void aPaidVideoQuestionWhoseThumbnailCannotBeMadeIsPostedWithoutOne() throws Exception {
        AddQuestionActivity add = ask();
        pickVideo(add, 20000, false);

        add.findViewById(R.id.btnSubmit).performClick();
        AppDriver.clickInDialog("OK");
        add.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"qa_video\",\"orderId\":\"GPA.9\",\"purchaseToken\":\"t9\",\"purchaseTime\":9}"));
        driver.runUntil(() -> driver.lastCall("user/addpost") != null);

        // Without a frame, the question is still posted, with an empty thumbnail name.
        assertTrue(driver.lastCall("user/addpost").contains("\"VideoThumbImage\":\"\""));
    }

    @Test
    public void aVideoOverFortyFiveSecondsIsRefusedWhenPicked() throws Exception {
        AddQuestionActivity add = ask();

        // 45500 ms is over the 45-second limit, so the limit message shows and no thumbnail
        // appears.
        pickVideo(add, 45500);

        assertEquals(add.getString(R.string.alert_video_limit), ((TextView) add.findViewById(R.id.txtErrorQue)).getText().toString());
        assertEquals(View.GONE, add.findViewById(R.id.ivVideoThumb).getVisibility());
    }
}
