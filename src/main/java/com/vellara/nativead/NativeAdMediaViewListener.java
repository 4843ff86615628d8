/*
 * Callbacks for media taps (0 image, 1 video) and video readiness.
 */
package com.vellara.nativead;

import android.media.MediaPlayer;

public interface NativeAdMediaViewListener {

    void onClickMediaView(final int type);

    public void onVideoPrepared(final MediaPlayer mediaPlayer);

}
