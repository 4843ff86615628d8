package com.QuaraRex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the one preferences file that holds the login state and every stored value of the app.
 */
public class PrefManager {

    private static final String PREF_NAME = "BoomUserPrefs";

    private final Context context;

    private PrefManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PrefManager getInstance(Context context) {
        return new PrefManager(context);
    }

    public SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
