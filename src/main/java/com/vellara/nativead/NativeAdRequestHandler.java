/*
 * Sends one GET request of a chosen kind to the native-ad backend and stores the parsed outcome in
 * mOperationResult. The constructor picks the endpoint from the request type, and each endpoint
 * can be overridden by a system property. requestType then chooses the branch in parseResponse.
 * GETDATA maps the first campaign of a JSON array into BMNativeAdData, classes it as an offer or
 * video campaign, and for video campaigns runs VASTParser to get a media link. GETCOMMENTS builds
 * NativeAdSocialData, and each tracking type just stores true under its own operational code.
 */
package com.vellara.nativead;

import android.content.Context;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.basehandler.RequestBaseHandler;
import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdCommentsContainer;
import com.vellara.nativead.models.NativeAdSocialData;
import com.vellara.vast.VASTParser;
import com.vellara.vast.model.AdMediaFile;
import com.vellara.vast.model.LinearAdDetails;
import com.vellara.vast.model.VASTModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdRequestHandler extends RequestBaseHandler {

    /**
     * Chooses only the parsing branch; the URL is fixed at construction, so changing this later
     * does not change the endpoint.
     */
    private NativeAdRequestType requestType;
    /**
     * Filled only while parsing a GETDATA response for a video campaign.
     */
    private VASTModel vastModel;

    enum NativeAdRequestType {GETDATA, GETCOMMENTS, SAVECOMMENT, LIKE, SHARE, CLOSE, IM, CLICK, TIME}

    private Context context;

    /**
     * GETDATA and GETCOMMENTS each have their own endpoint. All other types share the tracking
     * endpoint. The default is used when the system property is unset.
     */
    public NativeAdRequestHandler(Context context, HandlerInf handlerInf, NativeAdRequestType type) {
        super(handlerInf, type == NativeAdRequestType.GETDATA ? System.getProperty("vellara.native.campaigns.url", "https://apps.adsdk.example/MobileWS/GetCampaigns?")
                : type == NativeAdRequestType.GETCOMMENTS ? System.getProperty("vellara.comments.url", "https://content.adsdk.example/alpha/ads/ws/comments.php?")
                : System.getProperty("vellara.tracking.url", "https://content.adsdk.example/alpha2/ads/ads_track/tracking.php?"), HTTP_METHOD.GET);
        requestType = type;
        this.context = context;
    }

    public void setRequestType(NativeAdRequestType type) {
        requestType = type;
    }

    @Override
    protected void parseResponse(String response) {


        if (requestType == NativeAdRequestType.GETDATA) { //handle integrator response
            try {
                Gson gson = new Gson();
                // An empty array makes get(0) throw, which the generic catch turns into an
                // AD_FAILED result. A null list fails with a NullPointerException and is rethrown.
                ArrayList<BusinessRules> list =
                        gson.fromJson(response,
                                new TypeToken<List<BusinessRules>>() {
                                }.getType());
                BusinessRules obj = list.get(0);
                BMNativeAdData data = new BMNativeAdData();

                data.setAffiliateId(obj.getaffiliateid());
                data.setAllowComments(obj.getallow_comments());
                data.setAutoPlay(obj.getis_auto_play());

                // The non-video thumbnail takes precedence: a campaign with both thumbnails is an
                // offer. A value equal to the text null, ignoring case, counts as missing.
                if (obj.getNonVideoCampaign_ImgThumbnail() != null && !obj.getNonVideoCampaign_ImgThumbnail().isEmpty() && !obj.getNonVideoCampaign_ImgThumbnail().equalsIgnoreCase("null")) {
                    data.setCampaignType(BMNativeAdData.NativeAdCampaignType.OfferCampaign);

                } else if (obj.getImgThumbnail() != null && !obj.getImgThumbnail().isEmpty() && !obj.getImgThumbnail().equalsIgnoreCase("null")) {
                    data.setCampaignType(BMNativeAdData.NativeAdCampaignType.VideoCampaign);
                    if (obj.getIsVast()){
                        String  vastXml = obj.getVastXML();
                    }
                } else {
                    // Caught below by the generic catch and reported as an AD_FAILED result.
                    throw new RuntimeException("Critical Error! Unknown campaign type from server. Check server response.");
                }


                switch (data.getCampaignType()) {
                    case OfferCampaign:
                        data.setThumbnailImageUrl(nullToEmptyString(obj.getNonVideoCampaign_ImgThumbnail()));
                        data.setSponsorLink(nullToEmptyString(obj.getNonVideoCampaign_SponsorLink()));
                        data.setTitle(nullToEmptyString(obj.getNonVideoCampaign_Name()));
                        data.setDescription(nullToEmptyString(obj.getNonVideoCampaign_Description()));
                        data.setSponsorName(nullToEmptyString(obj.getNonVideoCampaign_Sponsorname()));
                        break;
                    case VideoCampaign:
                        // Errors here are logged and parsing continues with whatever setters have
                        // already run.
                        try {
                            data.setThumbnailImageUrl(nullToEmptyString(obj.getImgThumbnail()));
                            data.setTitle(nullToEmptyString(obj.getTitle()));
                            data.setDescription(nullToEmptyString(obj.getDescription()));
                            data.setSponsorName(nullToEmptyString(obj.getSponsorNameV2()));
                            data.setSponsorLink(nullToEmptyString(obj.getSponsorlink()));
                        }catch (Exception ee){
                            Logger.e("RequestBaseHandler",ee.getMessage());
                        }
                        break;
                    default:
                        throw new RuntimeException("Critical Error! Unknown campaign type from server");
                }

                // The destination comes from the non-video type field for both campaign kinds;
                // valueOf throws on an unrecognized name, which ends as an AD_FAILED result.
                String campaignTypeStr = obj.getNonVideoCampaign_Type();
                BMNativeAdData.NativeAdDestination dest;

                if (campaignTypeStr == null) {
                    dest = BMNativeAdData.NativeAdDestination.None;
                } else {
                    dest = BMNativeAdData.NativeAdDestination.valueOf(campaignTypeStr);
                }

                data.setDestination(dest);
                data.setYoutubeLink(nullToEmptyString(obj.getYoutubeLink()));
                data.setWebsiteLink(nullToEmptyString(obj.getNonVideoCampaign_WebSiteUrl()));
                data.setAndroidUrl(nullToEmptyString(obj.getNonVideoCampaign_AndroidUrl()));
                data.setIosUrl(nullToEmptyString(obj.getNonVideoCampaign_IOSUrl()));
                data.setGameCampaignGUID(nullToEmptyString(obj.getGameCampaignGUID()));

                // Sets the affiliate id again, this time as a string that is empty when the value
                // is null.
                data.setAffiliateId(nullToEmptyString(obj.getaffiliateid()));
                data.setBoomGUID(nullToEmptyString(obj.getGuid()));
                data.setVpid(nullToEmptyString(obj.getVPID()));

                if (obj.hasSponsoring()) {
                    data.setHasSponsoring(true);
                    //setup sponsoring
                    data.setSponsoringImageVideo(obj.getSponsoringImage_Video());
                    data.setSponsoringLogo(obj.getSponsoringLogo());
                    data.setSponsoringSponsorName(obj.getSponsoringSponsorName());
                    data.setSponsoringSubtitle(obj.getSponsoringSubtitle());
                    data.setSponsoringText(obj.getSponsoringText());
                    data.setSponsoringTitle(obj.getSponsoringTitle());
                }

                // do vast processing
                if (data.getCampaignType() == BMNativeAdData.NativeAdCampaignType.VideoCampaign) {
                    vastModel = new VASTModel();
                    OperationResult result = new OperationResult();
                    // The parser is given the whole campaign object wrapped in an OperationResult.
                    result.setResult(obj);
                    vastModel = new VASTParser(context, result, vastModel).parseVast();
                    HashMap<String, List<Object>> adCreatives = vastModel.getAdCreatives();

                    LinearAdDetails linearAdDetails = null;

                    int currentLinearAddIndex = -1;

                    // Map keys are unique, so the inline branch runs at most once, the index only
                    // reaches 0, and the first inline creative is used.
                    for (String key : adCreatives.keySet()) {
                        if (key.equals("inline")) {

                            List<Object> inlineList = adCreatives.get("inline");
                            linearAdDetails = (LinearAdDetails) inlineList.get(++currentLinearAddIndex);
                        } else if (key.equals("wrapper")) {
                            List<Object> wrapperList = adCreatives.get("wrapper");
                        }
                    }

                    // Only the first media file's URL is used; an empty list throws and ends as an
                    // AD_FAILED result.
                    if (linearAdDetails != null){
                        List<AdMediaFile> adMediaFiles = linearAdDetails.getAdMediaFiles();
                        data.setVastVideoLink(nullToEmptyString(adMediaFiles.get(0).getAdMediaUrl()));
                        Logger.e("RequestBaseHandler","");
                    }



                    Logger.e("RequestBaseHandler","");

                }

                // Success stores the data but sets no operational code in this branch.
                mOperationResult.setResult(data);
                Logger.e("RequestBaseHandler", "Response" + response);
            } catch (NullPointerException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                Logger.e("RequestBaseHandler", "NativeAdRequestHandler: Error - " + e.getMessage());
                mOperationResult.setOperationalCode(OperationResult.ERROR);
                mOperationResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
                mOperationResult
                        .setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
            }

        } else if (requestType == NativeAdRequestType.GETCOMMENTS) {
            try {
                JSONObject jsonData = new JSONObject(response);
                JSONObject commentsData = jsonData.getJSONObject("Comments");
                NativeAdSocialData obj;

                // With zero comments, likes and shares are read by hand, and any value containing
                // null becomes "0". Otherwise Gson maps the whole response.
                if (commentsData.getInt("total_number") == 0) {
                    obj = new NativeAdSocialData();
                    String likes = jsonData.getString("Like");
                    if (likes != null && !likes.contains("null")) {
                        obj.setLike(likes);
                    } else {
                        obj.setLike("0");
                    }

                    String shares = jsonData.getString("Share");
                    if (shares != null && !shares.contains("null")) {
                        obj.setShare(shares);
                    } else {
                        obj.setShare("0");
                    }

                    NativeAdCommentsContainer comments = new NativeAdCommentsContainer();
                    comments.setTotalNumber(0);
                    obj.setComments(comments);
                } else {
                    Gson gson = new Gson();
                    obj = gson.fromJson(response, NativeAdSocialData.class);
                }

                // Comments use code 300 and tracking types use 301 to 307, for example LIKE gives
                // 302.
                mOperationResult.setOperationalCode(300);
                mOperationResult.setResult(obj);

            } catch (JSONException e) {
                // Only JSON errors are caught here, such as a missing Comments, Like or Share key;
                // Gson failures from the other path propagate.
                mOperationResult.setOperationalCode(OperationResult.ERROR);
                e.printStackTrace();
            }
        } else if (requestType == NativeAdRequestType.SAVECOMMENT) {
            mOperationResult.setOperationalCode(301);
            mOperationResult.setResult(true);
        } else if (requestType == NativeAdRequestType.CLICK) {
            mOperationResult.setOperationalCode(305);
            mOperationResult.setResult(true);
        } else if (requestType == NativeAdRequestType.CLOSE) {
            mOperationResult.setOperationalCode(306);
            mOperationResult.setResult(true);
        } else if (requestType == NativeAdRequestType.IM) {
            mOperationResult.setOperationalCode(304);
            mOperationResult.setResult(true);
        } else if (requestType == NativeAdRequestType.LIKE) {
            mOperationResult.setOperationalCode(302);
            mOperationResult.setResult(true);
        } else if (requestType == NativeAdRequestType.SHARE) {
            mOperationResult.setOperationalCode(303);
            mOperationResult.setResult(true);
        } else if (requestType == NativeAdRequestType.TIME) {
            mOperationResult.setOperationalCode(307);
            mOperationResult.setResult(true);
        }
    }

    /**
     * When getResponse throws, onPostExecute reports whatever mOperationResult holds at that
     * moment.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            getResponse();

            if (isCancelled()) {

            }
        } catch (Exception e) {
            // Marked as failed, so the listener is not told of a success.
            markFailed();
        }
        return null;
    }

    /**
     * Any non-null object is converted with toString, and null becomes an empty string.
     */
    private String nullToEmptyString(Object str) {
        return (str == null) ? "" : str.toString();
    }
}
