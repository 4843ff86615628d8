package com.vellara.videotracker;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.basehandler.RequestBaseHandler;
import com.vellara.framework.basehandler.handlers.BusinessRulesHandler;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.framework.manager.BoomVideoRulesExecutor;
import com.vellara.handler.BusinessRules;
import com.vellara.handler.SDKAnalyticsHandler;
import com.vellara.util.Util;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Shows one Boom video ad at a time: fetches the campaign rules for the app's GUID, lets
 * BoomVideoRulesExecutor open the screen they choose, and hands every event of that screen to the
 * tracker of the request.
 */
public class BoomVideoResourceManager implements HandlerInf {

    public enum VIDEO_PLAYER_TYPE {
        PREROLL, REWARDS, OFFERLIST
    }

    private static BoomVideoResourceManager instance;

    /**
     * The kind of ad asked for last; the players read it.
     */
    public VIDEO_PLAYER_TYPE mEnumUserSelectedVideoPlayerType;
    private BoomVideoTrackerInf tracker;
    private String boomGuid;

    public static BoomVideoResourceManager getInstance() {
        if (instance == null) {
            instance = new BoomVideoResourceManager();
        }
        return instance;
    }

    public void showVideoAds(String boomGuid, BoomVideoTrackerInf tracker, VIDEO_PLAYER_TYPE type) {
        this.boomGuid = boomGuid;
        this.tracker = tracker;
        mEnumUserSelectedVideoPlayerType = type;

        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("publisherGUID", boomGuid));
        params.add(new BasicNameValuePair("type", type.name().toLowerCase()));
        params.add(new BasicNameValuePair("countrycode", Util.getCountryCode(tracker.getContext())));
        params.add(new BasicNameValuePair("version", "3.0"));
        BusinessRulesHandler handler = new BusinessRulesHandler(this, SDKAnalyticsHandler.TRACKING_TYPE.BUSINESS_RULES,
                RequestBaseHandler.HTTP_METHOD.GET);
        handler.setRequestParameter(params);
        handler.execute();
    }

    @Override
    public void handleResponse(OperationResult opResult) {
        if (opResult.getOperationalCode() == OperationResult.SUCCESS && opResult.getResult() instanceof BusinessRules) {
            new BoomVideoRulesExecutor(tracker.getContext(), opResult, mEnumUserSelectedVideoPlayerType, boomGuid).executeRules();
        } else {
            if (opResult.getResultMessages() == null) {
                opResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
                opResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
            }
            triggerVideoTrackEvent(opResult);
        }
    }

    /**
     * Hands an event of the shown ad to the tracker of the latest request.
     */
    public void triggerVideoTrackEvent(OperationResult operationResult) {
        if (tracker != null) {
            tracker.onVideoTrackEvent(operationResult);
        }
    }
}
