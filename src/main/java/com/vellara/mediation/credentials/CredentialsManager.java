/*
 * Fetches ad-network credentials from a server with a POST carrying the publisher token and key,
 * parses the JSON reply into one flat ContentValues of per-network keys, and hands it to a
 * CredentialsManagerListener. The constructor starts the first request at once and registers a
 * network-status callback. While no reply has been accepted, that callback schedules a fresh
 * request ten seconds after each report that the network is available. CredentialsNetworkHandler
 * runs each request with this object as its HandlerInf, and handleResponse reads the JSONObject
 * that the handler stores as the operation result. The configuration is built at most once, so the
 * listener is called at most once per instance.
 */
package com.vellara.mediation.credentials;

import android.content.ContentValues;
import android.os.Handler;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.OperationResult;
import com.vellara.framework.network.NetworkReachability;
import com.vellara.framework.network.NetworkReachabilityInf;
import com.vellara.framework.network.Result;
import com.vellara.mediation.AdNetworksManager;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsManager implements HandlerInf{
	
	private final String TAG = CredentialsManager.class.getSimpleName();
	private CredentialsNetworkHandler credentialsNetworkHandler;
	/**
	 * The request address can be replaced through the vellara.credentials.url system property,
	 * which is read when each instance is created; otherwise the built-in default is used.
	 */
	private final String URL = System.getProperty("vellara.credentials.url", "https://apps.mediation-sample.example/APICredentialsWS/getApiCredentials");
	private CredentialsManagerListener listener;
	/**
	 * Stays null until a reply is fully parsed; once it is non-null, later replies neither rebuild
	 * it nor call the listener again.
	 */
	private ContentValues configuration=null;
	/**
	 * Set only after a full parse succeeds; while it is false, every report of an available
	 * network schedules another fetch.
	 */
	private boolean hasResponse = false;
	
	
	
	// Store for starting new requests
	private ArrayList<BasicNameValuePair> param = null;
	
	/**
	 * Builds the POST parameters once, token first and then GUID, and keeps them in param so that
	 * every retry sends the same pair.
	 */
	public CredentialsManager(String publisherToken, String boomKey, CredentialsManagerListener credentialsManagerListener){
		listener = credentialsManagerListener;
		param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("token",publisherToken));
		param.add(new BasicNameValuePair("GUID",boomKey));
		credentialsNetworkHandler = new CredentialsNetworkHandler(this,URL,param);
		credentialsNetworkHandler.execute();
		
		NetworkReachability.setNetworkReachabilityInf(new NetworkReachabilityInf() {
			
			@Override
			public void onNetworkStatusChange(Result result) {
				Logger.v(TAG, "network status change");
				// Both conditions are needed: an accepted reply stops retries, and a change to no
				// network schedules nothing. Each qualifying change posts its own retry, so
				// several quick changes can queue several requests.
				if(hasResponse == false && result.isNetworkAvailable()  == true) {
					// A no-argument Handler binds to the Looper of the thread running this
					// callback, so the delayed retry runs on that same thread.
					Handler handler = new Handler();
					// retry after a delay instead of firing right away
					Runnable r = new Runnable() {
					     
				        public void run() { //post create a new network handler
				        	// A new handler is built for every attempt instead of re-running the
				        	// old one. It replaces the field, so handleResponse cancels the most
				        	// recent request.
				        	credentialsNetworkHandler = new CredentialsNetworkHandler(CredentialsManager.this,URL,param);
				        	credentialsNetworkHandler.execute();
				        	
				        }
					};
					Logger.v(TAG, "retrying to fetch credentials in 10 seconds...");
					handler.postDelayed(r, 10000); //fire after 10 seconds
				}
			}
		});
	}

	
	/**
	 * Checks if the string variable is null or empty
	 * @param credentialStringParameter
	 * @return true if the string is either null or empty or equals "null"
	 */
	private boolean isStringNull(String credentialStringParameter){
		// Matching is case-insensitive and nothing is trimmed: "NULL" and "" count as null, but "
		// " does not. The "null" check matters because getString returns the text null for a JSON
		// null value.
		if(credentialStringParameter == null) return true;
		else if(credentialStringParameter.equalsIgnoreCase("null")) return true;
		else if(credentialStringParameter.isEmpty()) return true;
		else return false;
	}

	@Override
	public void handleResponse(OperationResult operationResult) {
		// Any code other than SUCCESS is ignored here, which leaves hasResponse false so the next
		// network-available change retries.
		if(operationResult.getOperationalCode() == OperationResult.SUCCESS){			
			JSONObject configObj = (JSONObject) operationResult.getResult();
			if(configObj != null){
				try {
					// Stores the AffiliateId
					String keyAffiliateId =null;
					
					// Stores the Rubicon configuration
					String keyRubiconAPIKey=null, keyRubiconAPISecret = null, keyRubiconServerName = null, keyRubiconAppId = null, keyRubiconPubId = null;
					
					// Stores the Facebook configuration
					String keyFBAppId =null,keyFBAppSecret=null,keyFBInterstitialAdPID=null,keyFBBannerAdPID=null,keyFBNativeAdPID=null;
					
					// Stores the Teads configuration
					String keyTeadsPlacementId =null;
					
					// Stores the Vungle configuration
					String keyVungleAppId =null;
					
					// Stores the AdColony configuration
					String keyAdColonyInterstitialZoneId =null,keyAdColonyV4VCZoneId =null,keyAdColonyAppId =null,keyAdColonyAPIKey=null;
					
					// Stores the UnityAds configuration
					String keyUnityAdsGameId=null,keyUnityAdsRewardedZoneId=null,keyUnityAdsNonRewardedZoneId=null;
					
					// Stores the Chartboost configuration
					String keyChartboostAppId=null,keyChartboostAppSignature=null;
					
					// Stores the AdMob configuration
					String keyAdMobBannerUnitId = null, keyAdMobNativeUnitId = null, keyAdMobVideoUnitId = null, keyAdMobStaticUnitId = null;
					
					// Stores the AppLovin configuration
					String keyAppLovinSDKKey = null;
					
					// Stores the Boom configuration
					String keyBoomGUID=null,isLocationBased=null;
				
					// Every top-level key below is read with getString, which throws JSONException
					// when the key is absent and aborts the parse before anything is stored. A key
					// set to JSON null instead reads as the text null and just skips that network.
					JSONObject responseObj = (JSONObject) configObj.get("response");					
					
					// Store if location target type
					isLocationBased = responseObj.getString("Is_location_target");
					// getString serves only as a presence test here; getBoolean then accepts a
					// JSON boolean or the strings true and false, and otherwise throws, which
					// drops the whole reply.
					if(isStringNull(isLocationBased) == false){
						boolean flag = responseObj.getBoolean("Is_location_target");
						AdNetworksManager.getInstance().setIsLocationBasedAds(flag);
					}
					
					// Get the AffiliateId
					String affiliateId = responseObj.getString("AffiliateId");
					if(isStringNull(affiliateId) == false)
						keyAffiliateId =responseObj.getString("AffiliateId");

					//Getting Rubicon Credentials
					String rubicon = responseObj.getString("Rubicon");
					// getString on a nested object returns its JSON text, so this check only tells
					// a present block from a null or empty one; the object itself is fetched again
					// with get and cast.
					if(isStringNull(rubicon) == false){
						JSONObject RubiconObj=(JSONObject) responseObj.get("Rubicon");
						keyRubiconAPIKey = RubiconObj.getString("APIKey");
						keyRubiconAPISecret = RubiconObj.getString("APISecret");
						// BoomRubicon reads the server, the app id (for interstitials and banners)
						// and the publisher id.
						keyRubiconServerName = RubiconObj.getString("Server");
						keyRubiconAppId = RubiconObj.getString("Aped");
						keyRubiconPubId = RubiconObj.getString("Pubid");
					}
					
					// Getting Vungle Credentials
					String vungleVideo = responseObj.getString("Vungle");
					if(isStringNull(vungleVideo) == false){
						JSONObject VungleObj =(JSONObject) responseObj.get("Vungle");
						keyVungleAppId = VungleObj.getString("VungleApplicationID");
					}
					
					//Getting AdColony Credentials
					String adcolony = responseObj.getString("AdColony");
					if(isStringNull(adcolony) == false){
						JSONObject AdColonyObj=(JSONObject) responseObj.get("AdColony");
						keyAdColonyInterstitialZoneId = AdColonyObj.getString("InterstitialZoneId");
						keyAdColonyAppId = AdColonyObj.getString("AppId");
						keyAdColonyV4VCZoneId = AdColonyObj.getString("IncentivizedZoneId");
						keyAdColonyAPIKey = AdColonyObj.getString("APIKey");
					}
					
					//Getting UnityAds Credentials
					String unityAds = responseObj.getString("UnityAds");
					if(isStringNull(unityAds) == false){
						JSONObject UnityAdsObj=(JSONObject) responseObj.get("UnityAds");
						keyUnityAdsRewardedZoneId = UnityAdsObj.getString("RewardedZone");
						keyUnityAdsGameId = UnityAdsObj.getString("GameId");
						keyUnityAdsNonRewardedZoneId = UnityAdsObj.getString("NonRewardedZone");
					}
					
					//Getting ChartBoost Credentials
					String chartboost = responseObj.getString("ChartBoost");
					if(isStringNull(chartboost) == false){
						JSONObject ChartboostObj=(JSONObject) responseObj.get("ChartBoost");
						keyChartboostAppId = ChartboostObj.getString("AppId");
						keyChartboostAppSignature = ChartboostObj.getString("AppSignature");
					}
					
					// Getting the Boom configuration
					keyBoomGUID = responseObj.getString("GUID");
					// GUID should NOT be null, else the reply fails as one that can't be parsed.
					if(isStringNull(keyBoomGUID) == true) throw new JSONException("Boom GUID should not be null or empty.");
					
					// Getting the AdMob configuration
					String admob = responseObj.getString("AdMobi");
					if(isStringNull(admob) == false){
						JSONObject AdMobObj=(JSONObject) responseObj.get("AdMobi");
						keyAdMobBannerUnitId =AdMobObj.getString("BannerAdUnitId");
						keyAdMobNativeUnitId =AdMobObj.getString("NativeAdUnitId");
						keyAdMobVideoUnitId =AdMobObj.getString("VideoAdUnitId");
						keyAdMobStaticUnitId = AdMobObj.getString("StaticAdUnitId");
					}
					String applovin = responseObj.getString("AppLovin");
					if(isStringNull(applovin) == false){
						JSONObject AppLovinObj=(JSONObject) responseObj.get("AppLovin");
						keyAppLovinSDKKey = AppLovinObj.getString("SDKKey");
					}
					
					// Getting the Facebook configuration
					String facebook = responseObj.getString("Facebook");
					if(isStringNull(facebook) == false){
						JSONObject FacebookObj=(JSONObject) responseObj.get("Facebook");
						keyFBAppId = FacebookObj.getString("AppId");
						keyFBAppSecret = FacebookObj.getString("AppSecret");
						keyFBInterstitialAdPID = FacebookObj.getString("InterstitialPlacementId");
						keyFBBannerAdPID = FacebookObj.getString("BannerPlacementId");
						keyFBNativeAdPID = FacebookObj.getString("NativeAdPlacementId");
						// The Priority value is discarded, but reading it still makes a Facebook
						// block without Priority abort the whole parse; the Teads block below does
						// the same.
						FacebookObj.getString("Priority");
					}
					
					// Getting the Teads configuration
					String teads = responseObj.getString("Teads");
					if(isStringNull(teads) == false){
						JSONObject TeadsObj=(JSONObject) responseObj.get("Teads");
						keyTeadsPlacementId = TeadsObj.getString("TeadsPlacementId");
						TeadsObj.getString("Priority");
					}
					
					// Save the retreived configuration into configuration object
					if(configuration == null){
						// Only the first fully parsed reply is stored; any later reply is parsed
						// and then ignored.
						configuration = new ContentValues();
						// Networks missing from the reply are still put, with null values, so
						// every key is present in the configuration.
						configuration.put("keyAffiliateId", keyAffiliateId);
						
						configuration.put("keyRubiconAPIKey", keyRubiconAPIKey);
						configuration.put("keyRubiconAPISecret", keyRubiconAPISecret);
						configuration.put("keyRubiconServerName", keyRubiconServerName);
						// The single Rubicon app id is stored under both the interstitial and the
						// banner keys.
						configuration.put("keyRubiconInterstitialAppId", keyRubiconAppId);
						configuration.put("keyRubiconBannerAppId", keyRubiconAppId);
						configuration.put("keyRubiconPubId", keyRubiconPubId);									

						configuration.put("keyFBInterstitialAdPID", keyFBInterstitialAdPID);
						configuration.put("keyFBBannerAdPID", keyFBBannerAdPID);
						configuration.put("keyFBNativeAdPID", keyFBNativeAdPID);
						configuration.put("keyFBAppId", keyFBAppId);
						configuration.put("keyFBAppSecret", keyFBAppSecret);
						
						configuration.put("keyTeadsPlacementId", keyTeadsPlacementId);
						
						configuration.put("keyVungleAppId", keyVungleAppId);
						
						configuration.put("keyAdColonyInterstitialZoneId", keyAdColonyInterstitialZoneId);
						configuration.put("keyAdColonyV4VCZoneId", keyAdColonyV4VCZoneId);
						configuration.put("keyAdColonyAppId", keyAdColonyAppId);
						configuration.put("keyAdColonyAPIKey", keyAdColonyAPIKey);
						
						configuration.put("keyUnityAdsGameId", keyUnityAdsGameId);
						configuration.put("keyUnityAdsRewardedZoneId", keyUnityAdsRewardedZoneId);
						configuration.put("keyUnityAdsNonRewardedZoneId", keyUnityAdsNonRewardedZoneId);
						
						configuration.put("keyChartboostAppId", keyChartboostAppId);
						configuration.put("keyChartboostAppSignature", keyChartboostAppSignature);
						
						configuration.put("keyBoomGUID", keyBoomGUID);
						
						configuration.put("keyAdMobBannerUnitId", keyAdMobBannerUnitId);
						configuration.put("keyAdMobNativeUnitId", keyAdMobNativeUnitId);
						configuration.put("keyAdMobStaticUnitId", keyAdMobStaticUnitId);
						configuration.put("keyAdMobVideoUnitId", keyAdMobVideoUnitId);
						
						configuration.put("keyAppLovinSDKKey", keyAppLovinSDKKey);
						
						// The flag is set before the listener runs, so retries stop even if
						// onReceivedCredentials throws.
						hasResponse = true;
						listener.onReceivedCredentials(configuration);
					}
				} catch (JSONException e) {
					// Every JSONException, including the one raised for a missing GUID, is only
					// printed. No configuration is kept and hasResponse stays false, so the next
					// network-available change retries.
					e.printStackTrace();				
				}
			} else {
				// A successful code with no JSONObject result cancels the current request and
				// delivers nothing to the listener.
				credentialsNetworkHandler.cancel(true); //cancel the AsyncTask and kill it
			}
		}
		
	}
	/**
	 * Get access to all the credentials retrieved from the server
	 * @return The configuration/credentials
	 */
	public ContentValues getCredentials(){
		// Returns null until the first reply is accepted, and after that the same ContentValues
		// instance the listener received.
		return configuration;
	}

}
