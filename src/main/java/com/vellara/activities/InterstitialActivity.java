/*
 * Shows an MRAID ad inside a FrameLayout, with a close button laid over it, and loads the
 * "baseUrl" extra. Callbacks from BOOMMRAIDView through its Listener drive the loaded and closed
 * reports. The close button, the back key and the ad's own close all end in onMraidClose, where
 * the isClosed flag lets the closed report and finish run only once.
 */
package com.vellara.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.mraid.BOOMMRAIDView;
import com.vellara.social.BMSocialSharingManager;
import com.vellara.videotracker.BoomVideoResourceManager;

/**
 * Shows an MRAID interstitial (the campaign's Mraid_URL, extra "baseUrl") full screen with a close
 * button, unless the ad draws its own. Reports loaded and closed to BoomVideoResourceManager.
 */
public class InterstitialActivity extends Activity implements BOOMMRAIDView.Listener {

    private BusinessRules rules;
    private Button btnClose;
    /**
     * Keeps a second close, from the button, the back key or the ad, from reporting AD_VIEW_CLOSED
     * again or finishing a second time.
     */
    private boolean isClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rules = (BusinessRules) getIntent().getSerializableExtra("BUSINESSRULES");

        FrameLayout root = new FrameLayout(this);
        BOOMMRAIDView mraidView = new BOOMMRAIDView(this, this);
        root.addView(mraidView);
        btnClose = new Button(this);
        btnClose.setId(BMSocialSharingManager.BUTTON_IDS.CLOSE_BTN_ID);
        btnClose.setText("X");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMraidClose();
            }
        });
        // Added after the MRAID view, so the button is drawn above it in the top end corner.
        root.addView(btnClose, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // The ad starts loading only after the layout is set as the content view.
        mraidView.loadUrl(getIntent().getStringExtra("baseUrl"));
    }

    @Override
    public void onMraidReady() {
        report(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_VIEW_LOADED);
    }

    @Override
    public void onMraidClose() {
        if (!isClosed) {
            isClosed = true;
            report(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_VIEW_CLOSED);
            finish();
        }
    }

    @Override
    public void onMraidUseCustomClose(boolean useCustomClose) {
        // INVISIBLE hides the button but keeps its space in the layout; the back key still closes
        // the ad.
        btnClose.setVisibility(useCustomClose ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        onMraidClose();
    }

    private void report(OperationResult.OPERATIONAL_RESULT_MESSAGES message) {
        OperationResult result = new OperationResult();
        result.setResult(rules);
        result.setResultMessages(message);
        BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(result);
    }
}
