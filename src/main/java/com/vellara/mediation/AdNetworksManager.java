/*
 * Mediates ad display across several third-party ad networks and the in-house BoomAds video
 * service through one shared manager. Initialization supplies credentials, either passed in or
 * fetched by CredentialsManager. configureAll then builds a wrapper per network, records which
 * networks have an SDK present and seeds one rotation queue per ad kind. Each showMediated* call
 * pops the next network from its queue, refilling the queue when it is empty, and a per-kind
 * listener counts failures so that a failure moves on to the next network until the budget runs
 * out. All events end in myListener, which adds affiliate tracking and native view building before
 * forwarding to the app's externalListener.
 */
package com.vellara.mediation;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vellara.activities.MediationTest;
import com.vellara.customview.BMFBNativeAdView1;
import com.vellara.customview.BMNativeAdBaseView;
import com.vellara.customview.BMNativeAdView1;
import com.vellara.framework.common.Constants;
import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.OperationResult;
import com.vellara.framework.network.NetworkReachability;
import com.vellara.mediation.adnetworks.BaseAdClass;
import com.vellara.mediation.adnetworks.BoomAdColony;
import com.vellara.mediation.adnetworks.BoomAdMob;
import com.vellara.mediation.adnetworks.BoomAppLovin;
import com.vellara.mediation.adnetworks.BoomChartboost;
import com.vellara.mediation.adnetworks.BoomFacebookAudienceNetwork;
import com.vellara.mediation.adnetworks.BoomRubicon;
import com.vellara.mediation.adnetworks.BoomUnityAds;
import com.vellara.mediation.adnetworks.BoomVungle;
import com.vellara.mediation.credentials.CredentialsManager;
import com.vellara.mediation.credentials.CredentialsManagerListener;
import com.vellara.nativead.BMNativeAdRequest;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdSocialData;
import com.vellara.util.Util;
import com.vellara.videotracker.BoomVideoResourceManager;
import com.vellara.videotracker.BoomVideoTrackerInf;
import com.facebook.CallbackManager;
import com.facebook.ads.NativeAd;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;

/**
 * One instance is shared through getInstance, but the constructor is protected, so subclasses or
 * same-package code can still create more. The rotation queues, counters and network wrappers are
 * written by configureAll and read by the show methods, with no locking beyond getInstance.
 */
public class AdNetworksManager {

    /**
     * Keys into the credentials ContentValues. Lookups use the string values, which differ in case
     * from some constant names: keyFBAppID holds "keyFBAppId". This class reads only keyBoomGUID
     * and keyAffiliateID itself, and hands the whole ContentValues to the network wrappers.
     */
    public interface AdNetworkKeys {
        String keyBoomGUID = "keyBoomGUID";

        String keyFBAppID = "keyFBAppId";
        String keyFBAppSecret = "keyFBAppSecret";
        String keyFBInterstitialAdPID = "keyFBInterstitialAdPID";
        String keyFBNativeAdPID = "keyFBNativeAdPID";
        String keyFBBannerAdPID = "keyFBBannerAdPID";

        String keyUnityAdsGameId = "keyUnityAdsGameId";
        String keyUnityAdsRewardedZoneId = "keyUnityAdsRewardedZoneId";
        String keyUnityAdsNonRewardedZoneId = "keyUnityAdsNonRewardedZoneId";

        String keyAdMobVideoUnitId = "keyAdMobVideoUnitId";
        String keyAdMobStaticUnitId = "keyAdMobStaticUnitId";
        String keyAdMobNativeUnitId = "keyAdMobNativeUnitId";
        String keyAdMobBannerUnitId = "keyAdMobBannerUnitId";

        String keyAdColonyAppId = "keyAdColonyAppId";
        String keyAdColonyVideoZoneId = "keyAdColonyVideoZoneId";
        String keyAdColonyInterstitialZoneId = "keyAdColonyInterstitialZoneId";
        String keyAdColonyAPIKey = "keyAdColonyAPIKey";
        String keyAdColonyV4VCZoneId = "keyAdColonyV4VCZoneId";

        String keyVungleAppId = "keyVungleAppId";

        String keyChartboostAppId = "keyChartboostAppId";
        String keyChartboostAppSignature = "keyChartboostAppSignature";

        String keyAppLovinSDKKey = "keyAppLovinSDKKey";

        String keyRubiconPubId = "keyRubiconPubId";
        String keyRubiconInterstitialAppId = "keyRubiconInterstitialAppId";
        String keyRubiconTestAdId = "keyRubiconTestAdId";
        String keyRubiconBannerAppId = "keyRubiconBannerAppId";
        String keyRubiconAPIKey = "keyRubiconAPIKey";
        String keyRubiconAPISecret = "keyRubiconAPISecret";
        String keyRubiconServerName = "keyRubiconServerName";

        String keyTeadsPlacementID = "keyTeadsPlacementId";

        String keyAffiliateID = "keyAffiliateId";

        String keyFBNativeADObject = "keyFBNativeAdObject";
    }

    /**
     * Networks that can appear in the rotation queues. Only BoomAds and the eight networks with a
     * wrapper field are handled by the show and load methods. MillennialMedia, MoPub, SpotXChange
     * and Teads fall through every switch here, and Unknown tags precheck and banner failures that
     * belong to no single network.
     */
    public enum AdNetworkType {
        BoomAds,
        AdColony,
        Chartboost,
        UnityAds,
        MillennialMedia,
        VungleAds,
        AdMob,
        MoPub,
        Rubicon,
        AppLovin,
        Facebook,
        SpotXChange,
        Teads,
        Unknown
    }

    /**
     * Ad kind carried in each AdInfo. The show paths here tag their events with Interstitial,
     * Incentivized, MoreList or Banner.
     */
    public enum AdType {
        Interstitial,
        Incentivized,
        MoreList,
        Banner,
        Native,
        Unknown
    }

    private static final String TAG = AdNetworksManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and never reset, so the configuration and the queues outlive
     * any one activity.
     */
    private static AdNetworksManager adNetworksManager = null;
    /**
     * Created the first time a BoomAds native ad becomes ready, and handed to that ad's view.
     * onActivityResult forwards results only once it exists.
     */
    private CallbackManager fbCallbackManager;
    /**
     * Networks whose SDK was found, in the order configureAll probes them, with BoomAds always
     * first. Its size is the failure budget for interstitial, incentivized and more-list
     * mediation. It is also the template from which the interstitial and incentivized queues are
     * refilled.
     */
    private ArrayDeque<AdNetworkType> availableAdNetworks;
    private boolean isLocationBasedAds;
    private boolean isNativeAdVideoAutoPlay = true;
    /**
     * Rotation queues, one per ad kind. pop takes the head, so each show call moves one step along
     * the order and the next call resumes there. An empty queue is refilled before the next pop.
     */
    private ArrayDeque<AdNetworkType> mediatedInterstitialsHistory;
    private ArrayDeque<AdNetworkType> mediatedIncentivizedHistory;
    private ArrayDeque<AdNetworkType> mediatedVideosHistory;
    private ArrayDeque<AdNetworkType> mediatedMoreListHistory;
    private ArrayDeque<AdNetworkType> mediatedBannersHistory;
    /**
     * Failures allowed before a mediated request gives up and reports onAdFail. Reset to
     * availableAdNetworks.size(), for banners to bannerNetworkCount, when a network becomes ready
     * or shows.
     */
    private int mediatedInterstitialsFailCount;
    private int mediatedIncentivizedFailCount;
    private int mediatedMoreListFailCount;
    private int mediatedBannerFailCount;
    /**
     * Number of banner-capable networks found in configureAll, counting AdMob, Rubicon and
     * Facebook each only if its SDK is present. It is the banner failure budget, kept separate
     * from availableAdNetworks.size().
     */
    private int bannerNetworkCount;
    private int mediatedNativeAdFailCount;
    private BoomAdColony adColony;
    private BoomAppLovin adAppLovin;
    private BoomAdMob adAdMob;
    private BoomChartboost adChartboost;
    private BoomRubicon adRubicon;
    private BoomFacebookAudienceNetwork adFacebook;
    private BoomUnityAds adUnityAds;
    private BoomVungle adVungleAds;
    /**
     * Set at the start of configureAll and null until then. isPreCheckPassing treats null as not
     * yet fetched.
     */
    private ContentValues credentials = null;
    /**
     * The activity most recently passed to initialize, onStart, onPause, onResume or onRestart;
     * onStop and onDestroy leave it unchanged. Mediated shows, BoomAds video contexts and native
     * views use whatever it holds at the moment they run.
     */
    private Activity activity = null;
    /**
     * Becomes true only as the last step of configureAll. On the server path it stays false while
     * credentials are being fetched, so a second initialize call in that window runs again.
     */
    private boolean isInitialized = false;
    private NetworkReachability networkReachability = new NetworkReachability();
    private boolean isTestMode;
    private String testDeviceHash;
    private String affiliateId;

    /**
     * configureAll's myListener appends every native view built in onNativeAdReady to the list for
     * its network. Nothing here removes entries, and both lists stay null until the first ad of
     * their network is ready.
     */
    private ArrayList<BMNativeAdBaseView> loadedFBNativeAdList;
    private ArrayList<BMNativeAdBaseView> loadedBoomNativeAdList;

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * The second null check inside the class lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static AdNetworksManager getInstance() {
        if (adNetworksManager == null) {
            synchronized (AdNetworksManager.class) {
                if (adNetworksManager == null) {
                    adNetworksManager = new AdNetworksManager();
                }
            }
        }

        return adNetworksManager;
    }

    protected AdNetworksManager() {
    }

    /**
     * Returns the wrapper built by configureAll. It returns null before configureAll runs, and for
     * BoomAds and any type that has no wrapper field. internalShowBanner calls it only for AdMob,
     * Rubicon and Facebook, which are always assigned once the manager is initialized.
     */
    public BaseAdClass getAdInstance(AdNetworkType adNetworkType) {
        BaseAdClass adInstance = null;
        switch (adNetworkType) {
            case Facebook:
                adInstance = adFacebook;
                break;
            case AdColony:
                adInstance = adColony;
                break;
            case Chartboost:
                adInstance = adChartboost;
                break;
            case UnityAds:
                adInstance = adUnityAds;
                break;
            case VungleAds:
                adInstance = adVungleAds;
                break;
            case AdMob:
                adInstance = adAdMob;
                break;
            case AppLovin:
                adInstance = adAppLovin;
                break;
            case Rubicon:
                adInstance = adRubicon;
                break;
        }
        return adInstance;
    }

    /** manually input credentials */
    public void initialize(Activity activity, @NonNull ContentValues credentials, @Nullable BoomMediationAdListener boomMediationAdListener) {
        // Null credentials throw here instead of reaching the private overload, where null would
        // select the server fetch with an empty token and GUID.
        if (credentials == null) {
            throw new RuntimeException("Manual Input of credentials is required.");
        } else {
            // Empty token and GUID are passed because non-null credentials make the private
            // overload configure directly without using them.
            initialize("", "", activity, null, boomMediationAdListener, credentials);
        }
    }

    /** fetch credentials from server */
    public void initialize(String token, String GUID, Activity activity
            , @Nullable AdNetworksManagerListener listener, @Nullable BoomMediationAdListener boomMediationAdListener) {
        // Passing null credentials selects the server fetch in the private overload.
        initialize(token, GUID, activity, listener, boomMediationAdListener, null);
    }

    /**
     * Does nothing once isInitialized is true. Otherwise it stores the activity and the external
     * listener, then either configures at once from the given credentials or starts a server
     * fetch. That fetch configures later and then notifies listener.
     */
    private void initialize(String token, String GUID, Activity activity, @NonNull AdNetworksManagerListener listener
            , @Nullable BoomMediationAdListener boomMediationAdListener, @Nullable ContentValues credentials) {
        if (!isInitialized) {
            this.activity = activity;
            // Set before any configuration, so failures that isPreCheckPassing reports during the
            // fetch already reach the app.
            externalListener = boomMediationAdListener;
            if (credentials == null) {
                // On this path configureAll only runs from the callback. Until then credentials
                // stays null and every mediated show reports CREDENTIALS_ERROR.
                // Connectivity changes reach CredentialsManager's retry through this receiver.
                activity.getApplicationContext().registerReceiver(new NetworkReachability(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                // The CredentialsManager is kept only in this local. Its callback runs
                // configureAll before telling listener, so when onCredentialsFetched arrives the
                // manager is already initialized.
                CredentialsManager credentialsManager = new CredentialsManager(token, GUID, new CredentialsManagerListener() {
                    @Override
                    public void onReceivedCredentials(ContentValues credentials) {
                        Logger.v(TAG, "on received credentials..");
                        Logger.v(TAG, "configuring and initializing with credentials from server");
                        configureAll(credentials);
                        if (listener != null) {
                            listener.onCredentialsFetched(credentials);
                        }
                    }
                });
            } else {
                Logger.v(TAG, "configuring and initializing through manual input of credentials...");
                configureAll(credentials);
            }
        } else {
            Logger.v(TAG, "AdNetworksManager is already initialized.");
        }
    }

    /**
     * Replaces the app-facing listener. myListener reads externalListener on every event, so the
     * change applies to ads already in flight. Passing null silences the app callbacks.
     */
    public void setListener(BoomMediationAdListener eventListener) {
        externalListener = eventListener;
    }

    /**
     * Built in configureAll and null until then. Every event path ends here: it adds affiliate
     * impression and click tracking and builds native views, then forwards to externalListener if
     * one is set.
     */
    protected BoomMediationAdListener myListener;
    private BoomMediationAdListener externalListener;

    /**
     * Order matters here. credentials and myListener are set before any wrapper is built, because
     * each wrapper receives myListener at construction. isInitialized flips only after all queues
     * and counters are seeded.
     */
    private void configureAll(final ContentValues credentials) {
        this.credentials = credentials;
        // Each method reads externalListener at call time rather than capturing it when the
        // listener is built.
        this.myListener = new BoomMediationAdListener() {

            @Override
            public void onAdReady(AdInfo info, Object adInstance) {
                if (externalListener != null) externalListener.onAdReady(info, adInstance);
            }

            @Override
            public void onAdShow(AdInfo info) {
                // Tracks an impression for the network's offer id before the app hears of it, and
                // onAdClick tracks clicks the same way. Fail, close, will-show and reward events
                // are not tracked.
                Util.AffiliateTrack(Util.getOfferId(info.networkType), getAffiliateId(), Constants.AFFILIATE_TRACKING.IMPRESSION);
                if (externalListener != null) externalListener.onAdShow(info);
            }

            @Override
            public void onAdWillShow(AdInfo info) {
                if (externalListener != null) externalListener.onAdWillShow(info);
            }

            @Override
            public void onAdFail(AdInfo info, AdErrorInfo errorInfo) {
                if (externalListener != null) externalListener.onAdFail(info, errorInfo);
            }

            @Override
            public void onAdClick(AdInfo info) {
                Util.AffiliateTrack(Util.getOfferId(info.networkType), getAffiliateId(), Constants.AFFILIATE_TRACKING.CLICK);
                if (externalListener != null) externalListener.onAdClick(info);
            }

            @Override
            public void onAdClose(AdInfo info) {
                if (externalListener != null) externalListener.onAdClose(info);
            }

            @Override
            public void onAdReward(AdInfo info, Object rewardObj) {
                if (externalListener != null) externalListener.onAdReward(info, rewardObj);
            }

            // Expects the map to carry the network under "keyAdType" and the native ad object
            // under a network-specific key. The Facebook view is put back into the map as
            // "keyFBNativeAdView" before forwarding. The BoomAds view only goes into
            // loadedBoomNativeAdList, so the app reaches it through getLoadedNativeAdList.
            @Override
            public void onNativeAdReady(Map<String, Object> data) {
                AdNetworkType adType = (AdNetworkType) data.get("keyAdType");
                // Tracking runs before the switch, so an impression is recorded even for a type
                // that then throws below.
                Util.AffiliateTrack(Util.getOfferId(adType), getAffiliateId(), Constants.AFFILIATE_TRACKING.IMPRESSION);
                NativeAd nativeAd;
                BMFBNativeAdView1 fbView;
                switch (adType) {
                    case Facebook:
                        nativeAd = (NativeAd) data.get("keyFBNativeAdInstance");
                        fbView = new BMFBNativeAdView1(getCurrentActivity(), nativeAd);
                        data.put("keyFBNativeAdView", fbView);
                        if (loadedFBNativeAdList == null) loadedFBNativeAdList = new ArrayList<>();
                        loadedFBNativeAdList.add(fbView);
                        break;
                    case BoomAds:
                        BMNativeAdData bmNativeAdData = (BMNativeAdData) data.get("keyBMNativeAdData");
                        NativeAdSocialData bmNativeAdSocialData = (NativeAdSocialData) data.get("keyBMNativeAdSocialData");
                        // One CallbackManager is shared by every BoomAds native view built here,
                        // and onActivityResult feeds it.
                        if (fbCallbackManager == null) fbCallbackManager = CallbackManager.Factory.create();
                        BMNativeAdView1 bmNativeAdView = new BMNativeAdView1(getCurrentActivity(), bmNativeAdData, bmNativeAdSocialData, fbCallbackManager);
                        if (loadedBoomNativeAdList == null) loadedBoomNativeAdList = new ArrayList<>();
                        loadedBoomNativeAdList.add(bmNativeAdView);
                        break;
                    default:
                        // Only Facebook and BoomAds have native views. Any other network type in
                        // the map throws instead of reaching externalListener.
                        throw new RuntimeException("no native ad for this ad type");
                }

                if (externalListener != null) externalListener.onNativeAdReady(data);
            }
        };
        // Stored before any network is probed, so myListener's affiliate tracking has the id from
        // the first event on.
        final String affiliateId = credentials.getAsString(AdNetworkKeys.keyAffiliateID);
        setAffiliateId(affiliateId);
        // The deques are created on the first run only. Later runs of configureAll append to the
        // existing deques.
        if (availableAdNetworks == null) {
            availableAdNetworks = new ArrayDeque<>();
            mediatedInterstitialsHistory = new ArrayDeque<>();
            mediatedIncentivizedHistory = new ArrayDeque<>();
            mediatedVideosHistory = new ArrayDeque<>();
            mediatedMoreListHistory = new ArrayDeque<>();
            mediatedBannersHistory = new ArrayDeque<>();
        }

        // BoomAds needs no SDK check and is always first in availableAdNetworks and in the
        // more-list queue. Every interstitial or incentivized refill therefore leads with it.
        availableAdNetworks.add(AdNetworkType.BoomAds);
        mediatedMoreListHistory.add(AdNetworkType.BoomAds);

        /** ad colony */
        adColony = new BoomAdColony(activity, "", credentials, myListener);
        // Every wrapper is built even when its SDK is absent, so all wrapper fields are non-null
        // after configuration. hasSDK only decides whether the network joins the queues.
        if (adColony.getAdStatus().hasSDK()) {
            availableAdNetworks.add(AdNetworkType.AdColony);
        }

        /** app lovin */
        adAppLovin = new BoomAppLovin(activity.getApplicationContext(), myListener);
        if (adAppLovin.getAdStatus().hasSDK()) {
            availableAdNetworks.add(AdNetworkType.AppLovin);
            // AppLovin and Chartboost get onCreate only here. Afterwards the lifecycle forwarders
            // in this class send them onStart, onPause and the rest.
            adAppLovin.onCreate(activity);
            adAppLovin.onStart(activity);
        }

        /** chart boost */
        adChartboost = new BoomChartboost(activity, credentials, myListener);
        if (adChartboost.getAdStatus().hasSDK()) {
            availableAdNetworks.add(AdNetworkType.Chartboost);
            mediatedMoreListHistory.add(AdNetworkType.Chartboost);
            adChartboost.onCreate(activity);
            adChartboost.onStart(activity);
            // Requests a Chartboost interstitial cache right away, before any show call.
            adChartboost.cacheInterstitial();
        }

        /** unity ads */
        adUnityAds = new BoomUnityAds(activity, credentials, myListener);
        if (adUnityAds.getAdStatus().hasSDK()) {
            availableAdNetworks.add(AdNetworkType.UnityAds);
            // Test mode is applied only here, and the device hash below likewise. setTestMode and
            // setTestDeviceHash must therefore be called before configureAll runs to affect Unity
            // Ads and Facebook.
            adUnityAds.setTestMode(isTestMode);
            adUnityAds.changeActivity(activity);
        }

        /** vungle ads */
        adVungleAds = new BoomVungle(activity, credentials, myListener);
        if (adVungleAds.getAdStatus().hasSDK()) {
            availableAdNetworks.add(AdNetworkType.VungleAds);
        }

        /**
         * google admob
         */
        adAdMob = new BoomAdMob(activity, credentials, myListener);
        if (adAdMob.getAdStatus().hasSDK()) {
            availableAdNetworks.add(AdNetworkType.AdMob);
            // AdMob, Rubicon and Facebook also join the banner queue, in that order.
            // bannerNetworkCount is taken from that queue below.
            mediatedBannersHistory.add(AdNetworkType.AdMob);
        }

        /**
         * rubicon
         */
        adRubicon = new BoomRubicon(credentials, myListener);
        if (adRubicon.getAdStatus().hasSDK()) {
            availableAdNetworks.add(AdNetworkType.Rubicon);
            mediatedBannersHistory.add(AdNetworkType.Rubicon);
            // Its ad views are built on the activity of onStart, which has already run.
            adRubicon.onStart(activity);
        }

        /** facebook audience */
        adFacebook = new BoomFacebookAudienceNetwork(activity, credentials, myListener);
        if (adFacebook.getAdStatus().hasSDK()) {
            adFacebook.setTestMode(isTestMode);
            adFacebook.setTestModeDeviceHash(testDeviceHash);
            availableAdNetworks.add(AdNetworkType.Facebook);
            mediatedBannersHistory.add(AdNetworkType.Facebook);
        }

        // Copied after every add, so the interstitial and incentivized queues start in the same
        // order as availableAdNetworks. Example: with BoomAds, AdMob and Facebook present, the
        // first three counts start at 3 and the banner count at 2.
        this.mediatedInterstitialsHistory.addAll(availableAdNetworks);
        this.mediatedIncentivizedHistory.addAll(availableAdNetworks);
        this.mediatedVideosHistory.addAll(availableAdNetworks);
        this.mediatedInterstitialsFailCount = availableAdNetworks.size();
        this.mediatedIncentivizedFailCount = availableAdNetworks.size();
        this.mediatedMoreListFailCount = availableAdNetworks.size();
        bannerNetworkCount = mediatedBannersHistory.size();
        this.mediatedBannerFailCount = bannerNetworkCount;

        // Set last, so the show and lifecycle methods skip a manager that is only partly
        // configured.
        isInitialized = true;
    }

    /**
     * Null means neither manual nor server credentials have arrived yet.
     */
    private boolean isCredentialsFetched() {
        return (credentials != null);
    }

    /**
     * Chartboost, AppLovin and Rubicon receive onStart only once the manager is configured. The
     * activity is stored either way, so an activity passed before initialization is still used by
     * later shows.
     */
    public void onStart(Activity activity) {
        if (isInitialized) {
            if (adChartboost != null) adChartboost.onStart(activity);
            if (adAppLovin != null) adAppLovin.onStart(activity);
            if (adRubicon != null) adRubicon.onStart(activity);
        }
        this.activity = activity;
    }

    /**
     * Unity Ads gets no pause call here; it is only told the current activity. It is treated the
     * same way in onResume, onStop and onRestart.
     */
    public void onPause(Activity activity) {
        if (isInitialized) {
            if (adColony != null) adColony.pause();
            if (adChartboost != null) adChartboost.onPause(activity);
            if (adVungleAds != null) adVungleAds.onPause();
            if (adAppLovin != null) adAppLovin.onPause(activity);
            if (adUnityAds != null) adUnityAds.changeActivity(activity);
        }
        this.activity = activity;
    }

    public void onResume(Activity activity) {
        if (isInitialized) {
            if (adColony != null) adColony.resume(activity);
            if (adChartboost != null) adChartboost.onResume(activity);
            if (adUnityAds != null) adUnityAds.changeActivity(activity);
            if (adVungleAds != null) adVungleAds.onResume();
            if (adAppLovin != null) adAppLovin.onResume(activity);
        }
        this.activity = activity;
    }

    /**
     * Neither onStop nor onDestroy updates the stored activity. It keeps the last activity that
     * was started, paused, resumed or restarted.
     */
    public void onStop(Activity activity) {
        if (isInitialized) {
            if (adChartboost != null) adChartboost.onStop(activity);
            if (adUnityAds != null) adUnityAds.changeActivity(activity);
        }
    }

    /**
     * Vungle only has its listeners cleared here, and AdColony, AppLovin and Unity Ads get no call
     * at all. The manager stays initialized and keeps its queues for the next activity.
     */
    public void onDestroy(Activity activity) {
        if (isInitialized) {
            if (adChartboost != null) adChartboost.onDestroy(activity);
            if (adVungleAds != null) adVungleAds.clearEventListeners();
            if (adFacebook != null) adFacebook.onDestroy();
            if (adRubicon != null) adRubicon.onDestroy();
        }
    }

    /**
     * Only Chartboost receives the back press, and nothing is returned to say whether it was
     * consumed.
     */
    public void onBackPressed(Activity activity) {
        if (isInitialized) {
            if (adChartboost != null) adChartboost.onBackPressed();
        }
    }

    public void onRestart(Activity activity) {
        if (isInitialized) {
            if (adUnityAds != null) adUnityAds.changeActivity(activity);
        }
        this.activity = activity;
    }

    /**
     * Needed by the BoomAds native views built with fbCallbackManager. Before any such view
     * exists, the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fbCallbackManager != null) {
            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * BoomAds video contexts and the BoomAds native request read this when they run, so they
     * follow whichever activity was stored last.
     */
    public Activity getCurrentActivity() {
        return activity;
    }

    ////.. mediate interstitial ads
    public void showMediatedInterstitialAds() {
        // A failed precheck goes straight to externalListener and leaves the queue untouched.
        boolean isPassed = isPreCheckPassing(AdNetworkType.Unknown, AdType.Interstitial);
        if (!isPassed) return;

        if (!mediatedInterstitialsHistory.isEmpty()) {
            // pop removes the head, so the next call starts at the following network even when
            // this one succeeds.
            final AdNetworkType interstitialAdNetworkType = mediatedInterstitialsHistory.pop();
            // For the six networks shown through a synchronous return value, false means no ad was
            // shown and the next network is tried at once. BoomAds, Facebook and Rubicon report
            // through interstitialMediationBMListener, and internalShowInterstitial returns false
            // for them. Their result is ignored here, and fallback waits for onAdFail.
            if (interstitialAdNetworkType != AdNetworkType.BoomAds
                    && interstitialAdNetworkType != AdNetworkType.Facebook
                    && interstitialAdNetworkType != AdNetworkType.Rubicon) {
                if (!internalShowInterstitial(interstitialAdNetworkType, true)) {
                    showMediatedInterstitialAds();
                }
            } else {
                internalShowInterstitial(interstitialAdNetworkType, true);
            }
        } else {
            // The refill puts BoomAds first, and BoomAds is never retried synchronously. The
            // recursion therefore stops within one pass over the queue, even when every other
            // network returns false.
            mediatedInterstitialsHistory.addAll(availableAdNetworks);
            showMediatedInterstitialAds();
        }
    }

    /**
     * Created on the first mediated interstitial and reused afterwards. The only state it touches
     * is the shared fail count.
     */
    private BoomMediationAdListener interstitialMediationBMListener;

    /**
     * Returns the network's own result only for AdColony, Chartboost, AdMob, AppLovin, Unity Ads
     * and Vungle. Facebook, Rubicon, BoomAds, unhandled types and the uninitialized case all
     * return false. isCalledFromMediation chooses the listener that Facebook, Rubicon and BoomAds
     * report to.
     */
    private boolean internalShowInterstitial(final AdNetworkType networkType, final boolean isCalledFromMediation) {
        if (isInitialized) {
            if (isCalledFromMediation) {
                if (interstitialMediationBMListener == null) {
                    interstitialMediationBMListener = new BoomMediationAdListener() {
                        @Override
                        public void onAdReady(AdInfo info, Object adInstance) {
                            mediatedInterstitialsFailCount = availableAdNetworks.size();
                            myListener.onAdReady(info, adInstance);
                        }

                        @Override
                        public void onAdShow(AdInfo info) {
                            mediatedInterstitialsFailCount = availableAdNetworks.size();
                            myListener.onAdShow(info);
                        }

                        @Override
                        public void onAdWillShow(AdInfo info) {
                            myListener.onAdWillShow(info);
                        }

                        @Override
                        public void onAdFail(AdInfo info, AdErrorInfo errorInfo) {
                            // Example with BoomAds, AdMob and Facebook present: the count starts
                            // at 3. BoomAds fails and the count drops to 2. AdMob returns false
                            // and is skipped without touching the count. Facebook fails and the
                            // count drops to 1. The refilled queue's BoomAds fails and the count
                            // reaches 0, so it resets to 3 and only this last failure reaches
                            // myListener.
                            --mediatedInterstitialsFailCount;
                            if (mediatedInterstitialsFailCount <= 0) {
                                mediatedInterstitialsFailCount = availableAdNetworks.size();
                                myListener.onAdFail(info, errorInfo);
                            } else {
                                showMediatedInterstitialAds();
                            }
                        }

                        @Override
                        public void onAdClick(AdInfo info) {
                            myListener.onAdClick(info);
                        }

                        @Override
                        public void onAdClose(AdInfo info) {
                            myListener.onAdClose(info);
                        }

                        @Override
                        public void onAdReward(AdInfo info, Object rewardObj) {
                            myListener.onAdReward(info, rewardObj);
                        }

                        @Override
                        public void onNativeAdReady(Map<String, Object> data) {
                            myListener.onNativeAdReady(data);
                        }
                    };
                }
            }

            switch (networkType) {
                case AdColony:
                    return adColony.showInterstitialAd(activity);
                case Chartboost:
                    return adChartboost.showInterstitialAd(activity);
                case AdMob:
                    return adAdMob.showInterstitialAd(activity);
                case AppLovin:
                    return adAppLovin.showInterstitialAd(activity);
                case UnityAds:
                    return adUnityAds.showInterstitialAd(activity);
                case VungleAds:
                    return adVungleAds.showInterstitialAd(activity);
                // setListener replaces the Facebook wrapper's listener, and nothing here restores
                // it. Later Facebook events keep going to whichever listener the most recent show
                // or banner call set.
                case Facebook:
                    if (isCalledFromMediation) {
                        adFacebook.setListener(interstitialMediationBMListener);
                    } else {
                        adFacebook.setListener(myListener);
                    }
                    adFacebook.showInterstitialAd(activity);
                    break;
                case Rubicon:
                    if (isCalledFromMediation) {
                        adRubicon.setListener(interstitialMediationBMListener);
                    } else {
                        adRubicon.setListener(myListener);
                    }
                    adRubicon.showInterstitial(activity);
                    break;
                // BoomAds results arrive asynchronously through the video tracker, so this case
                // returns false. AD_VIEW_LOADED is reported as onAdShow, and tracker messages
                // other than the three handled are ignored.
                case BoomAds:
                    final AdInfo bmInterstitial = new AdInfo(AdNetworkType.BoomAds, AdType.Interstitial);
                    // credentials is non-null here because isInitialized is set only after
                    // configureAll has stored it.
                    final String boomguid = credentials.getAsString(AdNetworkKeys.keyBoomGUID);
                    BoomVideoResourceManager boomVideoResourceManager = BoomVideoResourceManager.getInstance();
                    // Interstitials request the PREROLL player type, incentivized ads REWARDS and
                    // the more list OFFERLIST. getContext reads the stored activity each time the
                    // tracker asks.
                    boomVideoResourceManager.showVideoAds(boomguid, new BoomVideoTrackerInf() {
                        @Override
                        public void onVideoTrackEvent(OperationResult operationResult) {
                            switch (operationResult.getResultMessages()) {
                                case AD_VIEW_LOADED: {

                                    if (isCalledFromMediation) {
                                        interstitialMediationBMListener.onAdShow(bmInterstitial);
                                    } else {
                                        myListener.onAdShow(bmInterstitial);
                                    }
                                    break;
                                }
                                case AD_VIEW_CLOSED: {
                                    if (isCalledFromMediation) {
                                        interstitialMediationBMListener.onAdClose(bmInterstitial);
                                    } else {
                                        myListener.onAdClose(bmInterstitial);
                                    }
                                    break;
                                }
                                case AD_FAILED: {
                                    if (isCalledFromMediation) {
                                        interstitialMediationBMListener.onAdFail(bmInterstitial, Util.getAdErrorInfo(operationResult.getErrorInfo()));
                                    } else {
                                        myListener.onAdFail(bmInterstitial, Util.getAdErrorInfo(operationResult.getErrorInfo()));
                                    }
                                    Logger.showLogFor(AdNetworkType.BoomAds, AdNetworksManager.class.getSimpleName(), "AD_FAILED");
                                    break;
                                }
                            }
                        }

                        @Override
                        public Activity getContext() {
                            return getCurrentActivity();
                        }
                    }, BoomVideoResourceManager.VIDEO_PLAYER_TYPE.PREROLL);

                    break;
            }
        }
        return false;
    }

    /**
     * Shows one chosen network. It skips isPreCheckPassing, so no connectivity or credentials
     * failure is sent, and its events go to myListener with no fallback.
     */
    public boolean showInterstitial(AdNetworkType networkType) {
        return internalShowInterstitial(networkType, false);
    }


    ////.. mediate rewards ads
    public void showMediatedIncentivizedAds() {
        boolean isPassed = isPreCheckPassing(AdNetworkType.Unknown, AdType.Incentivized);
        if (!isPassed) return;

        if (!mediatedIncentivizedHistory.isEmpty()) {
            // Only BoomAds waits for its listener here. Every other network is retried
            // synchronously on a false result, including Facebook, which has no case below and so
            // always returns false.
            final AdNetworkType rewardsAdNetworkType = mediatedIncentivizedHistory.pop();
            if (rewardsAdNetworkType == AdNetworkType.BoomAds) {
                internalShowIncentivized(rewardsAdNetworkType, true);
            } else if (!internalShowIncentivized(rewardsAdNetworkType, true)) {
                showMediatedIncentivizedAds();
            }
        } else {
            if (mediatedIncentivizedHistory.isEmpty()) {
                mediatedIncentivizedHistory.addAll(availableAdNetworks);
                showMediatedIncentivizedAds();
            }
        }
    }

    private BoomMediationAdListener incentivizedMediationBMListener;

    /**
     * isAdShown stays false for BoomAds, Rubicon and any network without a case. Only the six SDK
     * cases can return true.
     */
    private boolean internalShowIncentivized(final AdNetworkType networkType, final boolean isCalledFromMediation) {
        boolean isAdShown = false;
        if (isInitialized) {
            if (isCalledFromMediation) {
                if (incentivizedMediationBMListener == null) {
                    incentivizedMediationBMListener = new BoomMediationAdListener() {
                        // Resets the count on ready, will-show and show. Native events reaching
                        // this listener are not passed on.
                        @Override
                        public void onAdReady(AdInfo info, Object adInstance) {
                            mediatedIncentivizedFailCount = availableAdNetworks.size();
                            myListener.onAdReady(info, adInstance);
                        }

                        @Override
                        public void onAdShow(AdInfo info) {
                            mediatedIncentivizedFailCount = availableAdNetworks.size();
                            myListener.onAdShow(info);
                        }

                        @Override
                        public void onAdWillShow(AdInfo info) {
                            mediatedIncentivizedFailCount = availableAdNetworks.size();
                            myListener.onAdWillShow(info);
                        }

                        @Override
                        public void onAdFail(AdInfo info, AdErrorInfo errorInfo) {
                            --mediatedIncentivizedFailCount;
                            if (mediatedIncentivizedFailCount <= 0) {
                                mediatedIncentivizedFailCount = availableAdNetworks.size();
                                myListener.onAdFail(info, errorInfo);
                            } else {
                                showMediatedIncentivizedAds();
                            }
                        }

                        @Override
                        public void onAdClick(AdInfo info) {
                            myListener.onAdClick(info);
                        }

                        @Override
                        public void onAdClose(AdInfo info) {
                            myListener.onAdClose(info);
                        }

                        @Override
                        public void onAdReward(AdInfo info, Object rewardObj) {
                            myListener.onAdReward(info, rewardObj);
                        }

                        @Override
                        public void onNativeAdReady(Map<String, Object> data) {

                        }
                    };

                }
            }

            switch (networkType) {
                case AdColony:
                    isAdShown = adColony.showIncentivizedAd(activity);
                    break;
                case Chartboost:
                    isAdShown = adChartboost.showIncentivizedAd(activity);
                    break;
                case AdMob:
                    isAdShown = adAdMob.showIncentivizedAd(activity);
                    break;
                // As with interstitials, the Rubicon wrapper's listener is replaced on each call
                // and left in place.
                case Rubicon:
                    if (isCalledFromMediation) {
                        adRubicon.setListener(incentivizedMediationBMListener);
                    } else {
                        adRubicon.setListener(myListener);
                    }
                    adRubicon.showIncentivizedAd(activity);
                    break;
                case AppLovin:
                    isAdShown = adAppLovin.showIncentivizedAd(activity);
                    break;
                case UnityAds:
                    isAdShown = adUnityAds.showIncentivizedAd(activity);
                    break;
                case VungleAds:
                    isAdShown = adVungleAds.showIncentivizedAd(activity);
                    break;
                case BoomAds:
                    final AdInfo adInfo = new AdInfo(AdNetworkType.BoomAds, AdType.Incentivized);
                    final String boomguid = credentials.getAsString(AdNetworkKeys.keyBoomGUID);
                    BoomVideoResourceManager boomVideoResourceManager = BoomVideoResourceManager.getInstance();
                    boomVideoResourceManager.showVideoAds(boomguid, new BoomVideoTrackerInf() {
                        @Override
                        public void onVideoTrackEvent(OperationResult operationResult) {
                            switch (operationResult.getResultMessages()) {
                                case AD_VIEW_LOADED:
                                    if (isCalledFromMediation) {
                                        incentivizedMediationBMListener.onAdShow(adInfo);
                                    } else {
                                        myListener.onAdShow(adInfo);
                                    }
                                    Logger.showLogFor(AdNetworkType.BoomAds, AdNetworksManager.class.getSimpleName(), "AD_VIEW_LOADED");
                                    break;
                                case AD_VIEW_CLOSED:
                                    if (isCalledFromMediation) {
                                        incentivizedMediationBMListener.onAdClose(adInfo);
                                    } else {
                                        myListener.onAdClose(adInfo);
                                    }
                                    Logger.showLogFor(AdNetworkType.BoomAds, AdNetworksManager.class.getSimpleName(), "AD_VIEW_CLOSED");
                                    break;
                                case AD_FAILED:
                                    if (isCalledFromMediation) {
                                        incentivizedMediationBMListener.onAdFail(adInfo, Util.getAdErrorInfo(operationResult.getErrorInfo()));
                                    } else {
                                        myListener.onAdFail(adInfo, Util.getAdErrorInfo(operationResult.getErrorInfo()));
                                    }
                                    Logger.showLogFor(AdNetworkType.BoomAds, AdNetworksManager.class.getSimpleName(), "AD_FAILED");
                                    break;
                                // The reward goes to myListener directly even when mediated, so it
                                // never touches the fail count. The points come from the tracker's
                                // OperationResult.
                                case POINTS_REVEALED:
                                    myListener.onAdReward(adInfo, operationResult.getPoints());
                                    Logger.showLogFor(AdNetworkType.BoomAds, AdNetworksManager.class.getSimpleName(), "POINTS_REVEALED - " + operationResult.getPoints());
                                    break;
                            }
                        }

                        @Override
                        public Activity getContext() {
                            return getCurrentActivity();
                        }


                    }, BoomVideoResourceManager.VIDEO_PLAYER_TYPE.REWARDS);
                    break;
            }
        }
        return isAdShown;
    }

    /**
     * Shows one chosen network, without the precheck or fallback.
     */
    public boolean showIncentivized(AdNetworkType networkType) {
        return internalShowIncentivized(networkType, false);
    }


    ////.. mediate more list ads
    public void showMediatedMoreListAd() {
        boolean isPassed = isPreCheckPassing(AdNetworkType.Unknown, AdType.MoreList);
        if (!isPassed) return;

        if (!mediatedMoreListHistory.isEmpty()) {
            // The more-list queue holds only BoomAds and Chartboost. BoomAds waits for its
            // listener, while a false return from Chartboost moves on at once.
            final AdNetworkType moreListAdNetworkType = mediatedMoreListHistory.pop();
            if (moreListAdNetworkType == AdNetworkType.BoomAds) {
                internalShowMoreList(moreListAdNetworkType, true);
            } else if (!internalShowMoreList(moreListAdNetworkType, true)) {
                showMediatedMoreListAd();
            }
        } else {
            // The refill always puts back BoomAds and then Chartboost, so BoomAds again comes
            // first and ends any synchronous recursion.
            if (mediatedMoreListHistory.isEmpty()) {
                mediatedMoreListHistory.add(AdNetworkType.BoomAds);
                mediatedMoreListHistory.add(AdNetworkType.Chartboost);
                showMediatedMoreListAd();
            }
        }
    }

    private BoomMediationAdListener moreListMediationBMListener;


    /**
     * Only Chartboost returns its own result; BoomAds and every other network return false.
     */
    private boolean internalShowMoreList(final AdNetworkType networkType, final boolean isCallFromMediation) {
        if (isInitialized) {
            if (isCallFromMediation) {
                if (moreListMediationBMListener == null) {
                    moreListMediationBMListener = new BoomMediationAdListener() {
                        @Override
                        public void onAdReady(AdInfo info, Object adInstance) {
                            mediatedMoreListFailCount = availableAdNetworks.size();
                            myListener.onAdReady(info, adInstance);
                        }

                        @Override
                        public void onAdShow(AdInfo info) {
                            mediatedMoreListFailCount = availableAdNetworks.size();
                            myListener.onAdShow(info);
                        }

                        @Override
                        public void onAdWillShow(AdInfo info) {
                            mediatedMoreListFailCount = availableAdNetworks.size();
                            myListener.onAdWillShow(info);
                        }

                        @Override
                        public void onAdFail(AdInfo info, AdErrorInfo errorInfo) {
                            // The budget is availableAdNetworks.size(), not the queue length of
                            // two. Example: with nine networks found, the count starts at 9. If
                            // BoomAds fails each time and Chartboost returns false, BoomAds is
                            // tried nine times before onAdFail reaches myListener.
                            --mediatedMoreListFailCount;
                            if (mediatedMoreListFailCount <= 0) {
                                mediatedMoreListFailCount = availableAdNetworks.size();
                                myListener.onAdFail(info, errorInfo);
                            } else {
                                showMediatedMoreListAd();
                            }
                        }

                        @Override
                        public void onAdClick(AdInfo info) {
                            myListener.onAdClick(info);
                        }

                        @Override
                        public void onAdClose(AdInfo info) {
                            myListener.onAdClose(info);
                        }

                        @Override
                        public void onAdReward(AdInfo info, Object rewardObj) {
                            myListener.onAdReward(info, rewardObj);
                        }

                        @Override
                        public void onNativeAdReady(Map<String, Object> data) {

                        }
                    };

                }
            }


            // Networks other than Chartboost and BoomAds have no more-list case and return false.
            switch (networkType) {
                case Chartboost:
                    return adChartboost.showMoreListAd();
                case BoomAds:
                    final BoomVideoResourceManager boomVideoResourceManager = BoomVideoResourceManager.getInstance();
                    final AdInfo adInfo = new AdInfo(AdNetworkType.BoomAds, AdType.MoreList);
                    boomVideoResourceManager.showVideoAds(credentials.getAsString(AdNetworkKeys.keyBoomGUID), new BoomVideoTrackerInf() {
                        @Override
                        public void onVideoTrackEvent(OperationResult operationResult) {
                            switch (operationResult.getResultMessages()) {
                                case AD_VIEW_LOADED: {
                                    if (isCallFromMediation) {
                                        moreListMediationBMListener.onAdShow(adInfo);
                                    } else {
                                        myListener.onAdShow(adInfo);
                                    }
                                    Logger.showLogFor(AdNetworkType.BoomAds, AdNetworksManager.class.getSimpleName(), "AD_VIEW_LOADED");
                                    break;
                                }
                                case AD_VIEW_CLOSED: {
                                    if (isCallFromMediation) {
                                        moreListMediationBMListener.onAdClose(adInfo);
                                    } else {
                                        myListener.onAdClose(adInfo);
                                    }
                                    Logger.showLogFor(AdNetworkType.BoomAds, AdNetworksManager.class.getSimpleName(), "AD_VIEW_CLOSED");
                                    break;
                                }
                                case AD_FAILED: {
                                    if (isCallFromMediation) {
                                        moreListMediationBMListener.onAdFail(adInfo, Util.getAdErrorInfo(operationResult.getErrorInfo()));
                                    } else {
                                        myListener.onAdFail(adInfo, Util.getAdErrorInfo(operationResult.getErrorInfo()));
                                    }
                                    Logger.showLogFor(AdNetworkType.BoomAds, AdNetworksManager.class.getSimpleName(), "AD_FAILED");
                                    break;
                                }
                                // The offer wall's points go to myListener, as the rewarded ad's do.
                                case POINTS_REVEALED:
                                    myListener.onAdReward(adInfo, operationResult.getPoints());
                                    break;
                            }

                        }

                        @Override
                        public Activity getContext() {
                            return getCurrentActivity();
                        }
                    }, BoomVideoResourceManager.VIDEO_PLAYER_TYPE.OFFERLIST);
                    break;
            }
        }
        return false;
    }

    /**
     * Shows a more list from one chosen network, with the same no-precheck, no-fallback rule as
     * the other direct show methods.
     */
    public boolean showMoreAdList(AdNetworkType networkType) {
        return internalShowMoreList(networkType, false);
    }

    ////.. mediate banner ads
    public void removeBannerAd() {
        // Asks every banner network with an SDK to remove its banner, whichever one is showing.
        // Nothing is removed before configureAll has built the wrappers, since they are null until
        // then.
        if (adAdMob != null && adAdMob.getAdStatus().hasSDK()) {
            adAdMob.removeBannerAd();
        }
        if (adFacebook != null && adFacebook.getAdStatus().hasSDK()) {
            adFacebook.removeBannerAd();
        }
        if (adRubicon != null && adRubicon.getAdStatus().hasSDK()) {
            adRubicon.removeBannerAd();
        }
    }

    /**
     * Kept so that bannerMediationBMListener can retry with the same properties after a failure.
     * Each showMediatedBannerAd call overwrites it.
     */
    private BMBannerAdProperties bannerAdProperties;

    public void showMediatedBannerAd(BMBannerAdProperties adProperties) {
        // Stored before the precheck, so even a rejected request replaces the properties that
        // later retries use.
        bannerAdProperties = adProperties;
        boolean isPassed = isPreCheckPassing(AdNetworkType.Unknown, AdType.Banner);
        if (!isPassed) return;

        if (!mediatedBannersHistory.isEmpty()) {
            // Banner networks report only through listeners, so no return value is checked.
            // Fallback happens in bannerMediationBMListener.onAdFail.
            final AdNetworkType adNetworkType = mediatedBannersHistory.pop();
            internalShowBanner(activity, adNetworkType, adProperties, true);
        } else {
            // The refill order is AdMob, Facebook, Rubicon, which differs from the order set in
            // configureAll. If none of the three has an SDK, there is no banner to show.
            if (adAdMob.getAdStatus().hasSDK()) {
                mediatedBannersHistory.add(AdNetworkType.AdMob);
            }
            if (adFacebook.getAdStatus().hasSDK()) {
                mediatedBannersHistory.add(AdNetworkType.Facebook);
            }
            if (adRubicon.getAdStatus().hasSDK()) {
                mediatedBannersHistory.add(AdNetworkType.Rubicon);
            }
            if (mediatedBannersHistory.isEmpty()) {
                // This NOFILL goes to myListener without touching the banner fail count.
                myListener.onAdFail(new AdInfo(AdNetworkType.Unknown, AdType.Banner), new AdErrorInfo(AdErrorInfo.ErrorInfo.NOFILL));
            } else {
                internalShowBanner(activity, mediatedBannersHistory.pop(), adProperties, true);
            }
        }
    }

    /**
     * Resets to bannerNetworkCount rather than availableAdNetworks.size(), so banner fallback
     * tries each banner network once per cycle.
     */
    private BoomMediationAdListener bannerMediationBMListener;

    /**
     * Mediated calls pass the stored activity; showBannerAd passes the caller's. Before
     * initialization it does nothing and reports no failure.
     */
    private void internalShowBanner(final Activity activity, final AdNetworkType networkType, BMBannerAdProperties adProperties, final boolean isCallFromMediation) {
        if (isInitialized) {
            if (isCallFromMediation) {
                if (bannerMediationBMListener == null) {
                    bannerMediationBMListener = new BoomMediationAdListener() {
                        @Override
                        public void onAdReady(AdInfo info, Object adInstance) {
                            mediatedBannerFailCount = bannerNetworkCount;
                            myListener.onAdReady(info, adInstance);
                        }

                        @Override
                        public void onAdShow(AdInfo info) {
                            mediatedBannerFailCount = bannerNetworkCount;
                            myListener.onAdShow(info);
                        }

                        @Override
                        public void onAdWillShow(AdInfo info) {
                            mediatedBannerFailCount = bannerNetworkCount;
                            myListener.onAdWillShow(info);
                        }

                        @Override
                        public void onAdFail(AdInfo info, AdErrorInfo errorInfo) {
                            // Example with AdMob and Facebook found: the count starts at 2. AdMob
                            // fails, the count drops to 1 and Facebook is tried with the saved
                            // properties. Facebook fails, the count reaches 0, it resets to 2 and
                            // myListener gets the failure. The next mediated call finds the queue
                            // empty and refills it.
                            --mediatedBannerFailCount;
                            if (mediatedBannerFailCount <= 0) {
                                mediatedBannerFailCount = bannerNetworkCount;
                                myListener.onAdFail(info, errorInfo);
                            } else {
                                showMediatedBannerAd(bannerAdProperties);
                            }
                        }

                        @Override
                        public void onAdClick(AdInfo info) {
                            myListener.onAdClick(info);
                        }

                        @Override
                        public void onAdClose(AdInfo info) {
                            myListener.onAdClose(info);
                        }

                        @Override
                        public void onAdReward(AdInfo info, Object rewardObj) {
                            myListener.onAdReward(info, rewardObj);
                        }

                        @Override
                        public void onNativeAdReady(Map<String, Object> data) {

                        }
                    };

                }
            }


            // The wrapper's listener is replaced before showing and left that way, as with
            // interstitials. For AdMob this replaces the listener it was built with.
            if (networkType == AdNetworkType.AdMob || networkType == AdNetworkType.Rubicon || networkType == AdNetworkType.Facebook) {
                final BaseAdClass adClass = getAdInstance(networkType);
                if (isCallFromMediation) {
                    adClass.setListener(bannerMediationBMListener);
                } else {
                    adClass.setListener(myListener);
                }
                adClass.showBannerAd(activity, adProperties);
            } else {
                // only AdMob, Rubicon and Facebook serve banners
                myListener.onAdFail(new AdInfo(networkType, AdType.Banner), new AdErrorInfo(AdErrorInfo.ErrorInfo.NOFILL));
            }
        }
    }

    /**
     * Shows a banner from one chosen network on the given activity, with no precheck and no
     * fallback. A network with no banner support gets an immediate NOFILL through myListener.
     */
    public void showBannerAd(Activity activity, AdNetworkType networkType, BMBannerAdProperties adProperties) {
        internalShowBanner(activity, networkType, adProperties, false);
    }

    ////.. mediate native ads
    public void loadNativeAd(Activity activity, AdNetworkType adNetworkType) {
        // Only Facebook and BoomAds load native ads. Other types, and calls made before
        // initialization, do nothing and report nothing.
        if (isInitialized) {
            switch (adNetworkType) {
                case Facebook:
                    // Facebook gets myListener for each request, so native results skip every
                    // mediation listener and have no fallback.
                    adFacebook.loadNativeAd(activity, myListener);
                    break;
                case BoomAds:
                    // The BoomAds request is built on the stored activity, not on the activity
                    // argument.
                    final String boomGUID = credentials.getAsString(AdNetworkKeys.keyBoomGUID);
                    BMNativeAdRequest bmNativeAdRequest = new BMNativeAdRequest(getCurrentActivity(), boomGUID, myListener);
                    bmNativeAdRequest.load();
                    break;
            }
        }
    }

    /**
     * Returns the list itself, not a copy. It returns null for any other network, and for Facebook
     * or BoomAds until their first ad is ready.
     */
    public ArrayList<BMNativeAdBaseView> getLoadedNativeAdList(AdNetworkType adNetworkType) {
        ArrayList<BMNativeAdBaseView> nativeList = null;
        switch (adNetworkType) {
            case Facebook:
                nativeList = loadedFBNativeAdList;
                break;
            case BoomAds:
                nativeList = loadedBoomNativeAdList;
                break;
        }
        return nativeList;
    }

    /**
     * Starts MediationTest from the given activity, whether or not the manager is initialized.
     */
    public void showMediationTestUI(Activity activity) {
        Intent iMediationTest = new Intent(activity, MediationTest.class);
        activity.startActivity(iMediationTest);
    }

    /**
     * Connectivity is checked before credentials, so being offline with no credentials reports
     * NETWORK_ERROR. Failures go to externalListener directly, skipping myListener and its
     * tracking, and nothing is reported when no listener is set. Every current caller passes
     * Unknown as networkType.
     */
    private boolean isPreCheckPassing(AdNetworkType networkType, AdType adType) {
        if (!networkReachability.isNetworkAvailable(activity)) {
            if (externalListener != null)
                externalListener.onAdFail(new AdInfo(networkType, adType), new AdErrorInfo(AdErrorInfo.ErrorInfo.NETWORK_ERROR));
            return false;
        }
        if (!isCredentialsFetched()) {
            if (externalListener != null)
                externalListener.onAdFail(new AdInfo(networkType, adType), new AdErrorInfo(AdErrorInfo.ErrorInfo.CREDENTIALS_ERROR));
            return false;
        }
        return true;
    }

    /**
     * Read only inside configureAll, so it must be set before initialization completes.
     */
    public void setTestMode(boolean isTestMode) {
        this.isTestMode = isTestMode;
    }

    /**
     * Follows the same timing rule as setTestMode, and is passed only to the Facebook wrapper.
     */
    public void setTestDeviceHash(String testDeviceHash) {
        this.testDeviceHash = testDeviceHash;
    }

    /**
     * Stored for the getter only; nothing in this class acts on it.
     */
    public void setIsLocationBasedAds(boolean isLocationBasedAds) {
        this.isLocationBasedAds = isLocationBasedAds;
    }

    public boolean isLocationBasedAds() {
        return isLocationBasedAds;
    }

    /**
     * Defaults to true. It is only stored here and returned by the getter.
     */
    public void setNativeAdVideoAutoPlay(boolean isNativeAdVideoAutoPlay) {
        this.isNativeAdVideoAutoPlay = isNativeAdVideoAutoPlay;
    }

    public boolean getNativeAdVideoAutoPlay() {
        return isNativeAdVideoAutoPlay;
    }

    /**
     * Filled from credentials in configureAll and read by myListener's affiliate tracking. It
     * stays null until configuration.
     */
    private void setAffiliateId(String affiliateId) {
        this.affiliateId = affiliateId;
    }

    private String getAffiliateId() {
        return affiliateId;
    }
}
