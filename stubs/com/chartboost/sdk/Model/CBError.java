// Stand-in for Chartboost: its errors.
package com.chartboost.sdk.Model;

/**
 * Error kinds for Chartboost ads.
 */
public class CBError {

    public enum CBImpressionError {
        NETWORK_FAILURE, INTERNET_UNAVAILABLE, NO_HOST_ACTIVITY, TOO_MANY_CONNECTIONS, NO_AD_FOUND,
        EMPTY_LOCAL_AD_LIST, EMPTY_LOCAL_VIDEO_LIST
    }

    public enum CBClickError {
        URI_INVALID
    }
}
