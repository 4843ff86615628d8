// Stand-in for AdColony: told of the reward of a watched rewarded video.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {

    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
