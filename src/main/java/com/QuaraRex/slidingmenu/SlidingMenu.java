package com.QuaraRex.slidingmenu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu that slides in behind the screen's content from the left; the content fades by the fade
 * degree while it is open.
 */
public class SlidingMenu extends DrawerLayout {

    private final FrameLayout behind;
    private float fadeDegree = 0.35f;
    private boolean fadeEnabled = true;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START);
        addView(behind, params);
        updateScrim();
    }

    /** Puts the screen's content in front of the menu. */
    void setContent(View content) {
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The layout shown behind the content. */
    void setMenu(int layoutResId) {
        behind.removeAllViews();
        inflate(getContext(), layoutResId, behind);
    }

    /** The menu is on the left (mode 0), the only mode. */
    public void setMode(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        behind.setElevation(getResources().getDimension(resId));
    }

    /** How much of the content stays in sight when the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behind.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(resId);
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        updateScrim();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        updateScrim();
    }

    public boolean isMenuShowing() {
        return isDrawerOpen(behind);
    }

    public void toggle() {
        if (isMenuShowing()) {
            closeDrawer(behind);
        } else {
            openDrawer(behind);
        }
    }

    private void updateScrim() {
        setScrimColor(fadeEnabled ? Color.argb((int) (fadeDegree * 255), 0, 0, 0) : Color.TRANSPARENT);
    }
}
