/*
 * Sets a TextView to the system sans-serif face in one of four styles chosen by index, through one
 * lazily created shared instance.
 */
package com.QuaraRex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's text faces by index: 0 regular, 1 bold, 2 italic, 3 bold italic.
 */
public class TypefaceUtils {

    private static final int[] STYLES = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};
    private static TypefaceUtils instance;

    public static TypefaceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceUtils();
        }
        return instance;
    }

    public void applyTypeface(TextView textView, int styleIndex) {
        // styleIndex must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, STYLES[styleIndex]));
    }
}
