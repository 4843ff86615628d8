/*
 * Takes a fetched BusinessRules result and starts the screen that should show it. executeRules
 * first stamps the GUID onto the rules. It then opens InterstitialActivity when an MRAID
 * interstitial URL is present and the player type is not OFFERLIST; otherwise it switches on the
 * player type. Preroll tries a YouTube player, then VAST, then a non-YouTube player, and rewards
 * skips VAST. The offer list type always opens the offer list. When no source fits, the shared
 * OperationResult is marked NO_FILL and passed to the tracking manager.
 */
package com.vellara.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vellara.activities.BMNonYoutubePlayerActivity;
import com.vellara.activities.BMOfferlistActivity;
import com.vellara.activities.BMYouTubePlayerViewActivity;
import com.vellara.activities.InterstitialActivity;
import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.util.Util;
import com.vellara.vast.VASTManager;
import com.vellara.videotracker.BoomVideoResourceManager;

public class BoomVideoRulesExecutor {

    /**
     * Serves both as the Intent context and as the caller of startActivity, so it must be a live
     * Activity.
     */
    private Activity mActivityContext = null;

    private OperationResult mOperationResult = null;

    private final BoomVideoResourceManager.VIDEO_PLAYER_TYPE mEnumUserSelectedVideoPlayerType;
    private static final String TAG = BoomVideoRulesExecutor.class.getSimpleName();
    /**
     * Set on the rules before any intent is built, and also sent to the offer list as its own
     * extra.
     */
    private String GUID = null;


    public BoomVideoRulesExecutor(Activity activityContext, OperationResult operationResult,
                                  BoomVideoResourceManager.VIDEO_PLAYER_TYPE enumUserSelectedVideoPlayerType, String GUID) {
        this.mOperationResult = operationResult;
        this.mActivityContext = activityContext;
        this.mEnumUserSelectedVideoPlayerType = enumUserSelectedVideoPlayerType;
        this.GUID = GUID;
    }

    public void executeRules() {
        BusinessRules businessRules = null;
        if (mOperationResult != null) {
            businessRules = (BusinessRules) mOperationResult.getResult();
            // Stamped before dispatch so every screen that receives these rules also gets the
            // GUID.
            businessRules.setmBoomguid(GUID);
            Logger.e("mOperationResult.getMessage()", " mOperationReult.getMessage()  " + mOperationResult.getMessage());
        }

        // All three checks must hold for the interstitial path: the player type is not OFFERLIST,
        // the MRAID URL is non-empty, and the MRAID type equals Interstitial ignoring case. An
        // offer-list request therefore never goes here, even when it has an MRAID URL.
        if (mEnumUserSelectedVideoPlayerType != BoomVideoResourceManager.VIDEO_PLAYER_TYPE.OFFERLIST &&
                !TextUtils.isEmpty(businessRules.getMraid_URL()) && businessRules.getMraid_URL() != null && businessRules.getMraid_Type().equalsIgnoreCase("Interstitial")) {
            String url = businessRules.getMraid_URL();
            Intent intent = new Intent(mActivityContext, InterstitialActivity.class);
            intent.putExtra("BUSINESSRULES", businessRules);
            intent.putExtra("baseUrl", url);
            mActivityContext.startActivity(intent);
        } else {
            switch (mEnumUserSelectedVideoPlayerType) {
                case PREROLL:

                    if (Util.isYoutubeVideo(businessRules)) {

                        Intent intent = new Intent(mActivityContext, BMYouTubePlayerViewActivity.class);
                        intent.putExtra("BUSINESSRULES", businessRules);
                        // IS_REWARD false marks the preroll run; the REWARDS branch opens the same
                        // screens with true.
                        intent.putExtra("IS_REWARD", false);
                        mActivityContext.startActivity(intent);
                    } else if (businessRules.getIsVast()) {

                        // VAST receives the whole OperationResult rather than the rules alone, and
                        // requestVASTAd starts the ad request.
                        VASTManager vastManager = new VASTManager(mActivityContext, mOperationResult);
                        Logger.d(TAG, "vast xml data is " + businessRules.getVastXML());
                        vastManager.requestVASTAd();

                    } else if (!TextUtils.isEmpty(businessRules.getYoutubeLink())) {

                        Intent intent = new Intent(mActivityContext, BMNonYoutubePlayerActivity.class);
                        intent.putExtra("BUSINESSRULES", businessRules);
                        intent.putExtra("IS_REWARD", false);
                        mActivityContext.startActivity(intent);
                    } else {
                        // Nothing playable was found, so this is reported as NO_FILL rather than
                        // INTERNAL_ERROR, which lets listeners tell an empty campaign from a
                        // failure.
                        sendAnalyticsToDeveloper(ERROR_TYPE.NO_FILL, OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
                    }
                    break;
                // Same order as preroll minus the VAST step, so rules that only carry VAST end
                // here as NO_FILL.
                case REWARDS:

                    if (Util.isYoutubeVideo(businessRules)) {

                        Intent intent = new Intent(mActivityContext, BMYouTubePlayerViewActivity.class);
                        intent.putExtra("IS_REWARD", true);
                        intent.putExtra("BUSINESSRULES", businessRules);
                        mActivityContext.startActivity(intent);

                    } else if (!TextUtils.isEmpty(businessRules.getYoutubeLink())) {

                        Intent intent = new Intent(mActivityContext, BMNonYoutubePlayerActivity.class);
                        intent.putExtra("BUSINESSRULES", businessRules);
                        intent.putExtra("IS_REWARD", true);
                        mActivityContext.startActivity(intent);
                    } else {
                        sendAnalyticsToDeveloper(ERROR_TYPE.NO_FILL, OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
                    }


                    break;
                // Opens the offer list whatever the rules contain, and also passes the GUID
                // separately.
                case OFFERLIST:
                    Intent intent = new Intent(mActivityContext, BMOfferlistActivity.class);
                    intent.putExtra("BUSINESSRULES", businessRules);
                    intent.putExtra("guid", GUID);
                    mActivityContext.startActivity(intent);
                    break;
            }
        }


    }

    /**
     * Writes the error into the same OperationResult given to the constructor, then passes it to
     * the resource manager's tracking event.
     */
    private void sendAnalyticsToDeveloper(ERROR_TYPE error_type, OperationResult.OPERATIONAL_RESULT_MESSAGES message) {
        mOperationResult.setErrorInfo(error_type);
        mOperationResult.setResultMessages(message);
        BoomVideoResourceManager.getInstance().triggerVideoTrackEvent(mOperationResult);
    }
}
