package com.vellara.framework.common;

/**
 * Values shared by the SDK's requests.
 */
public class Constants {

    /**
     * Which affiliate event a tracking request reports.
     */
    public enum AFFILIATE_TRACKING {
        IMPRESSION, CLICK
    }

    /**
     * The offer list's frequency cap ("fre") when the campaign gives none: no cap.
     */
    public static final String FRE_VALUE = "0";
}
