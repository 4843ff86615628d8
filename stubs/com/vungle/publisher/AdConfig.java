// Stand-in for Vungle: how to play one ad.
package com.vungle.publisher;

public class AdConfig {

    public void setSoundEnabled(boolean soundEnabled) {
    }

    public void setIncentivized(boolean incentivized) {
    }
}
