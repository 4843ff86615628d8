/*
 * Turns MRAID property strings and JSON values into ints or strings, with fixed fallbacks. The two
 * FromString methods map a name to its index in a fixed list, and the list order matches the int
 * constants below. The two getters read one key from a JSONObject and swallow lookup errors.
 */
package com.vellara.mraid.Utils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MRAIDUtils {

    public static String url;

    public static final int FORCE_ORIENTATION_PORTRAIT = 0;
    public static final int FORCE_ORIENTATION_LANDSCAPE = 1;
    public static final int FORCE_ORIENTATION_NONE = 2;
    public static final int CUSTOM_CLOSE_POSITION_TOP_LEFT = 0;
    public static final int CUSTOM_CLOSE_POSITION_TOP_CENTER = 1;
    public static final int CUSTOM_CLOSE_POSITION_TOP_RIGHT = 2;
    public static final int CUSTOM_CLOSE_POSITION_CENTER = 3;
    public static final int CUSTOM_CLOSE_POSITION_BOTTOM_LEFT = 4;
    public static final int CUSTOM_CLOSE_POSITION_BOTTOM_CENTER = 5;
    public static final int CUSTOM_CLOSE_POSITION_BOTTOM_RIGHT = 6;

    /**
     * Examples: "landscape" gives 1. Null, or any other string, gives FORCE_ORIENTATION_NONE (2).
     * This includes "Portrait", because indexOf matches case-sensitively.
     */
    public static int forceOrientationFromString(final String orientation) {
        final List<String> orientationList = Arrays.asList(new String[]{"portrait", "landscape", "none"});
        int idx;
        if ((idx = orientationList.indexOf(orientation)) == -1) {
            idx = FORCE_ORIENTATION_NONE;
        }
       return idx;
    }

    /**
     * Example: "bottom-left" gives 4, matching CUSTOM_CLOSE_POSITION_BOTTOM_LEFT. Unknown or null
     * names fall back to top-right (2).
     */
    public static int customClosePositionFromString(final String customClosePosition) {
        final List<String> customClosePositionList = Arrays.asList(new String[]{"top-left", "top-center", "top-right", "center", "bottom-left", "bottom-center", "bottom-right"});
        int idx;
        if ((idx = customClosePositionList.indexOf(customClosePosition)) == -1) {
            idx = CUSTOM_CLOSE_POSITION_TOP_RIGHT;
        }
        return idx;
    }

    /**
     * A missing key, or a value that can't be read as an int, yields 0. Callers can't tell this
     * apart from a real 0.
     */
    public static int getMraidIntProperties(JSONObject jsonObject, String key) {
        int retValue = 0;
        try {
            retValue = jsonObject.getInt(key);
        } catch (JSONException e) {
        }

        return retValue;
    }

    /**
     * A missing key yields the empty string rather than null.
     */
    public static String getMraidStringProperties(JSONObject jsonObject, String key) {
        String retValue = "";
        try {
            retValue = jsonObject.getString(key);
        } catch (JSONException e) {
        }

        return retValue;
    }
}
