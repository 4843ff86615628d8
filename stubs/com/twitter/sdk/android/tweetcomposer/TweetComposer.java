// Stand-in for Twitter Kit's tweet composer: the tweet opens as Twitter's web intent in a browser
// on the device. No Twitter service is reached by the app.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {

    public static class Builder {

        private final Context context;
        private String text = "";
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            Uri.Builder intent = Uri.parse("https://twitter.com/intent/tweet").buildUpon().appendQueryParameter("text", text);
            if (url != null) {
                intent.appendQueryParameter("url", url.toString());
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, intent.build()));
        }
    }
}
