/*
 * Connects the Unity Ads SDK to the mediation layer for interstitial and rewarded video. The
 * constructor initialises UnityAds with the activity, the game id and the inner
 * BoomUnityAdsListener as its callback, and records SDK availability. Show methods select a zone
 * and show only when the SDK reports an ad can be shown. SDK events come back through the
 * listener, which forwards them to the BoomMediationAdListener it captured at construction.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;

import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdErrorInfo.ErrorInfo;
import com.vellara.mediation.AdNetworksManager.AdNetworkType;
import com.vellara.mediation.AdNetworksManager.AdType;
import com.vellara.mediation.BoomMediationAdListener;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class BoomUnityAds extends BaseAdClass {
	private final String TAG = BoomUnityAds.class.getSimpleName();

	private String nonRewardedZoneId;
	private String rewardedZoneId;

	public BoomUnityAds(Activity activity, ContentValues contentValues,
			BoomMediationAdListener boomMediationAdListener) {
		try {
			type = AdNetworkType.UnityAds;
			this.adInfo.networkType = type;
			this.setListener(boomMediationAdListener);
			BoomUnityAdsListener boomUnityAdsListener = new BoomUnityAdsListener(
					this);

			String gameId = contentValues.getAsString("keyUnityAdsGameId");
			nonRewardedZoneId = contentValues
					.getAsString("keyUnityAdsNonRewardedZoneId");
			rewardedZoneId = contentValues
					.getAsString("keyUnityAdsRewardedZoneId");

			// Setting credential check
			if (isCredentialStringValid(gameId)) {
				// Setting credential check
				if (isCredentialStringValid(nonRewardedZoneId)
						|| isCredentialStringValid(rewardedZoneId)) {

					// init runs only in this nested branch; with a valid game id but neither zone
					// valid, UnityAds is not initialised and the credential flag is not set here.
					UnityAds.init(activity, gameId, boomUnityAdsListener);
					getAdStatus().setHasCredentials(true);
				}
			} else {
				getAdStatus().setHasCredentials(false);
			}
			this.isSDKAvailable = true;
			getAdStatus().setHasSDK(isSDKAvailable);

			Logger.showLogFor(AdNetworkType.UnityAds, TAG, "Unity Ads SDK Found!"); // SDK
																					// Available

		} catch (NoClassDefFoundError e) {
			this.isSDKAvailable = false;
			getAdStatus().setHasSDK(isSDKAvailable);

			Logger.showLogFor(AdNetworkType.UnityAds, TAG,
					"Unity Ads SDK NOT Found!"); // SDK not Available

		}
	}

	private class BoomUnityAdsListener implements IUnityAdsListener {

		private BoomUnityAds boomUnityAds;
		private BoomMediationAdListener listener;

		/**
		 * Copies the listener once and presets the shared adInfo type to Unknown and the error to
		 * INTERNAL_ERROR; the callbacks below reuse these values for both zones without changing
		 * them.
		 */
		public BoomUnityAdsListener(BoomUnityAds boomUnityAds) {
			this.boomUnityAds = boomUnityAds;
			this.listener = boomUnityAds.getListener();

			this.boomUnityAds.adInfo.adType = AdType.Unknown;

			this.boomUnityAds.adErrorInfo.errorInfo = ErrorInfo.INTERNAL_ERROR;
		}

		@Override
		public void onHide() {
			listener.onAdClose(boomUnityAds.adInfo);
			Logger.showLogFor(AdNetworkType.UnityAds, TAG, "onHide");
		}

		@Override
		public void onShow() {
			// The single SDK show event triggers both the will-show and the show notifications, in
			// that order.
			listener.onAdWillShow(boomUnityAds.adInfo);
			listener.onAdShow(boomUnityAds.adInfo);
			Logger.showLogFor(AdNetworkType.UnityAds, TAG, "onShow");
		}

		@Override
		public void onVideoStarted() {

			Logger.showLogFor(AdNetworkType.UnityAds, TAG, "onVideoStarted");
		}

		@Override
		public void onVideoCompleted(String itemKey, boolean skip) {
			// A reward is sent only for a video watched without skipping, and itemKey is passed
			// along with it.
			if (!skip) {
				listener.onAdReward(boomUnityAds.adInfo, itemKey);
			}
			Logger.showLogFor(AdNetworkType.UnityAds, TAG, "onVideoCompleted");
		}

		@Override
		public void onFetchCompleted() {
			// The ready notification carries no view object.
			listener.onAdReady(boomUnityAds.adInfo, null);
			Logger.showLogFor(AdNetworkType.UnityAds, TAG, "onFetchCompleted");
		}

		@Override
		public void onFetchFailed() {
			listener.onAdFail(boomUnityAds.adInfo, boomUnityAds.adErrorInfo);
			Logger.showLogFor(AdNetworkType.UnityAds, TAG, "onFetchFailed");
		}
	}

	@Override
	public void setTestMode(boolean testMode) {
		super.setTestMode(testMode);
		if (isSDKAvailable) {
			UnityAds.setTestMode(testMode);
		}
	}

	public void setDebugMode(boolean debugMode) {
		if (isSDKAvailable) {
			UnityAds.setDebugMode(debugMode);
		}
	}

	public void changeActivity(Activity activity) {
		if (isSDKAvailable) {
			UnityAds.changeActivity(activity);
		}
	}

	@Override
	public boolean showInterstitialAd(Activity activity) {
		if (isSDKAvailable && isCredentialStringValid(nonRewardedZoneId)) {
			// The zone is set before canShow, so readiness is checked for the non-rewarded zone;
			// when not ready, false is returned and no listener is notified.
			UnityAds.setZone(nonRewardedZoneId);
			if (UnityAds.canShow()) {
				UnityAds.show();
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean showIncentivizedAd(Activity activity) {
		if (isSDKAvailable && isCredentialStringValid(rewardedZoneId)) {

			// Same flow as the interstitial path, but with the rewarded zone, so completion of
			// this video can lead to onAdReward.
			UnityAds.setZone(rewardedZoneId);
			if (UnityAds.canShow()) {
				UnityAds.show();
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean adNetworkHasInterstitial() {
		return true;
	}

	@Override
	public boolean adNetworkHasIncentivized() {
		return true;
	}
}
