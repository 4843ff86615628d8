/*
 * Shows a native ad's media, either an image or a video, inside this layout. configure chooses by
 * the extension at the end of the URL's path. For an image it loads the picture with Picasso. For
 * a video it builds a player, a transparent overlay that catches taps, play and replay buttons and
 * a spinner. Once the player is ready, onPrepared chooses between showing play, showing replay and
 * starting muted playback, based on the per-ad autoplay flag, AdNetworksManager's global autoplay
 * setting, the on-screen flag and whether the video has already played. configure must run before
 * any other method, and the host reports scrolling through setOnScreen, onMediaViewOnScreen and
 * onMediaViewOutOfScreen.
 */
package com.vellara.nativead;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vellara.R;
import com.vellara.customview.BMVideoView;
import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdNetworksManager;
import com.squareup.picasso.Picasso;

import java.util.Observable;
import java.util.Observer;

/**
 * Video player will be placed here. We have the video player in this view.
 *
 */
public class NativeAdMediaView extends RelativeLayout implements Observer, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, BMVideoView.PlayPauseListener, View.OnClickListener {

    private final String TAG = this.getClass().getName();

    /**
     * Created only for image URLs; onClick tells image taps from video taps by comparing the
     * clicked view against this one.
     */
    private ImageView imageView;
    private NativeAdMediaViewListener listener;

    //video variables
    private NativeAdVideoView videoView;
    private String videoUrl = null;
    private MediaController mediaController;
    /**
     * Fixed once in configure and never changed afterwards.
     */
    private Type type;
    /**
     * Shown from configure until onPrepared, and again while the player reports buffering.
     */
    private ProgressBar progressBar;

    //variables to handle autoplay
    private boolean isAlreadyPlayedOnce = false;
    /**
     * Set through setOnScreen and read only in onPrepared, so only its value at the moment the
     * player becomes ready matters.
     */
    private boolean isOnScreen;
    /**
     * onPrepared autoplays if either this flag or the global setting is on, but
     * onMediaViewOnScreen requires both.
     */
    private boolean isAutoPlay;

    //buttons to play
    private ImageView btnPlay;
    /**
     * Starts from the current position rather than rewinding, and marks the video as played so
     * later prepare and scroll handling treat it as started.
     */
    private final View.OnClickListener btnPlayOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isAlreadyPlayedOnce = true;
            videoView.start();
            hidePlayButton();
        }
    };

    //variables for replay
    private MediaPlayer myMediaPlayer;
    private ImageView btnReplay;
    private boolean isMPStarted;

    /**
     * Rewinds to 0 before starting, so a finished or scrolled-away video replays from the
     * beginning.
     */
    private final OnClickListener btnReplayOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            videoView.seekTo(0);
            videoView.start();
            hideReplayButton();
        }
    };
    /**
     * Kept in step with the replay button's presence, so onMediaViewOutOfScreen does not rewind
     * and pause a second time.
     */
    private boolean isReplayButtonShowing;
    /**
     * Overlay above the video; onVideoSizeChanged resizes its height to match the video's aspect
     * ratio.
     */
    private RelativeLayout clickView;

    /**
     * Neither constructor builds children; configure must be called before the view is used.
     */
    public NativeAdMediaView(Context context) {
        super(context);
    }

    public NativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every notification from any observed object shows a dialog, whatever the observable and data
     * are.
     */
    @Override
    public void update(Observable observable, Object data) {
        new AlertDialog.Builder(getContext()).setMessage("thumbnail image downloaded")
                .show();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.v(TAG, "completed");
        showReplayButton();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Replaces the fixed 600-pixel height set in configure with full width and wrap-content
        // height.
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        videoView.invalidate();
        // The width is read now, before the new layout params are laid out, and the size callback
        // below captures this value.
        final int videoViewWidth = videoView.getWidth();
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Example: a 1280x720 video in a 1080-pixel-wide view gives a rate of 0.5625 and a
                // new height of 607.5, floored to 607 for the overlay.
                float rate = (float) height / width;
                float newHeight = videoViewWidth * rate;
                int intNH = (int) Math.floor(newHeight);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, intNH);
                clickView.setLayoutParams(params1);
                clickView.invalidate();

                // The listener is told only after the overlay has been sized, not when onPrepared
                // itself runs.
                listener.onVideoPrepared(mp); // listener is used to notify to the integrator to start video AD
            }
        });

        // Kept so that onPlay can mute later playback.
        myMediaPlayer = mp;
        // Removes the spinner that configure showed while the player was preparing.
        NativeAdUtil.removeProgress(progressBar);

        // Manual mode applies only when both the per-ad flag and the global setting are off.
        if (!isAutoPlay && !AdNetworksManager.getInstance().getNativeAdVideoAutoPlay()) {

            // A video that has already been played offers replay instead of play.
            if (isAlreadyPlayedOnce) {
                showReplayButton();
            } else {
                showPlayButton();
            }

        } else {

            // Autoplay never restarts a video that has already played and never starts one that is
            // off screen; the replay button is shown instead.
            if (isAlreadyPlayedOnce || !isOnScreen) {
                showReplayButton();
            } else {
                // autoplay starts muted
                isAlreadyPlayedOnce = true;
                mp.start();
                mp.setVolume(0, 0);
            }

        }

        // Toggles the spinner around buffering and returns false, so the info event is reported as
        // not handled.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    NativeAdUtil.showProgress(NativeAdMediaView.this, progressBar);
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    NativeAdUtil.removeProgress(progressBar);
                }
                return false;
            }
        });

    }


    /**
     * Any playback start reported by the video view removes both buttons and mutes the player;
     * errors from setVolume are ignored.
     */
    @Override
    public void onPlay() {
        hidePlayButton();
        hideReplayButton();

        if (myMediaPlayer != null) {
            try {
                myMediaPlayer.setVolume(0, 0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onVideoPause() {

    }

    /**
     * An image tap reports type 0. A video tap reports type 1 and marks the video as played, so
     * onMediaViewOnScreen will not autostart it and scrolling away will rewind it.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(imageView)) {
            Logger.d(TAG, "image on click");
            listener.onClickMediaView(0);
        } else if (v.equals(clickView)) {
            Logger.d(TAG, "video view on touch");
            hidePlayButton();
            hideReplayButton();
            this.isAlreadyPlayedOnce = true;
            listener.onClickMediaView(1);
        }
    }

    /**
     * Throws from getType on an unknown extension before any child is added. The play and replay
     * buttons exist only for video, so the show and hide helpers assume a video ad.
     */
    public void configure(String url, NativeAdMediaViewListener listener, boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;

        videoUrl = url;

        type = getType(url);
        this.listener = listener;

        setBackgroundColor(Color.BLACK);

        switch (type) {
            case image:
                imageView = new ImageView(getContext());
                Picasso.with(getContext()).load(Uri.parse(url)).into(imageView);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(this);
                imageView.setAdjustViewBounds(true);
                addView(imageView);
                break;
            case video:

                videoUrl = url;

                // Each button needs its own params object, so the two centered params are built
                // separately.
                RelativeLayout.LayoutParams btnPlayLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                btnPlayLP.addRule(RelativeLayout.CENTER_IN_PARENT);

                RelativeLayout.LayoutParams btnCenterLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                btnCenterLP.addRule(RelativeLayout.CENTER_IN_PARENT);

                btnPlay = new ImageView(getContext());
                btnPlay.setImageResource(R.drawable.ic_sdk_play);
                btnPlay.setLayoutParams(btnPlayLP);

                btnReplay = new ImageView(getContext());
                btnReplay.setImageResource(R.drawable.ic_sdk_replay);
                btnReplay.setLayoutParams(btnCenterLP);

                btnReplay.setOnClickListener(btnReplayOnClickListener);
                btnPlay.setOnClickListener(btnPlayOnClickListener);

                videoView = new NativeAdVideoView(getContext());
                videoView.setOnCompletionListener(this);
                videoView.setOnPreparedListener(this);
                videoView.setPlayPauseListener(this);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 600);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoView.setVideoURI(Uri.parse(url)); // source of video
                videoView.setLayoutParams(layoutParams);

                // Added before the overlay, so the overlay is drawn above the video and receives
                // its taps.
                addView(videoView);

                // transparent overlay that catches taps on the video
                clickView = new RelativeLayout(getContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                clickView.setLayoutParams(lp);
                clickView.setOnClickListener(this);
                addView(clickView);

                progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
                NativeAdUtil.showProgress(NativeAdMediaView.this, progressBar);

                break;
        }
    }

    /**
     * Removes the button first because addView throws if the child already has a parent.
     */
    private void showPlayButton() {
        if (btnPlay.getParent() != null) {
            hidePlayButton();
        }
        addView(btnPlay);
    }

    private void hidePlayButton() {
        if (btnPlay.getParent() != null) {
            ((ViewGroup) btnPlay.getParent()).removeView(btnPlay);
        }
    }

    private void showReplayButton() {
        if (btnReplay.getParent() != null) {
            hideReplayButton();
        }
        isReplayButtonShowing = true;
        addView(btnReplay);
    }

    /**
     * The flag is cleared only when the button was actually attached.
     */
    private void hideReplayButton() {
        if (btnReplay.getParent() != null) {
            isReplayButtonShowing = false;
            ((ViewGroup) btnReplay.getParent()).removeView(btnReplay);
        }
    }

    /**
     * Image extensions are checked before video ones, against the end of the URL's path, so
     * "x.mp4?a=1" is a video. An unknown extension throws.
     */
    private Type getType(String url) {
        String[] imageTypes = {".jpg", ".jpeg", ".png", ".gif"};
        String[] videoTypes = {".mp4", ".mpeg", ".mpg"};

        // only the end of the url's path is checked for the extension
        String urlStr = String.valueOf(Uri.parse(url).getPath()).toLowerCase();
        // A path with no known extension matches nothing and reaches the throw. So does a null
        // path, which String.valueOf turns into the text null.
        for (String type : imageTypes) {
            if (urlStr.endsWith(type)) {
                return Type.image;
            }
        }
        for (String type : videoTypes) {
            if (urlStr.endsWith(type)) {
                return Type.video;
            }
        }
        throw new RuntimeException(getClass().getName()+ " Unknown Media Type.");
    }

    /**
     * Does nothing for image ads, which have no video view.
     */
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Only a video that has played and is not already showing replay gets rewound, paused and
     * given the replay button. On return it waits for a tap instead of resuming.
     */
    public void onMediaViewOutOfScreen() {
        if (isAlreadyPlayedOnce && !isReplayButtonShowing) {
            if (videoView != null) {
                videoView.seekTo(0);
                videoView.pause();
            }
            showReplayButton();
        }
    }

    public void onMediaViewOnScreen() {
        if (!isAlreadyPlayedOnce && isAutoPlay && AdNetworksManager.getInstance().getNativeAdVideoAutoPlay()) {
        }
        // Resumes playback on screen only if the video has never played and both autoplay flags
        // are on; replay and play buttons are removed first.
        if (videoView != null && !isAlreadyPlayedOnce && isAutoPlay && AdNetworksManager.getInstance().getNativeAdVideoAutoPlay()) {
            isAlreadyPlayedOnce = true;
            hidePlayButton();
            hideReplayButton();
            videoView.resume();
        }
    }

    enum Type {
        image, video
    }

    /**
     * Read only when the player becomes prepared; later changes affect nothing until the next
     * onPrepared.
     */
    public void setOnScreen(boolean onScreen) {
        isOnScreen = onScreen;
    }

}
