/*
 * Builds a gray top bar with a Back button on the left and, depending on the ad data, an action
 * button on the right. The constructor decides once whether the action button is attached: "Click"
 * for sponsored ads, otherwise "Install" when the ad has a valid Android URL, otherwise not at
 * all. Callers wire both buttons through the click-listener setters or the getters, and
 * removeActionButton can detach the action button later.
 */
package com.vellara.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.vellara.nativead.models.BMNativeAdData;

public class NativeAdTopBarView extends RelativeLayout {

    private Button backButton;
    private Button actionButton;
    private String actionButtonText;
    private BMNativeAdData nativeAdData;


    public NativeAdTopBarView(Context context, BMNativeAdData nativeAdData) {
        super(context);
        this.nativeAdData = nativeAdData;
        commonConstructor(context);
    }


    private void commonConstructor(Context context) {
        this.setBackgroundColor(Color.GRAY);
        // 44 is in pixels; the bar fills the parent's width and is pinned to the top when its
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams myParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 44);
        myParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.setLayoutParams(myParams);

        // Back Button
        backButton = new Button(context);
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonLayoutParams.setMarginStart(20);
        backButton.setLayoutParams(backButtonLayoutParams);
        backButton.setText("Back");
        this.addView(backButton);

        // Action Button, shown only for sponsored ads or ads with an install link
        actionButton = new Button(context);
        RelativeLayout.LayoutParams actionButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionButtonLayoutParams.setMarginEnd(20);
        actionButton.setLayoutParams(actionButtonLayoutParams);

        if (nativeAdData.isHasSponsoring()) {
            actionButtonText = "Click";
            actionButton.setText(actionButtonText);
            this.addView(actionButton);
        }
        else if (NativeAdUtil.isStringValid(nativeAdData.getAndroidUrl())) {
            actionButton.setText("Install");
            this.addView(actionButton);
        }
    }

    public void removeActionButton() {
        this.removeView(actionButton);
    }

    /**
     * The button always exists after construction, so this changes its text even when the button
     * was never attached.
     */
    public void setActionButtonText(String actionButtonText) {
        this.actionButtonText = actionButtonText;
        actionButton.setText(actionButtonText);
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setActionButtonOnClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public Button getBackButton() {
        return backButton;
    }

    public Button getActionButton() {
        return actionButton;
    }
}
