/*
 * Shows a paged list of questions and answers loaded from the server, with swipe-to-refresh,
 * loading of the next page on scroll, likes, and links to details, comments, video playback and
 * adding a question. The rows live in the static MainActivity.mQAList, which the adapter reads
 * directly and every full reload clears. mPageIndex is the next page to request, and hasMoreData
 * stops paging once the list holds the server's record count or a page comes back empty. Requests
 * go through the shared NetworkManager, whose onSuccess and onError callbacks are matched to the
 * list or like request by the stored request ids. A broadcast receiver, registered between
 * onResume and onPause, reloads from page one when a question or reply notification arrives.
 */
package com.QuaraRex.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.QuaraRex.GCMPushReceiver;
import com.QuaraRex.R;
import com.QuaraRex.activities.AddQuestionActivity;
import com.QuaraRex.activities.BoomVideoPlayActivity;
import com.QuaraRex.activities.CommentListActivity;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.activities.QADetailsActivity;
import com.QuaraRex.adapter.QAListAdapter;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.PostListResponse;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.QuaraRex.views.CustomSwipeToRefresh;
import com.google.gson.Gson;

/**
 * A simple {@link Fragment} subclass.
 */

public class QAFragment extends Fragment implements RequestListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, QAListAdapter.QAListener {

    /**
     * Also passed with every request to NetworkManager and used as the log tag.
     */
    public final static String TAG = QAFragment.class.getSimpleName();

    /**
     * Request codes for screens started for a result; onActivityResult branches on them.
     */
    private static final int REQUEST_QA_DETAILS = 102;
    private static final int REQUEST_ADD_QA = 103;
    private static final int REQUEST_COMMENT = 104;
    private static final int REQUEST_DETAILS = 105;

    /**
     * EXTRA_PAGE_INDEX is the bundle key for the saved page; EXTRA_QA_TYPE is the boolean result
     * extra from the add-question screen that asks for a reload.
     */
    public final static String EXTRA_PAGE_INDEX = "page_index";
    public final static String EXTRA_QA_TYPE = "QAType";

    private View mRootView;
    private ListView lvQA;

    private SharedPreferences prefManager = null;
    private NetworkManager networkManager = null;

    /**
     * Ids returned by NetworkManager.addRequest, -1 until a request is sent; each new call
     * overwrites the id, so only the newest list or like request is recognised in the callbacks.
     */
    private int reqIdQA = -1;
    private int reqIdLike = -1;

    /**
     * Blocked flag from the latest list response; 1 makes the add menu show a message instead of
     * opening the add screen, and it stays 0 until a page has loaded.
     */
    private int isUserBlocked;

    private ProfileModel mArtistProfileModel;
    private QAListAdapter mAdapter;
    private String mArtistImage;
    private CustomSwipeToRefresh mSwipeRefreshLayout;
    private View mFooterView;
    /**
     * onSwipeRefresh tells onSuccess to replace the rows and set a fresh adapter instead of
     * appending.
     */
    private boolean hasMoreData = true;
    private boolean onSwipeRefresh = false;
    /**
     * 1-based number of the next page to request; onSuccess increments it after each non-empty
     * page.
     */
    private int mPageIndex = 1;
    /**
     * Row being liked, set in onLikePost and read again in onSuccess when the like response
     * arrives.
     */
    private int mLikePosition;

    /**
     * Allows one like request at a time; cleared by the like response and by any error callback.
     */
    private boolean isLiking = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
        networkManager = NetworkManager.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeListeners in onStop so the fragment takes network callbacks only while
        // started.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);

        lvQA = (ListView) mRootView.findViewById(R.id.lstPostList);
        lvQA.setOnItemClickListener(this);
        mSwipeRefreshLayout = (CustomSwipeToRefresh) mRootView.findViewById(R.id.swipe_refresh_layout);
        // The footer holds the load-more spinner; it is added before the adapter is set, the order
        // older ListView versions require, and its spinner stays hidden until a scroll asks for
        // another page.
        mFooterView = inflater.inflate(R.layout.footer_load_more, null);
        lvQA.addFooterView(mFooterView);
        mFooterView.findViewById(R.id.load_more_progressBar).setVisibility(View.GONE);

        // Gson returns null for the empty default, so a missing stored profile leaves mArtistImage
        // null.
        ProfileModel mProfileModel = new Gson().fromJson(prefManager.getString("ArtistProfile", ""), ProfileModel.class);
        if (mProfileModel != null) {
            mArtistImage = mProfileModel.getProfileThumb();
        }

        initView();

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page index survives recreation; a restored fragment loads its list again from the
        // first page.
        outState.putInt(EXTRA_PAGE_INDEX, mPageIndex);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(prefManager.getString("QaType", "Q&A"));

        if (savedInstanceState != null) {
            mPageIndex = savedInstanceState.getInt(EXTRA_PAGE_INDEX);
        }

        // The profile may be null here for the same reason and is handed to the adapter as is.
        mArtistProfileModel = new Gson().fromJson(prefManager.getString("ArtistProfile", ""), ProfileModel.class);

        // The adapter reads the static list itself, so later clear and addAll calls only need
        // notifyDataSetChanged.
        mAdapter = new QAListAdapter(getActivity(), MainActivity.mQAList, mArtistProfileModel, this);
        lvQA.setAdapter(mAdapter);

        if (savedInstanceState == null) {
            // A logged-in user gets page 1 with the progress indicator; otherwise the list is
            // swapped for the no-data text and the add-question screen opens.
            if (prefManager.getBoolean("isLogin", false)) {
                mPageIndex = 1;
                getQAList(true);
            } else {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_data_found);

                Intent intent = new Intent(getActivity(), AddQuestionActivity.class);
                getActivity().startActivityForResult(intent, REQUEST_ADD_QA);
            }
        } else if (prefManager.getBoolean("isLogin", false)) {
            // initView emptied the shared list, so it loads again from the first page.
            mPageIndex = 1;
            getQAList(true);
        }
    }

    private void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Empties rows left in the static list by an earlier view, so nothing stale shows before
        // page 1 arrives.
        MainActivity.mQAList.clear();

        lvQA.setOnScrollListener(mScrollListener);
    }

    /**
     * The flag decides whether NetworkManager shows its progress indicator: true for first loads
     * and reloads, false for swipe and scroll loads. The page sent is mPageIndex, with user id,
     * profile id and language from preferences.
     */
    public void getQAList(boolean isProgressVisible) {
        networkManager.isProgressVisible(isProgressVisible);
        reqIdQA = networkManager.addRequest(RequestBuilder.getQAListRequest(
                prefManager.getInt("user_id", 0), 85, 3,
                prefManager.getString("language_param", "english"),
                prefManager.getInt("profile_id", 0), mPageIndex), getActivity(), TAG, RequestMethod.POST, "user/questionanswerlist");
    }

    @Override
    public void onSuccess(int id, String response) {
        try {
            if (id == reqIdQA) {
                if (!Utils.isEmptyString(response)) {
                    // During a swipe refresh the old rows are dropped before page 1 is appended,
                    // and the spinner stops.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        MainActivity.mQAList.clear();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Re-enables the list that onRefresh or a notification reload disabled.
                    lvQA.setEnabled(true);

                    PostListResponse mPostListResponse = new Gson().fromJson(response, PostListResponse.class);
                    if (mPostListResponse != null && mPostListResponse.getResult().size() > 0) {
                        // With paging finished or after a swipe refresh, the page replaces the
                        // list rather than extending it.
                        if (!hasMoreData || onSwipeRefresh) {
                            MainActivity.mQAList.clear();
                        }

                        isUserBlocked = mPostListResponse.getIsBlocked();

                        MainActivity.mQAList.addAll(mPostListResponse.getResult());

                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.GONE);

                        // Example: record count 25 with pages of 10; after page 1 the size is 10
                        // and the index becomes 2, and after page 3 the size is 25, equal to the
                        // count, so paging stops and the footer is removed.
                        mPageIndex++;
                        if (MainActivity.mQAList.size() == mPostListResponse.getRecordCount()) {
                            hasMoreData = false;

                            if (lvQA.getFooterViewsCount() != 0 && mFooterView != null) {
                                lvQA.removeFooterView(mFooterView);
                            }
                        }

                        // A swipe refresh sets a new adapter over the refilled list; other loads
                        // only notify the existing one.
                        if (onSwipeRefresh) {
                            onSwipeRefresh = false;
                            mAdapter = new QAListAdapter(getActivity(), MainActivity.mQAList, mArtistProfileModel, this);
                            lvQA.setAdapter(mAdapter);
                        } else if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A missing or empty result ends paging, so scrolling sends no further
                        // requests.
                        hasMoreData = false;
                        // An empty later page keeps the pages loaded before it.
                        if (MainActivity.mQAList.isEmpty()) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            mRootView.findViewById(R.id.txtNodatafound).setVisibility(View.VISIBLE);
                            ((TextView) mRootView.findViewById(R.id.txtNodatafound)).setText(R.string.no_data_found);
                        }
                    }
                }
            } else if (id == reqIdLike) {
                isLiking = false;
                if (!Utils.isEmptyString(response)) {
                    PostListResponse mPostListResponse = new Gson().fromJson(response, PostListResponse.class);
                    // Only status 1 is applied: the first result's like total and like activity id
                    // replace the values onLikePost set before sending.
                    if (mPostListResponse != null && mPostListResponse.getStatus() == 1) {
                        MainActivity.mQAList.get(mLikePosition).setTotalLikes(mPostListResponse.getResult().get(0).getTotalLikes());
                        MainActivity.mQAList.get(mLikePosition).setPostLikeActivityID(mPostListResponse.getResult().get(0).getPostLikeActivityID());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse or index failure is only printed, and the list keeps its current rows.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int id, String message) {
        // The ids restrict the error dialog to this fragment's own list and like requests.
        if (id == reqIdQA || id == reqIdLike) {
            Utils.showMessageDialog(getActivity(), getString(R.string.error), message);
        }
        // A failed list request stops the refresh and gives the list back.
        if (id == reqIdQA) {
            mSwipeRefreshLayout.setRefreshing(false);
            lvQA.setEnabled(true);
        }
        // Cleared for every error, so any failed request also allows liking again.
        isLiking = false;
    }

    /**
     * Swipe to refresh operation
     */
    @Override
    public void onRefresh() {
        // Resets paging to page 1 and puts the footer back if the last page removed it. The list
        // stays disabled until onSuccess or onError enables it, and the swipe spinner is the only
        // progress shown.
        onSwipeRefresh = true;
        mPageIndex = 1;
        hasMoreData = true;
        if (lvQA.getFooterViewsCount() == 0)
            lvQA.addFooterView(mFooterView);
        lvQA.setEnabled(false);
        getQAList(false);
    }

    // region Set Menus for adding question
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_qa, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:

                // Blocked users, as reported by the latest list response, get a message instead of
                // the add screen.
                if (isUserBlocked == 1) {
                    Utils.showMessageDialog(getActivity(), "", getString(R.string.user_block_msg));
                } else {
                    Intent intent = new Intent(getActivity(), AddQuestionActivity.class);
                    getActivity().startActivityForResult(intent, REQUEST_ADD_QA);
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    /**
     * Click on listview item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has no header views, so position indexes MainActivity.mQAList directly.
        Intent intent = new Intent(getActivity(), QADetailsActivity.class);
        intent.putExtra("position", position);
        getActivity().startActivityForResult(intent, REQUEST_QA_DETAILS);
    }

    //Like Post
    @Override
    public void onLikePost(int pos) {
        // A like activity id above 0 means the row is liked, so this request unlikes: that id is
        // sent, the row's id becomes 0 and its total drops by one but not below 0. Otherwise id 0
        // is sent to like, the row's id is set to 1 so it reads as liked, and its total rises by
        // one. onSuccess later overwrites both with the server's values.
        if (!isLiking) {
            isLiking = true;
            mLikePosition = pos;
            int ActivityTypeID = 1;
            int RefTable = 1;
            int mActivityId = 0;

            if (MainActivity.mQAList.size() > 0) {

                if (MainActivity.mQAList.get(mLikePosition).getPostLikeActivityID() > 0) {//dislike
                    mActivityId = MainActivity.mQAList.get(mLikePosition).getPostLikeActivityID();
                    MainActivity.mQAList.get(mLikePosition).setPostLikeActivityID(0);
                    if (MainActivity.mQAList.get(mLikePosition).getTotalLikes() > 0)
                        MainActivity.mQAList.get(mLikePosition).setTotalLikes(MainActivity.mQAList.get(mLikePosition).getTotalLikes() - 1);
                } else {//Like
                    mActivityId = 0;
                    MainActivity.mQAList.get(mLikePosition).setPostLikeActivityID(1);
                    MainActivity.mQAList.get(mLikePosition).setTotalLikes(MainActivity.mQAList.get(mLikePosition).getTotalLikes() + 1);
                }
            }
            // No progress indicator for likes, since the row has already changed.
            networkManager.isProgressVisible(false);
            reqIdLike = networkManager.addRequest(RequestBuilder.getLikePostRequest(
                    MainActivity.mQAList.get(pos).getPostID(), 85,
                    prefManager.getInt("profile_id", 0), ActivityTypeID, RefTable,
                    MainActivity.mQAList.get(pos).getPostID(), "",
                    mActivityId, 3, prefManager.getString("language_param", "english")), getActivity(), TAG, RequestMethod.POST, "user/likepost");
        }
    }

    //Play Question Video
    @Override
    public void onQPlayVideo(int pos) {
        // Only a row with a question video URL opens the player, with ads turned on.
        if (!Utils.isEmptyString(MainActivity.mQAList.get(pos).getVideoUrl())) {
            Intent intent = new Intent(getActivity(), BoomVideoPlayActivity.class);
            intent.putExtra("VIDEO_URL", MainActivity.mQAList.get(pos).getVideoUrl());
            intent.putExtra("isShowAds", true);
            startActivity(intent);
        }
    }

    //Play Reply Video
    @Override
    public void onReplyVideo(int pos) {
        // Same as onQPlayVideo, using the reply stream URL.
        if (!Utils.isEmptyString(MainActivity.mQAList.get(pos).getReplyStreamURL())) {
            Intent intent = new Intent(getActivity(), BoomVideoPlayActivity.class);
            intent.putExtra("VIDEO_URL", MainActivity.mQAList.get(pos).getReplyStreamURL());
            intent.putExtra("isShowAds", true);
            startActivity(intent);
        }
    }

    //Comment on Post
    @Override
    public void onCommentPost(int pos) {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("POST_ID", MainActivity.mQAList.get(pos).getPostID());
        intent.putExtra("position", pos);
        intent.putExtra("from", "QA");
        // Putting the row object in the intent requires its model to be Parcelable or
        // Serializable.
        intent.putExtra("data", MainActivity.mQAList.get(pos));
        getActivity().startActivityForResult(intent, REQUEST_COMMENT);
    }

    /**
     * Receive callback sent by startActivityForResult
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Only RESULT_OK results change anything; the details and comment screens return a row
        // position to scroll back to, or -1 when absent.
        if (responseCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DETAILS) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    lvQA.setSelection(position);
                }
            } else if (requestCode == REQUEST_COMMENT) {

                int position = data.getIntExtra("position", -1);
                boolean isBlock = data.getBooleanExtra("isBlock", false);
                // A block reported by the comment screen clears the rows and reloads the whole
                // list from page 1.
                if (isBlock) {
                    MainActivity.mQAList.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageIndex = 1;
                    hasMoreData = true;

                    getQAList(true);
                } else {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (position != -1) {
                        lvQA.setSelection(position);
                    }
                }
            } else if (requestCode == REQUEST_QA_DETAILS) {
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    lvQA.setSelection(position);
                }
            } else if (requestCode == REQUEST_ADD_QA) {
                // Only a result with EXTRA_QA_TYPE true reloads from page 1, restoring the footer
                // if paging had removed it.
                boolean isTexQue = data.getBooleanExtra(EXTRA_QA_TYPE, false);
                if (isTexQue) {
                    MainActivity.mQAList.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageIndex = 1;
                    hasMoreData = true;
                    if (lvQA.getFooterViewsCount() == 0)
                        lvQA.addFooterView(mFooterView);
                    getQAList(true);
                }
            }
        }
    }

    //region Private scroll listener
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        // Last values reported by onScroll, read when scrolling comes to rest.
        public int currentFirstVisibleItem, currentVisibleItemCount, totalCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.isScrollCompleted(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.currentFirstVisibleItem = firstVisibleItem;
            this.currentVisibleItemCount = visibleItemCount;
            this.totalCount = totalItemCount;
        }

        private void isScrollCompleted(int scrollState) {
            if (this.currentVisibleItemCount > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                Logger.e(TAG, "currentFirstVisibleItem: " + currentFirstVisibleItem);
                // Requests the next page when the visible rows reach within two of the end, where
                // totalCount includes the footer. Example: first 5, visible 6, total 12 gives 11 >
                // 10, so a page loads; first 0, visible 6 gives 6, so none does.
                if (this.currentFirstVisibleItem + this.currentVisibleItemCount > this.totalCount - 2 && hasMoreData) {
                    mFooterView.findViewById(R.id.load_more_progressBar).setVisibility(View.VISIBLE);
                    getQAList(false);
                }
            }
        }
    };
    //endregion

    @Override
    public void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume Called");

        try {
            IntentFilter filter = new IntentFilter();
            // Priority 1000 puts this receiver ahead of lower-priority receivers of an ordered
            // broadcast; the permission limits senders to holders of GCMPushReceiver.PERMISSION.
            filter.setPriority(1000);
            filter.addAction("com.example.fanapp.GCM_PUSH");

            getActivity().registerReceiver(gcmPushReceiver, filter, GCMPushReceiver.PERMISSION, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws if the receiver is not registered, for example after
            // registration failed in onResume; the catch absorbs that.
            if (gcmPushReceiver != null)
                getActivity().unregisterReceiver(gcmPushReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Reloads the list when a question or reply notification arrives
    private BroadcastReceiver gcmPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String notificationType = intent.getStringExtra("NotificationType");
                Logger.e(TAG, "BroadcastReceiver : " + notificationType);

                // A missing NotificationType throws here and is logged by the catch. The reload
                // empties the list first, so onSuccess appends page 1 to an empty list with paging
                // reset.
                if (notificationType.equalsIgnoreCase("replyAns") || notificationType.equalsIgnoreCase("addQue")) {
                    mPageIndex = 1;
                    hasMoreData = true;
                    if (lvQA.getFooterViewsCount() == 0)
                        lvQA.addFooterView(mFooterView);
                    MainActivity.mQAList.clear();
                    mAdapter.notifyDataSetChanged();
                    lvQA.setEnabled(false);
                    getQAList(true);
                    // Stops lower-priority receivers from getting the same ordered broadcast once
                    // this fragment has handled it.
                    abortBroadcast();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.e(TAG, "BroadcastReceiver : " + ex.toString());
            }
        }
    };
}
