/*
 * Builds a test screen for an ad mediation layer: a list of ad networks, each with a read-only
 * checkbox showing whether its SDK was found and a button that opens a test panel for that
 * network. onCreate builds the list, registers one ad listener with the AdNetworksManager
 * singleton and makes this activity the Logger's listener, then sets each box and wires or
 * disables each button from that status. Choosing a network calls configureIndividualAd, which
 * replaces the whole content view with a fresh panel, stores the chosen type in typeSelected and
 * enables only the ad formats the network reports. Ad results come back through the listener,
 * which adds Rubicon views and Facebook or Boom Ads native views to the screen, while
 * didReceivedLog appends log lines for the chosen network to the panel's log box. The activity's
 * start, stop, pause, resume, restart and destroy events, back presses and activity results are
 * all forwarded to the manager.
 */
package com.vellara.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.customview.BMFBNativeAdBaseView;
import com.vellara.customview.BMNativeAdBaseView;
import com.vellara.framework.common.Logger;
import com.vellara.framework.common.LoggerListener;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BMBannerAdProperties;
import com.vellara.mediation.BoomMediationAdListener;
import com.vellara.mediation.adnetworks.BaseAdClass;

import java.util.Map;

/**
 * Implements LoggerListener so that Logger can deliver log lines to didReceivedLog; the fields
 * hold the views built by initUI and initIndividualTestUI so the later setup code can reach them.
 */
public class MediationTest extends Activity implements LoggerListener{
	/**
	 * Root of the per-network panel; null until a network is first chosen, and replaced by a new
	 * layout each time one is chosen; onAdReady appends Rubicon views to it.
	 */
	private LinearLayout individualTestMainLayout;

	/**
	 * One status box per network; they are not clickable, so only onCreate sets them, and each
	 * box's checked state decides whether the matching button gets a listener or is disabled.
	 */
	private CheckBox cbAdColony;
    private CheckBox cbAdMob;
    private CheckBox cbAppLovin;
    private CheckBox cbBoomAds;
    private CheckBox cbChartboost;
    private CheckBox cbMillennialMedia;
    private CheckBox cbMoPub;
    private CheckBox cbRubicon;
    private CheckBox cbUnityAds;
    private CheckBox cbVungle;
    private CheckBox cbFacebook;
    
    /**
     * Each button opens the test panel for its network through configureIndividualAd.
     */
    private Button btnAdColony;
    private Button btnAdMob;
    private Button btnAppLovin;
    private Button btnBoomAds;
    private Button btnChartboost;
    private Button btnMillennialMedia;
    private Button btnMoPub;
    private Button btnRubicon;
    private Button btnUnityAds;
    private Button btnVungle;
    private Button btnFacebook;
    
    private BoomMediationAdListener boomMediationAdListener;
    /**
     * Log box of the current panel; it is recreated with every panel, so text logged for one
     * network is gone once another network is chosen.
     */
    private EditText etLog;
    /**
     * Format buttons of the panel; recreated on every panel build, after which
     * configureIndividualAd either attaches a listener to each or disables it.
     */
    private Button btnInterstitial;
    private Button btnIncentivized;
    private Button btnBanner;
    private Button btnLoadNativeAd;
    private Button btnRemoveNativeAd;
    private Button btnMoreList;
    private Button btnRemoveBanner;
    
    private Button btnTestInListView;
    
    /**
     * Shows the credentials flag of the network on the current panel, next to its name in
     * labelAdTitle.
     */
    private CheckBox cbCredentialStatus;
    private TextView labelAdTitle;
    
    /**
     * Builds the SDK list screen in code: a vertical container of horizontal rows, each holding a
     * status checkbox and a test button.
     */
    private void initUI()
    {
    	android.widget.LinearLayout.LayoutParams layoutParamColumn1;
    	android.widget.LinearLayout.LayoutParams layoutParamColumn2;
    	
    	
    	LinearLayout llMainContainer = new LinearLayout(this);
    	llMainContainer.setOrientation(LinearLayout.VERTICAL);
    	
    	// Fixed width of 300 pixels for the checkbox column; this one params object is shared by
    	// every checkbox and the header, so changing it changes all of them.
    	layoutParamColumn1 = new LinearLayout.LayoutParams(300,LayoutParams.WRAP_CONTENT);	//Width,Height
        // The button column asks for 200 pixels plus weight 5; as the only weighted child in its
        // row it takes all leftover width, so in a 1000-pixel row the checkbox gets 300 and the
        // button 200 + 500 = 700.
        layoutParamColumn2 = new LinearLayout.LayoutParams(200,LayoutParams.WRAP_CONTENT,5.0f);	//Width,Height, Weight
      
        // Header row with a single label in the checkbox column.
        LinearLayout row1 = new LinearLayout(this);
        TextView header = new TextView(this);
        header.setLayoutParams(layoutParamColumn1);
        header.setText("SDK's Found");
        row1.addView(header);
        
        LinearLayout row2 = new LinearLayout(this);
        cbAdColony = new CheckBox(this);
        cbAdColony.setLayoutParams(layoutParamColumn1);
        cbAdColony.setText("Ad Colony");
        // Not clickable so a tap cannot change a status that reflects the SDK check; every status
        // box below is set up the same way.
        cbAdColony.setClickable(false);
        row2.addView(cbAdColony);
        btnAdColony = new Button(this);
        btnAdColony.setLayoutParams(layoutParamColumn2);
        btnAdColony.setText("Test AdColony");
        row2.addView(btnAdColony);
        
        LinearLayout row3 = new LinearLayout(this);
        cbAdMob = new CheckBox(this);
        cbAdMob.setLayoutParams(layoutParamColumn1);
        cbAdMob.setText("Ad Mob");
        cbAdMob.setClickable(false);
        row3.addView(cbAdMob);
        btnAdMob = new Button(this);
        btnAdMob.setLayoutParams(layoutParamColumn2);
        btnAdMob.setText("Test AdMobBannerSize");
        row3.addView(btnAdMob);
        
        LinearLayout row4 = new LinearLayout(this);
        cbAppLovin = new CheckBox(this);
        cbAppLovin.setLayoutParams(layoutParamColumn1);
        cbAppLovin.setText("App Lovin");
        cbAppLovin.setClickable(false);
        row4.addView(cbAppLovin);
        btnAppLovin = new Button(this);
        btnAppLovin.setLayoutParams(layoutParamColumn2);
        btnAppLovin.setText("Test AppLovin");
        row4.addView(btnAppLovin);
        
        LinearLayout row5 = new LinearLayout(this);
        cbBoomAds = new CheckBox(this);
        cbBoomAds.setLayoutParams(layoutParamColumn1);
        cbBoomAds.setText("Boom Ads");
        cbBoomAds.setClickable(false);
        row5.addView(cbBoomAds);
        btnBoomAds = new Button(this);
        btnBoomAds.setLayoutParams(layoutParamColumn2);
        btnBoomAds.setText("Test Boom Ads");
        row5.addView(btnBoomAds);
        
        LinearLayout row6 = new LinearLayout(this);
        cbChartboost = new CheckBox(this);
        cbChartboost.setLayoutParams(layoutParamColumn1);
        cbChartboost.setText("Chartboost");
        cbChartboost.setClickable(false);
        row6.addView(cbChartboost);
        btnChartboost = new Button(this);
        btnChartboost.setLayoutParams(layoutParamColumn2);
        btnChartboost.setText("Test Chartboost");
        row6.addView(btnChartboost);
        
        LinearLayout row7 = new LinearLayout(this);
        cbMillennialMedia = new CheckBox(this);
        cbMillennialMedia.setLayoutParams(layoutParamColumn1);
        cbMillennialMedia.setText("Millennial Media");
        cbMillennialMedia.setClickable(false);
        row7.addView(cbMillennialMedia);
        btnMillennialMedia = new Button(this);
        btnMillennialMedia.setLayoutParams(layoutParamColumn2);
        btnMillennialMedia.setText("Test Millennial Media");
        row7.addView(btnMillennialMedia);
        
        LinearLayout row8 = new LinearLayout(this);
        cbMoPub = new CheckBox(this);
        cbMoPub.setLayoutParams(layoutParamColumn1);
        cbMoPub.setText("MoPub");
        cbMoPub.setClickable(false);
        row8.addView(cbMoPub);
        btnMoPub = new Button(this);
        btnMoPub.setLayoutParams(layoutParamColumn2);
        btnMoPub.setText("Test MoPub");
        row8.addView(btnMoPub);
        
        LinearLayout row9 = new LinearLayout(this);
        cbRubicon = new CheckBox(this);
        cbRubicon.setLayoutParams(layoutParamColumn1);
        cbRubicon.setText("Rubicon");
        cbRubicon.setClickable(false);
        row9.addView(cbRubicon);
        btnRubicon = new Button(this);
        btnRubicon.setLayoutParams(layoutParamColumn2);
        btnRubicon.setText("Test Rubicon");
        row9.addView(btnRubicon);
        
        LinearLayout row10 = new LinearLayout(this);
        cbUnityAds = new CheckBox(this);
        cbUnityAds.setLayoutParams(layoutParamColumn1);
        cbUnityAds.setText("Unity Ads");
        cbUnityAds.setClickable(false);
        row10.addView(cbUnityAds);
        btnUnityAds = new Button(this);
        btnUnityAds.setLayoutParams(layoutParamColumn2);
        btnUnityAds.setText("Test Unity Ads");
        row10.addView(btnUnityAds);
        
        LinearLayout row11 = new LinearLayout(this);
        cbVungle = new CheckBox(this);
        cbVungle.setLayoutParams(layoutParamColumn1);
        cbVungle.setText("Vungle");
        cbVungle.setClickable(false);
        row11.addView(cbVungle);
        btnVungle = new Button(this);
        btnVungle.setLayoutParams(layoutParamColumn2);
        btnVungle.setText("Test Vungle");
        row11.addView(btnVungle);
        
        LinearLayout row12 = new LinearLayout(this);
        cbFacebook = new CheckBox(this);
        cbFacebook.setLayoutParams(layoutParamColumn1);
        cbFacebook.setText("Facebook");
        cbFacebook.setClickable(false);
        row12.addView(cbFacebook);
        btnFacebook = new Button(this);
        btnFacebook.setLayoutParams(layoutParamColumn2);
        btnFacebook.setText("Test Facebook");
        row12.addView(btnFacebook);
        
        // The list becomes the whole content view and stays up until a network button replaces it
        // with a test panel.
        llMainContainer.addView(row1);
        llMainContainer.addView(row2);
        llMainContainer.addView(row3);
        llMainContainer.addView(row4);
        llMainContainer.addView(row5);
        llMainContainer.addView(row6);
        llMainContainer.addView(row9);
        llMainContainer.addView(row10);
        llMainContainer.addView(row11);
        llMainContainer.addView(row12);
        setContentView(llMainContainer);
    }
    
    /**
     * Builds a fresh test panel and makes it the content view, dropping the list screen or any
     * earlier panel along with the listeners on their buttons; the fields are reassigned to the
     * new views, so the old ones are no longer on screen.
     */
    private void initIndividualTestUI()
    {
    	individualTestMainLayout = new LinearLayout(this);
    	individualTestMainLayout.setOrientation(LinearLayout.VERTICAL);
    	
    	// One params object shared by every panel child except the log box.
    	LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);	//Width,Height
        
    	labelAdTitle = new TextView(this);
        labelAdTitle.setText("<Ad Title>");
        labelAdTitle.setLayoutParams(layoutParam);
        individualTestMainLayout.addView(labelAdTitle);
        
        // Not clickable; it only mirrors the credentials flag that configureIndividualAd passes
        // in.
        cbCredentialStatus = new CheckBox(this);
        cbCredentialStatus.setLayoutParams(layoutParam);
        cbCredentialStatus.setClickable(false);
        cbCredentialStatus.setText("Credential Status");
        individualTestMainLayout.addView(cbCredentialStatus);
        
        // First row: full-screen formats and the more-apps list.
        LinearLayout row1 = new LinearLayout(this);
        btnInterstitial = new Button(this);
        btnInterstitial.setLayoutParams(layoutParam);
        btnInterstitial.setText("Interstitial");
        row1.addView(btnInterstitial);
        
        btnIncentivized = new Button(this);
        btnIncentivized.setLayoutParams(layoutParam);
        btnIncentivized.setText("Incentivized");
        row1.addView(btnIncentivized);
        
        btnMoreList = new Button(this);
        btnMoreList.setLayoutParams(layoutParam);
        btnMoreList.setText("More List");
        row1.addView(btnMoreList);
        
        individualTestMainLayout.addView(row1);
        
        // Second row: show and remove a banner.
        LinearLayout row2 = new LinearLayout(this);
        btnBanner = new Button(this);
        btnBanner.setLayoutParams(layoutParam);
        btnBanner.setText("Banner");
        row2.addView(btnBanner);
        
        btnRemoveBanner = new Button(this);
        btnRemoveBanner.setLayoutParams(layoutParam);
        btnRemoveBanner.setText("Remove Banner");
        row2.addView(btnRemoveBanner);
        
        individualTestMainLayout.addView(row2);
        
        // Third row: native ad controls and a jump to the list view test.
        LinearLayout row3 = new LinearLayout(this);
        btnLoadNativeAd = new Button(this);
        btnLoadNativeAd.setLayoutParams(layoutParam);
        btnLoadNativeAd.setText("Load Native Ad");
        row3.addView(btnLoadNativeAd);
        
        btnRemoveNativeAd = new Button(this);
        btnRemoveNativeAd.setLayoutParams(layoutParam);
        btnRemoveNativeAd.setText("Remove Native Ad");
        row3.addView(btnRemoveNativeAd);
        
        // Test Native Ad in ListView
        btnTestInListView = new Button(this);
        btnTestInListView.setLayoutParams(layoutParam);
        btnTestInListView.setText("Test In ListView");
        row3.addView(btnTestInListView);
        
        individualTestMainLayout.addView(row3);
        
        TextView labelLog = new TextView(this);
        labelLog.setLayoutParams(layoutParam);
        labelLog.setText("LOG");
        individualTestMainLayout.addView(labelLog);
        
        // The log box comes last and is given MATCH_PARENT in both directions so it fills the
        // space left under the button rows.
        etLog = new EditText(this);
        LayoutParams etLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);	//Width,Height
        // Top gravity makes appended lines start at the top of the box instead of being centred
        // vertically.
        etLog.setGravity(Gravity.TOP);
        etLog.setLayoutParams(etLayoutParam);
        // Disabled so the user cannot type into it; append calls from code still add text.
        etLog.setEnabled(false);
        individualTestMainLayout.addView(etLog);
        
        setContentView(individualTestMainLayout);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
        // Setup order: autoplay setting, list screen, log routing, ad listener, status checks,
        // then button wiring, which reads the boxes the status checks have just set.
        super.onCreate(savedInstanceState);

        // Turns off native ad video autoplay before any native ad can be loaded from this screen.
        AdNetworksManager.getInstance().setNativeAdVideoAutoPlay(false);
        
        initUI();
        
        // From here on log lines go to didReceivedLog; etLog does not exist yet, which is safe
        // because typeSelected stays null until a panel is built.
        Logger.listener = this;

        // Only onAdReady and onNativeAdReady do any work; the other callbacks are left empty.
        boomMediationAdListener = new BoomMediationAdListener(){

			public void onAdReady(AdInfo adInfo, Object adObj) 
			{
				// Only Rubicon hands back a view here; it arrives as a ViewGroup placeholder and
				// is appended to the individual test screen unless the adapter already placed it.
				// Other networks show their ads themselves.
				if(adInfo.networkType == AdNetworksManager.AdNetworkType.Rubicon)
		 		{
		 			// ViewGroup.addView throws if the child already has a parent, so the parent
		 			// check keeps a view the adapter has already placed from being added a second
		 			// time.
		 			if(adObj != null && ((View) adObj).getParent() == null)
		 			{
		 				ViewGroup rubiconBannerPlaceHolder = (ViewGroup)adObj;
		 				// Appended as the last child of the panel, after the log box.
		 				MediationTest.this.individualTestMainLayout.addView(rubiconBannerPlaceHolder);
		 			}
		 		}
			}

			public void onAdFail(AdInfo adInfo, AdErrorInfo error) {
				
			}

			public void onAdShow(AdInfo adInfo) {
				
			}

			public void onAdWillShow(AdInfo adInfo) {
				
			}

			public void onAdClick(AdInfo adInfo) {
				
			}

			public void onAdClose(AdInfo adInfo) {
				
			}

			public void onAdReward(AdInfo adInfo, Object rewardObj) {
				
			}

			
			
			// The map carries its data under string keys; "keyAdType" chooses the branch, and
			// types other than Facebook and Boom Ads are ignored.
			public void onNativeAdReady(Map<String,Object> nativeAdData) 
			{
				AdNetworksManager.AdNetworkType adType = (AdNetworksManager.AdNetworkType)nativeAdData.get("keyAdType");
				
				if(adType == AdNetworksManager.AdNetworkType.Facebook)
				{
					android.widget.RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //Width,Height
					// The Facebook native view arrives ready-built under "keyFBNativeAdView".
					BMFBNativeAdBaseView fbView = (BMFBNativeAdBaseView)nativeAdData.get("keyFBNativeAdView");
					
					// addContentView layers the view over the current content instead of replacing
					// it, so the panel stays underneath and each ready event adds one more view.
					addContentView(fbView,layoutParams1);
				}
				else if(adType == AdNetworksManager.AdNetworkType.BoomAds)
				{
					// Takes the Boom Ads native view loaded last, the one this event is about.
					java.util.ArrayList<BMNativeAdBaseView> loadedBoomAds = AdNetworksManager.getInstance().getLoadedNativeAdList(AdNetworksManager.AdNetworkType.BoomAds);
					// Requires at least one loaded view; with three loaded views, for example,
					// size() - 1 = 2 selects the third.
					BMNativeAdBaseView nativeAdBaseView = loadedBoomAds.get(loadedBoomAds.size() - 1);
					
					// The ad view goes inside a new RelativeLayout, and that wrapper, with
					// full-width params, is what gets layered over the content.
					RelativeLayout rl = new RelativeLayout(MediationTest.this);
					
					android.widget.RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); //Width,Height
					
					rl.addView(nativeAdBaseView);
					addContentView(rl,layoutParams1);
				}
			}

			
			
		};

        // Registered before the status checks, so every ad event the manager reports from now on
        // reaches this one listener.
        AdNetworksManager.getInstance().setListener(boomMediationAdListener);
        
        //check if sdk exists
        //show check box
        
        
        try
        {
        	// Each line gets the network's instance, then its status, then hasSDK(). If an
        	// instance is null, the NullPointerException skips every later line in the block: a
        	// missing AppLovin instance, for example, leaves the AppLovin, Boom Ads, Chartboost,
        	// Rubicon, Unity Ads, Vungle and Facebook boxes unchecked, so their buttons are
        	// disabled below.
        	cbAdColony.setChecked(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.AdColony).getAdStatus().hasSDK());

        	cbAdMob.setChecked(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.AdMob).getAdStatus().hasSDK());

        	cbAppLovin.setChecked(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.AppLovin).getAdStatus().hasSDK());

        	// Boom Ads is marked present without asking the manager, matching the fixed flags
        	// configureIndividualAd uses for it.
        	cbBoomAds.setChecked(true);

        	cbChartboost.setChecked(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.Chartboost).getAdStatus().hasSDK());
    	
        	// Millennial Media and MoPub are forced unchecked and greyed out, so the checks below
        	// disable their buttons.
        	cbMillennialMedia.setChecked(false);
        	cbMillennialMedia.setEnabled(false);

        	cbMoPub.setChecked(false);
        	cbMoPub.setEnabled(false);
    	
        	cbRubicon.setChecked(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.Rubicon).getAdStatus().hasSDK());
    	
        	cbUnityAds.setChecked(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.UnityAds).getAdStatus().hasSDK());
    	
        	cbVungle.setChecked(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.VungleAds).getAdStatus().hasSDK());

        	cbFacebook.setChecked(AdNetworksManager.getInstance().getAdInstance(AdNetworksManager.AdNetworkType.Facebook).getAdStatus().hasSDK());
        }
        catch(NullPointerException e)
        {
        	// Only logged at verbose level; onCreate carries on, and the boxes that were not
        	// reached keep their unchecked default.
        	android.util.Log.v("MediationTest"," One of ad instances is not initialized.");
        }
        
    	
        
    	//Now check if the checkbox is on and then add OnClickListeners
        
        if(cbAdColony.isChecked())
        {
        	// The same pattern holds for every network: a checked box gets a listener that opens
        	// the panel for its fixed network type, and an unchecked box leaves its button
        	// disabled.
        	btnAdColony.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.AdColony);
					
				}
			});
        }
        else
        {
        	btnAdColony.setEnabled(false);
        }
        
        if(cbAdMob.isChecked())
        {
        	btnAdMob.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.AdMob);
					
				}
			});
        }
        else
        {
        	btnAdMob.setEnabled(false);
        }
        
        if(cbAppLovin.isChecked())
        {
        	btnAppLovin.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.AppLovin);
					
				}
			});
        }
        else
        {
        	btnAppLovin.setEnabled(false);
        }
        
        if(cbBoomAds.isChecked())
        {
        	btnBoomAds.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.BoomAds);
					
				}
			});
        }
        else
        {
        	btnBoomAds.setEnabled(false);
        }
        
        
        if(cbChartboost.isChecked())
        {
        	btnChartboost.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.Chartboost);
					
				}
			});
        }
        else
        {
        	btnChartboost.setEnabled(false);
        }
        
        if(cbMillennialMedia.isChecked())
        {
        	btnMillennialMedia.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
				}
			});
        }
        else
        {
        	// Always reached, because the Millennial Media box is forced unchecked above; the
        	// MoPub button is disabled the same way.
        	btnMillennialMedia.setEnabled(false);
        }
        
        if(cbMoPub.isChecked())
        {
        	btnMoPub.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.MoPub);
					
				}
			});
        }
        else
        {
        	btnMoPub.setEnabled(false);
        }
        
        if(cbRubicon.isChecked())
        {
        	btnRubicon.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.Rubicon);
					
				}
			});
        }
        else
        {
        	btnRubicon.setEnabled(false);
        }
        
        if(cbUnityAds.isChecked())
        {
        	btnUnityAds.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.UnityAds);
					
				}
			});
        }
        else
        {
        	btnUnityAds.setEnabled(false);
        }
        
        
        if(cbVungle.isChecked())
        {
        	btnVungle.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// The Vungle button maps to the VungleAds network type.
					configureIndividualAd(AdNetworksManager.AdNetworkType.VungleAds);
					
				}
			});
        }
        else
        {
        	btnVungle.setEnabled(false);
        }
        
                
        if(cbFacebook.isChecked())
        {
        	btnFacebook.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					configureIndividualAd(AdNetworksManager.AdNetworkType.Facebook);
					
				}
			});
        }
        else
        {
        	btnFacebook.setEnabled(false);
        }
        
    }
    
    /**
     * Network whose panel is open; null until the first choice, and didReceivedLog uses it to
     * filter log lines.
     */
    private AdNetworksManager.AdNetworkType typeSelected = null;
    
    /**
     * Builds the panel for one network, sets its title and credentials box, then enables each
     * format button only if the network supports that format, binding every listener to the given
     * type.
     */
    private void configureIndividualAd(final AdNetworksManager.AdNetworkType type)
    {
    	// Must run before anything else here, so the fields point at the new panel's views before
    	// flags and listeners are applied to them.
    	initIndividualTestUI();	//Main Initialization and view removal
    	
    	boolean hasCredentials = false;
    	boolean hasInterstitial = false;
    	boolean hasIncentivized = false;
    	boolean hasVideo = false;
    	boolean hasBanner = false;
    	boolean hasMoreList = false;
    	boolean hasNativeAd = false;
    	String title = null;
    	
    	//------ Set test type selected ( need for log )-------
    	// didReceivedLog compares against this to append only the log lines of the network now
    	// under test.
    	typeSelected = type;
    	//-----------------------------------------------------
    	
    	BaseAdClass baseAdClass = AdNetworksManager.getInstance().getAdInstance(type);
    
    	// Boom Ads uses fixed flags and never reads its instance's status; hasBanner stays false,
    	// so its Banner button is disabled.
    	if(type == AdNetworksManager.AdNetworkType.BoomAds)
    	{
    		title = "Boom Ads";
    		hasCredentials = true;
    		hasInterstitial = true;
    		hasIncentivized = true;
    		hasVideo = true;
        	hasMoreList = true;
        	hasNativeAd = true;
    		
    	}
    	else
    	{
    		// Other networks report their own name, credentials and supported formats through
    		// their instance.
    		title = baseAdClass.getType().toString();
    		boolean hasSDK = baseAdClass.getAdStatus().hasSDK();
    		hasCredentials = baseAdClass.getAdStatus().hasCredentials();
    		hasInterstitial = baseAdClass.adNetworkHasInterstitial();
    		hasIncentivized = baseAdClass.adNetworkHasIncentivized();
    		hasVideo = baseAdClass.adNetworkHasVideo();
    		hasBanner = baseAdClass.adNetworkHasBanner();
        	hasMoreList = baseAdClass.adNetworkHasMoreList();
        	hasNativeAd = baseAdClass.adNetworkHasNativeAd();
    	}
    	
    	// The title and credentials box only display the values chosen above.
    	labelAdTitle.setText(title);
    	cbCredentialStatus.setChecked(hasCredentials);
    	// Interstitial support decides whether the button shows one for this network or is greyed
    	// out.
    	if(hasInterstitial)
    	{
    		btnInterstitial.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The final parameter is captured, so this listener always targets the network
					// the panel was built for.
					AdNetworksManager.getInstance().showInterstitial(type);
				}
			});
    	}
    	else
    	{
    		btnInterstitial.setEnabled(false);
    	}
    	
    	// Incentivized support decides the same way for the rewarded-ad button.
    	if(hasIncentivized)
    	{
    		btnIncentivized.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					AdNetworksManager.getInstance().showIncentivized(type);
			    	 
				}
			});
    	}
    	else
    	{
    		btnIncentivized.setEnabled(false);
    	}
    	
    	// Banner support wires both the show and the remove buttons.
    	if(hasBanner)
    	{
    		btnBanner.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
		    	
	    	    	// A new properties object is built on each click: AdMob gets its BANNER size,
	    	    	// Facebook 320x50, and Rubicon an explicit 320 by 50 Size.
	    	    	BMBannerAdProperties bannerAdProperties = new BMBannerAdProperties();
	    			bannerAdProperties.setAdMobBannerSize(BMBannerAdProperties.AdMobBannerSize.BANNER);
	    			bannerAdProperties.setFacebookBannerSize(BMBannerAdProperties.FacebookBannerSize.BANNER_320_50);
	    			
	    			BMBannerAdProperties.Size rubiconBannerSize = new BMBannerAdProperties.Size(320,50);
	    			bannerAdProperties.setRubiconBannerSize(rubiconBannerSize);
	    			
	    			
	    			// Places the banner in the bottom-right corner.
	    			bannerAdProperties.setBannerAdPosition(BMBannerAdProperties.BannerAdPosition.BOTTOM_RIGHT);
	    			
	    			// Passes this activity and the chosen type along with the properties.
	    			AdNetworksManager.getInstance().showBannerAd(MediationTest.this, type, bannerAdProperties);
				}
			});
    		
    		btnRemoveBanner.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// removeBannerAd takes no network type.
					AdNetworksManager.getInstance().removeBannerAd();
				}
			});
    	}
    	else
    	{
    		btnBanner.setEnabled(false);
    	}
    	
        // More-list support decides whether the button opens the manager's list of more ads for
        // this network.
        if(hasMoreList)
        {
        	btnMoreList.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					AdNetworksManager.getInstance().showMoreAdList(type);
			    	 
				}
			});
        }
        else
        {
        	btnMoreList.setEnabled(false);
        }
    	
    	if(hasNativeAd)
    	{
    		btnLoadNativeAd.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					RelativeLayout rlNativeAdContainer = new RelativeLayout(MediationTest.this);
					// Loading only starts here; the ad comes back later through onNativeAdReady,
					// which layers it over the panel.
					AdNetworksManager.getInstance().loadNativeAd(MediationTest.this, type);
				}
			});
    		
    		// Remove Native Ad is disabled in both branches.
    		btnRemoveNativeAd.setEnabled(false);
    	}
    	else
    	{
    		btnLoadNativeAd.setEnabled(false);
    		btnRemoveNativeAd.setEnabled(false);
    	}
    	
    	
    	// On click listener added for Native Ad Test in ListView
    	btnTestInListView.setOnClickListener(new View.OnClickListener() {
			
			// Wired on every panel regardless of the format flags; it opens
			// NativeAdTestInListViewActivity, which sends this activity through onPause and onStop
			// and so to the manager's matching calls.
			public void onClick(View v) {
				Intent intentNativeAdTestListView = new Intent(MediationTest.this,
						NativeAdTestInListViewActivity.class);
				
				startActivity(intentNativeAdTestListView);
				
			}
		});
    	
    	
    }
    
    /**
     * Each lifecycle override here hands the event to the manager with this activity before
     * running the framework's own handling.
     */
    @Override
    protected void onStart() {
    	AdNetworksManager.getInstance().onStart(this);
    	super.onStart();
    }
    
    @Override
    protected void onStop() {
    	AdNetworksManager.getInstance().onStop(this);
    	super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	AdNetworksManager.getInstance().onDestroy(this);
    	super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // The manager sees the back press before the default handling finishes the activity.
        AdNetworksManager.getInstance().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
    	AdNetworksManager.getInstance().onPause(this);
    	super.onPause();
    }
    @Override
    protected void onResume() {
        AdNetworksManager.getInstance().onResume(this);
        super.onResume();
    }
    
    @Override
    protected void onRestart() {
        AdNetworksManager.getInstance().onRestart(this);
        super.onRestart();
    }

	/**
	 * Appends a log line only when it belongs to the network whose panel is open: with Chartboost
	 * chosen, an AdMob line is dropped. Before any network is chosen typeSelected is null, so
	 * etLog, which does not exist yet, is never touched.
	 */
	public void didReceivedLog(AdNetworksManager.AdNetworkType type,String log) 
	{
		if(typeSelected!=null && typeSelected == type)
		{
			etLog.append(log+"\n");
		}
	}
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the lifecycle forwarding above, the framework handles the result first and the
        // manager receives it afterwards.
        super.onActivityResult(requestCode, resultCode, data);
        AdNetworksManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
