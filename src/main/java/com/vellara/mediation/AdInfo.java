/*
 * Tags a listener callback with the ad network and ad type that the event concerns.
 */
package com.vellara.mediation;

public class AdInfo {
	public AdNetworksManager.AdNetworkType networkType;
	public AdNetworksManager.AdType adType;
	
	public AdInfo() {
	}
	
	public AdInfo(AdNetworksManager.AdNetworkType networkType, AdNetworksManager.AdType adType) {
		this.networkType = networkType;
		this.adType = adType;
	}
}
