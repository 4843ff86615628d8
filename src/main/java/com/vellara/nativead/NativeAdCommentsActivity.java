/*
 * Shows an ad's comments in a list and lets the user post a new one. onCreate fills the adapter
 * from the social data passed in the intent. A submit sends a save request, and its reply comes
 * back through handleResponse: a successful save starts a fetch of the fresh comments, and an
 * error puts the typed text back. A code 300 reply refills the list and pushes the new data into
 * the view given to setNativeAdView, so that static field must be set before a fetch completes.
 * unsavedComment carries the typed text from the request to its reply.
 */
package com.vellara.nativead;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.vellara.R;
import com.vellara.customview.BMNativeAdBaseView;
import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.dto.OperationResult;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdComment;
import com.vellara.nativead.models.NativeAdSocialData;
import com.vellara.util.Util;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class NativeAdCommentsActivity extends Activity implements View.OnClickListener, HandlerInf {

    private final String TAG = this.getClass().getSimpleName();
    private NativeAdSocialData socialData;
    private NativeAdRequestHandler requestHandler;

    private LinearLayout rootView;
    private Button btnBack;
    private Button btnSubmit;
    private ListView commentsListView;
    private CommentsAdapter commentsAdapter;
    private EditText commentEditText;
    private BMNativeAdData nativeAdData;
    private ProgressBar progressBar;
    private String unsavedComment;
    /**
     * Static, so a caller can hand over the ad view before this activity starts; a code 300 reply
     * throws if it is still null.
     */
    private static BMNativeAdBaseView currentNativeAdView;

    public static void setNativeAdView(BMNativeAdBaseView nativeAdView) {

        currentNativeAdView = nativeAdView;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.nativead_comments_activity);
        rootView = (LinearLayout) findViewById(R.id.idRootView);
        //comments editText disable auto keyboard input
        Util.disableKeyboardAutoOpen(this);
        btnBack = (Button) findViewById(R.id.idBtnBack);
        commentsListView = (ListView) findViewById(R.id.idCommentsListView);
        commentEditText = (EditText) findViewById(R.id.idCommentEditText);
        btnSubmit = (Button) findViewById(R.id.idBtnSubmit);
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        socialData = (NativeAdSocialData) getIntent().getSerializableExtra("keyBMNativeAdSocialData");
        nativeAdData = (BMNativeAdData) getIntent().getSerializableExtra("keyBMNativeAdData");
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
        //comment adapter
        commentsAdapter = new CommentsAdapter(this);
        ArrayList<NativeAdComment> nativeAdComments = new ArrayList<>();
        // Any exception here, such as missing social data or a null comment list, is only logged
        // and leaves the list empty.
        try {
            nativeAdComments.addAll(socialData.getComments().getComments());
            commentsAdapter.addAll(nativeAdComments);
        } catch (Exception ex) {
            Log.d(TAG, "No Native Ad Comments");
        }
        commentsListView.setAdapter(commentsAdapter);
    }

    @Override
    public void onClick(View v) {

        if (v.equals(btnBack)) {
            finish();
        } else if (v.equals(btnSubmit)) {
            String comment = commentEditText.getText().toString();
            // Only an empty field is refused; text made of spaces alone still goes to
            // submitComment.
            if (!TextUtils.isEmpty(comment)) {
                submitComment(comment);
            } else {
                Util.showAlertDialog(this, "Error!", "Please enter your comment.");
            }
        }

    }

    /**
     * The progress bar stays over rootView until a code 300 or 2 reply removes it. The input is
     * cleared right away, before any reply, and given back if the save fails.
     */
    private void submitComment(String comment) {
        // Kept so the error branch of handleResponse can put the text back after the field is
        // cleared below.
        unsavedComment = comment;

        requestHandler = new NativeAdRequestHandler(this, this, NativeAdRequestHandler.NativeAdRequestType.SAVECOMMENT);
        requestHandler.setRequestParameter(generateParams(comment));
        requestHandler.execute();
        NativeAdUtil.showProgress(rootView, progressBar);
        Util.hideKeyboard(this);
        commentEditText.setText("");

    }

    private ArrayList<BasicNameValuePair> generateParams(String comment) {

        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ID", nativeAdData.getGameCampaignGUID()));
        params.add(new BasicNameValuePair("vpid", nativeAdData.getVpid()));
        params.add(new BasicNameValuePair("boomguid", nativeAdData.getBoomGUID()));
        params.add(new BasicNameValuePair("type", "comment"));
        // The text is percent-encoded before it is added, so "nice ad" is sent as "nice%20ad".
        params.add(new BasicNameValuePair("comment", Uri.encode(comment)));
        return params;

    }

    @Override
    public void handleResponse(OperationResult operationResult) {

        // 300 carries fetched social data, 301 carries a Boolean telling whether the save worked,
        // and the error code ends either request.
        if (operationResult.getOperationalCode() == 300) {

            NativeAdSocialData socialData = (NativeAdSocialData) operationResult.getResult();
            this.socialData = socialData;
            if (currentNativeAdView == null) {
                throw new RuntimeException(TAG + " current native ad view could not be null");
            }
            currentNativeAdView.setNativeAdSocialData(socialData);
            // The adapter is emptied first so the fetched comments replace the old ones instead of
            // being added after them as duplicates.
            commentsAdapter.clear();
            commentsAdapter.addAll(socialData.getComments().getComments());
            commentsListView.setAdapter(commentsAdapter);
            //update comments listView
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentsAdapter.notifyDataSetChanged();
                }
            });

            NativeAdUtil.removeProgress(progressBar);

        } else if (operationResult.getOperationalCode() == 301) {

            // The cast requires a Boolean result. On true the kept text is dropped because it is
            // saved, and a fetch is sent with only the ad ID; the progress bar stays until that
            // fetch answers.
            if ((Boolean) operationResult.getResult() == true) {
                unsavedComment = null;

                NativeAdRequestHandler getCommentsHandler = new NativeAdRequestHandler(this, this, NativeAdRequestHandler.NativeAdRequestType.GETCOMMENTS);
                ArrayList<BasicNameValuePair> commentsParams = new ArrayList<>();
                commentsParams.add(new BasicNameValuePair("ID", nativeAdData.getGameCampaignGUID()));
                getCommentsHandler.setRequestParameter(commentsParams);
                getCommentsHandler.execute();

            }

        } else if (operationResult.getOperationalCode() == OperationResult.ERROR) {
            NativeAdUtil.removeProgress(progressBar);
            // Null after a successful save, so only text whose save did not complete is put back.
            if (unsavedComment != null) {
                commentEditText.setText(unsavedComment);
            }
            new AlertDialog.Builder(this)
                    .setMessage("Error occured while saving or fetching comments. Please try again.")
                    .setTitle("Error")
                    .show();
        }

    }

}
