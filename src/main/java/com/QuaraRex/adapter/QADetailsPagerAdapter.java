/*
 * Builds one QADetailsFragment page per PostListModel for a ViewPager, giving each page only its
 * index through HomeFragment.pageArguments.
 */
package com.QuaraRex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.QuaraRex.fragments.HomeFragment;
import com.QuaraRex.fragments.QADetailsFragment;
import com.QuaraRex.model.PostListModel;

import java.util.ArrayList;

public class QADetailsPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<PostListModel> mPostList;
	private String mArtistImage;
	public QADetailsPagerAdapter(FragmentManager fm,ArrayList<PostListModel> _mPostList,String artistImage) {
		super(fm);
		mPostList=_mPostList;
		mArtistImage=artistImage;
	}

	@Override
	public int getCount() {
		// The page count follows the list's current size.
		return mPostList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is made on each call, and the argument bundle carries only the position.
		QADetailsFragment page = new QADetailsFragment();
		page.setArguments(HomeFragment.pageArguments(position));
		return page;
	}

}
