/*
 * HomeFragment variant over MainActivity.mExclusivePostList. It requests pages with exclusive flag
 * 1, labels itself EXCLUSIVE for the detail and comment screens, and draws its rows with
 * ExclusivePostListAdapter. Like and flag updates go through that adapter instead of the list, so
 * mAdapter must remain an ExclusivePostListAdapter for the casts below to hold.
 */
package com.QuaraRex.fragments;

import android.widget.BaseAdapter;

import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.adapter.ExclusivePostListAdapter;
import com.QuaraRex.model.PostListModel;

import java.util.ArrayList;

/**
 * The artist's exclusive posts (MainActivity.mExclusivePostList): the feed's screen on the
 * posts with IsExclusive 1, each locked until it is bought.
 */
public class ExclusiveFragment extends HomeFragment implements ExclusivePostListAdapter.PostListener {

    @Override
    protected ArrayList<PostListModel> getPostList() {
        return MainActivity.mExclusivePostList;
    }

    @Override
    protected int getIsExclusive() {
        return 1;
    }

    @Override
    protected String getFrom() {
        return "EXCLUSIVE";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ExclusivePostListAdapter(getActivity(), getPostList(), mArtistProfileModel, this);
    }

    @Override
    protected void showLikes(int pos, int totalLikes, int likeActivityId) {
        ((ExclusivePostListAdapter) mAdapter).updateLikesCount(pos, totalLikes, likeActivityId);
    }

    @Override
    protected void showFlag(int pos, int flagActivityId) {
        ((ExclusivePostListAdapter) mAdapter).updateFlag(pos, flagActivityId);
    }
}
