/*
 * Builds a white toolbar with like, comment and share buttons, each followed by a count label, all
 * laid out in code during construction. Taps go to an optional NativeAdToolbarListener. Counts
 * change through the public setters, through a "receivedCommentsUpdate" local broadcast that
 * carries NativeAdSocialData and rewrites all three labels, and through a
 * "receivedLikesSharesUpdate" broadcast that adds one to the like or share label. Both receivers
 * are registered in the constructor, registered again on each attach and removed on detach, so
 * labels follow broadcasts only before the first attach or while the toolbar is in a window.
 */
package com.vellara.nativead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellara.R;
import com.vellara.customview.BMButton;
import com.vellara.nativead.models.NativeAdSocialData;

public class NativeAdToolbarView extends Toolbar {

    /**
     * Null for the three inflation-style constructors, in which case the click handlers in initUI
     * ignore taps.
     */
    private NativeAdToolbarListener listener;

    @IdRes
    private final int btnLikeID = 100;
    @IdRes
    private final int btnCommentID = 101;
    @IdRes
    private final int btnShareID = 102;
    private final int likeCountID = 103;
    private final int commentCountID = 104;
    private final int shareCountID = 105;

    private TextView txtViewLike;
    private TextView txtViewComment;
    private TextView txtViewShare;

    /**
     * Hold the value last given to each setter, starting at "0"; the broadcast receivers change
     * only the labels, so after a broadcast a getter may not match what is shown.
     */
    private String likesCountStr;
    private String commentsCountStr;
    private String sharesCountStr;
    private BroadcastReceiver updateCountsReceiver;
    private BroadcastReceiver updateLikeShareReceiver;


    public String getCommentsCountStr() {
        return commentsCountStr;
    }

    /**
     * Works any time after construction, because the constructor has already created the label
     * through initUI.
     */
    public void setCommentsCountStr(String commentsCountStr) {
        this.commentsCountStr = commentsCountStr;
        txtViewComment.setText(commentsCountStr);
    }


    public String getLikesCountStr() {
        return likesCountStr;
    }

    public void setLikesCountStr(String likesCountStr) {
        this.likesCountStr = likesCountStr;
        txtViewLike.setText(likesCountStr);
    }

    public String getSharesCountStr() {
        return sharesCountStr;
    }

    public void setSharesCountStr(String sharesCountStr) {
        this.sharesCountStr = sharesCountStr;
        txtViewShare.setText(sharesCountStr);
    }


    public NativeAdToolbarView(Context context) {
        super(context);
        commonConstructor(context, null);
    }

    /**
     * Inflation path: attrs reach Toolbar, but no listener is set.
     */
    public NativeAdToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonConstructor(context, null);
    }

    public NativeAdToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonConstructor(context, null);
    }

    /**
     * The only constructor that sets a listener, so taps reach callers only for toolbars built
     * this way.
     */
    public NativeAdToolbarView(Context context, NativeAdToolbarListener listener) {
        super(context);
        commonConstructor(context, listener);
    }


    /**
     * Order matters: the count strings must hold "0" before initUI copies them into the labels,
     * and the receivers are built before initUI because the later attach and detach handlers
     * expect both fields to be set.
     */
    private void commonConstructor(Context context, NativeAdToolbarListener listener) {
        this.likesCountStr = "0";
        this.commentsCountStr = "0";
        this.sharesCountStr = "0";


        this.listener = listener;
        this.setBackgroundColor(Color.WHITE);


        // Rewrites all three labels from the NativeAdSocialData in the broadcast.
        updateCountsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The sender must put the social data under "keyBMNativeAdSocialData".
                NativeAdSocialData commentsData = (NativeAdSocialData) intent.getSerializableExtra("keyBMNativeAdSocialData");

                updateCounts(commentsData);
                Log.e("", "");
            }
        };
        LocalBroadcastManager.getInstance(NativeAdToolbarView.this.getContext()).registerReceiver(updateCountsReceiver, new IntentFilter("receivedCommentsUpdate"));


        updateLikeShareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = intent.getStringExtra("type");

                // Matching ignores case, so "like" or "LIKE" bumps likes and "Share" bumps shares;
                // any other type leaves the labels unchanged.
                if (type.equalsIgnoreCase("Like")){
                    incrementCount(txtViewLike);
                }
                else if (type.equalsIgnoreCase("share")){
                    incrementCount(txtViewShare);
                }
            }
        };
        LocalBroadcastManager.getInstance(NativeAdToolbarView.this.getContext()).registerReceiver(updateLikeShareReceiver, new IntentFilter("receivedLikesSharesUpdate"));


        initUI();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both listen again after a detach; they go first so that neither is registered twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateCountsReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateLikeShareReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateCountsReceiver, new IntentFilter("receivedCommentsUpdate"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateLikeShareReceiver, new IntentFilter("receivedLikesSharesUpdate"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Out of its window the toolbar stops listening, so the broadcast manager lets it go.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateCountsReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateLikeShareReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Lays out three cells side by side in a full-size horizontal LinearLayout, each holding a 30
     * by 30 pixel button followed by its count label.
     */
    private void initUI() {

        // Like Button
        BMButton btnLike = new BMButton(NativeAdToolbarView.this.getContext(), R.drawable.btn_like_pressed, R.drawable.btn_like_normal);
        btnLike.setId(btnLikeID);
        btnLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBtnLikeClicked();
            }
        });

        // Comment Button
        BMButton btnComment = new BMButton(NativeAdToolbarView.this.getContext(), R.drawable.btn_comment_pressed, R.drawable.btn_comment_normal);
        btnComment.setId(btnCommentID);
        btnComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBtnCommentClicked();
            }
        });

        // Share Button
        BMButton btnShare = new BMButton(NativeAdToolbarView.this.getContext(), R.drawable.btn_share_pressed, R.drawable.btn_share_normal);
        btnShare.setId(btnShareID);
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBtnShareClicked();
            }
        });

        // TextView for Likes Count
        txtViewLike = new TextView(getContext());
        txtViewLike.setText(likesCountStr);
        txtViewLike.setTextSize(24f);

        // TextView for Comments Count
        txtViewComment = new TextView(getContext());
        txtViewComment.setText(commentsCountStr);
        txtViewComment.setTextSize(24f);

        // TextView for Shares Count
        txtViewShare = new TextView(getContext());
        txtViewShare.setText(sharesCountStr);
        txtViewShare.setTextSize(24f);


        // parent linear layout
        LinearLayout parentLinearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentLinearLayout.setLayoutParams(parentLayoutParams);
        NativeAdToolbarView.this.addView(parentLinearLayout);


        // linear layout for btnLike
        LinearLayout linearLayoutOne = new LinearLayout(getContext());
        // Width 0 with weights 0.37, 0.37 and 0.25 splits the width by weight: the like and
        // comment cells each get 0.37/0.99, about 37.4%, and the share cell gets about 25.3%.
        LinearLayout.LayoutParams linearOneLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        linearOneLayoutParams.weight = 0.37f;
        linearLayoutOne.setLayoutParams(linearOneLayoutParams);
        parentLinearLayout.addView(linearLayoutOne);

        // Like Button
        LinearLayout.LayoutParams btnLikeLayoutParams = new LinearLayout.LayoutParams(30, 30);
        btnLikeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        btnLike.setLayoutParams(btnLikeLayoutParams);
        linearLayoutOne.addView(btnLike);


        // Like Count Text View
        LinearLayout.LayoutParams txtViewLikeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label is centred vertically next to its button and sits 10 pixels to the right of
        // it.
        txtViewLikeLP.gravity = Gravity.CENTER|Gravity.CENTER_HORIZONTAL;
        txtViewLikeLP.setMargins(10, 0, 0, 0);
        txtViewLike.setLayoutParams(txtViewLikeLP);
        linearLayoutOne.addView(txtViewLike);


        // linear layout for btnComment
        LinearLayout linearLayoutTwo = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearTwoLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        linearTwoLayoutParams.weight = 0.37f;
        linearLayoutTwo.setLayoutParams(linearTwoLayoutParams);
        parentLinearLayout.addView(linearLayoutTwo);


        // Comment Button
        LinearLayout.LayoutParams btnCommentLayoutParams = new LinearLayout.LayoutParams(30, 30);
        btnCommentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        btnComment.setLayoutParams(btnCommentLayoutParams);
        linearLayoutTwo.addView(btnComment);


        // Comment Count Text View
        LinearLayout.LayoutParams txtViewCommentLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtViewCommentLP.gravity = Gravity.CENTER|Gravity.CENTER_HORIZONTAL;
        txtViewCommentLP.setMargins(10, 0, 0, 0);
        txtViewComment.setLayoutParams(txtViewCommentLP);
        linearLayoutTwo.addView(txtViewComment);


        // linear layout for btnShare
        LinearLayout linearLayoutThree = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearThreeLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        linearThreeLayoutParams.weight = 0.25f;
        linearLayoutThree.setLayoutParams(linearThreeLayoutParams);
        parentLinearLayout.addView(linearLayoutThree);

        // Share Button
        LinearLayout.LayoutParams btnShareLayoutParams = new LinearLayout.LayoutParams(30, 30);
        btnShareLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        btnShare.setLayoutParams(btnShareLayoutParams);
        linearLayoutThree.addView(btnShare);


        // Share Count Text View
        LinearLayout.LayoutParams txtViewShareLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtViewShareLP.gravity = Gravity.CENTER|Gravity.CENTER_HORIZONTAL;
        txtViewShareLP.setMargins(10, 0, 0, 0);
        txtViewShare.setLayoutParams(txtViewShareLP);
        linearLayoutThree.addView(txtViewShare);


    }

    /**
     * Replaces the displayed text with the broadcast numbers; for example, likes 12, shares 4 and
     * a comment total of 3 show "12", "4" and "3". The count string fields are not changed.
     */
    private void updateCounts(NativeAdSocialData data){
        txtViewLike.setText(String.valueOf(data.getLikes()));
        txtViewShare.setText(String.valueOf(data.getShares()));
        txtViewComment.setText(String.valueOf(data.getComments().getTotalNumber()));
    }

    /**
     * Reads the label, parses it and writes back one more, so "0" becomes "1" and "4" becomes "5";
     * a label that is not a plain integer makes parseInt throw NumberFormatException.
     */
    private void incrementCount(TextView txtView){
        int currentValue = Integer.parseInt(txtView.getText().toString());
        txtView.setText(String.valueOf(currentValue+1));

    }
}
