// Stand-in for Twitter Kit's tweet composer kit; no Twitter service is reached.
package com.twitter.sdk.android.tweetcomposer;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {
}
