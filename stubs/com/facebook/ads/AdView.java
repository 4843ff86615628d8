// Stand-in for Facebook Audience Network: a banner that shows a placeholder ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener listener;

    /**
     * adSize is ignored here, whereas Audience Network sizes the banner by it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAd.fills(placementId)) {
                    listener.onError(AdView.this, AdError.NO_FILL);
                    return;
                }
                addView(PlaceholderAd.banner(getContext(), "Facebook banner", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(AdView.this);
                    }
                }));
                listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
