/*
 * Shows posts from a list held by MainActivity in a swipeable pager, one page per post. It opens
 * at the position passed in the intent and titles the action bar by each post's type. The FROM
 * extra decides which shared list is used. The position last viewed is returned as the result when
 * the user backs out. While in the foreground it also listens for global push broadcasts and shows
 * them in a dialog.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.QuaraRex.GCMPushReceiver;
import com.QuaraRex.R;
import com.QuaraRex.adapter.PostDetailsPagerAdapter;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PostDetailsActivity extends BaseAppCompatActivity {
    public static final String TAG = PostDetailsActivity.class.getSimpleName();
    /**
     * Intent extra key for the starting page index, and also the result extra key that carries the
     * last viewed index back in onBackPressed.
     */
    public static final String EXTRA_POSITION = "position";
    /**
     * Intent extra key. The value "EXCLUSIVE" selects MainActivity.mExclusivePostList; any other
     * value, or no value, selects MainActivity.mPostList.
     */
    public static final String FROM = "from";

    /**
     * After initView this refers to MainActivity's static list object itself, so the pager and the
     * title lookups read the same entries MainActivity holds.
     */
    private ArrayList<PostListModel> mPostList = new ArrayList<>();
    public PostDetailsPagerAdapter mAdapter;
    public ViewPager mViewPager;
    /**
     * Index of the page currently shown. It starts at the intent's position (0 if the extra is
     * absent) and follows page swipes.
     */
    private int mPostPosition;
    private SharedPreferences prefManager = null;
    /**
     * Profile thumbnail passed to the pager adapter; stays null when no stored profile parses to
     * an object.
     */
    private String mArtistImage;
    private String mFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postdetails);
        // Preferences must be loaded before initView, which reads the stored profile JSON from
        // them.
        prefManager = PrefManager.getInstance(this).getPrefs();
        initView();

    }

    private void initView() {
        // Sends an Adjust analytics event, tagged with the device type, each time the screen is
        // created.
        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN");
        event.addCallbackParameter("DeviceType", "Android");
        Adjust.trackEvent(event);
        // When the stored profile does not parse to an object, the null check below leaves
        // mArtistImage null.
        ProfileModel mProfileModel = new Gson().fromJson(prefManager.getString("ArtistProfile", ""), ProfileModel.class);
        if (mProfileModel != null) {
            mArtistImage = mProfileModel.getProfileThumb();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPostPosition = bundle.getInt(EXTRA_POSITION);
            mFrom = bundle.getString(FROM);
        }
        // The null check covers intents without a FROM extra, which fall through to the main feed
        // list.
        if (mFrom != null && mFrom.equals("EXCLUSIVE")) {
            mPostList = MainActivity.mExclusivePostList;
        } else {
            mPostList = MainActivity.mPostList;
        }

        // The action bar is set up only when the list has entries. The title follows the post
        // type: 1 is status, 2 image details, 3 video details, 4 Q&A, and any other value
        // sponsored. For example, a type 3 post at the start position gives the video details
        // title.
        if (mPostList.size() > 0) {
            if (mPostList.get(mPostPosition).getPostType() == 1) {
                initActionBar(getString(R.string.status));
            } else if (mPostList.get(mPostPosition).getPostType() == 2) {
                initActionBar(getString(R.string.image_details));
            } else if (mPostList.get(mPostPosition).getPostType() == 3) {
                initActionBar(getString(R.string.video_details));
            } else if (mPostList.get(mPostPosition).getPostType() == 4) {
                initActionBar(getString(R.string.q_a));
            } else {
                initActionBar(getString(R.string.sponsered));
            }
        }


        mViewPager = (ViewPager) findViewById(R.id.detailsPager);
        mAdapter = new PostDetailsPagerAdapter(getSupportFragmentManager(), mPostList, mFrom, mArtistImage);
        mViewPager.setAdapter(mAdapter);
        // Selects the starting page only after the adapter is attached, so the index refers to the
        // adapter's pages.
        mViewPager.setCurrentItem(mPostPosition, true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPostPosition in step with swipes so that onBackPressed reports the page
                // the user ended on. It retitles using the same type mapping as initView.
                mPostPosition = position;
                if (mPostList.get(mPostPosition).getPostType() == 1) {
                    setTitle(getString(R.string.status));
                } else if (mPostList.get(mPostPosition).getPostType() == 2) {
                    setTitle(getString(R.string.image_details));
                } else if (mPostList.get(mPostPosition).getPostType() == 3) {
                    setTitle(getString(R.string.video_details));
                } else if (mPostList.get(mPostPosition).getPostType() == 4) {
                    setTitle(getString(R.string.q_a));
                } else {
                    setTitle(getString(R.string.sponsered));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to all fragments in this activity's support fragment
        // manager, so pager pages that started activities receive their results.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Hands back the last viewed index under EXTRA_POSITION with RESULT_OK before the default
        // back handling finishes the activity.
        Intent i = new Intent();
        i.putExtra(EXTRA_POSITION, mPostPosition);
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }


    /**
     * Handles push broadcasts while the activity is resumed. Only notifications whose
     * NotificationType equals "global", ignoring case, are shown. Any exception, such as one from
     * a missing extra, is logged and swallowed.
     */
    private BroadcastReceiver gcmPushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String message = intent.getStringExtra("message");
                String title = intent.getStringExtra("title");
                String notificationType = intent.getStringExtra("NotificationType");

                if (notificationType.equalsIgnoreCase("global")) {
                    displayPushMessage(title, message);
                    // Stops an ordered broadcast from reaching lower-priority receivers once it
                    // has been shown here.
                    this.abortBroadcast();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "BroadcastReceiver : " + e.toString());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // The high priority lets this receiver see an ordered broadcast before other receivers, so
        // its abort takes effect.
        intentFilter.setPriority(1000);
        intentFilter.addAction("com.boom.BrooklynTank.GCM_PUSH");
        // Only senders holding GCMPushReceiver.PERMISSION can deliver to this receiver.
        // Registering here is paired with unregistering in onPause.
        registerReceiver(gcmPushReceiver, intentFilter, GCMPushReceiver.PERMISSION, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the receiver is unregistered on pause, pushes that arrive while the activity is
        // in the background are not handled here.
        unregisterReceiver(gcmPushReceiver);
    }



    private void displayPushMessage(String title, String message) {
        // Nothing is shown when Utils.isEmptyString reports the message empty; the title alone
        // does not trigger a dialog.
        if (!Utils.isEmptyString(message)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            // Cancelable, so the back key or an outside tap closes the dialog as the dismiss
            // button does.
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
        }

    }
}
