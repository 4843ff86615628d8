/*
 * Full-screen landscape player for either an ad's video link or a plain video URL, both passed in
 * the intent extras that NativeAdUtil builds. The video view sits at the bottom of a
 * RelativeLayout, with an overlay inflated from a layout on top of it for the back, learn-more and
 * end-of-video replay and learn-more controls. The end-of-video buttons are hidden by alpha rather
 * than by visibility, so they still receive taps; onClick ignores those taps while the alpha is
 * zero. A progress bar shows from creation until the player is prepared or fails, and returns
 * while the player is buffering. onCompletion darkens the overlay and reveals the replay and
 * learn-more buttons.
 */
package com.vellara.nativead;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.R;
import com.vellara.customview.BMMediaController;
import com.vellara.customview.BMVideoView;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdSocialData;

public class NativeAdVideoPlayerActivity extends Activity implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, BMVideoView.PlayPauseListener,
        BMMediaController.OnMediaControllerInteractionListener,
        MediaPlayer.OnErrorListener,
        View.OnClickListener{

    /**
     * Log tag taken from the runtime simple class name.
     */
    private final String TAG = getClass().getSimpleName();
    private NativeAdVideoView videoView;
    private Button btnLearnMore;
    private ImageView btnBack,btnReplayEov, btnLearnMoreEov;
    private BMMediaController mediaController;
    private RelativeLayout mainLayout;
    private ProgressBar progressBar;
    // End of video UI
    private View  endOfVideoRoot;
    private TextView txtReplayEov, txtLearnMoreEov;
    private LinearLayout endOfVideoView;
    private BMNativeAdData nativeAdData;
    private boolean enableBackButton;
    private boolean showMediaController;
    private boolean enableOnCompletion;
    private NativeAdSocialData socialData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras give null here, which selects the plain-URL path below.
        nativeAdData = (BMNativeAdData) getIntent().getSerializableExtra(
                "keyBMNativeAdData");
        socialData = (NativeAdSocialData) getIntent().getSerializableExtra(
                "keyBMNativeAdSocialData");
        enableBackButton = getIntent()
                .getBooleanExtra("backButtonKey", false);
        showMediaController = getIntent().getBooleanExtra(
                "keyShowMediaController", false);
        // Defaults to true when the extra is absent, while the back button and media controller
        // default to false.
        enableOnCompletion = getIntent()
                .getBooleanExtra("keyEnableOnCompletion", true);
        String videoLink = "";
        // The ad's VAST link takes precedence, and "keyVideoUrl" is used only when no ad data was
        // passed.
        if (nativeAdData == null) {
            videoLink = getIntent().getStringExtra("keyVideoUrl");
        } else {
            videoLink = nativeAdData.getVastVideoLink();
        }

        videoView = new NativeAdVideoView(this);
        // Listeners are registered before setVideoURI so that the prepare and error callbacks
        // reach this activity.
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setPlayPauseListener(this);
        videoView.setOnErrorListener(this);

        // The controller is created and attached only when requested; otherwise mediaController
        // stays null.
        if (showMediaController) {
            mediaController = new BMMediaController(this, false);
            mediaController.setAnchorView(videoView);
            mediaController.setListener(this);
            videoView.setMediaController(mediaController);
        }
        videoView.setVideoURI(Uri.parse(videoLink));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(lp);

        // Orientation is forced to landscape regardless of the device.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // ...................End Video View...........................

        mainLayout = new RelativeLayout(this);

        // ...............Start End of Video view........

        endOfVideoRoot = getLayoutInflater().inflate(R.layout.nativead_video_player, null);
        // A fresh params object is used so the overlay does not share an instance with the video
        // view.
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        endOfVideoRoot.setLayoutParams(lp);
        btnLearnMore = (Button)endOfVideoRoot.findViewById(R.id.idBtnLearnMore);
        btnBack =(ImageView) endOfVideoRoot.findViewById(R.id.idBtnBack);
        endOfVideoView = (LinearLayout) endOfVideoRoot.findViewById(R.id.idEndOfVideo_Buttons);
        btnLearnMoreEov = (ImageView)endOfVideoRoot.findViewById(R.id.idBtnLearnMore_eov);
        txtLearnMoreEov = (TextView) endOfVideoRoot.findViewById(R.id.idTxtLearnMore_eov);
        btnReplayEov = (ImageView) endOfVideoRoot.findViewById(R.id.idBtnReplay_eov);
        txtReplayEov = (TextView) endOfVideoRoot.findViewById(R.id.idTxtReplay_eov);
        btnBack.setOnClickListener(this);
        btnReplayEov.setOnClickListener(this);
        txtReplayEov.setOnClickListener(this);
        // Started with a plain video URL there is no ad data and no sponsor link
        String sponsorLink = nativeAdData != null ? nativeAdData.getSponsorLink() : null;
        // With no sponsor link, the learn-more controls get alpha 0 and no click listener, so taps
        // on them do nothing and onClick never dereferences a null nativeAdData.
        if (TextUtils.isEmpty(sponsorLink)) {
            btnLearnMore.setAlpha(0.0f);
            btnLearnMoreEov.setAlpha(0);
            txtLearnMoreEov.setAlpha(0);
        } else {
            btnLearnMore.setOnClickListener(this);
            btnLearnMoreEov.setOnClickListener(this);
            txtLearnMoreEov.setOnClickListener(this);
        }
        // The overlay starts in its hidden state and is revealed only by onCompletion.
        hideEndOfVideoUI();

//...................End end of video view......................

        mainLayout.addView(videoView);

        // Added after the video so the overlay is drawn on top of it.
        mainLayout.addView(endOfVideoRoot);
        setContentView(mainLayout);

        // Set Black background
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        //  ..ProgressBar
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
        // Added last, so the spinner draws above both the video and the overlay until onPrepared
        // or onError removes it.
        NativeAdUtil.showProgress(mainLayout, progressBar);
    }

    private void hideEndOfVideoUI() {
        // Alpha 0 keeps the buttons laid out but invisible, which is why onClick checks the alpha
        // before acting.
        endOfVideoRoot.setBackgroundColor(Color.TRANSPARENT);
        endOfVideoView.setAlpha(0);
    }

    private void showEndOfVideoUI() {
        // Set semi-transparent black background
        endOfVideoRoot.setBackgroundColor(Color.argb(200, 0, 0, 0));
        endOfVideoView.setAlpha(1);
    }

    // player listner
    @Override
    public void onCompletion(MediaPlayer mp) {
        showEndOfVideoUI();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        NativeAdUtil.removeProgress(progressBar);
        // Playback starts automatically once the player is prepared, with no user action.
        mp.start();
        // Shows the spinner when buffering starts and removes it when buffering ends. It returns
        // false so the info events are not marked as handled.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    NativeAdUtil.showProgress(mainLayout, progressBar);
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    NativeAdUtil.removeProgress(progressBar);
                }
                return false;
            }
        });
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onBackPressed() {
        // The hardware back key is swallowed unless enabled, while the overlay's back button still
        // finishes the activity through onClick.
        if (enableBackButton) {
            super.onBackPressed();

        }
    }

    @Override
    public void onRequestFullScreen() {

    }

    @Override
    public void onRequestRestore() {
        // Restoring from the media controller always goes back, even when enableBackButton is
        // false.
        super.onBackPressed();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The spinner is cleared so it does not stay over a failed video. Returning false reports
        // the error as not handled.
        NativeAdUtil.removeProgress(progressBar);
        return false;
    }

    @Override
    public void onClick(View v) {

        // btnLearnMore only has a click listener when a sponsor link exists, so nativeAdData is
        // non-null whenever this branch runs.
        if (v.equals(btnLearnMore)) {
            Log.v(TAG, "on click btn learn more");
            NativeAdUtil.openUrl(this,nativeAdData.getSponsorLink());
        }else if (v.equals(btnBack)) {
            Log.v(TAG, "on click btn back");
            finish();
        } else if (v.equals(btnLearnMoreEov) || v.equals(txtLearnMoreEov)) {
            // The end-of-video learn-more buttons act only while the end-of-video UI is visible,
            // i.e. after completion.
            if (endOfVideoView.getAlpha() > 0) {
                Log.v(TAG, "on click btn learn more eov");
                NativeAdUtil.openUrl(this, nativeAdData.getSponsorLink());
            }
        } else if (v.equals(btnReplayEov) || v.equals(txtReplayEov)) {
            if (endOfVideoView.getAlpha() > 0) {
                Log.v(TAG, "on click btn replay eov");
                // Replay rewinds to the start, resumes playback and hides the overlay again until
                // the next completion.
                videoView.seekTo(0);
                videoView.start();
                hideEndOfVideoUI();
            }
        }
    }
}
