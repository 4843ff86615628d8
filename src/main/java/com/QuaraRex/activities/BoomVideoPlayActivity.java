/*
 * Plays a video from a URL passed in the launching intent, optionally after a mediated
 * interstitial ad. onCreate reads the isShowAds flag and calls initView, which wires the VideoView
 * with a media controller and listeners. When ads are wanted and none has been requested yet,
 * initView requests the interstitial and leaves playback to the ad callbacks onAdFail and
 * onAdClose. Otherwise it starts the video itself. The mIsAddDisplay flag survives recreation
 * through the saved state, lifecycle callbacks are forwarded to the ad manager, and the activity
 * finishes when the video completes.
 */
package com.QuaraRex.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.QuaraRex.R;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.logger.Logger;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BoomMediationAdListener;

import java.util.Map;

public class BoomVideoPlayActivity extends BaseAppCompatActivity implements BoomMediationAdListener {

    public static final String TAG = BoomVideoPlayActivity.class.getSimpleName();
    private VideoView mVideoView = null;
    private ProgressBar progressBar = null;
    /**
     * Set true once the interstitial is requested; because it is saved and restored, a rotation
     * does not request the ad a second time within one launch.
     */
    private boolean mIsAddDisplay = false;
    public String mVideoUrl = null;
    /**
     * Flipped by onPrepared; while it is false, the else branch and the ad callbacks re-show the
     * progress bar because the video is still loading.
     */
    private boolean isPrepared = false;
    private boolean isShowAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boomvideoplay);

        mVideoView = (VideoView) findViewById(R.id.VideoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        if (savedInstanceState != null) {
            mIsAddDisplay = savedInstanceState.getBoolean("mIsAddDisplay");
        }

        // When true, onPrepared leaves the player idle, and starting is left to onAdFail or
        // onAdClose.
        isShowAds = getIntent().getExtras().getBoolean("isShowAds");

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsAddDisplay", mIsAddDisplay);
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mVideoUrl = bundle.getString("VIDEO_URL");
        }
        try {
            MediaController mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(mVideoView);

            Uri video = Uri.parse(mVideoUrl);
            mVideoView.setMediaController(mediacontroller);
            mVideoView.setKeepScreenOn(true);

            mVideoView.setVideoURI(video);
            mVideoView.requestFocus();

            // Cleared before the listeners are attached; onPrepared sets it, and the checks below
            // and in the ad callbacks read it.
            isPrepared = false;

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;

                    // Without ads the video starts as soon as it is prepared; with ads the
                    // prepared player waits for an ad callback to start it.
                    if (!isShowAds) {
                        mp.start();
                    }

                    // The progress bar hides only once a video size is reported; playback is
                    // started at that same point unless the interstitial comes first.
                    mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                            progressBar.setVisibility(View.GONE);
                            if (!isShowAds) {
                                mp.start();
                            }
                        }
                    });
                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Leaving the screen when playback ends returns the user to the previous
                    // screen.
                    finish();
                }
            });

            try {

                if (!mIsAddDisplay && isShowAds) {
                    // initView runs from onCreate on the UI thread, so this runnable executes
                    // immediately rather than being queued.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AdNetworksManager.getInstance().showMediatedInterstitialAds();
                        }
                    });
                    // Marked before the ad's outcome is known, so even a failed ad is not
                    // requested again after recreation.
                    mIsAddDisplay = true;

                    // Records an analytics event for the interstitial request, tagged with the
                    // device type as a callback parameter.
                    AdjustEvent adjustEvent = new AdjustEvent("qp5d3i");
                    adjustEvent.addCallbackParameter("DeviceType","Android");
                    Adjust.trackEvent(adjustEvent);

                } else {
                    // No ad this time: show the spinner if still loading and start; VideoView
                    // defers a start requested before preparation until the player is ready.
                    if (!isPrepared) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    if (!mVideoView.isPlaying()) {
                        mVideoView.start();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If requesting the ad throws, playback starts anyway so the user is not left
                // waiting on a blank screen.
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                }
            }

        } catch (Exception e) {
            // Errors from setup, such as an unparsable URL, are logged and leave the screen
            // without playback.
            Logger.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered each time the activity becomes visible, so the fail and close
        // callbacks reach this instance.
        AdNetworksManager.getInstance().setListener(this);
        AdNetworksManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdNetworksManager.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdNetworksManager.getInstance().onStop(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdNetworksManager.getInstance().onBackPressed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdNetworksManager.getInstance().onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworksManager.getInstance().onDestroy(this);
    }

    @Override
    public void onAdReady(AdInfo adInfo, Object o) {

    }

    @Override
    public void onAdShow(AdInfo adInfo) {

    }

    @Override
    public void onAdWillShow(AdInfo adInfo) {

    }

    @Override
    public void onAdFail(AdInfo adInfo, AdErrorInfo adErrorInfo) {

        // A failed interstitial takes the same path as a closed one, so the video still starts
        // instead of staying idle.
        if (!isPrepared) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (!mVideoView.isPlaying()) {
            mVideoView.start();
        }
    }

    @Override
    public void onAdClick(AdInfo adInfo) {

    }

    @Override
    public void onAdClose(AdInfo adInfo) {

        // Closing the ad hands control back to the video: the spinner shows if it is still
        // loading, and playback starts unless already running.
        if (!isPrepared) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (!mVideoView.isPlaying()) {
            mVideoView.start();
        }

    }

    @Override
    public void onAdReward(AdInfo adInfo, Object o) {

    }

    @Override
    public void onNativeAdReady(Map<String, Object> map) {

    }
}
