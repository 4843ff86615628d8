// Stand-in for the Facebook SDK's sharing: a link to post.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

    public static class Builder {

        private final ShareLinkContent content = new ShareLinkContent();

        /**
         * Title, description and image are dropped here; the SDK keeps them.
         */
        public Builder setContentTitle(String title) {
            return this;
        }

        public Builder setContentDescription(String description) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
