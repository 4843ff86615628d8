/*
 * Loads pages from user/postlist into a static list owned by MainActivity and shows them in a
 * ListView with a load-more footer and pull-to-refresh. It handles the row adapter's like, flag,
 * share, comment, video and purchase callbacks. Every request goes through the singleton
 * NetworkManager, and replies are told apart by the id saved for each kind. mActionPosition or
 * mPurchasePosition records which row a pending reply updates. A BillingProcessor, created in
 * onCreate and released in onDestroy, runs store purchases, and its success callback posts the
 * receipt to user/purchasepost. Subclasses change the list, exclusive flag, label, adapter and
 * like and flag display through the protected hooks.
 */
package com.QuaraRex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.activities.BoomVideoPlayActivity;
import com.QuaraRex.activities.CommentListActivity;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.activities.PostDetailsActivity;
import com.QuaraRex.adapter.PostListAdapter;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.PostListResponse;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.QuaraRex.views.CustomSwipeToRefresh;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The artist's feed (MainActivity.mPostList): pages of user/postlist, loaded as the list scrolls
 * to its end and again on a swipe; native ads where the server places them; likes, flags,
 * shares, comments, videos, and the purchase of an exclusive post. A tap on a post opens its
 * detail page; with pageArguments, this screen is that page.
 */
public class HomeFragment extends Fragment implements RequestListener, SwipeRefreshLayout.OnRefreshListener,
        PostListAdapter.PostListener {

    public final static String TAG = HomeFragment.class.getSimpleName();
    /**
     * Request codes matched in onActivityResult for the comment and detail screens.
     */
    private static final int REQUEST_COMMENT = 106;
    private static final int REQUEST_DETAILS = 107;
    private static final String EXTRA_POSITION = PostDetailsActivity.EXTRA_POSITION;
    /**
     * Activity type codes sent to the server in the like, share and flag requests.
     */
    private static final int ACTIVITY_LIKE = 1;
    private static final int ACTIVITY_SHARE = 3;
    private static final int ACTIVITY_FLAG = 5;

    /**
     * Holds user_id, profile_id, language_param, isLogin and the ArtistProfile JSON read
     * throughout this class.
     */
    protected SharedPreferences prefManager;
    private NetworkManager networkManager;
    protected ProfileModel mArtistProfileModel;
    protected BaseAdapter mAdapter;
    private ListView lvPosts;
    private CustomSwipeToRefresh mSwipeRefreshLayout;
    private View mRootView;
    private View mFooterView;
    private BillingProcessor billingProcessor;

    /**
     * Id of the latest request of each kind, -1 until one is sent. A newer request of the same
     * kind replaces the id, so only its reply is handled.
     */
    private int reqIdPostList = -1;
    private int reqIdLike = -1;
    private int reqIdFlag = -1;
    private int reqIdShare = -1;
    private int reqIdPurchase = -1;
    /**
     * 1-based page to request next. showPage increments it after each page, and onRefresh resets
     * it to 1.
     */
    private int mPageIndex = 1;
    /**
     * Set to false once a page comes back empty or the list reaches RecordCount, which stops the
     * scroll listener from asking for more.
     */
    private boolean hasMoreData = true;
    /**
     * True from getPosts until showPage or a post-list error, so scrolling near the end does not
     * send duplicate page requests.
     */
    private boolean isLoading;
    /**
     * Blocks a second like until the pending like request succeeds or fails.
     */
    private boolean isLiking;
    /**
     * Row that the pending like, flag or share reply updates; each of those actions overwrites it.
     */
    private int mActionPosition;
    /**
     * Row being bought, -1 until onPurchase sets it. The billing callback checks this, so a
     * fragment that never started a purchase ignores store results.
     */
    private int mPurchasePosition = -1;

    /**
     * The list that this screen shows.
     */
    protected ArrayList<PostListModel> getPostList() {
        return MainActivity.mPostList;
    }

    /**
     * 1 for the exclusive posts, 0 for the feed.
     */
    protected int getIsExclusive() {
        return 0;
    }

    /**
     * Tells the comments screen which list holds the post.
     */
    protected String getFrom() {
        return "HOME";
    }

    /**
     * Subclasses return their own adapter. showLikes and showFlag cast mAdapter to the type
     * created here unless they are overridden.
     */
    protected BaseAdapter createAdapter() {
        return new PostListAdapter(getActivity(), getPostList(), mArtistProfileModel, this);
    }

    /**
     * Writes the count and like id into the model, then redraws. ExclusiveFragment overrides this
     * to go through its adapter instead.
     */
    protected void showLikes(int pos, int totalLikes, int likeActivityId) {
        getPostList().get(pos).setTotalLikes(totalLikes);
        getPostList().get(pos).setPostLikeActivityID(likeActivityId);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Requires mAdapter to be a PostListAdapter; subclasses with another adapter override this.
     */
    protected void showFlag(int pos, int flagActivityId) {
        ((PostListAdapter) mAdapter).updateFlag(pos, flagActivityId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
        networkManager = NetworkManager.getInstance();
        // One processor per fragment instance. Store results reach it through onActivityResult
        // below, and onDestroy releases it.
        billingProcessor = new BillingProcessor(getActivity(), "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID",
                new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {
                        // Every page of a detail screen hears the store; only the one that asked records it.
                        if (mPurchasePosition >= 0 && productId.equals(getPostList().get(mPurchasePosition).getProductID())) {
                            sendPurchase(details);
                        }
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                    }

                    @Override
                    public void onBillingError(int errorCode, Throwable error) {
                    }

                    @Override
                    public void onBillingInitialized() {
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with addListener in onStart, so replies arriving while stopped are not delivered
        // here.
        networkManager.removeListeners(this);
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the fragment is torn down.
        billingProcessor.release();
        super.onDestroy();
    }

    /**
     * The arguments that make this screen the detail page of one post of its list.
     */
    public static Bundle pageArguments(int position) {
        // EXTRA_POSITION is the same key that PostDetailsActivity uses; onCreateView switches to
        // detail mode when the key is present.
        Bundle arguments = new Bundle();
        arguments.putInt(EXTRA_POSITION, position);
        return arguments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The artist profile is stored as JSON under ArtistProfile. A missing preference gives an
        // empty string, which Gson turns into null, and that value is handed to the adapter.
        mArtistProfileModel = new Gson().fromJson(prefManager.getString("ArtistProfile", ""), ProfileModel.class);
        // Built before the mode check because both the list and the detail page draw rows through
        // it.
        mAdapter = createAdapter();
        if (getArguments() != null && getArguments().containsKey(EXTRA_POSITION)) {
            // A detail page: the post's row, drawn again whenever the list changes.
            final int position = getArguments().getInt(EXTRA_POSITION);
            final ScrollView page = new ScrollView(getActivity());
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    page.removeAllViews();
                    page.addView(mAdapter.getView(position, null, page));
                }
            });
            // Fires the observer once so the page has content before any change. The position must
            // already exist in the shared list, because this mode never requests a page.
            mAdapter.notifyDataSetChanged();
            return page;
        }
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        lvPosts = (ListView) mRootView.findViewById(R.id.lstPostList);
        mSwipeRefreshLayout = (CustomSwipeToRefresh) mRootView.findViewById(R.id.swipe_refresh_layout);
        // Footer holding the load-more progress bar, which the scroll listener shows and showPage
        // or onError hides.
        mFooterView = inflater.inflate(R.layout.footer_load_more, null);
        lvPosts.addFooterView(mFooterView);

        // Empties the shared list before the first request, so rows from an earlier view of the
        // same list are not shown while loading.
        getPostList().clear();
        lvPosts.setAdapter(mAdapter);
        lvPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer comes after all rows, so a row's ListView position equals its index
                // in the shared list passed on to the detail screen.
                Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                intent.putExtra(EXTRA_POSITION, position);
                intent.putExtra(PostDetailsActivity.FROM, getFrom());
                startActivityForResult(intent, REQUEST_DETAILS);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        lvPosts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible item reaches the end, with the footer counted. For
                // example, 10 posts plus the footer make 11 items, and first 6 plus 5 visible
                // gives 11 >= 11, so the next page loads. totalItemCount > 1 skips the case where
                // the footer alone is present.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1 && hasMoreData && !isLoading) {
                    mFooterView.findViewById(R.id.load_more_progressBar).setVisibility(View.VISIBLE);
                    getPosts(false);
                }
            }
        });
        // The feed resets the host activity's title to the app name.
        getActivity().setTitle(getString(R.string.app_name));
        // The first page uses the full progress display; later pages and refreshes show only the
        // footer bar or the swipe spinner.
        getPosts(true);
        return mRootView;
    }

    /**
     * Asks for the page in mPageIndex.
     */
    private void getPosts(boolean isProgressVisible) {
        // Set before sending so the scroll listener stops asking until the reply or error clears
        // it.
        isLoading = true;
        networkManager.isProgressVisible(isProgressVisible);
        // user_id and profile_id fall back to 0 when the preferences are missing.
        reqIdPostList = networkManager.addRequest(RequestBuilder.getPostListRequest(85, prefManager.getInt("user_id", 0),
                prefManager.getInt("profile_id", 0), getIsExclusive(), mPageIndex, 3,
                prefManager.getString("language_param", "english")), getActivity(), TAG, RequestMethod.POST, "user/postlist");
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so showPage replaces the list instead of appending. The old rows stay on
        // screen until the reply arrives.
        mPageIndex = 1;
        hasMoreData = true;
        getPosts(false);
    }

    @Override
    public void onSuccess(int id, String response) {
        // An empty body is dropped for every request kind.
        if (Utils.isEmptyString(response)) {
            return;
        }
        // Every reply is parsed as PostListResponse; like, flag and share read the fields of its
        // first result.
        PostListResponse mResponse = new Gson().fromJson(response, PostListResponse.class);
        if (id == reqIdPostList) {
            showPage(mResponse);
        } else if (id == reqIdLike) {
            isLiking = false;
            if (mResponse.getStatus() == 1) {
                // Replaces the optimistic values set in onLikePost with the server's count and
                // like id. On any other status the optimistic change stays.
                showLikes(mActionPosition, mResponse.getResult().get(0).getTotalLikes(), mResponse.getResult().get(0).getPostLikeActivityID());
            }
        } else if (id == reqIdFlag && mResponse.getStatus() == 1) {
            showFlag(mActionPosition, mResponse.getResult().get(0).getPostFlagActivityID());
        } else if (id == reqIdShare && mResponse.getStatus() == 1) {
            getPostList().get(mActionPosition).setTotalShares(mResponse.getResult().get(0).getTotalShares());
            mAdapter.notifyDataSetChanged();
        } else if (id == reqIdPurchase) {
            if (mResponse.getStatus() == 1) {
                // Unlocks the row saved by onPurchase. The server's message is shown whatever the
                // status.
                getPostList().get(mPurchasePosition).setIsPurchased(1);
                mAdapter.notifyDataSetChanged();
            }
            Utils.showMessageDialog(getActivity(), "", mResponse.getMessage());
        }
    }

    /**
     * The first page, or a refresh, replaces the list; later pages are added until the list holds
     * all RecordCount posts.
     */
    private void showPage(PostListResponse mResponse) {
        isLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mFooterView.findViewById(R.id.load_more_progressBar).setVisibility(View.GONE);
        // Page 1 means the first load or a refresh. Clearing here rather than in onRefresh keeps
        // old rows visible until the new ones arrive.
        if (mPageIndex == 1) {
            getPostList().clear();
        }
        getPostList().addAll(mResponse.getResult());
        mPageIndex++;
        // For example, with RecordCount 25 and pages of 10, the third page brings the list to 25
        // and loading stops. An empty page stops it too if the count is never reached.
        if (mResponse.getResult().isEmpty() || getPostList().size() >= mResponse.getRecordCount()) {
            hasMoreData = false;
        }
        // The no-data label is shown only when the list is still empty after this page.
        TextView txtNodatafound = (TextView) mRootView.findViewById(R.id.txtNodatafound);
        txtNodatafound.setText(R.string.no_data_found);
        txtNodatafound.setVisibility(getPostList().isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int id, String message) {
        // Only a post-list error resets the loading flag and hides the spinners.
        if (id == reqIdPostList) {
            isLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
            mFooterView.findViewById(R.id.load_more_progressBar).setVisibility(View.GONE);
        }
        // Lets the user like again after a failed like; the optimistic change on the row is not
        // undone.
        if (id == reqIdLike) {
            isLiking = false;
        }
        // Errors carrying ids this fragment did not save are ignored.
        if (id == reqIdPostList || id == reqIdLike || id == reqIdFlag || id == reqIdShare || id == reqIdPurchase) {
            Utils.showMessageDialog(getActivity(), getString(R.string.error), message);
        }
    }

    /**
     * Likes or unlikes at once, then sends it; one like at a time.
     */
    @Override
    public void onLikePost(int pos) {
        // isLoggedIn also shows the sign-in dialog to guests, so guests and likes already pending
        // stop here.
        if (!isLoggedIn() || isLiking) {
            return;
        }
        isLiking = true;
        mActionPosition = pos;
        PostListModel post = getPostList().get(pos);
        int activityId = post.getPostLikeActivityID();
        // For example, 7 likes with like id 12 shows 6 likes with id 0, and 7 likes with id 0
        // shows 8 with id 1. Math.max keeps the count from dropping below 0.
        showLikes(pos, Math.max(0, post.getTotalLikes() + (activityId > 0 ? -1 : 1)), activityId > 0 ? 0 : 1);
        // No progress display, because the row has already changed.
        networkManager.isProgressVisible(false);
        // The request carries the like id from before the optimistic change.
        reqIdLike = networkManager.addRequest(RequestBuilder.getLikePostRequest(post.getPostID(), 85,
                prefManager.getInt("profile_id", 0), ACTIVITY_LIKE, 1, post.getPostID(), "", activityId, 3,
                prefManager.getString("language_param", "english")), getActivity(), TAG, RequestMethod.POST, "user/likepost");
    }

    @Override
    public void onCommentPost(int pos) {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("POST_ID", getPostList().get(pos).getPostID());
        intent.putExtra("from", getFrom());
        intent.putExtra("position", pos);
        // Started from the host activity rather than the fragment, so the REQUEST_COMMENT result
        // reaches this fragment's onActivityResult only if the activity passes it on.
        getActivity().startActivityForResult(intent, REQUEST_COMMENT);
    }

    @Override
    public void onFlagPost(final int pos) {
        if (!isLoggedIn()) {
            return;
        }
        final PostListModel post = getPostList().get(pos);
        // The message depends on whether the post is already flagged. Both answers send the same
        // request carrying the current flag id.
        new AlertDialog.Builder(getActivity())
                .setMessage(post.getPostFlagActivityID() > 0 ? R.string.unflag_post_alert : R.string.flag_post_alert)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is saved only on Yes, so dismissing the dialog leaves any
                        // pending reply's row unchanged.
                        mActionPosition = pos;
                        networkManager.isProgressVisible(true);
                        reqIdFlag = networkManager.addRequest(RequestBuilder.getLikePostRequest(post.getPostID(), 85,
                                prefManager.getInt("profile_id", 0), ACTIVITY_FLAG, 1, post.getPostID(), "",
                                post.getPostFlagActivityID(), 3, prefManager.getString("language_param", "english")),
                                getActivity(), TAG, RequestMethod.POST, "user/flag");
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Offers the post to the apps that share text, and counts the share.
     */
    @Override
    public void onSharePost(int pos) {
        PostListModel post = getPostList().get(pos);
        // Title and description on separate lines, or the description alone when the title is
        // empty.
        String text = Utils.isEmptyString(post.getPostTitle()) ? post.getDescription() : post.getPostTitle() + "\n" + post.getDescription();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));

        // The share is counted as soon as the chooser opens, whether or not the user completes it.
        mActionPosition = pos;
        networkManager.isProgressVisible(false);
        reqIdShare = networkManager.addRequest(RequestBuilder.sharePostRequest(post.getPostID(), 85,
                prefManager.getInt("profile_id", 0), ACTIVITY_SHARE, 3, prefManager.getString("language_param", "english")),
                getActivity(), TAG, RequestMethod.POST, "user/share");
    }

    @Override
    public void onPlayVideo(int pos) {
        playVideo(getPostList().get(pos).getVideoUrl());
    }

    @Override
    public void onQPlayVideo(int pos) {
        playVideo(getPostList().get(pos).getVideoUrl());
    }

    @Override
    public void onVideoAns(int pos) {
        // Plays the reply stream URL rather than the post's own video.
        playVideo(getPostList().get(pos).getReplyStreamURL());
    }

    private void playVideo(String url) {
        // An empty URL opens nothing.
        if (!Utils.isEmptyString(url)) {
            Intent intent = new Intent(getActivity(), BoomVideoPlayActivity.class);
            intent.putExtra("VIDEO_URL", url);
            intent.putExtra("isShowAds", true);
            startActivity(intent);
        }
    }

    /**
     * Buys the post in the store; once paid, the purchase is recorded with the server.
     */
    @Override
    public void onPurchase(int pos) {
        if (isLoggedIn()) {
            // Saved before the purchase starts, because the billing callback and sendPurchase read
            // it.
            mPurchasePosition = pos;
            billingProcessor.purchase(getActivity(), getPostList().get(pos).getProductID());
        }
    }

    private void sendPurchase(TransactionDetails details) {
        // Receipt with SKU and TRANSACTIONID at the top level and a nested RECEIPTDATA copying
        // those two plus TOKEN and TIME from the store's TransactionDetails.
        JSONObject receipt = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("SKU", details.productId);
            data.put("TRANSACTIONID", details.orderId);
            data.put("TOKEN", details.purchaseToken);
            data.put("TIME", details.purchaseTime);
            receipt.put("SKU", details.productId);
            receipt.put("TRANSACTIONID", details.orderId);
            receipt.put("RECEIPTDATA", data);
        } catch (JSONException e) {
            // On a JSONException the receipt keeps only the fields put before it, and the request
            // is still sent.
            e.printStackTrace();
        }
        networkManager.isProgressVisible(true);
        reqIdPurchase = networkManager.addRequest(RequestBuilder.purchasePostRequest(85, prefManager.getInt("profile_id", 0),
                getPostList().get(mPurchasePosition).getPostID(), receipt.toString(),
                prefManager.getString("language_param", "english"), 2), getActivity(), TAG, RequestMethod.POST, "user/purchasepost");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing library consumes its own results first; any other request code falls
        // through.
        if (billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == REQUEST_DETAILS && resultCode == Activity.RESULT_OK && data != null) {
            // Redraws rows changed on the detail screen and scrolls to the position it returns, or
            // 0 if it returns none.
            mAdapter.notifyDataSetChanged();
            lvPosts.setSelection(data.getIntExtra(EXTRA_POSITION, 0));
        }
        if (requestCode == REQUEST_COMMENT && resultCode == Activity.RESULT_OK) {
            // An isBlock result reloads the list from page 1; otherwise the rows are only redrawn.
            if (data != null && data.getBooleanExtra("isBlock", false)) {
                onRefresh();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A guest is asked to sign in instead.
     */
    private boolean isLoggedIn() {
        // Only the isLogin preference decides, and it is false when missing.
        if (prefManager.getBoolean("isLogin", false)) {
            return true;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.login_alert)
                .setPositiveButton(R.string.signin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).replaceFragment(new LoginFragment());
                        } else {
                            // A detail page opens the log-in in MainActivity, as the comments screen does.
                            startActivity(new Intent(getActivity(), MainActivity.class).putExtra(MainActivity.EXTRA_FROM, "POSTDETAIL"));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Returns false at once; the dialog's buttons handle the rest.
        return false;
    }
}
