/*
 * Holds the banner settings a caller picks for each network: an AdMob size enum, a Facebook size
 * enum, a width/height Size kept in rubiconBannerSize, and a screen position. The setters fill the
 * fields before a banner is requested. getAdMobBannerSize and getFacebookBannerSize turn the
 * stored enum into the SDK AdSize constant of the same name. The Size and the position are
 * returned exactly as stored.
 */
package com.vellara.mediation;

import com.facebook.ads.AdSize;

public class BMBannerAdProperties {

    /**
     * Each field stays null until its setter runs; the two SDK size getters need theirs set first.
     */
    private AdMobBannerSize adMobBannerSize;
    private FacebookBannerSize facebookAdSize;
    private Size rubiconBannerSize;
    private BannerAdPosition bannerAdPosition;

    public void setAdMobBannerSize(AdMobBannerSize adMobBannerSize) {
        this.adMobBannerSize = adMobBannerSize;
    }

    public void setFacebookBannerSize(FacebookBannerSize facebookAdSize) {
        this.facebookAdSize = facebookAdSize;
    }

    public void setRubiconBannerSize(Size rubiconBannerSize) {
        this.rubiconBannerSize = rubiconBannerSize;
    }

    public BMBannerAdProperties.Size getRubiconBannerSize() {
        return rubiconBannerSize;
    }

    public enum AdMobBannerSize {
        BANNER, FULL_BANNER, LARGE_BANNER, LEADERBOARD, MEDIUM_RECTANGLE, WIDE_SKYSCRAPER, SMART_BANNER
    }

    public enum FacebookBannerSize {
        BANNER_320_50,
        BANNER_HEIGHT_50,
        BANNER_HEIGHT_90,
        RECTANGLE_HEIGHT_250,
    }

    /**
     * Plain width and height pair with no range checks, so zero or negative values pass through
     * unchanged.
     */
    public static class Size {
        int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * setFacebookBannerSize must be called first, because switching on a null enum throws
     * NullPointerException. Each FacebookBannerSize constant has its own case, so the
     * BANNER_HEIGHT_50 start value only survives if a constant is added without a case. For
     * example, RECTANGLE_HEIGHT_250 maps to AdSize.RECTANGLE_HEIGHT_250.
     */
    public AdSize getFacebookBannerSize() {
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        switch (facebookAdSize) {
            case BANNER_320_50:
                adSize = AdSize.BANNER_320_50;
                break;
            case BANNER_HEIGHT_50:
                adSize = AdSize.BANNER_HEIGHT_50;
                break;
            case BANNER_HEIGHT_90:
                adSize = AdSize.BANNER_HEIGHT_90;
                break;
            case RECTANGLE_HEIGHT_250:
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
        }
        return adSize;
    }

    /**
     * Uses the fully qualified AdMob AdSize because the Facebook AdSize import already claims that
     * simple name. Like the Facebook getter, it throws on a null adMobBannerSize. Each of the
     * seven constants has a case, so the BANNER start value matters only for a constant added
     * without one.
     */
    public com.google.android.gms.ads.AdSize getAdMobBannerSize() {
        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.BANNER;
        switch (adMobBannerSize) {
            case FULL_BANNER:
                adSize = com.google.android.gms.ads.AdSize.FULL_BANNER;
                break;
            case BANNER:
                adSize = com.google.android.gms.ads.AdSize.BANNER;
                break;
            case LARGE_BANNER:
                adSize = com.google.android.gms.ads.AdSize.LARGE_BANNER;
                break;
            case SMART_BANNER:
                adSize = com.google.android.gms.ads.AdSize.SMART_BANNER;
                break;
            case LEADERBOARD:
                adSize = com.google.android.gms.ads.AdSize.LEADERBOARD;
                break;
            case MEDIUM_RECTANGLE:
                adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
                break;
            case WIDE_SKYSCRAPER:
                adSize = com.google.android.gms.ads.AdSize.WIDE_SKYSCRAPER;
                break;
        }
        return adSize;
    }

    /**
     * Stored and returned as is; nothing in this class maps a position to layout values.
     */
    public enum BannerAdPosition {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT,
    }

    public BannerAdPosition getBannerAdPosition() {
        return bannerAdPosition;
    }

    public void setBannerAdPosition(BannerAdPosition bannerAdPosition) {
        this.bannerAdPosition = bannerAdPosition;
    }
}
