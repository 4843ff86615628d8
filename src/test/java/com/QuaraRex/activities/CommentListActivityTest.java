/*
 * Each test opens the comments screen of the feed's first post, optionally logged in with a stored
 * account, by building the first feed row through the list's adapter and clicking its comment
 * button. Rows of the comment list are built the same way, through getView, and their clicks reach
 * the screen's handlers; the effect is read back through getItem's comment models. Results are
 * checked against the list's count, those models, the backend's request log and MainActivity's
 * static post list.
 */
package com.QuaraRex.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.QuaraRex.AppDriver;
import com.QuaraRex.R;
import com.QuaraRex.model.CommentModel;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comments of the feed's first post ("Hello", three comments: one by "fan", two by "rockfan"),
 * opened from its comment button.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * A non-null user name is stored with its password and login type 1 before launch, so the
     * splash logs that account in; null keeps the app a guest. Returns once the three comments of
     * post 1 have loaded.
     */
    private CommentListActivity openComments(String userName, String password) {
        if (userName != null) {
            driver.prefs().edit().putString("user_name", userName).putString("password", password).putInt("login_type", 1).apply();
        }
        driver.launch();
        driver.runUntil(() -> driver.current() instanceof MainActivity && !MainActivity.mPostList.isEmpty());
        ListView feed = (ListView) driver.current().findViewById(R.id.lstPostList);
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.txtComment).performClick();
        driver.runUntil(() -> driver.current() instanceof CommentListActivity && list().getAdapter().getCount() == 3);
        return (CommentListActivity) driver.current();
    }

    private ListView list() {
        return (ListView) driver.current().findViewById(R.id.lstComment);
    }

    /**
     * Builds a new row view on each call, so tests call it again after a change instead of reusing
     * an older row.
     */
    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private CommentModel comment(int position) {
        return (CommentModel) list().getAdapter().getItem(position);
    }

    @Test
    public void aCommentIsPostedAndItsCountGoesBackToTheFeed() {
        CommentListActivity comments = openComments("fan", "password1");
        // The list request must name post 1, the first post of the feed.
        assertTrue(driver.lastCall("user/commentlist").contains("\"PostID\":1"));

        ((EditText) comments.findViewById(R.id.edtThoughts)).setText("See you at the show");
        comments.findViewById(R.id.btnPost).performClick();
        driver.runUntil(() -> list().getAdapter().getCount() == 4);
        assertEquals("See you at the show", comment(3).getComment());
        // A text comment is sent with sticker id 0.
        assertTrue(driver.lastCall("user/addcomment").contains("\"StickerID\":0"));

        // Back returns to the shell, whose copy of that post must now count four comments.
        comments.onBackPressed();
        driver.runUntil(() -> driver.current() instanceof MainActivity);
        assertEquals(4, MainActivity.mPostList.get(0).getTotalComments());
    }

    @Test
    public void aStickerPickedFromTheOwnedPacksIsPosted() {
        CommentListActivity comments = openComments("rockfan", "password2");
        ((ViewGroup) comments.findViewById(R.id.edtThoughts).getParent()).findViewById(R.id.imgSticker).performClick();
        // Waits until the sticker grid has an adapter with at least one sticker.
        driver.runUntil(() -> driver.current() instanceof StickersListActivity
                && ((GridView) driver.current().findViewById(R.id.lstStickersList)).getAdapter() != null
                && ((GridView) driver.current().findViewById(R.id.lstStickersList)).getAdapter().getCount() > 0);
        GridView stickers = (GridView) driver.current().findViewById(R.id.lstStickersList);
        stickers.getAdapter().getView(0, null, stickers).findViewById(R.id.imgSticker).performClick();
        // Picking the first sticker returns to this same comments activity with the sticker
        // preview shown.
        driver.runUntil(() -> driver.current() == comments && comments.findViewById(R.id.rlSticker).getVisibility() == View.VISIBLE);

        comments.findViewById(R.id.btnPost).performClick();
        driver.runUntil(() -> list().getAdapter().getCount() == 4);
        // The posted comment keeps a positive sticker id, and the request sent that same id.
        assertTrue(comment(3).getStickerID() > 0);
        assertTrue(driver.lastCall("user/addcomment").contains("\"StickerID\":" + comment(3).getStickerID()));
    }

    @Test
    public void aCommentIsLikedFlaggedAndItsAuthorBlocked() {
        CommentListActivity comments = openComments("fan", "password1");

        // Liking row 1 must raise its like count to 1 and store a positive id for the like.
        row(1).findViewById(R.id.txtLike).performClick();
        driver.runUntil(() -> comment(1).getTotalLikes() == 1);
        assertTrue(comment(1).getPostLikeActivityID() > 0);

        // Flagging, like blocking below, asks for confirmation first and is confirmed with the yes
        // button.
        row(1).findViewById(R.id.imgFlag).performClick();
        AppDriver.clickInDialog(comments.getString(R.string.yes));
        driver.runUntil(() -> comment(1).getPostFlagActivityID() > 0);

        row(1).findViewById(R.id.txtBlockUser).performClick();
        AppDriver.clickInDialog(comments.getString(R.string.yes));
        // Blocking the author of row 1 leaves one comment and sends that author's profile id, 2.
        driver.runUntil(() -> list().getAdapter().getCount() == 1);
        assertEquals("Can't wait!", comment(0).getComment());
        assertTrue(driver.lastCall("user/blockusercomment").contains("\"BlockUserProfileID\":2"));
    }

    /** A finger's tap on the view. */
    private static void tap(View view) {
        // Press and release at the same moment at point (1, 1) in the view's coordinates, then the
        // main looper is drained so work the touch posts, such as a dialog, has run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGuestIsAskedToLogInFirstAndThenWrites() {
        CommentListActivity comments = openComments(null, null);

        // As a guest, touching the text field brings up the log-in prompt; sign-in opens the shell
        // on its log-in form, marked as coming from the comments.
        tap(comments.findViewById(R.id.edtThoughts));
        assertTrue(AppDriver.dialogText().startsWith(comments.getString(R.string.login_alert)));
        AppDriver.clickInDialog(comments.getString(R.string.signin));
        driver.runUntil(() -> driver.current() instanceof MainActivity && driver.current().findViewById(R.id.btnLogin) != null);
        assertEquals("COMMENT", driver.current().getIntent().getStringExtra(MainActivity.EXTRA_FROM));

        ((EditText) driver.current().findViewById(R.id.edtUserName)).setText("fan");
        ((EditText) driver.current().findViewById(R.id.edtPassword)).setText("password1");
        driver.current().findViewById(R.id.btnLogin).performClick();
        driver.runUntil(() -> driver.prefs().getBoolean("isLogin", false));
        // Closing the shell after the login returns to the same comments activity, where a tap now
        // focuses the field.
        driver.current().finish();
        driver.runUntil(() -> driver.current() == comments);
        tap(comments.findViewById(R.id.edtThoughts));
        assertTrue(comments.findViewById(R.id.edtThoughts).isFocused());
    }

    @Test
    public void aRefreshThatFailsStopsTheSpinnerAndGivesTheListBack() {
        CommentListActivity comments = openComments("fan", "password1");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) comments.findViewById(R.id.swipe_refresh_layout);
        // Redirects the backend URL setting so the refresh request fails, then starts a refresh as
        // a swipe would: spinner set, then onRefresh.
        System.setProperty(backend.BackendServer.URL_SETTING, "http://127.0.0.1:1/api_ver2/web/");
        swipe.setRefreshing(true);
        comments.onRefresh();
        driver.runUntil(() -> AppDriver.dialogText() != null);

        // After the error dialog the spinner must be off and the list enabled again.
        assertFalse(swipe.isRefreshing());
        assertTrue(list().isEnabled());
    }

    @Test
    public void aRecycledRowOfACommentWithoutAPictureShowsThePlaceholder() {
        CommentListActivity comments = openComments("fan", "password1");
        // The placeholder's bitmap, compared pixel by pixel through sameAs with what a row's image
        // shows.
        Bitmap placeholder = ((BitmapDrawable) ContextCompat.getDrawable(comments.getApplicationContext(), R.drawable.photo_placeholder)).getBitmap();
        View row = row(0);
        ImageView picture = (ImageView) row.findViewById(R.id.imgProfile);
        // Waits until row 0's picture has replaced the placeholder.
        driver.runUntil(() -> !((RoundedDrawable) picture.getDrawable()).getSourceBitmap().sameAs(placeholder));

        // Clearing comment 1's picture URL and handing row 0's view in for reuse must put the
        // placeholder back instead of keeping row 0's picture.
        comment(1).setProfileThumb("");
        list().getAdapter().getView(1, row, list());
        assertTrue(((RoundedDrawable) picture.getDrawable()).getSourceBitmap().sameAs(placeholder));
    }
}
