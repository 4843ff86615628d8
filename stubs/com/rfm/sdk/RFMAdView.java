// Stand-in for Rubicon RFM: an ad view that shows a placeholder ad; an interstitial one covers
// the screen and has a Close button. No Rubicon service is reached.
package com.rfm.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

public class RFMAdView extends FrameLayout {

    private RFMAdViewListener listener;

    public RFMAdView(Context context) {
        super(context);
    }

    public void setRFMAdViewListener(RFMAdViewListener adViewListener) {
        listener = adViewListener;
    }

    public boolean requestRFMAd(final RFMAdRequest request) {
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                // Reports an empty request URL here, where the SDK gives the URL it called.
                listener.onAdRequested(RFMAdView.this, "", PlaceholderAd.fills(request.appId));
                if (!PlaceholderAd.fills(request.appId)) {
                    listener.onAdFailed(RFMAdView.this);
                    return;
                }
                addView(PlaceholderAd.banner(getContext(), "Rubicon ad", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performClick();
                    }
                }));
                if (request.interstitial) {
                    setBackgroundColor(Color.BLACK);
                    addView(closeButton(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                listener.onAdReceived(RFMAdView.this);
                listener.didDisplayAd(RFMAdView.this);
            }
        });
        return true;
    }

    public void rfmAdViewDestroy() {
        removeAllViews();
    }

    private Button closeButton() {
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RFMInterstitialAdViewListener interstitialListener = (RFMInterstitialAdViewListener) listener;
                interstitialListener.onInterstitialAdWillDismiss(RFMAdView.this);
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(RFMAdView.this);
                }
                interstitialListener.onInterstitialAdDismissed(RFMAdView.this);
            }
        });
        return close;
    }
}
