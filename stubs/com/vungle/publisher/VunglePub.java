// Stand-in for Vungle: an ad becomes playable once started and is shown as a placeholder. No
// Vungle service is reached.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PlaceholderAd;

public class VunglePub {

    private static final VunglePub instance = new VunglePub();
    private static final int VIDEO_MILLIS = 15000;

    private final List<EventListener> listeners = new ArrayList<>();
    private Context context;
    private boolean playable;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context hostContext, String appId) {
        context = hostContext;
        playable = false;
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                playable = true;
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onAdPlayableChanged(true);
                }
            }
        });
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        playAd(new AdConfig());
    }

    /**
     * The config is ignored here; Vungle applies its sound and incentivized settings.
     */
    public void playAd(AdConfig config) {
        PlaceholderAd.show(context, "Vungle", new PlaceholderAd.Listener() {
            @Override
            public void onShown() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onAdStart();
                }
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    // Reports a fixed, fully watched 15-second view, where Vungle reports what was
                    // actually watched.
                    listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    listener.onAdEnd(true);
                }
            }
        });
    }
}
