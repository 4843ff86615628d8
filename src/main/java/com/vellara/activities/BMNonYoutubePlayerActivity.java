/*
 * Builds its whole screen in code around a BMVideoView: a top bar for skip and learn-more, and a
 * bottom bar for play/pause and optional sharing. It then starts a half-second tick that runs
 * until onDestroy. From the playback position, the tick decides which buttons show and when a
 * rewarded video pays out, so both the tick and completion reach giveReward, which pays at most
 * once. Player callbacks and clicks go through onVideoStarted, onVideoCompleted and onVideoFailed,
 * which update the play state, send pixels and report to BoomVideoResourceManager. createPlayer,
 * play, pause, replay and getPosition are the only methods that touch videoView.
 */
package com.vellara.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellara.R;
import com.vellara.customview.BMVideoView;
import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.framework.network.NetworkConnector;
import com.vellara.handler.BusinessRules;
import com.vellara.social.BMSocialSharingManager;
import com.vellara.util.NetworkUtils;
import com.vellara.util.Util;
import com.vellara.videotracker.BoomVideoResourceManager;

import org.apache.http.message.BasicNameValuePair;

/**
 * Plays the video of a campaign (its YoutubeLink, or PlayerLink) full screen: play and pause,
 * replay at the end, the annotation's learn-more link, sharing, skip after skiptime when the
 * campaign allows it, and close. It sends the tracking pixels at start and end, gives a rewarded
 * video's points (and calls the campaign's callback URL) at callbackfiretime or at the end, and
 * reports loaded, points, closed or failed to BoomVideoResourceManager.
 */
public class BMNonYoutubePlayerActivity extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener {

    private static final String TAG = BMNonYoutubePlayerActivity.class.getSimpleName();
    /**
     * Times in the rules are in seconds and are checked once per tick, so they are met within half
     * a second.
     */
    private static final int TICK_MILLIS = 500;

    protected BusinessRules rules;
    private boolean isReward;
    private boolean isRewardGiven;
    private boolean isLoaded;
    private boolean isPlaying;
    private boolean isCompleted;
    private BMVideoView videoView;
    private ImageButton btnPlay;
    private Button btnAnnotation;
    private Button btnSkip;
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            float seconds = getPosition() / 1000f;
            // A window exists only when the finish time is after the start time; otherwise the
            // learn-more button shows for the whole video whenever a link exists. For example,
            // start 5 and finish 10 show it from 5.0 s to 10.0 s.
            boolean hasWindow = rules.getAnnotationFinishTime() > rules.getAnnotationStartTime();
            btnAnnotation.setVisibility(!TextUtils.isEmpty(getLearnMoreLink()) && (!hasWindow
                    || (seconds >= rules.getAnnotationStartTime() && seconds <= rules.getAnnotationFinishTime())) ? View.VISIBLE : View.GONE);
            // Once shown, the skip button stays visible; the tick never hides it again.
            if (rules.isSkip() && seconds >= rules.getSkiptime()) {
                btnSkip.setVisibility(View.VISIBLE);
            }
            // A callbackfiretime of 0 or less leaves the reward to completion. Otherwise the
            // reward comes on the first tick past that second, and giveReward ignores the calls on
            // later ticks.
            if (rules.getCallbackfiretime() > 0 && seconds >= rules.getCallbackfiretime()) {
                giveReward();
            }
            // Reposts itself, so the tick keeps running until onDestroy removes it.
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry the BusinessRules under BUSINESSRULES; the rest of the
        // activity reads rules without a null check.
        rules = (BusinessRules) getIntent().getSerializableExtra("BUSINESSRULES");
        isReward = getIntent().getBooleanExtra("IS_REWARD", false);
        // When the launcher says the reward was already given, giveReward returns at once for this
        // whole session.
        isRewardGiven = getIntent().getBooleanExtra("isRewardAlreadyGiven", false);

        RelativeLayout root = new RelativeLayout(this);
        root.setId(BMSocialSharingManager.BUTTON_IDS.NONYTLAYOUTID);
        root.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(createPlayer(), playerParams);

        LinearLayout topBar = new LinearLayout(this);
        // Skip shares the close button's id, so onClick handles it exactly like close, reporting
        // the ad as closed.
        btnSkip = addButton(topBar, BMSocialSharingManager.BUTTON_IDS.CLOSE_BTN_ID, R.drawable.ic_skip);
        btnSkip.setText("Skip");
        btnSkip.setVisibility(View.GONE);
        btnAnnotation = addButton(topBar, BMSocialSharingManager.BUTTON_IDS.ANNOTATION_BTN_ID, R.drawable.ic_sdk_learn_more);
        btnAnnotation.setText(TextUtils.isEmpty(rules.getAnnotationTitle()) ? "Learn more" : rules.getAnnotationTitle());
        btnAnnotation.setVisibility(View.GONE);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(topBar, topParams);

        LinearLayout bottomBar = new LinearLayout(this);
        btnPlay = new ImageButton(this);
        btnPlay.setId(BMSocialSharingManager.BUTTON_IDS.PLAYCLICK);
        // Starts with the pause icon because onPrepared starts playback as soon as the video is
        // ready.
        btnPlay.setImageResource(R.drawable.ic_sdk_pause);
        btnPlay.setOnClickListener(this);
        bottomBar.addView(btnPlay);
        if (rules.isSocialSharing()) {
            // Icon 0 sets no drawable, leaving these buttons as text only.
            addButton(bottomBar, BMSocialSharingManager.BUTTON_IDS.FACEBOOK_BTN_ID, 0).setText("Facebook");
            addButton(bottomBar, BMSocialSharingManager.BUTTON_IDS.TWITTER_BTN_ID, 0).setText("Twitter");
            addButton(bottomBar, BMSocialSharingManager.BUTTON_IDS.GPLUS_BTN_ID, 0).setText("Google+");
        }
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bottomBar, bottomParams);

        setContentView(root);
        Util.showPopupMessage(this, rules);
        handler.post(tick);
    }

    private Button addButton(LinearLayout bar, int id, int icon) {
        Button button = new Button(this);
        button.setId(id);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    /**
     * The view that plays the campaign's video.
     */
    protected View createPlayer() {
        videoView = new BMVideoView(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // A non-empty YoutubeLink takes precedence over PlayerLink; either one is handed to the
        // video view as a URI.
        videoView.setVideoURI(Uri.parse(TextUtils.isEmpty(rules.getYoutubeLink()) ? rules.getPlayerLink() : rules.getYoutubeLink()));
        return videoView;
    }

    protected void play() {
        videoView.start();
    }

    protected void pause() {
        videoView.pause();
    }

    /**
     * Used instead of play after completion, rewinding to the start first.
     */
    protected void replay() {
        videoView.seekTo(0);
        videoView.start();
    }

    /**
     * Milliseconds played so far.
     */
    protected int getPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins by itself once prepared, and the start goes through the same path as a
        // press on play.
        play();
        onVideoStarted();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onVideoCompleted();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not go on to call the
        // completion listener.
        onVideoFailed();
        return true;
    }

    /**
     * The video plays: the first time, the ad counts as loaded and its start pixel is sent.
     */
    protected void onVideoStarted() {
        isPlaying = true;
        isCompleted = false;
        btnPlay.setImageResource(R.drawable.ic_sdk_pause);
        // isLoaded limits the start pixel and the loaded report to the first start; resumes and
        // replays only reset the state and the icon.
        if (!isLoaded) {
            isLoaded = true;
            sendPixel(rules.getTrackingPixel());
            report(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_VIEW_LOADED);
        }
    }

    protected void onVideoCompleted() {
        isPlaying = false;
        isCompleted = true;
        btnPlay.setImageResource(R.drawable.ic_sdk_replay);
        // The completed pixel is sent on every completion, replays included, while giveReward pays
        // only once.
        sendPixel(rules.getCompletedTrackingPixel());
        giveReward();
    }

    protected void onVideoFailed() {
        OperationResult result = newResult(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
        result.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
        // Failure is reported whatever the ad type, unlike loaded and closed, which pass through
        // report's check.
        BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(result);
        finish();
    }

    /**
     * A rewarded video gives its points once: the campaign's callback URL is called and the
     * points are reported; the launching screen learns it through "isRewardGiven".
     */
    private void giveReward() {
        if (!isReward || isRewardGiven) {
            return;
        }
        isRewardGiven = true;
        if (!TextUtils.isEmpty(rules.getCallbackurl())) {
            // Uses & when the callback URL already has a query, and ? otherwise. For example, a
            // URL ending in ?a=1 with one pair n=v becomes …?a=1&n=v&. Values are URI-encoded,
            // names are added as given, and the trailing & is kept.
            StringBuilder url = new StringBuilder(rules.getCallbackurl()).append(rules.getCallbackurl().contains("?") ? "&" : "?");
            for (BasicNameValuePair pair : NetworkUtils.getBaseNameValuePairs(rules, rules.getVPID())) {
                url.append(pair.getName()).append('=').append(Uri.encode(pair.getValue())).append('&');
            }
            sendPixel(url.toString());
        }
        OperationResult result = newResult(OperationResult.OPERATIONAL_RESULT_MESSAGES.POINTS_REVEALED);
        result.setPoints(rules.getValue());
        BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(result);
        // Sets the activity's result now, so the launching screen learns of the reward even if the
        // user closes right after.
        setResult(RESULT_OK, new Intent().putExtra("isRewardGiven", true));
    }

    private void close() {
        report(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_VIEW_CLOSED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through close, so the closed report is sent before finishing.
        close();
    }

    @Override
    protected void onDestroy() {
        // Removing the tick here stops its self-reposting loop.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case BMSocialSharingManager.BUTTON_IDS.PLAYCLICK:
                // Pausing leaves isCompleted as it is. Pressing play after completion replays from
                // 0, otherwise it resumes, and both cases go through onVideoStarted.
                if (isPlaying) {
                    isPlaying = false;
                    pause();
                    btnPlay.setImageResource(R.drawable.ic_sdk_play);
                } else {
                    if (isCompleted) {
                        replay();
                    } else {
                        play();
                    }
                    onVideoStarted();
                }
                break;
            case BMSocialSharingManager.BUTTON_IDS.ANNOTATION_BTN_ID:
                // The tick shows this button only while getLearnMoreLink is non-empty.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLearnMoreLink())));
                break;
            case BMSocialSharingManager.BUTTON_IDS.FACEBOOK_BTN_ID:
                // Each share builds a new BMSocialSharingManager from the current rules.
                new BMSocialSharingManager(this, rules).shareTextUrl(BMSocialSharingManager.SOCIAL_PLATFORMS.FACEBOOK);
                break;
            case BMSocialSharingManager.BUTTON_IDS.TWITTER_BTN_ID:
                new BMSocialSharingManager(this, rules).shareTextUrl(BMSocialSharingManager.SOCIAL_PLATFORMS.TWITTER);
                break;
            case BMSocialSharingManager.BUTTON_IDS.GPLUS_BTN_ID:
                new BMSocialSharingManager(this, rules).shareTextUrl(BMSocialSharingManager.SOCIAL_PLATFORMS.GOOGLE_PLUS);
                break;
            case BMSocialSharingManager.BUTTON_IDS.CLOSE_BTN_ID:
                close();
                break;
        }
    }

    private String getLearnMoreLink() {
        // The annotation link takes precedence; the sponsor link is used only when the annotation
        // link is empty.
        return TextUtils.isEmpty(rules.getAnnotationLink()) ? rules.getSponsorlink() : rules.getAnnotationLink();
    }

    private OperationResult newResult(OperationResult.OPERATIONAL_RESULT_MESSAGES message) {
        OperationResult result = new OperationResult();
        result.setResult(rules);
        result.setResultMessages(message);
        return result;
    }

    /**
     * Loaded and closed belong to a preroll or rewarded ad; a video opened from the offer list
     * only gives points, the list itself is the ad.
     */
    private void report(OperationResult.OPERATIONAL_RESULT_MESSAGES message) {
        if (Util.hasUserSelectedPrerollType() || Util.hasUserSelectedReward()) {
            BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(newResult(message));
        }
    }

    /**
     * Calls a tracking address without waiting for it; a failure is only logged.
     */
    private static void sendPixel(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call runs on a new thread of its own, so neither the UI thread nor the caller waits
        // for the request.
        new Thread() {
            @Override
            public void run() {
                try {
                    new NetworkConnector().sendGetRequest(url);
                } catch (Exception e) {
                    Logger.e(TAG, "tracking failed: " + url);
                }
            }
        }.start();
    }
}
