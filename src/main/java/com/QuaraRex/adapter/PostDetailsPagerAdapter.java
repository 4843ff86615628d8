/*
 * Builds one fragment page per PostListModel for a ViewPager, using ExclusiveFragment when the
 * origin string is "EXCLUSIVE" and HomeFragment otherwise. Each page is given only its position,
 * through HomeFragment.pageArguments.
 */
package com.QuaraRex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.QuaraRex.fragments.ExclusiveFragment;
import com.QuaraRex.fragments.HomeFragment;
import com.QuaraRex.model.PostListModel;

import java.util.ArrayList;

public class PostDetailsPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<PostListModel> mPostList;
	private String mFrom,mArtistThumbImage;
	public PostDetailsPagerAdapter(FragmentManager fm,ArrayList<PostListModel> _mPostList,String from,String _mArtistThumbImage) {
		super(fm);
		mPostList=_mPostList;
		mFrom=from;
		mArtistThumbImage=_mArtistThumbImage;
	}

	@Override
	public int getCount() {
		// The page count follows the list's current size.
		return mPostList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Calling equals on the literal copes with a null mFrom, which picks HomeFragment; the
		// ternary compiles only because ExclusiveFragment is a HomeFragment.
		HomeFragment page = "EXCLUSIVE".equals(mFrom) ? new ExclusiveFragment() : new HomeFragment();
		page.setArguments(HomeFragment.pageArguments(position));
		return page;
	}

}
