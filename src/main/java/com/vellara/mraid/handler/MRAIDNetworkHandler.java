/*
 * Fetches campaign business rules with an HTTP GET and turns the JSON reply into the handler's
 * operation result. The URL comes from a system property, with a fixed default. The tracking type
 * given to the constructor is stamped on each parsed result, so the receiver can tell which event
 * it answers. The response is then either the first BusinessRules entry or error fields.
 */
package com.vellara.mraid.handler;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.basehandler.RequestBaseHandler;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.handler.SDKAnalyticsHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MRAIDNetworkHandler extends RequestBaseHandler {

    private final SDKAnalyticsHandler.TRACKING_TYPE currentTrackingType;

    public MRAIDNetworkHandler(HandlerInf handlerInf, SDKAnalyticsHandler.TRACKING_TYPE trackingType) {
        // Setting the "vellara.mraid.campaigns.url" property overrides the default endpoint.
        super(handlerInf, System.getProperty("vellara.mraid.campaigns.url", "https://apps.adserver.example/MobileWS/GetCampaigns?"), HTTP_METHOD.GET);
        this.currentTrackingType = trackingType;
    }

    @Override
    protected void parseResponse(final String rawResults) {
        //Store the request type in the result object so that the client know the current actual event
        mOperationResult.setTrackingType(currentTrackingType);
        try {
            Gson gson = new Gson();
            List<BusinessRules> beanList = gson.fromJson(
                    rawResults, new TypeToken<List<BusinessRules>>() {
                    }.getType());
            // Only the first array element is kept. An empty array throws here. Empty input makes
            // Gson return null, which throws too. Either case ends in the catch.
            BusinessRules br = beanList.get(0);
            mOperationResult.setResult(br);
        } catch (Exception e) {
            // The tracking type set above stays on the result even in this error case.
            mOperationResult.setOperationalCode(OperationResult.ERROR);
            mOperationResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
            mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
        }
    }
}
