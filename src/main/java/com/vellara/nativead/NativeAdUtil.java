/*
 * Static helpers for the native ad screens. The launch methods pack the ad and social data into a
 * Bundle under fixed string keys, and NativeAdVideoPlayerActivity reads those same keys back, so a
 * key renamed on one side must be renamed on the other. Tracking calls turn an event string into a
 * request type and send it, with the ad's identifiers, through NativeAdRequestHandler. The
 * remaining helpers open a browser, share the ad through the Facebook share dialog, and attach or
 * detach a centred ProgressBar, which the player uses as its loading spinner.
 */
package com.vellara.nativead;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdSocialData;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class NativeAdUtil {
   /**
    * True only when str is non-null and still has a character after trimming, so null, "" and "
    * " all give false.
    */
   public static boolean isStringValid(String str) {
        return (str != null && !str.trim().isEmpty());
    }
    /**
     * Passes a null bundle, so no extras are added, and then falls through to the -1 flag
     * sentinel.
     */
    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    /**
     * -1 is the sentinel for "no extra flags", so the intent keeps its default flags.
     */
    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        openActivity(context, cls, bundle, -1);
    }

    /**
     * Any flag other than -1 is ORed onto the flags the intent already has instead of replacing
     * them. Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context, so callers in that case must pass it here.
     */
    public static void openActivity(Context context, Class<?> cls, Bundle bundle,
                                    int intentFlag) {
        Intent i = new Intent(context, cls);
        if (null != bundle) {
            i.putExtras(bundle);
        }
        if (intentFlag != -1) {
            i.setFlags(i.getFlags() | intentFlag);
        }

        context.startActivity(i);
    }

    public static void openDetailActivity(Context context,
                                          BMNativeAdData nativeAdData, NativeAdSocialData socialData) {
        // makeBundle always builds a new Bundle, so this branch runs even when either data object
        // is null.
        Bundle b = makeBundle(nativeAdData, socialData);
        if (b != null) {
            // true keeps the detail page in back history, so pressing back from a later screen
            // returns to it.
            startActivity(context, NativeAdDetailsPageActivity.class, b,true);
        }
    }

    public static void openVideoPlayerActivity(Context context,
                                               BMNativeAdData nativeAdData, NativeAdSocialData socialData,
                                               boolean backButtonEnabled,
                                               boolean showMediaController) {
        Bundle b = makeBundle(nativeAdData, socialData);
        if (b != null) {
            // These two keys must match the ones NativeAdVideoPlayerActivity reads, and both
            // default to false there.
            b.putBoolean("keyShowMediaController", showMediaController);
            b.putBoolean("backButtonKey", backButtonEnabled);
            // false adds FLAG_ACTIVITY_NO_HISTORY, so the player is dropped from the back stack
            // once the user leaves it.
            startActivity(context, NativeAdVideoPlayerActivity.class, b,false);
        }
    }

    /**
     * URL-only launch with no ad data. The player then reads "keyVideoUrl" and, having no sponsor
     * link, hides its learn-more controls. Only this overload sets "keyEnableOnCompletion"; the
     * player defaults it to true.
     */
    public static void openVideoPlayerActivity(Context context, String videoURL,
                                               boolean backButtonEnabled,
                                               boolean showMediaController, boolean enableOnCompletion) {
        Bundle b = new Bundle();
        b.putBoolean("backButtonKey", backButtonEnabled);
        b.putBoolean("keyShowMediaController", showMediaController);
        b.putString("keyVideoUrl", videoURL);
        b.putBoolean("keyEnableOnCompletion", enableOnCompletion);
        startActivity(context, NativeAdVideoPlayerActivity.class, b,false);
    }
    public static void openSponsorPageActivity(Context context, BMNativeAdData nativeAdData) {
        Bundle b = new Bundle();
        b.putSerializable("keyBMNativeAdData", nativeAdData);
        // The sponsor page starts only for non-null ad data, even though the bundle is built
        // before the check.
        if (nativeAdData != null) {
            startActivity(context, NativeAdSponsorPageActivity.class, b,true);
        }
    }
    /**
     * Both objects are stored as-is under fixed keys, and null values are stored as null extras.
     * The player tests the ad data for null to choose between the ad's video link and a plain URL.
     */
    private static Bundle makeBundle(BMNativeAdData nativeAdData, NativeAdSocialData socialData) {
        Bundle b = new Bundle();
        b.putSerializable("keyBMNativeAdData", nativeAdData);
        b.putSerializable("keyBMNativeAdSocialData", socialData);
        return b;
    }

    private static void startActivity(Context context, Class<?> cls, Bundle b, boolean shouldAddToBackHistory) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(b);
        // With false, FLAG_ACTIVITY_NO_HISTORY is ORed in and the launched screen does not stay in
        // the back stack.
        if (!shouldAddToBackHistory) {
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        context.startActivity(intent);
    }

  
    /**
     * Builds the four base tracking parameters in a fixed order: ID, vpid, boomguid, type. It
     * reads identifiers from nativeAdData, so that argument must not be null. The raw event string
     * goes into "type" unchanged.
     */
    private static ArrayList<BasicNameValuePair> generateParams(BMNativeAdData nativeAdData, String type) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ID", nativeAdData.getGameCampaignGUID()));
        params.add(new BasicNameValuePair("vpid", nativeAdData.getVpid()));
        params.add(new BasicNameValuePair("boomguid", nativeAdData.getBoomGUID()));
        params.add(new BasicNameValuePair("type", type));
        return params;
    }

    public static void request(Context context, HandlerInf handlerInf, BMNativeAdData nativeAdData,
                               String type, @Nullable ArrayList<BasicNameValuePair> additionalParams) {
        // CLOSE is the fallback request type. The matching below is case-sensitive, so "Share" or
        // "like" stay CLOSE, yet the "type" parameter still carries the string as given, e.g.
        // type=Share.
        NativeAdRequestHandler.NativeAdRequestType requestType = NativeAdRequestHandler.NativeAdRequestType.CLOSE;
        switch (type) {
            case "close":
                requestType = NativeAdRequestHandler.NativeAdRequestType.CLOSE;
                break;
            case "share":
                requestType = NativeAdRequestHandler.NativeAdRequestType.SHARE;
                break;
            case "IM":
                requestType = NativeAdRequestHandler.NativeAdRequestType.IM;
                break;
            case "Like":
                requestType = NativeAdRequestHandler.NativeAdRequestType.LIKE;
                break;
            case "click":
                requestType = NativeAdRequestHandler.NativeAdRequestType.CLICK;
                break;
            case "time":
                requestType = NativeAdRequestHandler.NativeAdRequestType.TIME;
                break;
        }
        // The handler is built with the resolved request type, while the parameters carry the
        // original string.
        NativeAdRequestHandler requestHandler = new NativeAdRequestHandler(context, handlerInf, requestType);
        ArrayList<BasicNameValuePair> params = generateParams(nativeAdData, type);
        // Extra parameters are appended after the four base ones, so a duplicate name is sent
        // twice rather than overriding the base value.
        if (additionalParams != null)
            params.addAll(additionalParams);
        // Parameters must be set before execute() so that they go out with the request.
        requestHandler.setRequestParameter(params);
        requestHandler.execute();
    }

    public static void openUrl(final Context context, String url) {
        // A null or empty URL is ignored silently rather than starting an intent with no data.
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(browserIntent);
        }
    }

    public static String nullToEmptyString(String str) {
        if (str == null)
            return "";
        return str;
    }

    /**
     * Does nothing for null ad data or for a campaign type other than OfferCampaign or
     * VideoCampaign. The caller's Activity must forward onActivityResult to callbackManager for
     * facebookCallback to receive the share result.
     */
    public static void facebookShare(final Activity activityContext, BMNativeAdData nativeAdData,
                                     CallbackManager callbackManager, FacebookCallback<Sharer.Result> facebookCallback) {
        if(nativeAdData!=null) {
            // Initialises the SDK before any share dialog is built in either branch.
            FacebookSdk.sdkInitialize(activityContext);
            if (nativeAdData.getCampaignType() == BMNativeAdData.NativeAdCampaignType.OfferCampaign) {
                SharePhoto image1 = new SharePhoto.Builder()
                        .setImageUrl(Uri.parse(nativeAdData.getThumbnailImageUrl()))
                          .build();
                ArrayList<SharePhoto> photos = new ArrayList<>();
                photos.add(image1);
                SharePhotoContent content = new SharePhotoContent.Builder().
                        setContentUrl(Uri.parse(nativeAdData.getThumbnailImageUrl())).setPhotos(photos)
                        .build();

                // The offer share uses the thumbnail URL both as the link preview image and as the
                // shared link.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(nativeAdData.getTitle())
                        .setContentDescription(nativeAdData.getDescription())
                        .setImageUrl(Uri.parse(nativeAdData.getThumbnailImageUrl()))
                          .setContentUrl(Uri.parse(nativeAdData.getThumbnailImageUrl()))
                        .build();
                ShareDialog shareDialog = new ShareDialog(activityContext);
                // Registering on the caller's callbackManager is how success, cancel and error
                // reach facebookCallback.
                shareDialog.registerCallback(callbackManager, facebookCallback);
                // Any exception from show() is caught and shown to the user as an alert instead of
                // propagating.
                try {
                    shareDialog
                            .show(linkContent);
                } catch (Exception exc) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
                    alertDialog.setMessage("Facebook App Id is not configured.")
                            .setTitle("Error!").show();
                }
            } else if (nativeAdData.getCampaignType() == BMNativeAdData.NativeAdCampaignType.VideoCampaign) {

                // Video campaigns share the VAST video link as the content URL, with the ad's
                // title and description.
                ShareLinkContent  videoLink = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(nativeAdData.getVastVideoLink()))
                        .setContentTitle(nativeAdData.getTitle())
                        .setContentDescription(nativeAdData.getDescription())
                        .build();
                ShareDialog shareDialog = new ShareDialog(activityContext);
                shareDialog.registerCallback(callbackManager, facebookCallback);
                try {
                    shareDialog.show(videoLink);
                } catch (Exception exc) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
                    alertDialog.setMessage("Facebook App Id is not configured.")
                            .setTitle("Error!").show();
                }
            }
        }
    }
    /**
     * A LinearLayout gets WRAP_CONTENT params with centre gravity, and any other ViewGroup gets
     * RelativeLayout params centred in the parent. The getParent() check makes repeated calls
     * no-ops, because adding a view that already has a parent throws IllegalStateException.
     */
    public static void showProgress(ViewGroup viewGroup, ProgressBar progressBar) {
        if (viewGroup instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            if (progressBar.getParent() == null) {
                viewGroup.addView(progressBar, lp);
            }
        } else {
            RelativeLayout.LayoutParams lpProgressButton = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpProgressButton.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (progressBar.getParent() == null) {
                viewGroup.addView(progressBar, lpProgressButton);
            }
        }
    }
    /**
     * Detaches the bar from whatever parent it has, so it works whichever container showProgress
     * used. When the bar is already detached, nothing happens.
     */
    public static void removeProgress(ProgressBar progressBar) {
        if (progressBar.getParent() != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
    }
   }
