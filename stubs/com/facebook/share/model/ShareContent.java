// Stand-in for the Facebook SDK's sharing: what a share dialog posts.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

    Uri contentUrl;

    public Uri getContentUrl() {
        return contentUrl;
    }
}
