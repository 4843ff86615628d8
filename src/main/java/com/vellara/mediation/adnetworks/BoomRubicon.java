/*
 * Adapts the RFM SDK to the mediation layer's BaseAdClass contract for banners and interstitials.
 * The constructor reads server name, publisher id and two app ids from ContentValues and records
 * credential and SDK status; a NoClassDefFoundError raised while touching RFM classes marks the
 * SDK as missing. onStart must supply the context used to build RFMAdView instances before
 * showInterstitial or showBannerAd run. Both show paths configure one shared RFMAdRequest, attach
 * a view to the activity and route RFM callbacks through the inner BoomRubiconListener, which tags
 * the shared adInfo with Banner or Interstitial before forwarding to the current
 * BoomMediationAdListener.
 */
package com.vellara.mediation.adnetworks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.vellara.framework.common.Logger;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdErrorInfo.ErrorInfo;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager.AdNetworkType;
import com.vellara.mediation.AdNetworksManager.AdType;
import com.vellara.mediation.BMBannerAdProperties;
import com.vellara.mediation.BMBannerAdProperties.BannerAdPosition;
import com.vellara.mediation.BoomMediationAdListener;
import com.vellara.mediation.GlobalBoomMediationListener;
import com.rfm.sdk.RFMAdRequest;
import com.rfm.sdk.RFMAdView;
import com.rfm.sdk.RFMAdViewListener;
import com.rfm.sdk.RFMAdViewListener.RFMAdViewEvent;
import com.rfm.sdk.RFMInterstitialAdViewListener;

public class BoomRubicon extends BaseAdClass {
	private final String TAG = BoomRubicon.class.getSimpleName();

	private BoomRubiconListener boomRubiconListener;
	/**
	 * One request object serves both ad types; each show method overwrites its app id and
	 * interstitial flag before requesting, so the request carries whatever the last call set.
	 */
	private RFMAdRequest rfmAdRequest;
	/**
	 * Set only by onStart and passed to the RFMAdView constructor in both show methods; it stays
	 * null until onStart runs.
	 */
	private Context context;
	/**
	 * The current interstitial view, replaced on every showInterstitial call and destroyed in
	 * onDestroy.
	 */
	private RFMAdView rfmAdViewInterstitial;
	/**
	 * The current banner view; removeBannerAd and onDestroy destroy it and set this back to null.
	 */
	private RFMAdView rfmAdViewBanner;
	private String appId, pubId, servername, bannerId, testAdId;

	public BoomRubicon(ContentValues contentValues,
			BoomMediationAdListener boomMediationAdListener) {
		try {
			type = AdNetworkType.Rubicon;
			this.adInfo.networkType = type;
			// Runs while boomRubiconListener is still null, so the override below only stores the
			// listener in the base class; the inner listener then reads it through getListener in
			// its constructor.
			this.setListener(boomMediationAdListener);

			// When the RFM SDK is absent, a NoClassDefFoundError raised in this block skips the
			// rest and is caught below.
			boomRubiconListener = new BoomRubiconListener(this);
			rfmAdRequest = new RFMAdRequest();

			servername = contentValues.getAsString("keyRubiconServerName");
			pubId = contentValues.getAsString("keyRubiconPubId");
			appId = contentValues
					.getAsString("keyRubiconInterstitialAppId");
			bannerId = contentValues.getAsString("keyRubiconBannerAppId");
			testAdId = contentValues.getAsString("keyRubiconTestAdId");

			// Setting credential check
			if (isCredentialStringValid(servername)&&isCredentialStringValid(pubId)&&(isCredentialStringValid(appId)||isCredentialStringValid(bannerId))) {
					// Credentials count as present when server name and publisher id are valid and
					// at least one of the two app ids is; for example, server name, pub id and
					// only a banner id give true.
					getAdStatus().setHasCredentials(true);	
			}else {
				getAdStatus().setHasCredentials(false);	
			}

			// Reached only when nothing above threw, so hasSDK true means the RFM classes loaded.
			this.isSDKAvailable = true;
			getAdStatus().setHasSDK(isSDKAvailable);	

			Logger.showLogFor(AdNetworkType.Rubicon, TAG, "Rubicon SDK Found!"); // SDK
																					// Available

		} catch (NoClassDefFoundError e) {
			this.isSDKAvailable = false;
			getAdStatus().setHasSDK(isSDKAvailable);	

			Logger.showLogFor(AdNetworkType.Rubicon, TAG,
					"Rubicon SDK NOT Found!"); // SDK not Available

		}
	}

	/**
	 * The manager gives each call its own listener; the BoomRubiconListener reports to the latest
	 * one.
	 */
	@Override
	public void setListener(BoomMediationAdListener listener) {
		super.setListener(listener);
		if (boomRubiconListener != null) {
			boomRubiconListener.listener = listener;
		}
	}

	/**
	 * Turns RFM callbacks into BoomMediationAdListener calls. Banner callbacks set adInfo.adType to
	 * Banner and interstitial callbacks set it to Interstitial before notifying.
	 */
	private class BoomRubiconListener {
		private RFMAdViewListener rfmAdViewListener;
		private RFMInterstitialAdViewListener rfmInterstitialAdViewListener;

		private BoomRubicon boomRubicon;
		private BoomMediationAdListener listener;

		public BoomRubiconListener(BoomRubicon boomRubicon) {
			this.boomRubicon = boomRubicon;
			this.listener = boomRubicon.getListener();

			rfmAdViewListener = new RFMAdViewListener() {
				@Override
				public void onAdFailed(RFMAdView adView) {
					// adInfo is one object shared by the banner and interstitial paths, so each
					// callback sets its type before passing it on.
					boomRubicon.adInfo.adType = AdType.Banner;
					boomRubicon.adErrorInfo.errorInfo = ErrorInfo.INTERNAL_ERROR;
					listener.onAdFail(boomRubicon.adInfo,
							boomRubicon.adErrorInfo);

					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " AdView ", "onAdFailed");

				}

				@Override
				public void onAdRequested(RFMAdView adView, String requestUrl,
						boolean success) {
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " AdView ", "onAdRequested");

				}

				@Override
				public void onAdResized(RFMAdView adView, int width, int height) {
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " AdView ", "onAdResized");

				}

				@Override
				public void onAdStateChangeEvent(RFMAdView adView,
						RFMAdViewEvent event) {
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " AdView ", "onAdStateChangeEvent");

				}

				@Override
				public void didDisplayAd(RFMAdView adView) {
					boomRubicon.adInfo.adType = AdType.Banner;
					listener.onAdShow(boomRubicon.adInfo);
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " AdView ", "didDisplayAd");

				}

				@Override
				public void didFailedToDisplayAd(RFMAdView adView,
						String errorMessage) {
					
					// A banner display failure is only logged; unlike the interstitial counterpart
					// it sends no onAdFail.
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " AdView ", "didFailedToDisplayAd");

				}

				@Override
				public void onAdReceived(RFMAdView adView) {
					boomRubicon.adInfo.adType = AdType.Banner;
					// The RFMAdView itself is handed to onAdReady as the ready ad object.
					listener.onAdReady(boomRubicon.adInfo, adView);
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " AdView ", "onAdReceived");

				}

			};

			rfmInterstitialAdViewListener = new RFMInterstitialAdViewListener() {		

				@Override
				public void onInterstitialAdWillDismiss(RFMAdView adView) {
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "onInterstitialAdWillDismiss");

				}

				@Override
				public void onInterstitialAdDismissed(RFMAdView adView) {
					// Dismissal is what reports onAdClose; the will-dismiss callback above is only
					// logged.
					boomRubicon.adInfo.adType = AdType.Interstitial;
					listener.onAdClose(boomRubicon.adInfo);
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "onInterstitialAdDismissed");

				}

				@Override
				public void onAdFailed(RFMAdView adView) {
					boomRubicon.adInfo.adType = AdType.Interstitial;
					boomRubicon.adErrorInfo.errorInfo = ErrorInfo.INTERNAL_ERROR;
					listener.onAdFail(boomRubicon.adInfo,
							boomRubicon.adErrorInfo);

					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "onAdFailed");

				}

				@Override
				public void onAdRequested(RFMAdView adView, String requestUrl,
						boolean success) {
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "onAdRequested");
				}

				@Override
				public void onAdResized(RFMAdView adView, int width, int height) {
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "onAdResized");

				}

				@Override
				public void onAdStateChangeEvent(RFMAdView adView,
						RFMAdViewEvent event) {
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "onAdStateChangeEvent");

				}

				@Override
				public void didDisplayAd(RFMAdView adView) {
					boomRubicon.adInfo.adType = AdType.Interstitial;
					listener.onAdShow(boomRubicon.adInfo);
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "didDisplayAd");

				}

				@Override
				public void didFailedToDisplayAd(RFMAdView adView,
						String errorMessage) {
					// An interstitial display failure is reported with the same INTERNAL_ERROR as
					// a load failure.
					boomRubicon.adInfo.adType = AdType.Interstitial;
					boomRubicon.adErrorInfo.errorInfo = ErrorInfo.INTERNAL_ERROR;
					listener.onAdFail(boomRubicon.adInfo,
							boomRubicon.adErrorInfo);

					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "didFailedToDisplayAd");

				}

				@Override
				public void onAdReceived(RFMAdView adView) {
					boomRubicon.adInfo.adType = AdType.Interstitial;
					listener.onAdReady(boomRubicon.adInfo, adView);
					Logger.showLogFor(AdNetworkType.Rubicon,
							TAG + " InterstitialAdView ", "onAdReceived");

				}
			};
		}

		public RFMAdViewListener getRfmAdViewListener() {
			return rfmAdViewListener;
		}

		public RFMInterstitialAdViewListener getRfmInterstitialAdViewListener() {
			return rfmInterstitialAdViewListener;
		}
	}

	/**
	 * The ad view is built with the context stored by onStart, so onStart must run first. The
	 * argument is cast to Activity, so a non-Activity context throws ClassCastException. Each call
	 * removes and destroys the last RFMAdView and makes a new one in rfmAdViewInterstitial.
	 */
	public View showInterstitial(Context context) {
		RFMAdView rfmAdView = null;
		if (isSDKAvailable&&getAdStatus().hasCredentials()) {
			// Points the shared request at the interstitial app id in interstitial mode; both must
			// be set on each call because showBannerAd changes them.
			rfmAdRequest.setRFMParams(servername, pubId, appId);

			rfmAdRequest.setRFMAdAsInterstitial(true);


			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			// The previous interstitial is detached and destroyed first, so this class keeps at
			// most one interstitial view in the activity.
			if (rfmAdViewInterstitial != null) {
				if (rfmAdViewInterstitial.getParent() != null)
					((ViewGroup) rfmAdViewInterstitial.getParent()).removeView(rfmAdViewInterstitial);
				rfmAdViewInterstitial.rfmAdViewDestroy();
			}
			rfmAdViewInterstitial = new RFMAdView(this.context);
			rfmAdViewInterstitial.setLayoutParams(params);
			rfmAdViewInterstitial.requestRFMAd(rfmAdRequest);
			rfmAdViewInterstitial.setRFMAdViewListener(boomRubiconListener
					.getRfmInterstitialAdViewListener());
			
			Activity activity = (Activity)context;
			
			// Clicks go to the global listener with a fresh AdInfo, bypassing both the shared
			// adInfo and the per-call listener.
			rfmAdViewInterstitial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
              		AdInfo adInfo = new AdInfo(AdNetworkType.Rubicon,AdType.Interstitial);
        			GlobalBoomMediationListener.listener.onAdClick(adInfo);
                }
            });
			
			// Adds the full-screen, centered view over the activity's existing content.
			activity.addContentView(rfmAdViewInterstitial, params);

			rfmAdView = rfmAdViewInterstitial;
		} else {
			// Without SDK or credentials no view is built; the current listener gets a
			// CREDENTIALS_ERROR and null is returned.
			this.getListener()
					.onAdFail(
							new AdInfo(AdNetworkType.Rubicon,
									AdType.Interstitial),
							new AdErrorInfo(ErrorInfo.CREDENTIALS_ERROR));
		}
		return rfmAdView;
	}

	/**
	 * A missing SDK or missing credentials produce no view, a CREDENTIALS_ERROR failure and false.
	 */
	@Override
	public boolean showBannerAd(final Activity activity,BMBannerAdProperties adProperties) {
		if (isSDKAvailable&&getAdStatus().hasCredentials()) {
			// Switches the shared request to the banner app id and non-interstitial mode, then
			// sizes it from the Rubicon banner size in adProperties.
			rfmAdRequest.setRFMParams(servername, pubId, bannerId);
			rfmAdRequest.setRFMAdAsInterstitial(false);
			// Set RFM Ad Size Parameters
			int width = adProperties.getRubiconBannerSize().getWidth();
			int height = adProperties.getRubiconBannerSize().getHeight();
			rfmAdRequest.setAdDimensionParams(width, height);
			

			// Built from the onStart context rather than the activity argument; the banner
			// listener is attached before the request is sent.
			rfmAdViewBanner = new RFMAdView(context);
			rfmAdViewBanner.setRFMAdViewListener(boomRubiconListener
					.getRfmAdViewListener());
			rfmAdViewBanner.requestRFMAd(rfmAdRequest);

			// Each call adds a new full-screen RelativeLayout to the activity, and the
			// wrap-content banner is placed inside it by the rules below.
			RelativeLayout bannerContainer = new RelativeLayout(activity);
			LayoutParams bannerContainerLP = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			bannerContainer.setLayoutParams(bannerContainerLP);

			LayoutParams bannerLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			// A missing position defaults to BOTTOM_CENTER and is written back into the caller's
			// adProperties.
			if (adProperties.getBannerAdPosition() == null) {
				adProperties
						.setBannerAdPosition(BannerAdPosition.BOTTOM_CENTER);
			}

			// Each case pins the banner to the top or bottom edge plus a horizontal rule; any
			// other value adds no rules, which leaves the banner at the container's top-left.
			switch (adProperties.getBannerAdPosition()) {
			case TOP_LEFT:
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case TOP_CENTER:
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;

			case TOP_RIGHT:
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;

			case BOTTOM_LEFT:
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case BOTTOM_CENTER:
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;
			case BOTTOM_RIGHT:
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;

			default:
				break;

			}
			
			// Banner clicks likewise skip the per-call listener and go to the global listener.
			rfmAdViewBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
              		AdInfo adInfo = new AdInfo(AdNetworkType.Rubicon,AdType.Banner);
        			GlobalBoomMediationListener.listener.onAdClick(adInfo);
                }
            });
			
			rfmAdViewBanner.setLayoutParams(bannerLayoutParams);

			bannerContainer.addView(rfmAdViewBanner);
			

			activity.addContentView(bannerContainer,bannerContainerLP);

		} else {
			this.getListener().onAdFail(new AdInfo(AdNetworkType.Rubicon, AdType.Banner),
					new AdErrorInfo(ErrorInfo.CREDENTIALS_ERROR));
			return false;
		}
		// True means the request was sent and the view attached, not that an ad loaded; load
		// results arrive through the RFM callbacks.
		return true;

	}
	
	@Override
	public void removeBannerAd() {
		// Only the banner view is detached and destroyed. Its full-screen container stays in the
		// activity.
		if (rfmAdViewBanner != null) {
			ViewGroup parent = ((ViewGroup) rfmAdViewBanner.getParent());
			parent.removeView(rfmAdViewBanner);
			rfmAdViewBanner.rfmAdViewDestroy();
			rfmAdViewBanner = null;
		}

	}

	@Override
	public boolean adNetworkHasInterstitial() {
		return true;
	}

	@Override
	public boolean adNetworkHasBanner() {
		return true;
	}

	/**
	 * Stores the context both show methods pass to new RFMAdView instances; call it before either.
	 */
	public void onStart(Context context) {
		this.context = context;
	}

	@Override
	public void onDestroy() {
		// Each existing view is destroyed and its reference cleared; the views are not removed
		// from their parents here.
		if (rfmAdViewInterstitial != null) {
			rfmAdViewInterstitial.rfmAdViewDestroy();
			rfmAdViewInterstitial = null;
		}
		if (rfmAdViewBanner != null) {
			rfmAdViewBanner.rfmAdViewDestroy();
			rfmAdViewBanner = null;
		}
	}

}
