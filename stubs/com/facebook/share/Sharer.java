// Stand-in for the Facebook SDK's sharing: the result of a share.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
