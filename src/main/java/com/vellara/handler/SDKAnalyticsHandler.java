package com.vellara.handler;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.basehandler.RequestBaseHandler;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;

import org.json.JSONObject;

/**
 * Analytics requests of the SDK: a new VPID (video play id) for a Boom GUID, and the affiliate
 * impression and click tracking of shown ads. Each result carries the tracking type it was made
 * for.
 */
public class SDKAnalyticsHandler extends RequestBaseHandler {

    /**
     * The request kinds; BUSINESS_RULES marks a campaign-rules request.
     */
    public enum TRACKING_TYPE {
        GENERATE_VPID, AFFILIATE_TRACK_IMPRESSION, AFFILIATE_TRACK_CLICK, BUSINESS_RULES
    }

    private final TRACKING_TYPE trackingType;

    public SDKAnalyticsHandler(HandlerInf hInterface, TRACKING_TYPE trackingType) {
        super(hInterface, HTTP_METHOD.GET);
        this.trackingType = trackingType;
        mOperationResult.setTrackingType(trackingType);
    }

    /**
     * The address of each request, ready for its parameters (it ends with ? or &). The setting
     * vellara.analytics.url names another analytics server.
     */
    public String getUrl(TRACKING_TYPE type) {
        String base = System.getProperty("vellara.analytics.url", "https://apps.adsdk.example/MobileWS/");
        switch (type) {
            case GENERATE_VPID:
                return base + "GenerateVPID?";
            case AFFILIATE_TRACK_CLICK:
                return base + "AffiliateTrack?event=click&";
            default:
                return base + "AffiliateTrack?event=impression&";
        }
    }

    /**
     * A VPID answer is {"VPID":"..."}; a tracking answer is kept as it came.
     */
    @Override
    protected void parseResponse(String response) {
        try {
            if (trackingType == TRACKING_TYPE.GENERATE_VPID) {
                String vpid = new JSONObject(response).getString("VPID");
                if (vpid.isEmpty()) {
                    throw new IllegalStateException("no VPID");
                }
                mOperationResult.setOperationalCode(200);
                mOperationResult.setResult(vpid);
            } else {
                mOperationResult.setResult(response);
            }
        } catch (Exception e) {
            mOperationResult.setOperationalCode(OperationResult.ERROR);
            mOperationResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
            mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
        }
    }
}
