// Stand-in for Facebook Audience Network: test settings.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }
}
