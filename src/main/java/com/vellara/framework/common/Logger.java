package com.vellara.framework.common;

import android.util.Log;

import com.vellara.mediation.AdNetworksManager;

import java.util.Stack;

/**
 * An utility class for logging to console.
 */
public class Logger {

    /**
     * Joined directly to each caller tag with no separator. For example, this prefix plus "VAST"
     * gives "BoomVideoPlayerSDKVAST".
     */
    private static final String TAG = "BoomVideoPlayerSDK";
    /**
     * Every message logged while logging is on is pushed here; nothing in this class removes
     * entries.
     */
    private static final Stack<TAGMessage> stkTagMessages = new Stack<TAGMessage>();
    /**
     * One switch for all levels and for listener callbacks.
     */
    private static boolean LOGGING = true;
    /**
     * Static and public; this one listener receives only messages sent through showLogFor.
     */
    public static LoggerListener listener;

    /**
     * Logs at info level, then forwards the message, without its tag, to the listener. Both steps
     * are skipped while logging is off.
     */
    public static void showLogFor(AdNetworksManager.AdNetworkType adNetworkType, String TAG, String msg) {
        Logger.i(TAG, msg);
        if (LOGGING) {
            if (listener != null)
                listener.didReceivedLog(adNetworkType, msg);
        }
    }

    /**
     * Log a message at the debug level.
     *
     * @param forClass A string used to indicate where the log message is from.
     * @param message  A string to be logged.
     */
    public static void d(String forClass, String message) {
        if (LOGGING) {
            Log.d(TAG + forClass, message);
            stkTagMessages.add(new TAGMessage(TAG + forClass, message));
        }
    }

    /**
     * Log a message at the error level.
     *
     * @param forClass A string used to indicate where the log message is from.
     * @param message  A string to be logged.
     */
    public static void e(String forClass, String message) {
        if (LOGGING) {
            Log.e(TAG + forClass, message);
            stkTagMessages.add(new TAGMessage(TAG + forClass, message));
        }
    }

    /**
     * Log a message at the information level.
     *
     * @param forClass A string used to indicate where the log message is from.
     * @param message  A string to be logged.
     */
    public static void i(String forClass, String message) {
        if (LOGGING) {
            Log.i(TAG + forClass, message);
            stkTagMessages.add(new TAGMessage(TAG + forClass, message));
        }
    }


    /**
     * Switch on / off for displaying the logs
     *
     * @param logging
     */
    public static void setLogging(boolean logging) {
        // Applies to every later call on any thread; messages already recorded stay in the stack.
        LOGGING = logging;
    }

    /**
     * Log a message at the verbose level.
     *
     * @param forClass A string used to indicate where the log message is from.
     * @param message  A string to be logged.
     */
    public static void v(String forClass, String message) {
        if (LOGGING) {
            Log.v(TAG + forClass, message);
            stkTagMessages.add(new TAGMessage(TAG + forClass, message));
        }

    }

    /**
     * Log a message at the warning level.
     *
     * @param forClass A string used to indicate where the log message is from.
     * @param message  A string to be logged.
     */
    public static void w(String forClass, String message) {
        if (LOGGING) {
            Log.w(TAG + forClass, message);
            stkTagMessages.add(new TAGMessage(TAG + forClass, message));
        }

    }

    private static class TAGMessage {
        String tag = null;
        String message = null;

        TAGMessage(String tag, String message) {
            this.tag = TAG + tag;
            this.message = message;
        }
    }

}
