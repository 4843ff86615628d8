/*
 * Shows a sponsor page built entirely in code from the BMNativeAdData passed in the launching
 * Intent: a logo beside the sponsor name and subtitle, then a title, a scrollable description and
 * a video. onCreate builds the view tree, hands the video URI to the player and puts a progress
 * spinner over the video area. The player then calls onPrepared, which starts playback and shows
 * or hides the spinner as buffering starts and ends. The media controller sends full-screen
 * requests to onRequestFullScreen, which opens a separate player activity with the same URL.
 */
package com.vellara.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.customview.BMMediaController;
import com.vellara.customview.BMVideoView;
import com.vellara.nativead.models.BMNativeAdData;
import com.squareup.picasso.Picasso;

/**
 * Registers itself as the video view's play/pause, completion and prepared listener and as the
 * controller's interaction listener, so each of those events arrives in one of the methods below.
 */
public class NativeAdSponsorPageActivity extends Activity implements BMVideoView.PlayPauseListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, BMMediaController.OnMediaControllerInteractionListener {

    private ImageView imageView;
    private TextView sponsorNameView;
    private TextView subtitleView;
    private TextView titleView;
    private TextView descriptionView;
    private BMVideoView videoView;
    private ProgressBar progressBar;
    private BMMediaController mediaController;
    private LinearLayout mainLayout;
    private RelativeLayout videoLayout;
    /**
     * Kept as a field because onRequestFullScreen needs the URL long after onCreate has returned.
     */
    private String videoUrl;
    private BMNativeAdData nativeAdData;


    @IdRes
    private final int idImageView = 101;
    @IdRes
    private final int idSponsorNameView = 102;
    @IdRes
    private final int idSubtitleTextView = 103;
    @IdRes
    private final int idTitleView = 104;
    @IdRes
    private final int idDescriptionView = 105;
    @IdRes
    private final int idVideoView = 106;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher must put a BMNativeAdData under "keyBMNativeAdData"; without it
        // nativeAdData is null and the first getter below throws a NullPointerException.
        nativeAdData = (BMNativeAdData) getIntent().getSerializableExtra("keyBMNativeAdData");


        // Each sponsor field goes through NativeAdUtil.nullToEmptyString before it reaches a
        // TextView or Uri.parse.
        String sponsorName = NativeAdUtil.nullToEmptyString(nativeAdData.getSponsoringSponsorName());
        String sponsorSubtitle = NativeAdUtil.nullToEmptyString(nativeAdData.getSponsoringSubtitle());
        String imageUrl = NativeAdUtil.nullToEmptyString(nativeAdData.getSponsoringLogo());
        videoUrl = NativeAdUtil.nullToEmptyString(nativeAdData.getSponsoringImageVideo());
        String description = NativeAdUtil.nullToEmptyString(nativeAdData.getSponsoringText());
        String title = NativeAdUtil.nullToEmptyString(nativeAdData.getSponsoringTitle());


        mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        setContentView(mainLayout);


        // Section1
        LinearLayout section1 = new LinearLayout(this);
        // section1 keeps LinearLayout's default horizontal orientation, so the logo sits to the
        // left of the name and subtitle column.
        mainLayout.addView(section1);


        // Sponsor image
        imageView = new ImageView(NativeAdSponsorPageActivity.this);
        imageView.setId(idImageView);
        imageView.setBackgroundColor(Color.BLACK);
        // Picasso loads the logo asynchronously, so the black background shows until the image
        // arrives.
        Picasso.with(NativeAdSponsorPageActivity.this).load(Uri.parse(imageUrl)).into(imageView);
        // LayoutParams sizes are raw pixels, so the logo is 256 by 256 pixels whatever the screen
        // density.
        LinearLayout.LayoutParams imageViewLP = new LinearLayout.LayoutParams(256, 256);
        imageView.setLayoutParams(imageViewLP);

        section1.addView(imageView);


        // Vertical column to the right of the logo; the sponsor name goes above the subtitle.
        LinearLayout section1Sub1 = new LinearLayout(this);
        section1Sub1.setOrientation(LinearLayout.VERTICAL);
        section1.addView(section1Sub1);

        // SponsorName TextView
        sponsorNameView = new TextView(this);
        sponsorNameView.setId(idSponsorNameView);
        sponsorNameView.setText(sponsorName);
        sponsorNameView.setTextSize(30f);
        LinearLayout.LayoutParams sponsorNameLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sponsorNameLP.setMargins(20, 20, 0, 0);
        sponsorNameView.setLayoutParams(sponsorNameLP);

        section1Sub1.addView(sponsorNameView);


        // Subtitle TextView
        subtitleView = new TextView(this);
        subtitleView.setId(idSubtitleTextView);
        subtitleView.setTextSize(26);
        subtitleView.setText(sponsorSubtitle);
        LinearLayout.LayoutParams subtitleTextLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleTextLP.setMargins(20, 0, 0, 0);
        subtitleView.setLayoutParams(subtitleTextLP);

        section1Sub1.addView(subtitleView);


        titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(26);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // In the vertical main layout, CENTER on a wrap-content child centres the title
        // horizontally.
        titleLP.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleLP);
        mainLayout.addView(titleView);

        descriptionView = new TextView(this);
        descriptionView.setText(description);
        descriptionView.setTextSize(22);
        descriptionView.setMaxLines(10);
        // With the ten-line cap, this movement method lets a longer description scroll inside the
        // view instead of making it taller.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        LinearLayout.LayoutParams descriptionLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionLP.setMargins(10, 10, 10, 0);
        descriptionView.setLayoutParams(descriptionLP);
        descriptionLP.gravity = Gravity.CENTER_VERTICAL;

        mainLayout.addView(descriptionView);

        // The controller is anchored to the video view and reports full-screen and restore
        // requests back to this activity.
        mediaController = new BMMediaController(NativeAdSponsorPageActivity.this, true);
        videoView = new BMVideoView(NativeAdSponsorPageActivity.this);
        mediaController.setAnchorView(videoView);
        mediaController.setListener(NativeAdSponsorPageActivity.this);
        videoView.setMediaController(mediaController);


        // The video sits in its own RelativeLayout, which is the container
        // NativeAdUtil.showProgress receives both here and whenever buffering starts.
        videoLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams videoLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams videoViewRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        videoView.setLayoutParams(videoViewRLP);
        videoLayout.addView(videoView);
        mainLayout.addView(videoLayout);

        // All three listeners are set before setVideoURI so that preparation, which the URI
        // starts, already finds onPrepared registered.
        videoView.setPlayPauseListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setVideoURI(Uri.parse(videoUrl));
        // One ProgressBar is created here and reused for every show and remove cycle during
        // buffering.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
        NativeAdUtil.showProgress(videoLayout, progressBar);

    }


    /**
     * Play, pause and completion need no handling on this page.
     */
    @Override
    public void onPlay() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins as soon as the player is prepared, and the spinner shown in onCreate is
        // removed.
        mp.start();
        NativeAdUtil.removeProgress(progressBar);

        // The info listener is attached only once the player exists, so buffering after the first
        // start toggles the spinner again.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    NativeAdUtil.showProgress(videoLayout, progressBar);
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    NativeAdUtil.removeProgress(progressBar);
                }

                // Returning false reports the info event as not handled.
                return false;
            }
        });
    }

    @Override
    public void onRequestFullScreen() {
        // The full-screen player gets the same URL this page is playing.
        NativeAdUtil.openVideoPlayerActivity(NativeAdSponsorPageActivity.this, videoUrl, true, true, false);
    }

    @Override
    public void onRequestRestore() {
    }
}
