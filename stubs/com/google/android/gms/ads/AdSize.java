// Stand-in for Google Mobile Ads (AdMob): banner sizes.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Sizes here hold no dimensions, unlike the SDK's AdSize.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize FULL_BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize WIDE_SKYSCRAPER = new AdSize();

    private AdSize() {
    }
}
