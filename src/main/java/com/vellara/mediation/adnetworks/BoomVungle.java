package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BoomMediationAdListener;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Wraps VunglePub. Every public call checks isSDKAvailable first, because the constructor catches
 * NoClassDefFoundError when the Vungle classes are absent and leaves vunglePub unusable.
 */
public class BoomVungle extends BaseAdClass{
	
	private final String TAG = BoomVungle.class.getSimpleName();
	private VunglePub vunglePub;
	private BoomVungleListener boomVungleListener;
	
	/**
	 * Initializes the AdNetwork interface
	 * @param context - Application context
	 * @param credentials - AdNetwork credentials
	 * @param listener - BoomMediationAdListener
	 */
	public BoomVungle(Context context,ContentValues credentials, BoomMediationAdListener listener){
		// The first use of a Vungle class raises NoClassDefFoundError, so all setup sits in one
		// try. On that path isSDKAvailable stays false and setHasSDK is never called.
		try{
			type = AdNetworksManager.AdNetworkType.VungleAds;
			adInfo.networkType = type;
			vunglePub = VunglePub.getInstance();
			
			String appid = credentials.getAsString("keyVungleAppId");
			// This is the only place hasCredentials is set true. Both show methods do nothing
			// without it.
			if(isCredentialStringValid(appid)){
				getAdStatus().setHasCredentials(true);
				vunglePub.init(context, appid);
			}
			
			// Must run before BoomVungleListener is built, since its constructor reads
			// getListener() once and keeps that reference.
			setListener(listener);
			boomVungleListener = new BoomVungleListener(this);
			// Set the Event Listener
		    vunglePub.setEventListeners(boomVungleListener.getEventListener());
		    
			// The SDK classes were found, mark the SDK as available
		    isSDKAvailable = true;
			getAdStatus().setHasSDK(isSDKAvailable);
			Logger.showLogFor(AdNetworksManager.AdNetworkType.VungleAds, TAG, " Vungle SDK Found!");
		}
		catch(NoClassDefFoundError e){
			isSDKAvailable = false;
			Logger.showLogFor(AdNetworksManager.AdNetworkType.VungleAds, TAG, " Vungle SDK NOT Found!");
		}
	}
	/*
	 * Pause the Vungle ads, Consume the player etc.
	 */
	public void onPause(){
		if(isSDKAvailable)vunglePub.onPause();
	}
	
	/*
	 * Resume the resources of the Vungle ad and the player.
	 */
	public void onResume(){
		if(isSDKAvailable)vunglePub.onResume();
	}
	
	/*
	 * Clear all the Event Listeners.
	 */
	public void clearEventListeners(){
		if(isSDKAvailable)vunglePub.clearEventListeners();
	}
	
	@Override
	public boolean showInterstitialAd(Activity activity) {
		boolean flagCanShow = false;

		// The event listener is registered again before each show, so a show still reports events
		// after clearEventListeners.
		if(isSDKAvailable && getAdStatus().hasCredentials()){
			// Set the Event Listener
			vunglePub.setEventListeners(boomVungleListener.getEventListener());
			
			// Show the Video Ad that was previously cached
			if(vunglePub.isAdPlayable()){
				// Returns true only when a cached ad is playable. False means nothing was shown
				// and no fetch is started here.
				vunglePub.playAd();
				flagCanShow = true;
			}
			else{
				flagCanShow = false;
			}
		}
		return flagCanShow;
	}

	@Override
	public boolean showIncentivizedAd(Activity activity) {
		boolean flagCanShow = false;

		if(isSDKAvailable && getAdStatus().hasCredentials()){	
			// Set the Event Listener
			vunglePub.setEventListeners(boomVungleListener.getEventListener());
			
			// Set the ad configuration
		    AdConfig config = new AdConfig();
		    config.setSoundEnabled(true); // Turn audio ON
		    config.setIncentivized(true);
		    
			// Show the Video Ad that was previously cached
			if(vunglePub.isAdPlayable()){
				vunglePub.playAd(config);
				flagCanShow = true;
			}
			else{
				flagCanShow = false;
			}

		}
		return flagCanShow;
	
	}
	
	@Override
	public boolean adNetworkHasInterstitial() {
		return true;
	}

	@Override
	public boolean adNetworkHasIncentivized() {
		return true;
	}
	

	
	private class BoomVungleListener{
		private BoomVungle boomVungle;
		private BoomMediationAdListener listener;
		private EventListener eventListener;

		/** 
		 * Initializes the AdNetwork interface
		 * @param boomVungle - Needed for obtaining the probable objects and init the interface of extending ad-network class
		 */
		public BoomVungleListener(BoomVungle boomVungle){
			this.boomVungle = boomVungle;
			this.listener = boomVungle.getListener();
			// The error is fixed at INTERNAL_ERROR, so onAdUnavailable always reports that error,
			// whatever reason string it receives.
			this.boomVungle.adInfo.adType = AdNetworksManager.AdType.Unknown;
			this.boomVungle.adErrorInfo.errorInfo = AdErrorInfo.ErrorInfo.INTERNAL_ERROR;
			
			eventListener = new EventListener(){

				@Override
				public void onAdEnd(boolean wasSuccessfulView) {
					listener.onAdClose(boomVungle.adInfo);
					Logger.showLogFor(AdNetworksManager.AdNetworkType.VungleAds, TAG, "onAdEnd");					
				}

				@Override
				public void onAdStart() {
					listener.onAdWillShow(boomVungle.adInfo);
					// Both callbacks fire back to back, onAdWillShow first.
					listener.onAdShow(boomVungle.adInfo);
					Logger.showLogFor(AdNetworksManager.AdNetworkType.VungleAds, TAG, "onAdStart");					
				}

				@Override
				public void onAdUnavailable(String reason) {
					listener.onAdFail(boomVungle.adInfo,boomVungle.adErrorInfo);
					Logger.showLogFor(AdNetworksManager.AdNetworkType.VungleAds, TAG, "onAdUnavailable - "+reason);	
				}

				@Override
				public void onAdPlayableChanged(boolean isAdPlayable) {
					Logger.showLogFor(AdNetworksManager.AdNetworkType.VungleAds, TAG, "onAdPlayableChanged - "+isAdPlayable);	
				}

				@Override
				public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
					Logger.showLogFor(AdNetworksManager.AdNetworkType.VungleAds, TAG, "onVideoView - isCompleted -> "+isCompletedView);	
					// Called on every view, complete or not. The listener decides from
					// isCompletedView whether to grant a reward.
					listener.onAdReward(boomVungle.adInfo, isCompletedView);
				}
		    };
		}
		public EventListener getEventListener(){
			return eventListener;
		}
	}
}
