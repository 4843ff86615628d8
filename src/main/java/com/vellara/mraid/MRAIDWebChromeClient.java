/*
 * Makes an ad WebView's JavaScript console output go to the app log and stops JavaScript confirm
 * and prompt dialogs from being shown. Prompts and confirms both go through one helper that
 * cancels them.
 */
package com.vellara.mraid;

import android.support.annotation.NonNull;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vellara.framework.common.Logger;

class MRAIDWebChromeClient extends WebChromeClient {

    private static final String TAG = "MRAIDWebChromeClient";
    @Override
    public boolean onConsoleMessage(@NonNull ConsoleMessage cm) {
        // Returning false for a null message leaves it to the WebView's default handling.
        if (cm.message() == null) {
            return false;
        }

        // Uncaught ReferenceError messages are not logged
        if (!cm.message().contains("Uncaught ReferenceError")) {
            // The line looks like "JS console:-> msg at src.js:12". A null source drops only the "
            // at ..." part; the line number is still added.
            Logger.i(TAG,  "JS console:" + "-> " + cm.message() +
                    (cm.sourceId() == null ? "" : " at " + cm.sourceId()) + ":" + cm.lineNumber());
        }
        // True marks the message as handled, including the ReferenceError ones that were skipped.
        return true;
    }

    // JavaScript confirm dialogs are cancelled instead of being shown.
    @Override
    public boolean onJsConfirm(final WebView view, final String url, final String message,
            final JsResult result) {
        return handlePopups(result);
    }

    // JavaScript prompt dialogs are cancelled instead of being shown.
    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message,
            final String defaultValue, final JsPromptResult result) {
        return handlePopups(result);
    }

    /**
     * Cancelling makes confirm() return false and prompt() return null in the page. Returning true
     * tells the WebView the dialog was handled, so it shows none of its own.
     */
    private boolean handlePopups(final JsResult result) {
        result.cancel();
        return true;
    }
}
