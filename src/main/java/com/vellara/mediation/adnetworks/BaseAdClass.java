/*
 * Base for each ad network wrapper. A subclass constructor sets type, the listener and the SDK and
 * credential flags, then the subclass overrides only the show and capability methods its network
 * supports. Each show method here returns false and each capability check returns false, so an
 * unsupported format counts as not shown instead of failing. AdStatus, adInfo and adErrorInfo are
 * created once per instance and reused across callbacks.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;

import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BMBannerAdProperties;
import com.vellara.mediation.BoomMediationAdListener;

public abstract class BaseAdClass {
	/**
	 * Inner (non-static) class, so each status belongs to one wrapper instance; both flags stay
	 * false until a subclass constructor records its checks.
	 */
	public class AdStatus {
		private boolean hasSDK = false;
		private boolean hasCredentials = false;
		
		public boolean hasSDK() { return hasSDK; }
		public void setHasSDK(boolean hasSDK) { this.hasSDK = hasSDK; }
		
		public boolean hasCredentials() { return hasCredentials; }
		public void setHasCredentials(boolean hasCredentials) { this.hasCredentials = hasCredentials; }
	}
	
	protected BaseAdClass() { adStatus = new AdStatus(); adInfo = new AdInfo(); adErrorInfo = new AdErrorInfo(); }
	
	/**
	 * Uses the runtime class, so a subclass gets its own simple name as the log tag.
	 */
	protected final String TAG = getClass().getSimpleName();
	protected boolean isTestMode;
	protected String testModeDeviceHash;
	
	protected boolean isSDKAvailable = false;
	protected AdNetworksManager.AdNetworkType type = null;
	private BoomMediationAdListener boomMediationAdListener = null;
	
	private AdStatus adStatus = null;
	
	protected AdInfo adInfo;
	protected AdErrorInfo adErrorInfo;
	
	public AdStatus getAdStatus() { return adStatus; }
	
	/**
	 * Subclasses must assign type in their constructor; calling this earlier throws a
	 * RuntimeException instead of returning null.
	 */
	public AdNetworksManager.AdNetworkType getType() {
		if (type == null)
			throw new RuntimeException("ad network type has not been set");
		return type;
	}
	
	public void setListener(BoomMediationAdListener boomMediationAdListener) {
		this.boomMediationAdListener = boomMediationAdListener;
	}
	protected BoomMediationAdListener getListener() {
		return boomMediationAdListener;
	}
	
	public void setTestMode(boolean isTestMode) { this.isTestMode = isTestMode; }
	public void setTestModeDeviceHash(String testModeDeviceHash) { this.testModeDeviceHash = testModeDeviceHash; }
	
	public void onDestroy() {}
	
	/**
	 * Default show methods display nothing and return false; callers treat false as "not shown".
	 */
	public boolean showInterstitialAd(Activity activity) { return false; }
	public boolean showIncentivizedAd(Activity activity) { return false; }
	public boolean showVideoAd() { return false; }
	public boolean showBannerAd(Activity activity, BMBannerAdProperties properties) {return false; }
	public void removeBannerAd(){}
	public boolean showMoreListAd() { return false; }
	
	public boolean adNetworkHasInterstitial() { return false; }
	public boolean adNetworkHasIncentivized() { return false; }
	public boolean adNetworkHasVideo() { return false; }
	public boolean adNetworkHasMoreList() { return false; }
	public boolean adNetworkHasBanner() {return false;}
	public boolean adNetworkHasNativeAd(){return false;}
	
	/**
	 * Returns false for null, for an empty or whitespace-only string, and for the text null in any
	 * letter case. For example, "NULL" and "   " are rejected, but " null" with a leading space
	 * passes, because only the emptiness check trims.
	 */
	protected boolean isCredentialStringValid(String credential) {
		return credential != null && !credential.trim().isEmpty() && !credential.equalsIgnoreCase("null");
	}
}
