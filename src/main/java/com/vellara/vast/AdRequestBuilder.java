package com.vellara.vast;

import android.app.Activity;

import com.vellara.framework.common.Logger;
import com.vellara.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes this device and app for an ad request: user agent, IP address, app bundle, device and
 * advertising ids, limited ad tracking and country. Makes a WebView, so it runs on the UI thread.
 */
public class AdRequestBuilder {

    private final Activity activity;

    public AdRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public JSONObject createJsonAdRequest() {
        JSONObject request = new JSONObject();
        try {
            request.put("ua", Util.getUseragent(activity));
            request.put("ip", Util.getIpAddress());
            request.put("bundle", Util.getAppBundle(activity));
            request.put("deviceid", Util.getDeviceID(activity));
            request.put("ifa", Util.getAdvertisingId(activity));
            request.put("lmt", Util.getLimitAdTracking(activity));
            request.put("country", Util.getCountryCode(activity));
        } catch (JSONException e) {
            Logger.e(AdRequestBuilder.class.getSimpleName(), e.getMessage());
        }
        return request;
    }
}
