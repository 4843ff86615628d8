/*
 * A VideoView that tells an optional PlayPauseListener after each start or pause call has been
 * passed to VideoView.
 */
package com.vellara.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its PlayPauseListener each time it starts or pauses.
 */
public class BMVideoView extends VideoView {

    public interface PlayPauseListener {
        void onPlay();

        void onVideoPause();
    }

    private PlayPauseListener playPauseListener;

    public BMVideoView(Context context) {
        super(context);
    }

    public BMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        playPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        // Without a listener the call just plays. The listener is told on every call, even when
        // the video was already playing.
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onVideoPause();
        }
    }
}
