/*
 * Shows the comments of one post and lets a logged-in user post a text or sticker comment, like or
 * flag a comment, and block a comment's author. Every server call goes through the shared
 * NetworkManager, and the id returned by addRequest is kept in a field for that request kind;
 * onSuccess and onError compare the incoming id with these fields to pick a handler. The activity
 * registers as a listener in onStart and removes itself in onStop, so it only listens between
 * those calls. Positions chosen in the adapter callbacks are stored in fields and read back when a
 * dialog is confirmed or a response arrives. On back, the comment count and a block flag go to the
 * caller as the activity result.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.adapter.CommentListAdapter;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.model.CommentModel;
import com.QuaraRex.model.CommentPostResponse;
import com.QuaraRex.model.CommentResponse;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;

public class CommentListActivity extends BaseAppCompatActivity implements RequestListener, View.OnClickListener, CommentListAdapter.OnLikeListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = CommentListActivity.class.getSimpleName();
    /**
     * Starts the sticker picker and is matched again in onActivityResult, so both sides must use
     * this same value.
     */
    private static int REQUEST_CODE = 101;
    /**
     * POST_POSITION and FROM are read from the launch extras in initView; TOTAL_COMMENTS_COUNT and
     * ISBLOCK are written into the result in onBackPressed.
     */
    public static final String POST_POSITION = "position";
    public static final String FROM = "from";
    public static final String TOTAL_COMMENTS_COUNT = "totalComments";
    public static final String ISBLOCK = "isBlock";
    private NetworkManager networkManager = null;
    private SharedPreferences prefManager = null;
    /**
     * Each field holds the id of the latest request of its kind, starting at -1 before any request
     * is sent. A newer request of the same kind overwrites the id, so a response to an older one
     * no longer matches any branch in onSuccess.
     */
    private int reqIdPost = -1, reqIdCommentList = -1, reqIdLike = -1, reqIdFlag = -1, reqIdBlockUser = -1;
    private ArrayList<CommentModel> mCommentList = new ArrayList<>();
    private ListView lvComment;
    private CommentListAdapter mAdapter;
    /**
     * Set when the adapter reports a tap and read later, when the dialog is confirmed or the
     * response arrives, to find the comment in mCommentList.
     */
    protected int mLikePos, mFlagPos, mBlockPos;
    private String mFrom, mComment = "", mStickerImage = "";
    /**
     * mStickerId comes from the sticker picker result; mBlockProfileID is set when a block is
     * confirmed and is used to filter the list once the server accepts it.
     */
    private int mPostID, mStickerId = 0, mBlockProfileID;
    /**
     * Taken from the server's record count on each non-empty list load, raised by one on each
     * successful post, and returned to the caller on back.
     */
    private int commentsCount = 0;
    private EditText edtComment;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * onSwipeRefresh makes the next list response rebuild the adapter. isSticker is set when a
     * sticker is picked and cleared after a successful post. isBlock turns true after any
     * successful block and is returned to the caller.
     */
    private boolean onSwipeRefresh = false, isSticker = false, isBlock;
    private ImageView imgStickerView;
    private RelativeLayout rlStickerView;
    /**
     * Index into the MainActivity list named by mFrom, used to copy the new comment total back
     * after a post.
     */
    private int mPostPosition = 0;
    /**
     * Kept in a field so that the flag response handler can dismiss the confirmation dialog.
     */
    private AlertDialog mAlertDialog;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentlist);
        // Preferences and the network manager must be set before initView, because initView reads
        // preferences and immediately requests the comment list.
        prefManager = PrefManager.getInstance(this).getPrefs();
        networkManager = NetworkManager.getInstance();
        initActionBar(getString(R.string.comments));
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    /**
     * Reads the launch extras, wires up the views and listeners, and starts the first list load
     * with the progress indicator shown. Without extras, mPostID stays 0 and mFrom stays null, so
     * no MainActivity list is updated after a post.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPostID = bundle.getInt("POST_ID");
            mFrom = bundle.getString(FROM);
            mPostPosition = bundle.getInt(POST_POSITION);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        lvComment = (ListView) findViewById(R.id.lstComment);
        // The adapter gets the stored user id (0 when none is stored) and this activity as its
        // like, flag and block listener.
        mAdapter = new CommentListAdapter(CommentListActivity.this, mCommentList, prefManager.getInt("user_id", 0), this);
        lvComment.setAdapter(mAdapter);
        getCommentList(true);
        edtComment = (EditText) findViewById(R.id.edtThoughts);
        imgStickerView = (ImageView) findViewById(R.id.imgStickerView);
        rlStickerView = (RelativeLayout) findViewById(R.id.rlSticker);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        findViewById(R.id.btnPost).setOnClickListener(this);
        findViewById(R.id.imgSticker).setOnClickListener(this);
        // A click listener on the text box lets a tap from a user who is not logged in open the
        // sign-in dialog instead of the keyboard.
        findViewById(R.id.edtThoughts).setOnClickListener(this);

        // The comment box takes typing only for a logged-in user; for others a tap asks to sign in.
        if (prefManager.getBoolean("isLogin", false)) {
            edtComment.setEnabled(true);
        } else {
            // Unfocusable means a tap does not start typing; onClick restores focus once the user
            // is logged in.
            edtComment.setFocusable(false);
        }
    }

    /**
     * Dispatches each response by request id. Any exception thrown while parsing or updating views
     * is caught and printed, so a bad response leaves the screen as it was.
     */
    @Override
    public void onSuccess(int id, String response) {
        try {
            if (id == reqIdCommentList) {
                if (!Utils.isEmptyString(response)) {
                    // During a swipe refresh the old items are cleared first, so the reloaded
                    // first page replaces the list instead of being appended to it.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mCommentList.clear();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Re-enables the list that onRefresh disabled.
                    lvComment.setEnabled(true);
                    CommentResponse mCommentResponse = new Gson().fromJson(response, CommentResponse.class);
                    // A null response or an empty result list falls to the branch that shows the
                    // "no comments" text instead of the list.
                    if (mCommentResponse != null && mCommentResponse.getResult().size() > 0) {
                        commentsCount = mCommentResponse.getRecordCount();
                        mCommentList.addAll(mCommentResponse.getResult());
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.txtNodatafound).setVisibility(View.GONE);
                        // After a swipe refresh the adapter is rebuilt over the same list;
                        // otherwise the existing adapter is only told its data changed.
                        if (onSwipeRefresh) {
                            onSwipeRefresh = false;
                            mAdapter = new CommentListAdapter(CommentListActivity.this, mCommentList, prefManager.getInt("user_id", 0), this);
                            lvComment.setAdapter(mAdapter);
                        } else {
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                        }
                        // Scrolls to the newest comment, the last item in the list.
                        if (mCommentList.size() > 0)
                            lvComment.setSelection(mCommentList.size() - 1);

                    } else {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.txtNodatafound)).setText(R.string.no_comments);
                    }
                } else {
                    // An empty response string only ends the refresh spinner and re-enables the
                    // list; the current items stay on screen.
                    mSwipeRefreshLayout.setRefreshing(false);
                    lvComment.setEnabled(true);
                }
            } else if (id == reqIdPost) {
                if (!Utils.isEmptyString(response)) {
                    // A post counts as successful only when the status is 1 and the result holds
                    // at least one entry; otherwise nothing on screen changes.
                    CommentPostResponse mResponse = new Gson().fromJson(response, CommentPostResponse.class);
                    if (mResponse != null && mResponse.getStatus() == 1) {
                        if (mResponse.getResult().size() > 0) {
                            commentsCount = commentsCount + 1;
                            // UTC date time
                            Calendar c = Calendar.getInstance();
                            System.out.println("Current time => " + c.getTime());
                            // Builds the new comment's date locally from the current time,
                            // formatted as "yyyy-MM-dd HH:mm:ss" in UTC with the US locale, so the
                            // digits do not depend on the device time zone or language.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            TimeZone tz = TimeZone.getTimeZone("UTC");
                            sdf.setTimeZone(tz);
                            String formattedDate = sdf.format(c.getTime());
                            System.out.println("Current formattedDate time => " + formattedDate);

                            // Reads the text box at response time; the box is cleared only after
                            // this, so it still holds the posted text unless it was edited while
                            // the request was running.
                            mComment = edtComment.getText().toString().trim();
                            CommentModel commentModel = new CommentModel();
                            // The member profile is stored as JSON. An empty stored string gives
                            // null, and then the comment is still added but with none of these
                            // fields set.
                            ProfileModel mProfileModel = new Gson().fromJson(prefManager.getString("MemberProfile", ""), ProfileModel.class);
                            if (mProfileModel != null) {
                                commentModel.setMemberName(mProfileModel.getMemberName());
                                commentModel.setUserID(mProfileModel.getUserID());
                                commentModel.setComment(mComment);
                                commentModel.setProfileThumb(mProfileModel.getProfileThumb());
                                commentModel.setCommentedDate(formattedDate);
                                // The server's id for the new comment is needed later, because
                                // like and flag requests send it as the referenced row id.
                                commentModel.setPostCommentActivityID(mResponse.getResult().get(0).getPostCommentActivityID());

                                if (isSticker) {
                                    commentModel.setStickerID(mStickerId);
                                    commentModel.setStickerThumbImage(mStickerImage);
                                } else {
                                    commentModel.setStickerID(0);
                                    commentModel.setStickerThumbImage("");
                                }
                            }
                            // The new comment is appended locally instead of reloading the list
                            // from the server.
                            mCommentList.add(commentModel);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            // Hides the sticker preview and shows the list again, which was hidden
                            // while a picked sticker was being shown.
                            rlStickerView.setVisibility(View.GONE);
                            findViewById(R.id.txtNodatafound).setVisibility(View.GONE);
                            lvComment.setVisibility(View.VISIBLE);
                            mAdapter = new CommentListAdapter(CommentListActivity.this, mCommentList, prefManager.getInt("user_id", 0), this);
                            lvComment.setAdapter(mAdapter);
                            edtComment.setText("");
                            lvComment.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                            // Clearing the flag makes the next post a text comment unless another
                            // sticker is picked.
                            isSticker = false;
                            if (mCommentList.size() > 0)
                                lvComment.setSelection(mCommentList.size() - 1);
                            // mFrom names the MainActivity static list that holds this post, and
                            // the server's new total is written into it. The size check skips the
                            // update when the position is out of range; for example, position 4 in
                            // a list of 3 items is ignored. An unknown mFrom value matches no
                            // case.
                            if (!Utils.isEmptyString(mFrom)) {
                                switch (mFrom) {
                                    case "HOME":
                                        if (MainActivity.mPostList.size() > mPostPosition)
                                            MainActivity.mPostList.get(mPostPosition).setTotalComments(mResponse.getResult().get(0).getTotalComments());
                                        break;
                                    case "QA":
                                        if (MainActivity.mQAList.size() > mPostPosition)
                                            MainActivity.mQAList.get(mPostPosition).setTotalComments(mResponse.getResult().get(0).getTotalComments());
                                        break;
                                    case "EXCLUSIVE":
                                        if (MainActivity.mExclusivePostList.size() > mPostPosition)
                                            MainActivity.mExclusivePostList.get(mPostPosition).setTotalComments(mResponse.getResult().get(0).getTotalComments());
                                        break;
                                }
                            }
                        }
                    }
                }
            } else if (id == reqIdLike) {
                // On status 1 the comment at mLikePos takes its like count and like activity id
                // from the first result entry.
                if (!Utils.isEmptyString(response)) {
                    CommentResponse mCommentResponse = new Gson().fromJson(response, CommentResponse.class);
                    if (mCommentResponse != null && mCommentResponse.getStatus() == 1) {

                        // Tracks an event through the Adjust SDK with the id of the liked comment.
                        AdjustEvent event = new AdjustEvent("5d4yvo");
                        event.addCallbackParameter("DeviceType", "Android");
                        event.addCallbackParameter("CommentId", String.valueOf(mCommentList.get(mLikePos).getPostCommentActivityID()));
                        Adjust.trackEvent(event);
                        mCommentList.get(mLikePos).setTotalLikes(mCommentResponse.getResult().get(0).getTotalLikes());
                        // Storing the returned like activity id means the next tap on this comment
                        // sends that id instead of 0.
                        mCommentList.get(mLikePos).setPostLikeActivityID(mCommentResponse.getResult().get(0).getPostLikeActivityID());
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (id == reqIdFlag) {
                // On status 1 the dialog is dismissed and the flag activity id is stored on the
                // comment.
                if (!Utils.isEmptyString(response)) {
                    CommentResponse mCommentResponse = new Gson().fromJson(response, CommentResponse.class);
                    if (mCommentResponse != null && mCommentResponse.getStatus() == 1) {
                        mAlertDialog.dismiss();
                        // A positive returned flag id tracks one event and zero or less tracks the
                        // other. The stored id then decides which alert text onCommentFlag shows
                        // on the next tap.
                        if (mCommentResponse.getResult().get(0).getPostFlagActivityID() > 0) {
                            AdjustEvent event = new AdjustEvent("3mo2g0");
                            event.addCallbackParameter("DeviceType", "Android");
                            event.addCallbackParameter("CommentId", String.valueOf(mCommentList.get(mFlagPos).getPostCommentActivityID()));
                            Adjust.trackEvent(event);
                        } else {
                            AdjustEvent event = new AdjustEvent("2ge1xb");
                            event.addCallbackParameter("DeviceType", "Android");
                            event.addCallbackParameter("CommentId", String.valueOf(mCommentList.get(mFlagPos).getPostCommentActivityID()));
                            Adjust.trackEvent(event);
                        }
                        mCommentList.get(mFlagPos).setPostFlagActivityID(mCommentResponse.getResult().get(0).getPostFlagActivityID());
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (id == reqIdBlockUser) {
                // Only a status of 1 removes anything from the list.
                if (!Utils.isEmptyString(response)) {
                    CommentResponse mCommentResponse = new Gson().fromJson(response, CommentResponse.class);
                    ArrayList<CommentModel> list = new ArrayList<>();
                    if (mCommentResponse != null && mCommentResponse.getStatus() == 1) {
                        // Collects every comment whose author profile equals the blocked profile,
                        // not only the tapped one; with three comments by the same profile, all
                        // three are removed.
                        for (int i = 0; i < mCommentList.size(); i++) {
                            if (mCommentList.get(i).getProfileID() == mBlockProfileID) {
                                list.add(mCommentList.get(i));
                            }
                        }

                        mCommentList.removeAll(list);
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                        // When the block empties the list, the "no comments" text replaces it.
                        if (mCommentList.size() == 0) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.txtNodatafound)).setText(R.string.no_comments);
                        }
                        isBlock = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int id, String message) {
        // Every request kind sent from this screen shows the server message in an error dialog.
        if (id == reqIdPost || id == reqIdLike || id == reqIdFlag || id == reqIdCommentList || id == reqIdBlockUser) {
            Utils.showMessageDialog(this, getString(R.string.error), message);
        }
        // A failed list request stops the refresh and gives the list back.
        if (id == reqIdCommentList) {
            mSwipeRefreshLayout.setRefreshing(false);
            lvComment.setEnabled(true);
        }
    }

    /**
     * Each of the three views first checks the stored login flag and shows the sign-in dialog when
     * it is false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSticker:
                if (!prefManager.getBoolean("isLogin", false)) {
                    showLoginDialog();
                } else {
                    startActivityForResult(new Intent(this, StickersListActivity.class), REQUEST_CODE);
                }
                break;

            case R.id.edtThoughts:
                if (!prefManager.getBoolean("isLogin", false)) {
                    showLoginDialog();
                } else {
                    // Restores touch focus, which initView turns off for a user who was not logged
                    // in when the screen opened.
                    edtComment.setFocusableInTouchMode(true);
                    edtComment.requestFocus();
                }
                break;

            case R.id.btnPost:
                if (!prefManager.getBoolean("isLogin", false)) {
                    showLoginDialog();
                } else {
                    // The progress indicator is turned on before the request is built.
                    networkManager.isProgressVisible(true);
                    // A sticker post sends the picked sticker id, and its text may be empty. A
                    // text post sends sticker id 0 and is sent only when the box is not empty. In
                    // both cases the text is trimmed, passed through
                    // Utils.escapeUnsupportedUniCodes, then Java-escaped, which turns quotes,
                    // backslashes and non-ASCII characters into escape sequences.
                    if (isSticker) {
                        reqIdPost = networkManager.addRequest(RequestBuilder.addCommentRequest(mPostID, 85, prefManager.getInt("profile_id", 0), 2, 1, mPostID, StringEscapeUtils.escapeJava(Utils.escapeUnsupportedUniCodes(edtComment.getText().toString().trim())), 0, 3, mStickerId, prefManager.getString("language_param", "english")), this, TAG, RequestMethod.POST, "user/addcomment");
                    } else {
                        if (!Utils.isEmptyString(edtComment.getText().toString()))
                            reqIdPost = networkManager.addRequest(RequestBuilder.addCommentRequest(mPostID, 85, prefManager.getInt("profile_id", 0), 2, 1, mPostID, StringEscapeUtils.escapeJava(Utils.escapeUnsupportedUniCodes(edtComment.getText().toString().trim())), 0, 3, 0, prefManager.getString("language_param", "english")), this, TAG, RequestMethod.POST, "user/addcomment");
                    }
                }
                break;
        }
    }

    /**
     * Requests the first page of comments; the page index is 0 on every call. The argument
     * controls the progress indicator, which is shown on the first load and hidden on swipe
     * refresh, where the swipe spinner is shown instead.
     */
    private void getCommentList(boolean isProgressVisible) {
        networkManager.isProgressVisible(isProgressVisible);
        int mPageIndex = 0;
        reqIdCommentList = networkManager.addRequest(RequestBuilder.getCommentListRequest(mPostID, 85, prefManager.getInt("profile_id", 0), 3, mPageIndex, prefManager.getString("language_param", "english")), this, TAG, RequestMethod.POST, "user/commentlist");
    }


    /**
     * Comment like listener
     *
     * @param pos position of the liked comment
     */
    @Override
    public void onCommentLike(int pos) {
        if (!prefManager.getBoolean("isLogin", false)) {
            showLoginDialog();
        } else {
            mLikePos = pos;
            int ActivityTypeID = 1;//like
            int RefTable = 2;
            int mActivityId, RefTableId;
            networkManager.isProgressVisible(true);
            // An existing positive like id is sent as the activity id; otherwise 0 is sent. The
            // comment's own id is sent as the referenced row.
            if (mCommentList.get(mLikePos).getPostLikeActivityID() > 0) {
                mActivityId = mCommentList.get(mLikePos).getPostLikeActivityID();
            } else {
                mActivityId = 0;
            }
            RefTableId = mCommentList.get(mLikePos).getPostCommentActivityID();
            networkManager.isProgressVisible(true);
            reqIdLike = networkManager.addRequest(RequestBuilder.getLikePostRequest(mPostID, 85, prefManager.getInt("profile_id", 0), ActivityTypeID, RefTable, RefTableId, mCommentList.get(mLikePos).getComment(), mActivityId, 3, prefManager.getString("language_param", "english")), this, TAG, RequestMethod.POST, "user/likecomment");
        }
    }

    /**
     * Comment flag listener
     *
     * @param pos position of the flagged comment
     */
    @Override
    public void onCommentFlag(int pos) {
        if (!prefManager.getBoolean("isLogin", false)) {
            showLoginDialog();
        } else {
            // The position is stored now and read again when Yes is tapped and when the flag
            // response arrives.
            mFlagPos = pos;
            String msg = "";
            // The alert text depends on whether the comment already holds a positive flag id; with
            // an empty list the message stays an empty string.
            if (mCommentList.size() > 0) {
                if (mCommentList.get(mFlagPos).getPostFlagActivityID() > 0) {
                    msg = getString(R.string.unflag_post_alert);
                } else {
                    msg = getString(R.string.flag_post_alert);
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The flag request reuses the like request builder with activity type 5 and
                    // goes to the flag endpoint. The current flag id, or 0, is sent as the
                    // activity id.
                    int ActivityTypeID = 5;//flag
                    int RefTable = 2;
                    int mActivityId = 0, RefTableId;
                    if (mCommentList.size() > 0) {
                        if (mCommentList.get(mFlagPos).getPostFlagActivityID() > 0) {
                            mActivityId = mCommentList.get(mFlagPos).getPostFlagActivityID();
                        } else {
                            mActivityId = 0;
                        }
                    }
                    RefTableId = mCommentList.get(mFlagPos).getPostCommentActivityID();
                    networkManager.isProgressVisible(true);
                    reqIdFlag = networkManager.addRequest(RequestBuilder.getLikePostRequest(mPostID, 85, prefManager.getInt("profile_id", 0), ActivityTypeID, RefTable, RefTableId, mCommentList.get(mFlagPos).getComment(), mActivityId, 3, prefManager.getString("language_param", "english")), CommentListActivity.this, TAG, RequestMethod.POST, "user/flag");
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            // The dialog cannot be cancelled by tapping outside it, so it closes only through No
            // or through the flag response handler, which dismisses it.
            mAlertDialog = builder.create();
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.show();
        }
    }

    /**
     * Comment Block listener
     *
     * @param pos position of the comment whose author is blocked
     */
    @Override
    public void onBlockUser(int pos) {
        if (!prefManager.getBoolean("isLogin", false)) {
            showLoginDialog();
        } else {
            mBlockPos = pos;
            // Only opens the confirmation dialog; the block request is sent when Yes is tapped.
            showBlockUserDialog(mCommentList.get(mBlockPos).getMemberName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a result from the sticker picker that returned OK with data. The sticker id
        // and image location come from the result extras.
        if (data != null && requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mStickerId = data.getExtras().getInt("STICKER_ID");
            mStickerImage = data.getExtras().getString("STICKER_IMAGE");
            rlStickerView.setVisibility(View.VISIBLE);
            imgStickerView.setVisibility(View.VISIBLE);
            // The list is hidden while the sticker preview is shown and comes back after the next
            // successful post.
            lvComment.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Picasso loads the sticker into the preview with a placeholder. Both the success and
            // error callbacks hide the progress bar, so it does not stay on screen when the load
            // fails.
            Picasso.with(this).load(mStickerImage).placeholder(R.drawable.photo_holder).into(imgStickerView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                }
            });
            isSticker = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity. The
        // caller gets the current comment count and whether any author was blocked.
        Intent intent = new Intent();
        intent.putExtra(TOTAL_COMMENTS_COUNT, commentsCount);
        intent.putExtra(ISBLOCK, isBlock);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        onSwipeRefresh = true;
        lvComment.setEnabled(false);
        getCommentList(false);
    }

    /**
     * showLoginDialog
     *
     */
    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.login_alert);
        builder.setPositiveButton(R.string.signin, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(CommentListActivity.this, MainActivity.class);
                intent.putExtra("FROM", "COMMENT");
                startActivity(intent);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    /**
     * ShowBlockUserDiaolog
     *
     */
    public void showBlockUserDialog(String name) {
        // Inserts the author name into the block alert string through String.format.
        String msg = String.format(getString(R.string.block_user_alert), name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                int block = 1;
                // The author's profile id is stored before the request, because the success
                // handler removes comments by comparing against it.
                mBlockProfileID = mCommentList.get(mBlockPos).getProfileID();
                // The block request is sent with the progress indicator turned off.
                networkManager.isProgressVisible(false);
                reqIdBlockUser = networkManager.addRequest(RequestBuilder.blockUserCommentRequest(mCommentList.get(mBlockPos).getPostCommentActivityID(), block, 85, prefManager.getInt("profile_id", 0), mBlockProfileID, prefManager.getString("language_param", "english")), CommentListActivity.this, TAG, RequestMethod.POST, "user/blockusercomment");
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }
}
