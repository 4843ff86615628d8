// Stand-in for Twitter Kit's app credentials; no Twitter service is reached.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
