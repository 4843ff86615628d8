// Stand-in for Google Mobile Ads (AdMob): a banner that shows a placeholder ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

public class AdView extends FrameLayout {

    private AdListener listener = new AdListener();
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The size is dropped here; the SDK keeps it and throws on loadAd if none was set.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAd.fills(adUnitId)) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                addView(PlaceholderAd.banner(getContext(), "AdMob banner", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdOpened();
                        listener.onAdLeftApplication();
                    }
                }));
                listener.onAdLoaded();
            }
        });
    }
}
