/*
 * Callbacks NativeAdToolbarView fires for its like, comment and share taps.
 */
package com.vellara.nativead;

public interface NativeAdToolbarListener {
    void onBtnLikeClicked();
    void onBtnCommentClicked();
    void onBtnShareClicked();
}
