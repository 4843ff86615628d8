/*
 * Video view for the ad player, adding only a context constructor to BMVideoView.
 */
package com.vellara.nativead;

import android.content.Context;

import com.vellara.customview.BMVideoView;

public class NativeAdVideoView extends BMVideoView {
    private int mVideoWidth;
    private int mVideoHeight;

    public NativeAdVideoView(Context context) {
        super(context);
    }
}
