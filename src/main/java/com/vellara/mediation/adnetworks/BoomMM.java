package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;
import android.view.ViewGroup;

import com.vellara.mediation.BoomMediationAdListener;
import com.millennialmedia.InlineAd;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;

/**
 * Wrapper for Millennial Media ads.
 */
public class BoomMM extends BaseAdClass {

    private final String TAG = BoomMM.class.getSimpleName();

    /**
     * Interstitial instance
     */
    private InterstitialAd interstitialAd;

    /**
     * Inline ad instance
     */
    private InlineAd inlineAd;

    /**
     * Interstitial placement identifier
     */
    private String interstitialPlacementId;

    /**
     * Inline placement identifier
     */
    private String inlinePlacementId;

    private ClassLoader classLoader;


    public void configure(Activity activity, ContentValues configuration, BoomMediationAdListener listener) {
    }

    /**
     * getInterstitialAd
     *
     * @return the interstitial ad instance
     */
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * getInlineAd
     *
     * @return the inline ad instance
     */
    public InlineAd getInlineAd() {
        return inlineAd;
    }

    /**
     * showInterstitialAd
     *
     * @param context is an Activity context
     * @return true if the interstitialAd was ready and shown otherwise false
     */
    @Override
    public boolean showInterstitialAd(Activity context) {
        // interstitialAd must already be set whenever isSDKAvailable is true. A ready ad is
        // shown; otherwise one is loaded for a later call and false is returned.
        if (isSDKAvailable) {
            if (interstitialAd.isReady()) {
                try {
                    interstitialAd.show(context);
                    return true;
                } catch (MMException e) {
                    // A failed show is only logged and ends in false.
                    e.printStackTrace();
                }
            } else {
                interstitialAd.load(context, null);
            }
        }
        return false;
    }

    @Override
    public boolean adNetworkHasInterstitial() {
        return true;
    }

    /**
     * This method will create the inline banner ad for the inline placement ID and request it.
     *
     * @param container is the view group that holds the inline ad
     */
    @Deprecated
    public void createInlineAd(ViewGroup container) {
        if (isSDKAvailable) {
            try {
                // If createInstance throws, inlineAd keeps its previous value.
                inlineAd = InlineAd.createInstance(inlinePlacementId, container);
                // The interval is in milliseconds: 30000 means a refresh every 30 seconds.
                inlineAd.setRefreshInterval(30000);
                InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata();
                inlineAdMetadata.setAdSize(InlineAd.AdSize.BANNER);
                inlineAd.request(inlineAdMetadata);
            } catch (MMException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only the fields declared here; state held in BaseAdClass is not part of equality.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (this == o) {
            isEqual = true;
        } else if (o != null && getClass() == o.getClass()) {

            BoomMM boomMM = (BoomMM) o;

            if (TAG != null ? !TAG.equals(boomMM.TAG) : boomMM.TAG != null)
                return false;
            if (interstitialAd != null ? !interstitialAd.equals(boomMM.interstitialAd) : boomMM.interstitialAd != null)
                return false;
            if (inlineAd != null ? !inlineAd.equals(boomMM.inlineAd) : boomMM.inlineAd != null)
                return false;
            if (interstitialPlacementId != null ? !interstitialPlacementId.equals(boomMM.interstitialPlacementId) : boomMM.interstitialPlacementId != null)
                return false;
            if (inlinePlacementId != null ? !inlinePlacementId.equals(boomMM.inlinePlacementId) : boomMM.inlinePlacementId != null)
                return false;
            return classLoader != null ? classLoader.equals(boomMM.classLoader) : boomMM.classLoader == null;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash equally; null fields contribute 0.
        int result = TAG != null ? TAG.hashCode() : 0;
        result = 31 * result + (interstitialAd != null ? interstitialAd.hashCode() : 0);
        result = 31 * result + (inlineAd != null ? inlineAd.hashCode() : 0);
        result = 31 * result + (interstitialPlacementId != null ? interstitialPlacementId.hashCode() : 0);
        result = 31 * result + (inlinePlacementId != null ? inlinePlacementId.hashCode() : 0);
        result = 31 * result + (classLoader != null ? classLoader.hashCode() : 0);
        return result;
    }
}
