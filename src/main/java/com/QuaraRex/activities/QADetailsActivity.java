/*
 * Shows the Q&A posts held in MainActivity.mQAList in a swipeable pager, opened at the position
 * given by the intent. It returns the last viewed position when the user backs out. The action bar
 * title comes from the stored "QaType" preference, falling back to "Q&A". It reuses the post
 * details layout but registers no push receiver and does not retitle per page.
 */
package com.QuaraRex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.QuaraRex.R;
import com.QuaraRex.adapter.QADetailsPagerAdapter;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.utils.PrefManager;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QADetailsActivity extends BaseAppCompatActivity {
    public static final String TAG = QADetailsActivity.class.getSimpleName();
    /**
     * Intent extra key for the starting page index, and for the result carrying the last viewed
     * index.
     */
    public static final String EXTRA_POSITION = "position";

    public QADetailsPagerAdapter mAdapter;
    public ViewPager mViewPager;
    /**
     * Current page index: 0 if the intent has no position, then updated on each swipe.
     */
    private int mPostPosition;
    private SharedPreferences prefManager = null;
    private String mArtistImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postdetails);
        // Loaded before initView, which reads the title and the profile from these preferences.
        prefManager = PrefManager.getInstance(this).getPrefs();

        initView();

    }

    private void initView() {
        // Sends the same Adjust event as PostDetailsActivity, once per creation.
        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN");
        event.addCallbackParameter("DeviceType", "Android");
        Adjust.trackEvent(event);
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPostPosition = bundle.getInt(EXTRA_POSITION);
        }
        // Uses MainActivity's static Q&A list object directly, so the pages show its current
        // entries.
        ArrayList<PostListModel> mPostList = MainActivity.mQAList;
        initActionBar(prefManager.getString("QaType", "Q&A"));
        // When the stored profile does not parse to an object, mArtistImage stays null for the
        // adapter.
        ProfileModel mProfileModel = new Gson().fromJson(prefManager.getString("ArtistProfile", ""), ProfileModel.class);
        if (mProfileModel != null) {
            mArtistImage = mProfileModel.getProfileThumb();
        }


        mViewPager = (ViewPager) findViewById(R.id.detailsPager);
        mAdapter = new QADetailsPagerAdapter(getSupportFragmentManager(), mPostList, mArtistImage);
        mViewPager.setAdapter(mAdapter);
        // Opens on the requested page once the adapter is attached.
        mViewPager.setCurrentItem(mPostPosition, true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the index is tracked; the title stays the same for every page.
                mPostPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to every attached fragment so that pages which started activities
        // receive them.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the last viewed index with RESULT_OK before the default back handling finishes
        // the activity.
        Intent i = new Intent();
        i.putExtra(EXTRA_POSITION, mPostPosition);
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }
}
