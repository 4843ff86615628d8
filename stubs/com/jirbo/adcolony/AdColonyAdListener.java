// Stand-in for AdColony: the listener of a shown ad.
package com.jirbo.adcolony;

public interface AdColonyAdListener {

    void onAdColonyAdAttemptFinished(AdColonyAd ad);

    void onAdColonyAdStarted(AdColonyAd ad);
}
