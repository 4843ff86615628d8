/*
 * Bar of like, comment and share buttons with their counts for a native ad. It must be set up
 * through initialize before any click, either by the five-argument constructor or by the caller
 * after inflating it from XML, since that inflates the children and stores the ad data, social
 * data, owning ad view and Facebook callback manager. Likes send a request whose response,
 * delivered to handleResponse, raises the shown count. Shares go through the Facebook share dialog
 * and send their own request on success. Comments open a separate activity.
 */
package com.vellara.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellara.R;
import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.dto.OperationResult;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.nativead.NativeAdCommentsActivity;
import com.vellara.nativead.NativeAdUtil;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdSocialData;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class BMNativeAdSocialBar extends LinearLayout implements View.OnClickListener, HandlerInf, FacebookCallback<Sharer.Result> {

    private final String TAG = getClass().getSimpleName();

    private ImageButton btnLike;
    private ImageButton btnComment;
    private ImageButton btnShare;

    private CallbackManager fbCallbackManager;

    private TextView txtLike;
    private TextView txtComment;
    private TextView txtShare;

    private BMNativeAdData nativeAdData;
    private NativeAdSocialData socialData;

    BMNativeAdBaseView nativeAdBaseView;

    public BMNativeAdSocialBar(Context context) {
        super(context);
    }

    public BMNativeAdSocialBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BMNativeAdSocialBar(Context context, BMNativeAdBaseView nativeAdBaseView, BMNativeAdData nativeAdData, NativeAdSocialData socialData, CallbackManager fbCallbackManager) {
        super(context);

        initialize(nativeAdBaseView, nativeAdData, socialData, fbCallbackManager);
    }

    public void initialize(BMNativeAdBaseView nativeAdBaseView, BMNativeAdData nativeAdData, NativeAdSocialData socialData, CallbackManager fbCallbackManager) {
        this.nativeAdData = nativeAdData;
        this.socialData = socialData;
        this.fbCallbackManager = fbCallbackManager;

        this.nativeAdBaseView = nativeAdBaseView;

        initUI();
    }

    private void initUI() {
        // View.inflate with this as root adds the layout's children to this bar, so each call to
        // initUI adds another set.
        inflate(getContext(), R.layout.bmnativead_socialbar, this);

        btnLike = (ImageButton) findViewById(R.id.idBtnLike);
        btnComment = (ImageButton) findViewById(R.id.idBtnComment);
        btnShare = (ImageButton) findViewById(R.id.idBtnShare);

        txtLike = (TextView) findViewById(R.id.idTxtLike);
        txtComment = (TextView) findViewById(R.id.idTxtComment);
        txtShare = (TextView) findViewById(R.id.idTxtShare);

        btnLike.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    public void updateCounts(NativeAdSocialData socialData) {
        this.socialData = socialData;

        // socialData and its comments object must be non-null. Counts are written as plain numbers
        // so incrementCountFor can parse them back.
        String likes = String.valueOf(socialData.getLikes());
        txtLike.setText(likes);

        String comments = String.valueOf(socialData.getComments().getTotalNumber());
        txtComment.setText(comments);

        String shares = String.valueOf(socialData.getShares());
        txtShare.setText(shares);
    }

    private void incrementCountFor(TextView txtView) {
        // Reads the count back from the text, so "12" becomes "13"; text that is not an integer
        // throws NumberFormatException.
        int val = Integer.parseInt(txtView.getText().toString());
        txtView.setText(String.valueOf(val + 1));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnLike)) {
            Log.v(TAG, "btn like clicked");

            btnLike.setBackgroundResource(R.drawable.btn_like_pressed);
            // The Handler is bound to the calling thread's looper, the UI thread for a click, so
            // the normal drawable returns about one second later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnLike.setBackgroundResource(R.drawable.btn_like_normal);
                }
            }, 1000);

            // The count is not changed here; it rises only when the response reaches
            // handleResponse.
            NativeAdUtil.request(getContext(), this, nativeAdData, "Like", null);

        } else if (v.equals(btnComment)) {
            Log.v(TAG, "btn comment clicked");

            btnComment.setBackgroundResource(R.drawable.btn_comment_pressed);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnComment.setBackgroundResource(R.drawable.btn_comment_normal);
                }
            }, 1000);

            // With comments disallowed, the button only flashes its pressed drawable.
            if (nativeAdData.isAllowComments()) {
                Bundle b = new Bundle();
                b.putSerializable("keyBMNativeAdSocialData", socialData);
                b.putSerializable("keyBMNativeAdData", nativeAdData);

                // A view cannot be put in a Bundle, so the ad view is handed to the activity
                // through a static setter.
                NativeAdCommentsActivity.setNativeAdView(nativeAdBaseView);

                NativeAdUtil.openActivity(getContext(), NativeAdCommentsActivity.class, b);
            }
        } else if (v.equals(btnShare)) {

            Log.v(TAG, "btn share clicked");
            btnShare.setBackgroundResource(R.drawable.btn_share_pressed);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnShare.setBackgroundResource(R.drawable.btn_share_normal);
                }
            }, 1000);

            // The share dialog runs from the activity that AdNetworksManager reports as current;
            // its outcome comes back to onSuccess, onCancel or onError here through
            // fbCallbackManager.
            NativeAdUtil.facebookShare(AdNetworksManager.getInstance().getCurrentActivity(), nativeAdData, fbCallbackManager, this);
        }
    }

    @Override
    public void onSuccess(Sharer.Result result) {

        Log.d(TAG, "fb share success");
        // The shown share count rises only when this request's response reaches handleResponse.
        NativeAdUtil.request(getContext(), this, nativeAdData, "share", null);
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "fb share cancel");
    }

    @Override
    public void onError(FacebookException error) {
        Log.d(TAG, "fb share error");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Error!");
        builder.setMessage("Cannot share to facebook. Please try again.");
        builder.show();
    }

    @Override
    public void handleResponse(OperationResult operationResult) {
        // 302: like request done, 303: share request done
        if (operationResult.getOperationalCode() == 302) {
            // Counts rise by one from the shown text; they are not read again from the response.
            incrementCountFor(txtLike);
        } else if (operationResult.getOperationalCode() == 303) {
            incrementCountFor(txtShare);
        }
    }
}
