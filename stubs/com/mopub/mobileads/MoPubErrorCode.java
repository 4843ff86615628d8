// Stand-in for MoPub: its error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
