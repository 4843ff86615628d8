/*
 * Carries the outcome of one operation between the request handlers and their listeners: a status
 * code, an untyped payload, a result message, an error type, a tracking type and a points value.
 * The code starts at SUCCESS. Handlers read it to decide whether to parse and set it to ERROR on
 * failure.
 */
package com.vellara.framework.dto;

import com.vellara.handler.SDKAnalyticsHandler;

/**
 * It's a generic class which is used for any operational result. It
 * contains operational_code which is an integer value. Along with
 * operational_code, it also contains a result of any type, result_type and
 * message.
 */
public class OperationResult {

    public static final int SUCCESS = 0;
    public static final int ERROR = 2;
    /**
     * Defaults to SUCCESS, so a new result counts as successful until something sets ERROR.
     */
    private int operationalCode = SUCCESS;
    private final StringBuffer message = new StringBuffer();
    /**
     * Untyped payload that callers cast back, as BoomVideoRulesExecutor does with BusinessRules.
     */
    private Object result = null;
    private OPERATIONAL_RESULT_MESSAGES resultMessages;
    private ERROR_TYPE error_type;
    private int POINTS;
    private SDKAnalyticsHandler.TRACKING_TYPE trackingType;

    public enum OPERATIONAL_RESULT_MESSAGES {
        AD_VIEW_LOADED, AD_VIEW_CLOSED, AD_FAILED, POINTS_REVEALED, SUCCESSFUL_SHARED_ON_FACEBOOK, SUCCESSFUL_SHARED_ON_GOOGLEPLUS, SUCCESSFUL_SHARED_ON_TWITTER
    }

    public static final int VIDEO_COMPLETED_75P = 60;
    public static final int VIDEO_COMPLETED_50P = 50;
    public static final int VIDEO_COMPLETED_25P = 40;

    public String getMessage() {
        return message.toString();
    }

    public int getOperationalCode() {
        return operationalCode;
    }

    /**
     * Appends rather than replaces, and adds a newline after the text: setMessage("a") then
     * setMessage("b") leaves a, newline, b, newline. The length check runs after appending, so an
     * empty first call adds nothing, but an empty call after earlier text still adds a newline.
     */
    public void setMessage(String message) {
        this.message.append(message);
        if (this.message.length() > 0) {
            this.message.append("\n");
        }
    }

    public void setOperationalCode(int operationalCode) {
        this.operationalCode = operationalCode;
    }

    /**
     * @return result
     */
    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public OPERATIONAL_RESULT_MESSAGES getResultMessages() {
        return resultMessages;
    }

    public void setResultMessages(OPERATIONAL_RESULT_MESSAGES resultMessages) {
        this.resultMessages = resultMessages;
    }

    public int getPoints() {
        return POINTS;
    }

    public ERROR_TYPE getErrorInfo() {
        return error_type;
    }

    public void setErrorInfo(ERROR_TYPE errorInfo) {
        this.error_type = errorInfo;
    }

    public void setPoints(int points) {
        this.POINTS = points;
    }

    public SDKAnalyticsHandler.TRACKING_TYPE getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(SDKAnalyticsHandler.TRACKING_TYPE trackingType) {
        this.trackingType = trackingType;
    }
}
