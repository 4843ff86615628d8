package com.vellara;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.AdNetworksManagerListener;
import com.vellara.mediation.BoomMediationAdListener;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import adserver.AdServer;

/**
 * The SDK's tests run against the ad-server stand-in: it is started, the SDK's settings point at
 * it, the SDK starts anew, and the events that it reports are recorded as
 * "onAdShow AdColony Interstitial".
 */
public class SdkTestSupport implements BoomMediationAdListener {

    public final AdServer adServer;
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public ContentValues credentials;

    public SdkTestSupport() throws Exception {
        java.lang.reflect.Field manager = AdNetworksManager.class.getDeclaredField("adNetworksManager");
        manager.setAccessible(true);
        manager.set(null, null);
        adServer = AdServer.start(0);
        for (Map.Entry<String, String> setting : adServer.sdkSettings().entrySet()) {
            System.setProperty(setting.getKey(), setting.getValue());
        }
    }

    public void stop() {
        for (String setting : adServer.sdkSettings().keySet()) {
            System.clearProperty(setting);
        }
        adServer.stop();
    }

    /** Initialises the SDK from the server for this app, as SplashActivity does, and waits for it. */
    public void initialize(Activity activity, String token, String guid) throws InterruptedException {
        AdNetworksManager.getInstance().initialize(token, guid, activity, new AdNetworksManagerListener() {
            @Override
            public void onCredentialsFetched(ContentValues contentValues) {
                credentials = contentValues;
            }
        }, this);
        TestServer.waitUntil(() -> credentials != null);
        TestServer.settle();
    }

    /** Initialises the SDK for the app from a new activity, which it gives, and forgets the events so far. */
    public Activity start(String token, String guid) throws InterruptedException {
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        initialize(activity, token, guid);
        events.clear();
        return activity;
    }

    /** Waits until an event that starts with the text has come. */
    public void waitFor(String event) throws InterruptedException {
        TestServer.waitUntil(() -> has(event));
    }

    public boolean has(String event) {
        synchronized (events) {
            for (String e : events) {
                if (e.startsWith(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the button with this text on the latest dialog that shows, or else on the activity. */
    public static void click(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        find(root, text).performClick();
    }

    /** Taps the latest placeholder ad itself. */
    public static void tapAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) find(dialog.getWindow().getDecorView(), "Close").getParent();
        layout.getChildAt(0).performClick();
    }

    /** The text view (a button, a check box) that shows the text, or has it as its hint. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText()) || text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void record(String event, AdInfo info) {
        events.add(event + " " + info.networkType + " " + info.adType);
    }

    @Override
    public void onAdReady(AdInfo info, Object adObject) {
        record("onAdReady", info);
    }

    @Override
    public void onAdWillShow(AdInfo info) {
        record("onAdWillShow", info);
    }

    @Override
    public void onAdShow(AdInfo info) {
        record("onAdShow", info);
    }

    @Override
    public void onAdClick(AdInfo info) {
        record("onAdClick", info);
    }

    @Override
    public void onAdClose(AdInfo info) {
        record("onAdClose", info);
    }

    @Override
    public void onAdFail(AdInfo info, AdErrorInfo errorInfo) {
        events.add("onAdFail " + info.networkType + " " + info.adType + " " + errorInfo.errorInfo);
    }

    @Override
    public void onAdReward(AdInfo info, Object reward) {
        events.add("onAdReward " + info.networkType + " " + info.adType + " " + reward);
    }

    @Override
    public void onNativeAdReady(Map<String, Object> data) {
        events.add("onNativeAdReady " + data.get("keyAdType"));
    }
}
