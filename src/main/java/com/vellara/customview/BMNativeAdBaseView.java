/*
 * Base layout for native ad views. It owns the lazily created AdInfo, the social data and Facebook
 * callback manager that subclasses pass on, and a visibility check. While attached to a window it
 * listens to scroll changes on the view tree and on each one calls onViewOnScreen or
 * onViewOutOfScreen. Both hooks do nothing here and are meant to be overridden.
 */
package com.vellara.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.nativead.models.NativeAdSocialData;
import com.facebook.CallbackManager;

public abstract class BMNativeAdBaseView extends LinearLayout {

    private AdInfo adInfo;

    protected final String TAG = getClass().getSimpleName();
    private CallbackManager fbCallbackManager;
    protected NativeAdSocialData socialData;
    /**
     * Screen size cached by onScreen; 0 means it has not been read yet, so the first check looks
     * it up and later checks reuse it.
     */
    private int screenW = 0;

    private int screenH = 0;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    public BMNativeAdBaseView(Context context) {
        super(context);

        // Only this constructor makes the scroll listener, so views built with the
        // AttributeSet constructor get no on/off screen callbacks. It listens while the view is
        // in a window.
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Fires on every scroll change, not only when visibility flips, so the hooks can
                // run many times in a row with the same result.
                if (onScreen(context, BMNativeAdBaseView.this)) {
                    onViewOnScreen();
                } else {
                    onViewOutOfScreen();
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollListener != null) {
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The window's observer would otherwise keep the removed view and go on calling it.
        if (scrollListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    public BMNativeAdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // visible when the view is horizontally inside the screen, at least half of it is below the top
    // and its top lies within the upper 80% of the screen
    protected boolean onScreen(Context context, View view) {
        boolean onScreen;

        int[] coordinates = {-1, -1};
        view.getLocationOnScreen(coordinates);

        if (coordinates[0] + view.getWidth() <= 0) {
            onScreen = false;
        } else {
            int vH = view.getHeight() / 2;
            if (coordinates[1] + vH <= 0) {
                onScreen = false;
            } else {

                if (screenW == 0 || screenH == 0) {
                    // The context must be an Activity, because the cast is needed to reach its
                    // window manager.
                    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                    try {
                        Point screenSize = new Point();
                        display.getSize(screenSize);
                        screenW = screenSize.x;
                        screenH = screenSize.y;
                    } catch (NoSuchMethodError e) {
                        screenW = display.getWidth();
                        screenH = display.getHeight();
                    }
                }
                // Example on a 1080x1920 screen: a 400 px tall view with its top at -150 passes
                // the half-height test (-150 + 200 = 50 > 0) and counts as on screen; a view whose
                // top is at 1600 is off, since 1600 > 1920 * 0.8 = 1536.
                if (coordinates[0] > screenW) {
                    onScreen = false;
                } else if (coordinates[1] > screenH * 0.8d) {
                    onScreen = false;
                } else {
                    onScreen = true;
                }
            }
        }

        return onScreen;
    }

    public void setNativeAdSocialData(NativeAdSocialData socialData) {
        this.socialData = socialData;
    }

    public void setFbCallbackManager(CallbackManager callbackManager) {
        this.fbCallbackManager = callbackManager;
    }

    protected CallbackManager getFbCallbackManager() {
        return fbCallbackManager;
    }

    public void onViewOutOfScreen() {

    }

    public void onViewOnScreen() {

    }

    public AdInfo getAdInfo() {
        if (adInfo == null) {
            adInfo = new AdInfo();
        }
        // adType is set back to Native on every call, while networkType keeps whatever a subclass
        // assigned.
        adInfo.adType = AdNetworksManager.AdType.Native;

        return adInfo;
    }
}
