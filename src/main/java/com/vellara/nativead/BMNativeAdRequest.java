/*
 * Loads a native ad from the ad server and passes it to a mediation listener once its social data
 * is attached. load() sends the ad-data request and a VPID analytics request. Both report back to
 * handleResponse, whose branches are chosen by operational code. The VPID and the ad data may
 * arrive in either order. A successful ad-data result sends a further comments request. A code-300
 * result then completes the ad and fires onNativeAdReady. Unrecognised codes and any thrown
 * exception go to onAdFail.
 */
package com.vellara.nativead;

import android.app.Activity;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.SDKAnalyticsHandler;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BoomMediationAdListener;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdSocialData;
import com.vellara.util.Util;
import com.vellara.vast.AdRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class BMNativeAdRequest implements HandlerInf {

    private Activity activity;
    private BoomMediationAdListener boomMediationAdListener;
    private SDKAnalyticsHandler analyticsHandler;
    private String boomguid;
    /**
     * Created once and reused on later load() calls. Only its request parameters are replaced each
     * time.
     */
    private NativeAdRequestHandler requestHandler;
    /**
     * Set by the success branch; the VPID and social-data branches write into it.
     */
    private BMNativeAdData nativeAdData;
    private String vpid;

    public BMNativeAdRequest(Activity context, String boomGUID,
                             BoomMediationAdListener boomMediationAdListener) {

        activity = context;
        boomguid = boomGUID;
        this.boomMediationAdListener = boomMediationAdListener;
    }

    public void load() {

        if (requestHandler == null) {
            requestHandler = new NativeAdRequestHandler(activity, this, NativeAdRequestHandler.NativeAdRequestType.GETDATA);

        }
        // The country code is sent with the request as "countrycode", next to the publisher GUID,
        // ad type and version.
        String countryCode = Util.getCountryCode(activity);
        ArrayList<BasicNameValuePair> valuePairList = new ArrayList();
        valuePairList.add(new BasicNameValuePair("publisherGUID", boomguid));
        valuePairList.add(new BasicNameValuePair("type", "native"));
        valuePairList.add(new BasicNameValuePair("countrycode", countryCode));
        valuePairList.add(new BasicNameValuePair("version", "3.0"));
        AdRequestBuilder adRequestBuilder = new AdRequestBuilder(activity);
        adRequestBuilder.createJsonAdRequest().toString();
        requestHandler.setRequestParameter(valuePairList);
        requestHandler.execute();

        // The analytics handler is also reused. Its URL is set again before every execute.
        if (analyticsHandler == null) {
            analyticsHandler = new SDKAnalyticsHandler(this, SDKAnalyticsHandler.TRACKING_TYPE.GENERATE_VPID);
        }

        ArrayList<BasicNameValuePair> analyticsParam = new ArrayList();
        analyticsParam.add(new BasicNameValuePair("boomguid", boomguid));
        analyticsHandler.setRequestParameter(analyticsParam);
        analyticsHandler.setUrl(analyticsHandler.getUrl(SDKAnalyticsHandler.TRACKING_TYPE.GENERATE_VPID));
        analyticsHandler.execute();
    }

    @Override
    public void handleResponse(OperationResult operationResult) {

        // The branches are tested in order, so a SUCCESS code wins over the literal codes below
        // even if they happen to be equal.
        try {
            if (operationResult.getOperationalCode() == OperationResult.SUCCESS && operationResult.getResult() != null) {

                nativeAdData = (BMNativeAdData) operationResult.getResult();
                if (vpid != null) {
                    nativeAdData.setVpid(vpid);
                }
                // The comments request is keyed by the ad's game campaign GUID. A new handler is
                // built for each ad instead of reusing requestHandler.
                NativeAdRequestHandler commentsRequest = new NativeAdRequestHandler(activity, this, NativeAdRequestHandler.NativeAdRequestType.GETCOMMENTS);
                ArrayList<BasicNameValuePair> commentsParams = new ArrayList();
                commentsParams.add(new BasicNameValuePair("ID", nativeAdData.getGameCampaignGUID()));
                commentsRequest.setRequestParameter(commentsParams);
                commentsRequest.execute();

            } else if (operationResult.getOperationalCode() == 200) {

                // Code 200 is the VPID. If it arrives before the code 0 response, it is kept until
                // the ad data comes.
                vpid = operationResult.getResult().toString();
                if (nativeAdData != null) {
                    nativeAdData.setVpid(vpid);
                }

            } else if (operationResult.getOperationalCode() == 300) {

                // Here the result is cast to social data and attached to the stored ad. If no ad
                // data has arrived, the null nativeAdData throws and the catch reports a failure.
                NativeAdSocialData nativeAdSocialData = (NativeAdSocialData) operationResult.getResult();
                nativeAdData.setSocialData(nativeAdSocialData);
                // The listener gets a map: the ad data under "keyBMNativeAdData", the social data
                // under "keyBMNativeAdSocialData", and the network type under "keyAdType".
                HashMap<String, Object> responseMap = new HashMap<>();
                responseMap.put("keyBMNativeAdData", nativeAdData);
                responseMap.put("keyBMNativeAdSocialData", nativeAdSocialData);
                responseMap.put("keyAdType", AdNetworksManager.AdNetworkType.BoomAds);
                boomMediationAdListener.onNativeAdReady(responseMap);

            } else if (operationResult.getOperationalCode() == 305 || operationResult.getOperationalCode() == 306
                    || operationResult.getOperationalCode() == 304 || operationResult.getOperationalCode() == 302
                    || operationResult.getOperationalCode() == 303 || operationResult.getOperationalCode() == 307) {
                // These codes are ignored.
            } else {

                // Any other code counts as a failure. The result's error info is mapped to the
                // listener's error form.
                boomMediationAdListener.onAdFail(new AdInfo((AdNetworksManager.AdNetworkType.BoomAds), AdNetworksManager.AdType.Native)
                        , Util.getAdErrorInfo(operationResult.getErrorInfo()));
            }
        } catch (Exception ex) {
            // Failed casts, null results and a null nativeAdData all end here and are reported the
            // same way as an unknown code.
            boomMediationAdListener.onAdFail(new AdInfo((AdNetworksManager.AdNetworkType.BoomAds), AdNetworksManager.AdType.Native)
                    , Util.getAdErrorInfo(operationResult.getErrorInfo()));
        }
    }

}
