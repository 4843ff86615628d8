// Stand-in for MoPub: the reward of a rewarded video.
package com.mopub.common;

public class MoPubReward {
}
