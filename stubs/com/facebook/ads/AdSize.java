// Stand-in for Facebook Audience Network: banner sizes.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    /**
     * These sizes hold no dimensions, unlike Audience Network's.
     */
    private AdSize() {
    }
}
