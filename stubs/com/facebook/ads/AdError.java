// Stand-in for Facebook Audience Network: load errors.
package com.facebook.ads;

/**
 * Load errors carrying just a message, with no code.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");
    public static final AdError NETWORK_ERROR = new AdError("Network error");
    public static final AdError SERVER_ERROR = new AdError("Server error");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError("Ad was requested too frequently");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
