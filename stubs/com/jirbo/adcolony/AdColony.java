// Stand-in for AdColony: configures zones whose ads are placeholders. No AdColony service is
// reached.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PlaceholderAd;

public class AdColony {

    static Activity activity;
    static final List<String> zones = new ArrayList<>();
    static final List<AdColonyV4VCListener> rewardListeners = new ArrayList<>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();

    /**
     * The client options and app id are ignored here, while the SDK sends them to its service.
     */
    public static void configure(Activity hostActivity, String clientOptions, String appId, String... zoneIds) {
        activity = hostActivity;
        zones.clear();
        for (final String zone : zoneIds) {
            if (zone != null && PlaceholderAd.fills(zone)) {
                zones.add(zone);
                PlaceholderAd.later(new Runnable() {
                    @Override
                    public void run() {
                        for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
                            listener.onAdColonyAdAvailabilityChange(true, zone);
                        }
                    }
                });
            }
        }
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        rewardListeners.add(listener);
    }

    public static void pause() {
    }

    public static void resume(Activity hostActivity) {
        activity = hostActivity;
    }
}
