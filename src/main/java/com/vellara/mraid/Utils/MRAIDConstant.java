/*
 * Holds the string keys for MRAID orientation and resize property objects, in two nested
 * interfaces whose fields are implicitly public static final.
 */
package com.vellara.mraid.Utils;

public class MRAIDConstant {

    public interface MRAID_ORIENTATION_PROPERTY {

        String FORCE_ORIENTATION = "forceOrientation";
        String ALLOW_ORIENTATION_CHANGE = "allowOrientationChange";
    }

    public interface MRAID_RESIZE_PROPERTY {

        String WIDTH = "width";
        String HEIGHT = "height";
        String OFFSET_X = "offsetX";
        String OFFSET_Y = "offsetY";
        String CUSTOM_CLOSE_POSITION = "customClosePosition";

    }
}
