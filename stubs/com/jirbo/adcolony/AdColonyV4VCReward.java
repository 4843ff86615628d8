// Stand-in for AdColony: the reward of a watched rewarded video.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {

    private final int amount;

    AdColonyV4VCReward(int amount) {
        this.amount = amount;
    }

    public int amount() {
        return amount;
    }
}
