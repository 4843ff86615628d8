package com.QuaraRex.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.QuaraRex.AppDriver;
import com.QuaraRex.R;
import com.QuaraRex.model.CommentModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The comments of the feed's first post ("Hello", three comments: one by "fan", two by "rockfan"),
 * opened from its comment button.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Rule
    public final AppDriver driver = new AppDriver();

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

    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private CommentModel comment(int position) {
        return (CommentModel) list().getAdapter().getItem(position);
    }

    @Test
    public void aCommentIsPostedAndItsCountGoesBackToTheFeed() {
        CommentListActivity comments = openComments("fan", "password1");
        assertTrue(driver.lastCall("user/commentlist").contains("\"PostID\":1"));

        ((EditText) comments.findViewById(R.id.edtThoughts)).setText("See you at the show");
        comments.findViewById(R.id.btnPost).performClick();
        driver.runUntil(() -> list().getAdapter().getCount() == 4);
        assertEquals("See you at the show", comment(3).getComment());
        assertTrue(driver.lastCall("user/addcomment").contains("\"StickerID\":0"));

        comments.onBackPressed();
        driver.runUntil(() -> driver.current() instanceof MainActivity);
        assertEquals(4, MainActivity.mPostList.get(0).getTotalComments());
    }

    @Test
    public void aStickerPickedFromTheOwnedPacksIsPosted() {
        CommentListActivity comments = openComments("rockfan", "password2");
        ((ViewGroup) comments.findViewById(R.id.edtThoughts).getParent()).findViewById(R.id.imgSticker).performClick();
        driver.runUntil(() -> driver.current() instanceof StickersListActivity
                && ((GridView) driver.current().findViewById(R.id.lstStickersList)).getAdapter() != null
                && ((GridView) driver.current().findViewById(R.id.lstStickersList)).getAdapter().getCount() > 0);
        GridView stickers = (GridView) driver.current().findViewById(R.id.lstStickersList);
        stickers.getAdapter().getView(0, null, stickers).findViewById(R.id.imgSticker).performClick();
        driver.runUntil(() -> driver.current() == comments && comments.findViewById(R.id.rlSticker).getVisibility() == View.VISIBLE);

        comments.findViewById(R.id.btnPost).performClick();
        driver.runUntil(() -> list().getAdapter().getCount() == 4);
        assertTrue(comment(3).getStickerID() > 0);
        assertTrue(driver.lastCall("user/addcomment").contains("\"StickerID\":" + comment(3).getStickerID()));
    }

    @Test
    public void aCommentIsLikedFlaggedAndItsAuthorBlocked() {
        CommentListActivity comments = openComments("fan", "password1");

        row(1).findViewById(R.id.txtLike).performClick();
        driver.runUntil(() -> comment(1).getTotalLikes() == 1);
        assertTrue(comment(1).getPostLikeActivityID() > 0);

        row(1).findViewById(R.id.imgFlag).performClick();
        AppDriver.clickInDialog(comments.getString(R.string.yes));
        driver.runUntil(() -> comment(1).getPostFlagActivityID() > 0);

        row(1).findViewById(R.id.txtBlockUser).performClick();
        AppDriver.clickInDialog(comments.getString(R.string.yes));
        driver.runUntil(() -> list().getAdapter().getCount() == 1);
        assertEquals("Can't wait!", comment(0).getComment());
        assertTrue(driver.lastCall("user/blockusercomment").contains("\"BlockUserProfileID\":2"));
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        CommentListActivity comments = openComments(null, null);

        comments.findViewById(R.id.btnPost).performClick();
        AppDriver.clickInDialog(comments.getString(R.string.signin));
        driver.runUntil(() -> driver.current() instanceof MainActivity && driver.current().findViewById(R.id.btnLogin) != null);

        assertEquals("COMMENT", driver.current().getIntent().getStringExtra(MainActivity.EXTRA_FROM));
    }
}
