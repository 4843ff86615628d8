package com.vellara.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellara.framework.common.Logger;
import com.vellara.mraid.Utils.MRAIDConstant;
import com.vellara.mraid.Utils.MRAIDUtils;
import com.vellara.util.Util;

import org.json.JSONObject;

import java.io.IOException;

/**
 * A WebView that shows an MRAID ad: it hands the page the container's mraid.js (from the assets),
 * tells the ad its features, placement and state once the page is loaded, and carries out the
 * ad's commands (mraid://close, open, useCustomClose, setOrientationProperties,
 * createCalendarEvent, playVideo). Close and custom close go to its Listener.
 */
public class BOOMMRAIDView extends WebView {

    private static final String TAG = BOOMMRAIDView.class.getSimpleName();

    /**
     * onMraidReady comes from onPageFinished, and the other two come from runCommand.
     */
    public interface Listener {
        void onMraidReady();

        void onMraidClose();

        void onMraidUseCustomClose(boolean useCustomClose);
    }

    /**
     * Must not be null, since onPageFinished calls it with no check and outside any catch.
     */
    private final Listener listener;

    @SuppressLint("SetJavaScriptEnabled")
    public BOOMMRAIDView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // Both the ad's mraid.js and the script injected on page finish are JavaScript, so they
        // only run with this on.
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new MRAIDWebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Matches any host or path, such as .../lib/mraid.js, but not "mraid.js?v=2",
                // which is loaded from the network as usual.
                if (url.endsWith("mraid.js")) {
                    try {
                        return new WebResourceResponse("text/javascript", "UTF-8", getContext().getAssets().open("mraid.js"));
                    } catch (IOException e) {
                        // Falls through to null, so the WebView tries to fetch the URL itself.
                        Logger.e(TAG, "mraid.js missing");
                    }
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView on the ad page; the command is carried out
                // instead of loaded.
                if (url.startsWith("mraid://")) {
                    runCommand(Uri.parse(url));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs before the ready script below, so the page is told its features before its
                // ready handlers run.
                Util.setSupportedServices(Util.canAppSupportedNativeFeature, getContext(), BOOMMRAIDView.this);
                // One script, so placement, state and ready happen in this order.
                injectJavaScript("mraid.setPlacementType('interstitial');mraid.setState('default');mraid.fireReadyEvent();");
                // evaluateJavascript is asynchronous, so the injected script may not have run yet
                // when the listener hears of it.
                BOOMMRAIDView.this.listener.onMraidReady();
            }
        });
    }

    public void injectJavaScript(String js) {
        // A null callback means the script's result is ignored.
        evaluateJavascript(js, null);
    }

    /**
     * Carries out one command of the ad; a command that fails is reported to the ad as an error.
     */
    void runCommand(Uri command) {
        String name = command.getHost();
        try {
            if ("close".equals(name)) {
                listener.onMraidClose();
            } else if ("open".equals(name) || "playVideo".equals(name)) {
                // If no app can handle the address, startActivity throws
                // ActivityNotFoundException, which the catch below reports to the ad.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(command.getQueryParameter("url"))));
            } else if ("useCustomClose".equals(name)) {
                // parseBoolean is true only for "true" in any case; "1", "yes" or a missing
                // parameter give false.
                listener.onMraidUseCustomClose(Boolean.parseBoolean(command.getQueryParameter("useCustomClose")));
            } else if ("setOrientationProperties".equals(name)) {
                JSONObject properties = new JSONObject(command.getQueryParameter("properties"));
                // "portrait" and "landscape" lock the screen, and anything else leaves the
                // orientation to the device; a context that isn't an Activity fails the cast and
                // is reported as an error.
                int orientation = MRAIDUtils.forceOrientationFromString(MRAIDUtils.getMraidStringProperties(properties,
                        MRAIDConstant.MRAID_ORIENTATION_PROPERTY.FORCE_ORIENTATION));
                ((Activity) getContext()).setRequestedOrientation(orientation == MRAIDUtils.FORCE_ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : orientation == MRAIDUtils.FORCE_ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if ("createCalendarEvent".equals(name)) {
                Util.createCalendarEvent(getContext(), command.getQueryParameter("eventJSON"));
            } else {
                Util.fireErrorEvent(this, "Unknown command", name);
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", so the error call always
            // gets a string.
            Util.fireErrorEvent(this, String.valueOf(e.getMessage()), name);
        }
    }
}
