/*
 * Static helpers shared across the SDK: they persist and read preference values, detect device
 * capabilities and report them to an MRAID view as injected JavaScript, launch the video player
 * activities, map ad networks to offer ids in both directions, and fire affiliate tracking
 * requests. Two groups rely on shared static state: setSupportedServices stores the
 * TelephonyManager that the SMS and telephone checks read, and the offer-id lookups build their
 * two maps lazily on first use. generateAdvertisingId writes the advertising id and
 * limit-ad-tracking flag on a background thread into the "boom_preference" file, which
 * getAdvertisingId and getLimitAdTracking read back.
 */
package com.vellara.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.vellara.activities.BMNonYoutubePlayerActivity;
import com.vellara.activities.BMYouTubePlayerViewActivity;
import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.common.Constants;
import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.handler.SDKAnalyticsHandler;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mraid.BOOMMRAIDView;
import com.vellara.nativead.NativeAdUtil;
import com.vellara.videotracker.BoomVideoResourceManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    private static final String TAG = Util.class.getSimpleName();
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String LOCATION = "location";
    private static final String START = "start";
    private static final String END = "end";
    /**
     * MIME type that makes the ACTION_EDIT intent open the system calendar's event editor.
     */
    private static final String VND_ANDROID_CURSOR_ITEM_EVENT = "vnd.android.cursor.item/event";
    private static final String YEAR = "yyyy";
    private static final String MONTH = "MM";
    private static final String DATE = "dd";
    private static final String HOUR = "hh";
    private static final String MINUTE = "mm";
    /**
     * Recurrence rule attached to every created event: weekly, 11 occurrences, on Tuesdays and
     * Thursdays, with weeks starting on Sunday.
     */
    private static final String RULE = "FREQ=WEEKLY;COUNT=11;WKST=SU;BYDAY=TU,TH";
    /**
     * Start and end strings must match this pattern (date, a literal T, hours and minutes, then a
     * numeric zone offset); otherwise parsing fails and the current time is used.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mmZZZZZ";
    /**
     * Null until setSupportedServices assigns it; isSmsSupported and isTelSupported dereference
     * it.
     */
    private static TelephonyManager telephonyManager;
    public static String url;
    /**
     * Maps each ad network to its offer id string; offerIdToAdNetworkMappings holds the inverse.
     * Both are filled by initOfferIdMapping on first lookup.
     */
    private static HashMap<AdNetworksManager.AdNetworkType,String> offerIdMappings;
    private static HashMap<String,AdNetworksManager.AdNetworkType> offerIdToAdNetworkMappings;

    public static final String CALENDAR = "calendar";
    public static final String INLINE_VIDEO = "inlineVideo";
    public static final String STORE_PICTURE = "storePicture";
    public static final String SMS = "sms";
    public static final String TEL = "tel";
    public static final String ADVERTISING_ID = "advertising_id";
    public static final String LIMIT_AD_TRACKING = "limit_ad_tracking";

    private static final String[] alCanAppSupportedNativeFeature = {CALENDAR, INLINE_VIDEO, STORE_PICTURE, SMS, TEL};
    /**
     * Fixed-size list backed by the array above; add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> canAppSupportedNativeFeature = Arrays.asList(alCanAppSupportedNativeFeature);

    public static final String ANDROID_PERMISSION_SEND_SMS = "android.permission.SEND_SMS";
    public static final String ANDROID_PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /**
     * Writes to the default shared preferences only when both key and value are non-empty, so an
     * empty value never reaches storage; apply() persists asynchronously.
     */
    public static void saveInPrefs(Context context, String key, String val) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            mSharedPrefs.edit().putString(key, val).apply();
        }
    }

    /**
     * True only when the key holds a non-empty string in the default preferences. Since
     * saveInPrefs skips empty values, a key counts as availed once saveInPrefs has stored anything
     * under it.
     */
    public static boolean isOfferAlreadyAvailed(Context context, String key) {
        boolean isAvailed = false;
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String valueSaved = mSharedPrefs.getString(key, "");
        if (!TextUtils.isEmpty(valueSaved)) isAvailed = true;
        return isAvailed;
    }

    /**
     * Reads the 1/0 flag that generateAdvertisingId stores; 0 when it was never written.
     */
    public static int getLimitAdTracking(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("boom_preference", Context.MODE_PRIVATE);
        return sharedpreferences.getInt(Util.LIMIT_AD_TRACKING, 0);
    }

    /**
     * Minutes and seconds are each taken modulo 60, so hours are dropped. For example, 125000 ms
     * gives "02.05", and so does 3725000 ms (62 minutes becomes 2).
     */
    public static String convertToMMSS(long currentDuration) {
        return String.format(
                Locale.getDefault(),"%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentDuration) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(currentDuration) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * A null id counts as not YouTube, as do the marker values "NonYoutube" and "Mraid"; any other
     * value is treated as a YouTube id.
     */
    public static boolean isYoutubeVideo(BusinessRules model) {
        return model.getYoutubeId() != null && !model.getYoutubeId().equals("NonYoutube") && !model.getYoutubeId().
                equals("Mraid");
    }

    /**
     * Checks the permission against this app's own package rather than the caller's.
     */
    public static boolean hasPermission(String permission, Context context) {
        PackageManager packageManager = context.getPackageManager();
        int hasPerm = packageManager.checkPermission(permission, context.getPackageName());
        return hasPerm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates a throwaway WebView just to read its default user agent, so this must run on a
     * thread allowed to create views. The result is percent-encoded by Uri.encode for use in a
     * URL.
     */
    public static String getUseragent(Activity mActivityContext) {
        // Use the WebView's default user agent
        String userAgent =  new WebView(mActivityContext).getSettings().
                getUserAgentString();
        return Uri.encode(userAgent);
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first address that
     * is not loopback and is in IPv4 form; IPv6 addresses are skipped. It returns "" when nothing
     * matches or a SocketException occurs.
     */
    public static String getIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list
                    (NetworkInterface.getNetworkInterfaces());
            if (interfaces.size() > 0) {
                for (NetworkInterface networkInterface : interfaces) {
                    List<InetAddress> addrs = Collections.list(networkInterface.getInetAddresses());
                    if (addrs.size() > 0) {
                        for (InetAddress addr : addrs) {
                            if (!addr.isLoopbackAddress()) {
                                String sAddr = addr.getHostAddress();
                                boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                                if (isIPv4) {
                                    return sAddr;
                                }
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.e(TAG, ex.getMessage());
        }
        return "";
    }

    public static String getAppBundle(Activity mActivityContext) {
        return mActivityContext.getPackageName();
    }

    /**
     * Returns "all" when location-based ads are off. Otherwise it returns the configuration
     * locale's country code upper-cased, which is empty if the locale has no country.
     */
    public static String getCountryCode(Activity mActivityContext) {
        String mCountryCode;
        AdNetworksManager adNetworksManager = AdNetworksManager.getInstance();
        if (!adNetworksManager.isLocationBasedAds()) {
            mCountryCode = "all";
        } else {
            mCountryCode = mActivityContext.getResources().getConfiguration().locale.getCountry();
            mCountryCode = mCountryCode.toUpperCase();
        }
        return mCountryCode;
    }

    public static String getDeviceID(Context mContext) {
        return android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True only for PREROLL; every other player type falls through with false.
     */
    public static boolean hasUserSelectedPrerollType() {
        boolean result = false;
        switch (BoomVideoResourceManager.getInstance().mEnumUserSelectedVideoPlayerType) {
            case PREROLL:
                result = true;
                break;
        }
        return result;
    }

    /**
     * True only for REWARDS; every other player type returns false.
     */
    public static boolean hasUserSelectedReward() {
        boolean result;
        switch (BoomVideoResourceManager.getInstance().mEnumUserSelectedVideoPlayerType) {
            case REWARDS:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @TargetApi(14)
    public static void createCalendarEvent(Context mContext, String string) throws JSONException {
        // getString throws JSONException when "description", "location", "start" or "end" is
        // missing, so no intent is sent in that case.
        JSONObject jsonResponse = new JSONObject(string);
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType(VND_ANDROID_CURSOR_ITEM_EVENT);

        intent.putExtra(CalendarContract.Events.TITLE, TITLE);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, jsonResponse.getString(DESCRIPTION));
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, jsonResponse.getString(LOCATION));

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

        Date startDate = new Date();
        Date endDate = new Date();

        String startDateString = jsonResponse.getString(START);
        String endDateString = jsonResponse.getString(END);

        // If the start date fails to parse, the end date is not attempted and both stay at the
        // current time. If only the end date fails, only the end date stays at the current time.
        try {
            startDate = dateFormat.parse(startDateString);
            endDate = dateFormat.parse(endDateString);
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage());
        }

        // Each date is split into formatted fields and rebuilt as a GregorianCalendar in the
        // default time zone. The month is reduced by 1 because Calendar months are zero-based, and
        // seconds are dropped.
        int startYear = Integer.parseInt((String)DateFormat.format(YEAR, startDate));
        int startMonth = Integer.parseInt((String)DateFormat.format(MONTH, startDate));
        int startDay = Integer.parseInt((String)DateFormat.format(DATE, startDate));
        int startHours = Integer.parseInt((String)DateFormat.format(HOUR, startDate));
        int startMinutes = Integer.parseInt((String)DateFormat.format(MINUTE, startDate));

        GregorianCalendar startCalDate = new GregorianCalendar(startYear, startMonth - 1, startDay, startHours,
                startMinutes);

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCalDate.getTimeInMillis());

        int endYear = Integer.parseInt((String)DateFormat.format(YEAR, endDate));
        int endMonth = Integer.parseInt((String)DateFormat.format(MONTH, endDate));
        int endDay = Integer.parseInt((String)DateFormat.format(DATE, endDate));
        int endHours = Integer.parseInt((String)DateFormat.format(HOUR, endDate));
        int endMinutes = Integer.parseInt((String)DateFormat.format(MINUTE, endDate));

        GregorianCalendar endCalDate = new GregorianCalendar(endYear, endMonth - 1, endDay, endHours, endMinutes);

        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCalDate.getTimeInMillis());

        // The event is marked all-day, repeats by RULE, is private and shows the user as busy.
        intent.putExtra(CalendarContract.Events.ALL_DAY, true);
        intent.putExtra(CalendarContract.Events.RRULE, RULE);
        intent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
        intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        mContext.startActivity(intent);
    }

    /**
     * Requires all three: the page lists "calendar", API level 14 or higher, and the
     * WRITE_CALENDAR permission granted to the caller or this app.
     */
    private static boolean isCalendarSupported(List<String> supportedNativeFeatures, Context context) {
        boolean retval;
        retval = supportedNativeFeatures.contains(CALENDAR) && (Build.VERSION.SDK_INT >= 14)
                && (context.checkCallingOrSelfPermission("android.permission.WRITE_CALENDAR") ==
                PackageManager.PERMISSION_GRANTED);
        Logger.d(TAG, "isCalendarSupported " + retval);
        return retval;
    }

    private static boolean isInlineVideoSupported(List<String> supportedNativeFeatures) {
        boolean retval;
        retval = supportedNativeFeatures.contains(INLINE_VIDEO);
        Logger.d(TAG, "isInlineVideoSupported " + retval);
        return retval;
    }

    private static boolean isSmsSupported(Context context) {
        boolean retval = false;
        if (hasPermission(ANDROID_PERMISSION_READ_PHONE_STATE, context) &&
                hasPermission(ANDROID_PERMISSION_SEND_SMS, context) &&
                (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) &&
                (telephonyManager.getLine1Number() != null)) {
            retval = true;
        }
        Logger.d(TAG, "isSmsSupported " + retval);
        return retval;
    }

    private static boolean isStorePictureSupported(List<String> supportedNativeFeatures) {
        boolean retval = false;

        retval = supportedNativeFeatures.contains(STORE_PICTURE);
        Logger.d(TAG, "isStorePictureSupported " + retval);
        return retval;
    }

    /**
     * Same test as isSmsSupported without SEND_SMS. Like that test, it ignores the page's
     * supported feature list and depends on telephonyManager being set first.
     */
    private static boolean isTelSupported(Context context) {
        boolean retval = false;

        if (hasPermission(ANDROID_PERMISSION_READ_PHONE_STATE, context) &&
                (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) &&
                (telephonyManager.getLine1Number() != null)) {
            retval = true;
        }
        return retval;
    }

    public static void setSupportedServices(List<String> supportedNativeFeatures, Context context,
    BOOMMRAIDView mraidView) {
        // Assigned before the checks below because isSmsSupported and isTelSupported read it.
        telephonyManager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);

        Logger.d(TAG, "setSupportedServices");

        // Each result is concatenated as the JavaScript literal true or false into an
        // mraid.setSupports call, one call per feature, in this fixed order.
        mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.CALENDAR, " +
                isCalendarSupported(supportedNativeFeatures, context) + ");");
        mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.INLINEVIDEO, " +
                isInlineVideoSupported(supportedNativeFeatures) + ");");
        mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, " +
                isSmsSupported(context) + ");");
        mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.STOREPICTURE, " +
                isStorePictureSupported(supportedNativeFeatures) + ");");
        mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.TEL, " +
                isTelSupported(context) + ");");
    }

    public static void showVideoPlayerYT(Activity activity,
                                         BusinessRules model) {
        // Request code 300 routes the result back to the calling activity's onActivityResult.
        // IS_REWARD is always true here.
        Intent i = new Intent(activity, BMYouTubePlayerViewActivity.class);
        i.putExtra("BUSINESSRULES", model);
        i.putExtra("IS_REWARD", true);
        activity.startActivityForResult(i, 300);
    }

    /**
     * Same launch as the two-argument form, plus two flags the player reads: whether it came from
     * the offer list and whether the reward was already granted.
     */
    public static void showVideoPlayerYT(Activity activity,BusinessRules model,boolean playerLaunchedFromOfferlist,boolean isRewardAlreadyGiven) {
        Intent i = new Intent(activity, BMYouTubePlayerViewActivity.class);
        i.putExtra("BUSINESSRULES", model);
        i.putExtra("IS_REWARD", true);
        i.putExtra("playerLaunchedFromOfferlist", playerLaunchedFromOfferlist);
        i.putExtra("isRewardAlreadyGiven", isRewardAlreadyGiven);
        activity.startActivityForResult(i, 300);
    }

    public static void showVideoPlayerNonYT(Activity activity,
                                            BusinessRules model) {
        // Delegates with isRewardAlreadyGiven set to false.
        showVideoPlayerNonYT(activity, model, false);
    }

    /**
     * Same as the two-argument launch, plus whether the reward was already granted.
     */
    public static void showVideoPlayerNonYT(Activity activity, BusinessRules model, boolean isRewardAlreadyGiven) {
        Intent i = new Intent(activity, BMNonYoutubePlayerActivity.class);
        i.putExtra("BUSINESSRULES", model);
        i.putExtra("IS_REWARD", true);
        i.putExtra("isRewardAlreadyGiven", isRewardAlreadyGiven);
        activity.startActivityForResult(i, 300);
    }

    /**
     * Returns the id stored by generateAdvertisingId, or "" if none was stored or the lookup
     * failed.
     */
    public static String getAdvertisingId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "boom_preference", Context.MODE_PRIVATE);
        return preferences.getString("advertising_id","");
    }

    private static  boolean checkPlayServices(Context context) {
        // Only SUCCESS counts as available; any other status, including ones the user could
        // resolve, makes the id generation skip.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        return status == ConnectionResult.SUCCESS;
    }

    public static void fireErrorEvent(BOOMMRAIDView boommraidView, String message, String action) {
        // Message and action are joined with a comma into a single quoted string argument. For
        // example, message "x" and action "close" produce mraid.triggerErrorEvent('x,close');
        String error = "mraid.triggerErrorEvent('" + message + "," + action + "');";
        boommraidView.injectJavaScript(error);
    }

    /**
     * Returns the trimmed input unchanged unless it starts with a CDATA opener. "<![CDATA[abc]]>"
     * and "![CDATA[abc]]" both yield "abc". An opener without its closer throws
     * IllegalStateException.
     */
    public static String extractCDATA(String tagtext) {
        String value = tagtext.trim();
        if (value.startsWith("<![CDATA[")) {
            value = value.substring(9);
            int m = value.indexOf("]]>");
            if (m == -1) {
                throw new IllegalStateException("argument starts with <![CDATA[ but cannot find pairing ]]&gt;");
            }
            value = value.substring(0, m);
        } else if (value.startsWith("![CDATA[")) {
            value = value.substring(8);
            int m = value.indexOf("]]");
            if (m == -1) {
                throw new IllegalStateException("argument starts with <![CDATA[ but cannot find pairing ]]&gt;");
            }
            value = value.substring(0, m);
        }
        return value;
    }

    public static void generateAdvertisingId(final Context context) {
        // Returning early stores nothing, so values from an earlier run stay in place.
        if (!checkPlayServices(context)) {
            Logger.d(TAG,"play service not available");
            return;
        }

        // The id lookup blocks on a Play Services call that cannot run on the main thread, so it
        // runs on a new thread, and callers return before the values are stored.
        new Thread() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo;
                String id = "";
                boolean isLAT = false;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    id = adInfo.getId();
                    isLAT = adInfo.isLimitAdTrackingEnabled();
                    Logger.d(TAG,"ADV ID IS"+id);
                } catch (IOException|IllegalStateException|
                        GooglePlayServicesRepairableException|
                        GooglePlayServicesNotAvailableException e) {
                    Logger.e(TAG,e.getMessage());
                }
                // Preferences are written even after a caught failure, so a failed lookup replaces
                // any stored id with "" and the flag with 0. commit() is synchronous, which is
                // acceptable on this background thread.
                SharedPreferences preferences = context.getSharedPreferences(
                        "boom_preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("advertising_id", id);
                editor.putInt("limit_ad_tracking", isLAT == true?1:0);
                editor.commit();


            }
        }.start();

    }

    /**
     * Builds the forward map once, then derives the inverse by swapping keys and values, so the
     * inverse depends on the forward map existing. Adding a network needs only a new put in the
     * forward map.
     */
    private static void initOfferIdMapping(){
        if (offerIdMappings==null) {
            offerIdMappings = new HashMap<>();
            offerIdMappings.put(AdNetworksManager.AdNetworkType.AdColony, "65");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.AdMob, "67");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.AppLovin, "69");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.BoomAds, "77");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.Chartboost, "59");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.Rubicon, "71");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.UnityAds, "73");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.VungleAds, "75");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.SpotXChange, "61");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.Facebook, "81");
            offerIdMappings.put(AdNetworksManager.AdNetworkType.Teads, "82");
        }

        if (offerIdToAdNetworkMappings==null) {
            offerIdToAdNetworkMappings = new HashMap<>();
            Iterator i = offerIdMappings.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry pair = (Map.Entry)i.next();
                offerIdToAdNetworkMappings.put((String)pair.getValue(),
                        (AdNetworksManager.AdNetworkType)pair.getKey());
            }

        }
    }
    /**
     * Inverse lookup; for example, "67" yields AdMob's toString(). Any offer id absent from the
     * map throws RuntimeException.
     */
    public static String getAdNetwork(String offerId){
        initOfferIdMapping();
        AdNetworksManager.AdNetworkType type = offerIdToAdNetworkMappings.get(offerId);
        if ( type == null) {
            throw new RuntimeException("Unhandled offer id");
        }
        return type.toString();
    }
    /**
     * Forward lookup; a network type without a mapping throws RuntimeException.
     */
    public static String getOfferId(AdNetworksManager.AdNetworkType type){
        initOfferIdMapping();
        String offerid = offerIdMappings.get(type);
        if (offerid == null) {
            throw new RuntimeException("Unhandled Offer Id");
        }
        return offerid;
    }

    public static void AffiliateTrack(final String offerId,String affiliateId,Constants.AFFILIATE_TRACKING affiliateTrackingType){

        // Returns silently without tracking when either id fails NativeAdUtil.isStringValid.
        if (!NativeAdUtil.isStringValid(offerId) ||
                !NativeAdUtil.isStringValid(affiliateId)) {
            return;
        }
        SDKAnalyticsHandler.TRACKING_TYPE type =
                SDKAnalyticsHandler.TRACKING_TYPE.AFFILIATE_TRACK_IMPRESSION;

        // Impression is the default; only CLICK switches the type, so null or any other value
        // still tracks an impression.
        if (affiliateTrackingType == Constants.AFFILIATE_TRACKING.IMPRESSION)
            type = SDKAnalyticsHandler.TRACKING_TYPE.AFFILIATE_TRACK_IMPRESSION;
        else if(affiliateTrackingType == Constants.AFFILIATE_TRACKING.CLICK)
            type = SDKAnalyticsHandler.TRACKING_TYPE.AFFILIATE_TRACK_CLICK;


        // Logs success when the response carries a non-null result. Both branches call
        // getAdNetwork(offerId), which throws for an offer id missing from the mapping.
        SDKAnalyticsHandler sdkAnalyticsHandler = new SDKAnalyticsHandler(new HandlerInf() {
            @Override
            public void handleResponse(OperationResult operationResult) {
                String type = "UNKNOWN";
                if (operationResult.getTrackingType() ==
                        SDKAnalyticsHandler.TRACKING_TYPE.AFFILIATE_TRACK_IMPRESSION)
                    type = "IMPRESSION";
                else
                if (operationResult.getTrackingType() ==
                        SDKAnalyticsHandler.TRACKING_TYPE.AFFILIATE_TRACK_CLICK)
                    type = "CLICK";
                if (operationResult.getResult() != null) {
                    Log.v("AFFILIATE TRACKING", Util.getAdNetwork(offerId) +
                            ":success" + " (" + type + ")");
                }
                else
                    Log.v("AFFILIATE TRACKING", Util.getAdNetwork(offerId) +
                            ":failed" + " - " + type);
            }
        }, type);
        // Sends offer_id and aff_id to the URL chosen for the tracking type, then executes the
        // request.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("offer_id", offerId));
        params.add(new BasicNameValuePair("aff_id", affiliateId));

        sdkAnalyticsHandler.setRequestParameter(params);
        sdkAnalyticsHandler.setUrl(sdkAnalyticsHandler.getUrl(type));
        sdkAnalyticsHandler.execute();
    }

    /**
     * Network errors and no-fill map to their own codes; every other type, including null, becomes
     * INTERNAL_ERROR.
     */
    public  static AdErrorInfo getAdErrorInfo(ERROR_TYPE errorType){
        if(errorType == ERROR_TYPE.NETWORK_ERROR){
            return new AdErrorInfo(AdErrorInfo.ErrorInfo.NETWORK_ERROR);
        }else if (errorType == ERROR_TYPE.NO_FILL){
            return new AdErrorInfo(AdErrorInfo.ErrorInfo.NOFILL);
        }else {
            return new AdErrorInfo(AdErrorInfo.ErrorInfo.INTERNAL_ERROR);
        }
    }

    /**
     * Shows a dialog with only a title and message and no buttons set.
     */
    public static void showAlertDialog(Context context ,String title ,String message){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
            alertDialog.show();
    }

    public static void hideKeyboard(Activity activity){
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Finding the currently focused View, which could be anything
        View focusedView = activity.getCurrentFocus();

        // If no view currently has focus, create a new one, just so we can grab a window token
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        // Hide the keyboard
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);


    }

    public static void disableKeyboardAutoOpen(Activity activity){
        // Keeps the soft keyboard hidden when this window gains focus, instead of opening it
        // automatically.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
    }
    /**
     * Shows a toast only when the rules carry a non-empty popup message. It is cancelled after
     * 1500 ms, sooner than LENGTH_LONG. new Handler() binds to the calling thread's Looper, so
     * this must be called on a Looper thread such as the main thread.
     */
    public static void showPopupMessage(Context context, BusinessRules businessRules) {
        if(!TextUtils.isEmpty(businessRules.getShowPopupMessage())){
            final Toast toast = Toast.makeText(context, businessRules.getShowPopupMessage(), Toast.LENGTH_LONG);
            toast.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 1500);
        }
    }
}
