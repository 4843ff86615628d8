package com.QuaraRex.fragments;

import android.widget.BaseAdapter;

import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.adapter.QAListAdapter;
import com.QuaraRex.model.PostListModel;

import java.util.ArrayList;

/**
 * The detail page of a question and its answer (MainActivity.mQAList), with its like, comments
 * and videos.
 */
public class QADetailsFragment extends HomeFragment implements QAListAdapter.QAListener {

    @Override
    protected ArrayList<PostListModel> getPostList() {
        return MainActivity.mQAList;
    }

    @Override
    protected String getFrom() {
        return "QA";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new QAListAdapter(getActivity(), getPostList(), mArtistProfileModel, this);
    }

    @Override
    public void onReplyVideo(int position) {
        onVideoAns(position);
    }
}
