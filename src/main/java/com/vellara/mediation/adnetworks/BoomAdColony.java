/*
 * Wraps the AdColony SDK so the mediation layer can show its interstitial, V4VC (incentivized) and
 * video ads and get their events as BoomMediationAdListener callbacks. The constructor reads the
 * app and zone ids from credentials, registers the availability and reward listeners, and
 * configures the SDK. It then records in AdStatus whether the SDK classes loaded and whether
 * usable ids exist. Each show method builds a fresh ad for its zone and shows it only when the SDK
 * reports it ready. The inner BoomAdColonyListener turns SDK start, finish and reward events into
 * onAdShow, onAdClose and onAdReward calls on the shared adInfo.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;

import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BoomMediationAdListener;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyInterstitialAd;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;

public class BoomAdColony extends BaseAdClass {
	/**
	 * Hides the inherited TAG with the same value; this class and its inner listener log with this
	 * one.
	 */
	private final String TAG = BoomAdColony.class.getSimpleName();
	
	private ContentValues credentials;
	private String interstitialZoneid;
	private String v4vcZoneId;
	private String videoZoneId;
	
	private AdColonyInterstitialAd adColonyInterstitialAd;
	private AdColonyV4VCAd adColonyV4VCAd;
	private AdColonyVideoAd adColonyVideoAd;
	
	private BoomAdColonyListener adColonyListener;
	
	public BoomAdColony(Activity activity, String versionName, ContentValues credentials, BoomMediationAdListener boomMediationAdListener) {
		try {
			this.credentials = credentials;
			type = AdNetworksManager.AdNetworkType.AdColony;
			adInfo.networkType = type;
			// This must come before the inner listener is built, because BoomAdColonyListener
			// copies getListener() once in its constructor and would otherwise keep null.
			setListener(boomMediationAdListener);
			
			adColonyListener = new BoomAdColonyListener(this);
			
			// Registered before configure, so availability and reward events from the SDK's first
			// setup reach these listeners.
			AdColony.addAdAvailabilityListener(adColonyListener.getAdAvailabilityListener());
			AdColony.addV4VCListener(adColonyListener.getAdV4VCListener());

			String appId = credentials.getAsString("keyAdColonyAppId");
			interstitialZoneid = credentials.getAsString("keyAdColonyInterstitialZoneId");
			v4vcZoneId = credentials.getAsString("keyAdColonyV4VCZoneId");
			videoZoneId = credentials.getAsString("keyAdColonyVideoZoneId");
			// Without a valid app id the SDK is never configured and credentials count as missing,
			// even if zone ids are present.
			if (!isCredentialStringValid(appId)) {
				getAdStatus().setHasCredentials(false);
			} else {
				AdColony.configure(activity, versionName, appId, interstitialZoneid, v4vcZoneId);
				
				// Credentials count as present when at least one of the three zone ids is valid;
				// each show method still checks its own zone.
				if (!isCredentialStringValid(interstitialZoneid) && !isCredentialStringValid(v4vcZoneId) && !isCredentialStringValid(videoZoneId))
					getAdStatus().setHasCredentials(false);
				else
					getAdStatus().setHasCredentials(true);
			}
			
			// Reached only if no AdColony class failed to load above, so hasSDK can be true while
			// hasCredentials is false.
			isSDKAvailable = true;
			getAdStatus().setHasSDK(isSDKAvailable);
			Logger.showLogFor(AdNetworksManager.AdNetworkType.AdColony, TAG, "AdColony SDK Found!");
		} catch (NoClassDefFoundError e) {
			isSDKAvailable = false;
			getAdStatus().setHasSDK(isSDKAvailable);
			Logger.showLogFor(AdNetworksManager.AdNetworkType.AdColony, TAG, "AdColony SDK Not Found!");
		}
	}
	
	/**
	 * Both calls do nothing when the SDK is missing, so lifecycle hooks can call them
	 * unconditionally.
	 */
	public void pause() { if (isSDKAvailable) AdColony.pause(); }
	public void resume(Activity context) { if (isSDKAvailable) AdColony.resume(context); }
	
	@Override
	public boolean showInterstitialAd(Activity activity) {
		// A missing SDK or an invalid zone reports CREDENTIALS_ERROR through onAdFail. A valid
		// zone whose ad is not ready returns false without any callback.
		if (isSDKAvailable && isCredentialStringValid(interstitialZoneid)) {
			// A new ad object is built on each call and kept in the field, replacing the previous
			// one.
			adColonyInterstitialAd = new AdColonyInterstitialAd(interstitialZoneid);
			if (adColonyInterstitialAd.isReady()) {
				// The shared adListener receives start and finish events for this ad.
				adColonyInterstitialAd.withListener(adColonyListener.getAdListener()).show();
				return true;
			}
		} else {
			getListener().onAdFail(new AdInfo(AdNetworksManager.AdNetworkType.AdColony, AdNetworksManager.AdType.Interstitial), new AdErrorInfo(AdErrorInfo.ErrorInfo.CREDENTIALS_ERROR));
		}
			
		return false;
	}
	
	@Override
	public boolean showIncentivizedAd(Activity activity) {
		// Follows the same flow as the interstitial, using the V4VC zone; a failure is reported
		// with type Incentivized.
		if (isSDKAvailable && isCredentialStringValid(v4vcZoneId)) {
			adColonyV4VCAd = new AdColonyV4VCAd(v4vcZoneId);
			if (adColonyV4VCAd.isReady()) {
				adColonyV4VCAd.withListener(adColonyListener.getAdListener()).show();
				return true;
			}
		} else {
			getListener().onAdFail(new AdInfo(AdNetworksManager.AdNetworkType.AdColony, AdNetworksManager.AdType.Incentivized), new AdErrorInfo(AdErrorInfo.ErrorInfo.CREDENTIALS_ERROR));
		}
		
		return false;
	}
	
	@Override
	public boolean showVideoAd() {
		// Same flow for the video zone; a failure is reported with type Unknown.
		if (isSDKAvailable && isCredentialStringValid(videoZoneId)) {
			adColonyVideoAd = new AdColonyVideoAd(videoZoneId);
			if (adColonyVideoAd.isReady()) {
				adColonyVideoAd.withListener(adColonyListener.getAdListener()).show();
				return true;
			}
		} else {
			getListener().onAdFail(new AdInfo(AdNetworksManager.AdNetworkType.AdColony, AdNetworksManager.AdType.Unknown), new AdErrorInfo(AdErrorInfo.ErrorInfo.CREDENTIALS_ERROR));
		}
		
		return false;
	}
	
	/**
	 * These three overrides are the only formats this wrapper claims, matching its three show
	 * methods.
	 */
	@Override
	public boolean adNetworkHasInterstitial() { return true; }
	@Override
	public boolean adNetworkHasIncentivized() { return true; }
	@Override
	public boolean adNetworkHasVideo() { return true; }
	
	/**
	 * Converts SDK events into mediation callbacks. Each event writes its ad type into the
	 * wrapper's single adInfo and passes that same object on, so a listener that keeps it sees the
	 * type change on later events.
	 */
	private class BoomAdColonyListener {
		private BoomAdColony boomAdColony;
		private BoomMediationAdListener listener;
		
		private AdColonyAdListener adListener;
		private AdColonyAdAvailabilityListener adAvailabilityListener;
		private AdColonyV4VCListener adV4VCListener;
		
		/**
		 * Only instances of the interstitial or V4VC ad classes get a specific type; any other ad
		 * reports Unknown.
		 */
		private AdNetworksManager.AdType getAdType(AdColonyAd ad) {
			AdNetworksManager.AdType adType = AdNetworksManager.AdType.Unknown;
			if (ad instanceof AdColonyInterstitialAd)
				adType = AdNetworksManager.AdType.Interstitial;
			else if (ad instanceof AdColonyV4VCAd)
				adType = AdNetworksManager.AdType.Incentivized;
			return adType;
		}
		
		public BoomAdColonyListener(BoomAdColony boomAdColony) {
			this.boomAdColony= boomAdColony;
			// Captured once here, so a later setListener call on the wrapper does not reach these
			// callbacks.
			listener = this.boomAdColony.getListener();
			
			adListener = new AdColonyAdListener() {
				@Override
				public void onAdColonyAdAttemptFinished(AdColonyAd ad) { // AdColony's Ad Closed
					Logger.showLogFor(AdNetworksManager.AdNetworkType.AdColony, TAG, "onAdColonyAdAttemptFinished");
					boomAdColony.adInfo.adType = getAdType(ad);
					listener.onAdClose(boomAdColony.adInfo);
				}
				
				@Override
				public void onAdColonyAdStarted(AdColonyAd ad) { // AdColony's Ad Started
					Logger.showLogFor(AdNetworksManager.AdNetworkType.AdColony, TAG, "onAdColonyAdStarted");
					boomAdColony.adInfo.adType = getAdType(ad);
					listener.onAdShow(boomAdColony.adInfo);
				}
			};
			
			// Only logs the change; ad readiness is checked at show time through isReady.
			adAvailabilityListener = new AdColonyAdAvailabilityListener() {
				@Override
				public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
					Logger.showLogFor(AdNetworksManager.AdNetworkType.AdColony, TAG, "onAdColonyAdAvailabilityChange");
				}
			};
			
			adV4VCListener = new AdColonyV4VCListener() {
				@Override
				public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
					Logger.showLogFor(AdNetworksManager.AdNetworkType.AdColony, TAG, "onAdColonyV4VCReward");
					boomAdColony.adInfo.adType = AdNetworksManager.AdType.Incentivized;
					listener.onAdReward(boomAdColony.adInfo, reward.amount());
				}
			};
		}
		
		public AdColonyAdListener getAdListener() { return adListener; }
		public AdColonyAdAvailabilityListener getAdAvailabilityListener() { return adAvailabilityListener; }
		public AdColonyV4VCListener getAdV4VCListener() { return adV4VCListener; }
	}
}
