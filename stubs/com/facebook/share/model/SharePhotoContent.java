// Stand-in for the Facebook SDK's sharing: photos to post.
package com.facebook.share.model;

import android.net.Uri;

import java.util.List;

public class SharePhotoContent extends ShareContent {

    public static class Builder {

        private final SharePhotoContent content = new SharePhotoContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        /**
         * The photos are ignored here, while the SDK stores them.
         */
        public Builder setPhotos(List<SharePhoto> photos) {
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
