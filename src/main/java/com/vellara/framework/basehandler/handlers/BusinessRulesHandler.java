/*
 * Requests the campaign rules for one tracking type and stores the first BusinessRules from the
 * JSON array reply as the task's result.
 */
package com.vellara.framework.basehandler.handlers;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.basehandler.RequestBaseHandler;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.handler.SDKAnalyticsHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BusinessRulesHandler extends RequestBaseHandler {
    private final SDKAnalyticsHandler.TRACKING_TYPE currentTrackingType;

    public BusinessRulesHandler(HandlerInf hInterface, SDKAnalyticsHandler.TRACKING_TYPE trackingType, HTTP_METHOD event) {
        // The endpoint can be overridden through the vellara.campaigns.url system property;
        // otherwise the built-in default is used.
        super(hInterface, System.getProperty("vellara.campaigns.url", "https://apps.videoads.example/MobileWS/GetCampaigns?"), event);
        currentTrackingType = trackingType;
    }

    @Override
    protected void parseResponse(String response) {
        // Set before parsing so the tracking type travels with the result even when parsing fails.
        mOperationResult.setTrackingType(currentTrackingType);
        try {

            Gson gson = new Gson();
            List<BusinessRules> listBusinessRules = gson.fromJson(response, new TypeToken<List<BusinessRules>>() {
            }.getType());

            // An empty array throws here, and a null body makes Gson return a null list. Both land
            // in the catch below and mark the result as an error.
            BusinessRules businessRules = listBusinessRules.get(0);
            mOperationResult.setResult(businessRules);
        } catch (Exception e) {
            mOperationResult.setOperationalCode(OperationResult.ERROR);
            mOperationResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
            mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);

        }
    }
}
