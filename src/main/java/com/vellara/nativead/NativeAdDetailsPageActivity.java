/*
 * Builds an ad's details page in code and handles its like and comment actions. onCreate stacks a
 * top bar, sponsor texts, either a thumbnail or a playing video, the title, the description, an
 * action toolbar, a comments list and a comment input in one vertical layout. It then broadcasts
 * the intent's social data so the comments list fills itself. Posting a comment sends a save
 * request; a true 301 reply starts a fetch, and the 300 reply with the new data is broadcast to
 * the list again. The static isSendingComment flag blocks a second post until the save answers or
 * fails.
 */
package com.vellara.nativead;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.customview.BMVideoView;
import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.dto.OperationResult;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdSocialData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class NativeAdDetailsPageActivity extends Activity implements View.OnClickListener, HandlerInf, NativeAdToolbarListener, BMVideoView.PlayPauseListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

    private final String TAG = this.getClass().getSimpleName();
    private NativeAdTopBarView topBar;
    private NativeAdVideoView videoView;
    private NativeAdToolbarView toolbarView;
    private NativeAdSocialData socialData;
    private NativeAdCommentsView commentsView;
    private TextView titleTxtView;
    private TextView descriptionTxtView;
    private TextView sponsorNameTxtView;
    private TextView sponsoredTextTxtView;
    private ImageView thumbnailImageView;
    private LinearLayout mainLayout;
    private NativeAdAddCommentToolbarView addCommentToolbarView;
    private NativeAdRequestHandler requestHandler;
    private ProgressBar commentProgressBar;
    private ProgressBar progressBar;
    private BMNativeAdData nativeAdData;
    /**
     * Static, so every instance of this page shares it; it is set when a post starts and cleared
     * by a 301 or error reply.
     */
    static boolean isSendingComment = false;
    private RelativeLayout rl;

    /**
     * Fixed view id given to the top bar.
     */
    private
    @IdRes
    final int topBarID = 100;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        nativeAdData = (BMNativeAdData) getIntent().getSerializableExtra("keyBMNativeAdData");
        socialData = (NativeAdSocialData) getIntent().getSerializableExtra("keyBMNativeAdSocialData");
        // Keeps the soft keyboard hidden when the page opens, although the page holds a comment
        // input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(mainLayout, mainLayoutParams);

        // The page listens to both top bar buttons, and onClick tells them apart by comparing the
        // clicked view with the bar's own button getters.
        topBar = new NativeAdTopBarView(this, nativeAdData);
        topBar.setId(topBarID);
        topBar.setActionButtonOnClickListener(this);
        topBar.setBackButtonOnClickListener(this);
        mainLayout.addView(topBar);

        sponsorNameTxtView = new TextView(this);
        sponsorNameTxtView.setText(nativeAdData.getSponsorName());
        sponsorNameTxtView.setTextSize(22);
        mainLayout.addView(sponsorNameTxtView);
        sponsoredTextTxtView = new TextView(this);
        sponsoredTextTxtView.setText("Sponsored");
        sponsoredTextTxtView.setTextSize(20);
        mainLayout.addView(sponsoredTextTxtView);

        // Offer campaigns show a still image. Any other campaign type gets a video inside a
        // RelativeLayout, where a progress bar is shown until onPrepared removes it.
        if (nativeAdData.getCampaignType() == BMNativeAdData.NativeAdCampaignType.OfferCampaign) {
            //image view //weight 0.4f
            LinearLayout.LayoutParams thumbnailImageViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            thumbnailImageViewLP.weight = 0.4f;
            thumbnailImageView = new ImageView(this);
            thumbnailImageView.setBackgroundColor(Color.BLACK);
            thumbnailImageView.setLayoutParams(thumbnailImageViewLP);
            Picasso.with(this).load(Uri.parse(nativeAdData.getThumbnailImageUrl())).into(thumbnailImageView);

            mainLayout.addView(thumbnailImageView);
        } else {
            rl = new RelativeLayout(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.setLayoutParams(lp);
            videoView = new NativeAdVideoView(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setPlayPauseListener(this);
            videoView.setOnTouchListener(this);
            videoView.setVideoURI(Uri.parse(nativeAdData.getVastVideoLink()));
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The video is 40% of the screen height in pixels, for example 768 px on a 1920 px
            // tall screen; the int cast drops any fraction.
            RelativeLayout.LayoutParams videoViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.4));
            videoView.setLayoutParams(videoViewLP);
            rl.addView(videoView);
            mainLayout.addView(rl);
            // Made only in the video branch, so progressBar is null for offer campaigns.
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
            NativeAdUtil.showProgress(rl, progressBar);
        }

        titleTxtView = new TextView(this);
        titleTxtView.setText(nativeAdData.getTitle());
        titleTxtView.setTextSize(20);
        mainLayout.addView(titleTxtView);

        descriptionTxtView = new TextView(this);
        descriptionTxtView.setText(nativeAdData.getDescription());
        descriptionTxtView.setTextSize(18);
        mainLayout.addView(descriptionTxtView);

        toolbarView = new NativeAdToolbarView(this, this);
        // The 44 here and the 50 below are heights in raw pixels, since LayoutParams sizes are in
        // pixels.
        LinearLayout.LayoutParams toolbarViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 44);
        toolbarView.setLayoutParams(toolbarViewLP);
        mainLayout.addView(toolbarView);

        commentsView = new NativeAdCommentsView(this);
        LinearLayout.LayoutParams commentsViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // In the video branch the list is the only weighted child, so it takes all leftover height
        // whatever its weight. With a thumbnail the leftover height splits 0.4 to 0.2, two thirds
        // to the image.
        if (nativeAdData.getCampaignType() == BMNativeAdData.NativeAdCampaignType.VideoCampaign)
            commentsViewLP.weight = 0.5f;
        else
            commentsViewLP.weight = 0.2f;
//hide comments listview if there is no comment
        if (socialData.getComments().getTotalNumber() == 0) {
            commentsView.setVisibility(View.GONE);
        }
//comments listview
        commentsView.setLayoutParams(commentsViewLP);
        mainLayout.addView(commentsView);
        //comment progress
        commentProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
        //comment
        addCommentToolbarView = new NativeAdAddCommentToolbarView(this);
        addCommentToolbarView.setAddCommentOnClickListener(this);
        LinearLayout.LayoutParams addCommentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
        addCommentToolbarView.setLayoutParams(addCommentLayoutParams);
        mainLayout.addView(addCommentToolbarView);
        //update comments
        Intent updateCountsIntent = new Intent("receivedCommentsUpdate");
        updateCountsIntent.putExtra("keyBMNativeAdSocialData", socialData);
        LocalBroadcastManager.getInstance(this).sendBroadcast(updateCountsIntent);

    }


    @Override
    public void onClick(View v) {

        // Any click source other than the two top bar buttons is treated as the add-comment
        // button.
        if (v.equals(topBar.getActionButton())) {
            if (nativeAdData.isHasSponsoring())
                NativeAdUtil.openSponsorPageActivity(this, nativeAdData);
            else
                NativeAdUtil.openUrl(this, nativeAdData.getAndroidUrl());

        } else if (v.equals(topBar.getBackButton()))
            super.onBackPressed();
        else {
            //add comment button
            if (!isSendingComment) {
                String comment = addCommentToolbarView.getComment();
                if (NativeAdUtil.isStringValid(comment)) {
                    isSendingComment = true;
                    requestHandler = new NativeAdRequestHandler(this, this, NativeAdRequestHandler.NativeAdRequestType.SAVECOMMENT);
                    requestHandler.setRequestParameter(generateParams(comment));
                    requestHandler.execute();
                    NativeAdUtil.showProgress(mainLayout, commentProgressBar);
                    hideKeyboard(NativeAdDetailsPageActivity.this);
                    // The input is cleared at once, and the text is not restored if the save
                    // fails.
                    addCommentToolbarView.setComment("");
                } else
                    new AlertDialog.Builder(this).setMessage("Please enter a valid comment").show();
            }
        }

    }

    private ArrayList<BasicNameValuePair> generateParams(String comment) {

        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ID", nativeAdData.getGameCampaignGUID()));
        params.add(new BasicNameValuePair("vpid", nativeAdData.getVpid()));//VPID
        params.add(new BasicNameValuePair("boomguid", nativeAdData.getBoomGUID()));//boomguid
        params.add(new BasicNameValuePair("type", "comment"));
        // The comment is percent-encoded, so "nice ad" goes as "nice%20ad".
        params.add(new BasicNameValuePair("comment", Uri.encode(comment)));
        return params;

    }

    @Override
    public void handleResponse(OperationResult operationResult) {

        // 300 carries fetched social data, 301 a Boolean save result and 302 leads to a like
        // update; the error code ends any request.
        if (operationResult.getOperationalCode() == 300) {
            NativeAdSocialData socialData = (NativeAdSocialData) operationResult.getResult();
            this.socialData = socialData;

            //send update
            Intent intentUpdate = new Intent("receivedCommentsUpdate");
            intentUpdate.putExtra("keyBMNativeAdSocialData", socialData);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentUpdate);
            NativeAdUtil.removeProgress(commentProgressBar);

        } else if (operationResult.getOperationalCode() == 301) {

            // The result must be a Boolean. Either clears the flag; only true starts the fetch.
            isSendingComment = false;
            if ((Boolean) operationResult.getResult() == true) {
                NativeAdRequestHandler getCommentsHandler = new NativeAdRequestHandler(this, this, NativeAdRequestHandler.NativeAdRequestType.GETCOMMENTS);
                ArrayList<BasicNameValuePair> commentsParams = new ArrayList<>();
                commentsParams.add(new BasicNameValuePair("ID", nativeAdData.getGameCampaignGUID()));
                getCommentsHandler.setRequestParameter(commentsParams);
                getCommentsHandler.execute();
                // Shown now because the list may have started hidden for having no comments.
                commentsView.setVisibility(View.VISIBLE);
                Log.v(TAG, " save comment success");
            }

        } else if (operationResult.getOperationalCode() == 302) {
            // Listeners of receivedLikesSharesUpdate get only the type Like, with no counts.
            Intent intent = new Intent("receivedLikesSharesUpdate");
            intent.putExtra("type", "Like");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (operationResult.getOperationalCode() == OperationResult.ERROR) {
            isSendingComment = false;
            NativeAdUtil.removeProgress(commentProgressBar);
            new AlertDialog.Builder(this)
                    .setMessage("Error occured while saving or fetching comments. Please try again.")
                    .setTitle("Error")
                    .show();
        }

    }

    /**
     * When no view has focus, a new View is made so there is still a view to take a window token
     * from.
     */
    private static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBtnLikeClicked() {
        // Sends a Like request only when ad data was read from the intent.
        if (nativeAdData != null) {
            NativeAdUtil.request(this, this, nativeAdData, "Like", null) ;
        }
    }

    @Override
    public void onBtnShareClicked() {

    }

    @Override
    public void onBtnCommentClicked() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onVideoPause() {

    }

    /**
     * Playback starts as soon as the player is ready and the loading progress bar is removed. From
     * then on the info listener shows the bar again while buffering and removes it when buffering
     * ends.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        mp.start();
        NativeAdUtil.removeProgress(progressBar);
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                    NativeAdUtil.showProgress(rl, progressBar);
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                    NativeAdUtil.removeProgress(progressBar);
                // Returning false reports the info event as not handled.
                return false;
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap (its final touch event) opens the full-screen player.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            NativeAdUtil.openVideoPlayerActivity(this, nativeAdData, socialData, true, false);
        }
        // Returning false leaves the event unconsumed, so the video view still gets its own touch
        // handling.
        return false;
    }
}
