/*
 * Holds the Facebook NativeAd behind a native ad view, so subclasses can store it with the
 * protected setter and callers can read it back; everything else comes from the base view.
 */
package com.vellara.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.NativeAd;

public abstract class BMFBNativeAdBaseView extends BMNativeAdBaseView {

    private NativeAd nativeAd;

    public BMFBNativeAdBaseView(Context context) {
        super(context);
    }

    public BMFBNativeAdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    protected void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
