/*
 * Builds a native ad card as a RelativeLayout. Construction sends an ad data request and a VPID
 * request, and handleResponse sorts the replies by operational code. Once ad data arrives, initUI
 * builds the rows, a comments request goes out and the listener is told the ad is ready. The media
 * view is added last, after a layout pass shows how much height the other rows leave. Social data
 * travels by local broadcast, which this view both sends and receives while attached, and toolbar,
 * media and button clicks pass the current ad and social data to NativeAdUtil helpers.
 */
package com.vellara.nativead;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.SDKAnalyticsHandler;
import com.vellara.mediation.AdErrorInfo;
import com.vellara.mediation.AdInfo;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.BoomMediationAdListener;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.BMNativeAdProperties;
import com.vellara.nativead.models.NativeAdSocialData;
import com.vellara.util.Util;
import com.vellara.vast.AdRequestBuilder;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * Use this class to show native ad views.
 */


public class BMNativeAdView
        extends RelativeLayout
        implements NativeAdToolbarListener, HandlerInf,
        NativeAdMediaViewListener, View.OnClickListener {
    /**
     * Class name, used as the prefix of the exception message thrown in handleResponse.
     */
    private final String TAG = this.getClass().getName();
    private Activity activityContext = null;
    private BMNativeAdData nativeAdData;
    private NativeAdSocialData socialData;
    /**
     * Starts as the listener from the properties, and setListener replaces it. Each use checks it
     * for null, so a view without a listener reports neither readiness nor failure.
     */
    private BoomMediationAdListener listener = null;
    private NativeAdRequestHandler requestHandler;
    /**
     * boomGUID and gameCampaignGUID are copied from the ad data in handleResponse. The campaign
     * GUID is the same value the comments request sends as its ID.
     */
    private String boomGUID = null;
    /**
     * handleResponse accepts the VPID and data replies in either order. If the VPID comes first it
     * waits here and is applied when the data arrives; otherwise the VPID branch sets it on the
     * data at once.
     */
    private String vpid = null;
    private String gameCampaignGUID = null;
    private BMNativeAdProperties properties;
    private ArrayList<BasicNameValuePair> valuePairList;
    /**
     * Registered in the constructor, registered again on attach and unregistered on detach.
     */
    private BroadcastReceiver socialDataUpdateReceiver;
    private SDKAnalyticsHandler analyticsHandler;
    private HandlerInf handlerInf;
    private ProgressBar progressBar;
    private NativeAdMediaView mediaView;
    private TextView titleView, descriptionView, sponsoredTextView, sponsorNameView;
    private Button actionButton;
    private NativeAdToolbarView toolbarView;

    /**
     * RelativeLayout rules find sibling views by these fixed ids, so they must stay distinct among
     * this view's children.
     */
    @IdRes
    private final int mediaViewID = 100;
    @IdRes
    private final int titleViewID = 200;
    @IdRes
    private final int descriptionViewID = 201;
    @IdRes
    private final int sponsorNameViewID = 202;
    @IdRes
    private final int sponsoredTextViewID = 203;
    @IdRes
    private final int toolbarViewID = 204;

    public void setListener(BoomMediationAdListener listener) {
        this.listener = listener;
    }

    /**
     * Initializes the Facebook SDK with the application context. It then passes null ad data, so
     * commonConstructor takes the request path and the UI is built only when the reply arrives.
     */
    public BMNativeAdView(Activity context, @NonNull BMNativeAdProperties nativeAdProperties) {
        super(context);
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        commonConstructor(context, nativeAdProperties, null);
    }


    private void commonConstructor(final Activity context, BMNativeAdProperties nativeAdProperties, BMNativeAdData bmNativeAdData) {
        activityContext = context;
        this.listener = nativeAdProperties.listener;
        this.properties = nativeAdProperties;
        // Applies the caller's size. The media view's height is later derived from this view's
        // measured height.
        setLayoutParams(nativeAdProperties.layoutParams);
        setBackgroundColor(Color.WHITE);

        // init progress bar
        progressBar = new ProgressBar(activityContext, null, android.R.attr.progressBarStyleInverse);
        // create a broadcast receiver for social data updates
        socialDataUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Replaces socialData with whatever a comments-update broadcast carries. Every
                // registered instance gets every such broadcast, including the one this view sends
                // from handleResponse's 300 branch.
                NativeAdSocialData bmNativeAdSocialData = (NativeAdSocialData) intent.getSerializableExtra("keyBMNativeAdSocialData");
                socialData = bmNativeAdSocialData;
            }
        };
        // register the broadcast receiver
        LocalBroadcastManager.getInstance(context).registerReceiver(socialDataUpdateReceiver, new IntentFilter("receivedCommentsUpdate"));

        // Null data means the card must be fetched: both requests go out, and initUI runs later
        // from handleResponse. When data is given, the UI is built at once.
        if (bmNativeAdData == null) {
            requestHandler = new NativeAdRequestHandler(getContext(), this, NativeAdRequestHandler.NativeAdRequestType.GETDATA);
            {

                // Making sure this values are always in the key value pair
                String countryCode = Util.getCountryCode(activityContext);
                valuePairList = new ArrayList<>();
                valuePairList.add(new BasicNameValuePair("publisherGUID", this.properties.GUID));
                valuePairList.add(new BasicNameValuePair("type", "native"));
                valuePairList.add(new BasicNameValuePair("countrycode", countryCode));
                valuePairList.add(new BasicNameValuePair("version", "3.0"));

                AdRequestBuilder adRequestBuilder = new AdRequestBuilder(activityContext);
                adRequestBuilder.createJsonAdRequest().toString();

                requestHandler.setRequestParameter(valuePairList);
                requestHandler.execute();
            }
            // init analytics handler and call VPID API
            analyticsHandler = new SDKAnalyticsHandler(this, SDKAnalyticsHandler.TRACKING_TYPE.GENERATE_VPID);
            {
                // A local list that shadows the field, so the data request's parameters stay
                // untouched. It carries only the publisher GUID, under the key boomguid.
                ArrayList<BasicNameValuePair> valuePairList = new ArrayList<>();
                valuePairList.add(new BasicNameValuePair("boomguid", nativeAdProperties.GUID));
                analyticsHandler.setRequestParameter(valuePairList);
                analyticsHandler.setUrl(analyticsHandler.getUrl(SDKAnalyticsHandler.TRACKING_TYPE.GENERATE_VPID));
                analyticsHandler.execute();
            }
        } else {
            initUI(bmNativeAdData);
        }
    }

    /**
     * Builds the card's rows from the ad data. handleResponse assigns the nativeAdData field
     * before calling it, and the autoplay flag and the button choice read that field rather than
     * the parameter. Children are added in this order: sponsor name, sponsored label, title,
     * description, the optional button and the toolbar; the media view joins last, in a layout
     * callback.
     */
    private void initUI(BMNativeAdData bmNativeAdData) {
        int propHeight = properties.layoutParams.height;
        int bmHeight = this.getLayoutParams().height;
        // When initUI is called from handleResponse, this throw is caught there and reported to
        // the listener as onAdFail.
        if (bmNativeAdData == null) {
            throw new RuntimeException("data is null check this out.");
        }
        // sponsor name view
        {
            sponsorNameView = new TextView(getContext());
            sponsorNameView.setText(bmNativeAdData.getSponsorName());
            // setTextSize(float) takes scaled pixels, so all these sizes follow the user's font
            // scale.
            sponsorNameView.setTextSize(22f);
            sponsorNameView.setTypeface(null, Typeface.BOLD);
            sponsorNameView.setId(sponsorNameViewID);
        }

        // sponsored text view
        {
            sponsoredTextView = new TextView(getContext());
            sponsoredTextView.setText("Sponsored");
            sponsoredTextView.setTextSize(18f);
            sponsoredTextView.setId(sponsoredTextViewID);
        }

        // add sponsor name view and sponsored textview
        {
            RelativeLayout.LayoutParams sponsoredNameLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            sponsoredNameLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(sponsorNameView, sponsoredNameLParams);


            RelativeLayout.LayoutParams sponsoredTextLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            sponsoredTextLParams.addRule(RelativeLayout.BELOW, sponsorNameView.getId());
            // The -3 pixel top margin pulls the label up against the sponsor name.
            sponsoredTextLParams.setMargins(0, -3, 0, 0);
            addView(sponsoredTextView, sponsoredTextLParams);
        }

        // media view
        {
            mediaView = new NativeAdMediaView(getContext());
            // Offer campaigns show the thumbnail image and video campaigns the VAST video link.
            // Any other type leaves the media view unconfigured, but it is still given its id and
            // added later.
            if (bmNativeAdData.getCampaignType() == BMNativeAdData.NativeAdCampaignType.OfferCampaign) {
                mediaView.configure(bmNativeAdData.getThumbnailImageUrl(), this, nativeAdData.isAutoPlay());
            } else if (bmNativeAdData.getCampaignType() == BMNativeAdData.NativeAdCampaignType.VideoCampaign) {
                mediaView.configure(bmNativeAdData.getVastVideoLink(), this, nativeAdData.isAutoPlay());
            }
            mediaView.setId(mediaViewID);
        }


        // title view and description view
        {
            titleView = new TextView(getContext());
            titleView.setId(titleViewID);
            titleView.setText(bmNativeAdData.getTitle());
            titleView.setTextSize(20f);
            titleView.setTypeface(null, Typeface.BOLD);

            RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchored below the media view by id, even though that view joins the layout only in
            // the global layout callback below.
            titleLayout.addRule(RelativeLayout.BELOW, mediaView.getId());
            addView(titleView, titleLayout);

            descriptionView = new TextView(getContext());
            descriptionView.setId(descriptionViewID);
            descriptionView.setText(bmNativeAdData.getDescription());
            descriptionView.setTextSize(18f);
            // At most three lines show at once, and ScrollingMovementMethod lets longer text
            // scroll inside the view.
            descriptionView.setMaxLines(3);
            descriptionView.setMovementMethod(new ScrollingMovementMethod());

            RelativeLayout.LayoutParams descrLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            descrLayout.addRule(RelativeLayout.BELOW, titleView.getId());
            addView(descriptionView, descrLayout);
        }

        // action button
        {
            actionButton = new Button(getContext());
            actionButton.setOnClickListener(this);

            GradientDrawable buttonDrawable = new GradientDrawable();
            buttonDrawable.setColor(Color.LTGRAY);
            actionButton.setBackground(buttonDrawable);

            RelativeLayout.LayoutParams actionButtonLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            actionButtonLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            actionButtonLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            actionButton.setTextSize(22f);
            // Sponsoring takes priority over the install URL, the same order onClick uses. When
            // neither applies, the button is created but never added.
            if (nativeAdData.isHasSponsoring()) {
                actionButton.setText("Click");
                addView(actionButton, actionButtonLP);
            } else if (NativeAdUtil.isStringValid(nativeAdData.getAndroidUrl())) {
                actionButton.setText("Install");
                addView(actionButton, actionButtonLP);
            }
        }

        // toolbar view
        {
            toolbarView = new NativeAdToolbarView(getContext(), this);
            toolbarView.setId(toolbarViewID);
            toolbarView.setBackgroundColor(Color.LTGRAY);

            RelativeLayout.LayoutParams toolbarLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The margin and the fixed height of 40 are raw pixels, not density-independent units.
            toolbarLayout.setMargins(0, 10, 0, 0);
            toolbarLayout.height = 40;

            // Pinned to the bottom, so the media view gets whatever height the top rows and this
            // toolbar leave.
            toolbarLayout.addRule(ALIGN_PARENT_BOTTOM);
            addView(toolbarView, toolbarLayout);
        }

        int toolbarViewH = toolbarView.getHeight();

        // add media view once the remaining height is known
        ViewTreeObserver vto = this.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                // Removes itself first so the media view is added only once. A later layout pass
                // would otherwise add it again, and adding a view that already has a parent
                // throws.
                BMNativeAdView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int cH = BMNativeAdView.this.getMeasuredHeight();
                int sponsorNameH = sponsorNameView.getMeasuredHeight();
                int sponsoredTextH = sponsoredTextView.getMeasuredHeight();
                int titleH = titleView.getMeasuredHeight();
                int descrH = descriptionView.getMeasuredHeight();
                int toolbarViewH = toolbarView.getMeasuredHeight();
                // For example, 800 in total minus 60 for the sponsor name, 40 for the label, 50
                // for the title, 120 for the description and 40 for the toolbar leaves 490 pixels
                // for the media view.
                int remH = cH - sponsorNameH - sponsoredTextH - titleH - descrH - toolbarViewH;

                RelativeLayout.LayoutParams thumbnailImageAndVideoLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        remH);
                thumbnailImageAndVideoLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                thumbnailImageAndVideoLayout.addRule(RelativeLayout.BELOW, sponsoredTextView.getId());
                addView(mediaView, thumbnailImageAndVideoLayout);
            }
        });
    }

    @Override
    public void onBtnLikeClicked() {
        // Ignored until the ad data has arrived.
        if (nativeAdData != null) {
            NativeAdUtil.request(getContext(), this, nativeAdData, "Like", null);
        }
    }

    @Override
    public void onBtnCommentClicked() {
        // Passes whatever ad and social data are held at click time.
        NativeAdUtil.openDetailActivity(getContext(), nativeAdData, socialData);
    }

    @Override
    public void onBtnShareClicked() {

    }

    /**
     * Sorts replies by operational code. SUCCESS with a result carries the ad data, 200 the VPID
     * and 300 the comments; 302 and 303 count a like or a share, 304 to 307 are ignored, and any
     * other code reports onAdFail. An ERROR code does nothing, and any exception becomes onAdFail
     * when a listener is set.
     */
    @Override
    public void handleResponse(OperationResult operationResult) {
        try {
            if (operationResult.getOperationalCode() != OperationResult.ERROR) {

                if (operationResult.getOperationalCode() == OperationResult.SUCCESS && operationResult.getResult() != null) {
                    BMNativeAdData bmNativeAdData = (BMNativeAdData) operationResult.getResult();
                    nativeAdData = bmNativeAdData;
                    // Applies a VPID that arrived first; otherwise the 200 branch applies it
                    // later.
                    if (vpid != null) {
                        nativeAdData.setVpid(vpid);
                    }
                    gameCampaignGUID = bmNativeAdData.getGameCampaignGUID();
                    boomGUID = bmNativeAdData.getBoomGUID();
                    // init the UI here with available data
                    {
                        // initUI runs before the listener is told, so the view handed over already
                        // has its rows.
                        initUI(bmNativeAdData);
                    }

                    // get the comments
                    {
                        NativeAdRequestHandler requestHandler = new NativeAdRequestHandler(getContext(), this, NativeAdRequestHandler.NativeAdRequestType.GETCOMMENTS);
                        ArrayList<BasicNameValuePair> valuePairList = new ArrayList<>();
                        valuePairList.add(new BasicNameValuePair("ID", bmNativeAdData.getGameCampaignGUID()));
                        requestHandler.setRequestParameter(valuePairList);
                        requestHandler.execute();
                    }


                    // call ad ready
                    if (listener != null) {
                        HashMap<String, Object> nativeAdDict = new HashMap<>();
                        nativeAdDict.put("keyBMNativeAdData", bmNativeAdData);
                        nativeAdDict.put("keyBMNativeAdView", this);
                        listener.onNativeAdReady(nativeAdDict);
                    }
                } else if (operationResult.getOperationalCode() == 200) {
                    // A null result here throws in toString and ends as onAdFail through the
                    // catch.
                    vpid = operationResult.getResult().toString();
                    if (nativeAdData != null) {
                        nativeAdData.setVpid(vpid);
                    }
                } else if (operationResult.getOperationalCode() == 300) {
                    NativeAdSocialData socialData = (NativeAdSocialData) operationResult.getResult();
                    this.socialData = socialData;
                    // The media view exists only after initUI, so comments that arrive before the
                    // ad data throw here and end in onAdFail.
                    if (mediaView == null) {
                        throw new RuntimeException(TAG + " mediaView should not be null");
                    }
                    // Rebroadcasts the social data under the action this class listens for, so
                    // every registered instance, this one included, takes it as its socialData.
                    Intent intent = new Intent("receivedCommentsUpdate");
                    intent.putExtra("keyBMNativeAdSocialData", socialData);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                } else if (operationResult.getOperationalCode() == 305 || operationResult.getOperationalCode() == 306 || operationResult.getOperationalCode() == 304) {
                    ;
                } else if (operationResult.getOperationalCode() == 302) {
                    Intent intent = new Intent("receivedLikesSharesUpdate");
                    intent.putExtra("type", "Like");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    // After the broadcast, the like count is bumped and stored as text: 4 likes
                    // becomes the string 5.
                    this.socialData.setLike(String.valueOf(this.socialData.getLikes() + 1));
                } else if (operationResult.getOperationalCode() == 303) {
                    Intent intent = new Intent("receivedLikesSharesUpdate");
                    intent.putExtra("type", "share");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    // The share count is bumped the same way: 9 becomes 10.
                    this.socialData.setShare(String.valueOf(this.socialData.getShares() + 1));
                } else if (operationResult.getOperationalCode() == 307) {
                    ;
                } else {
                    System.out.println("Boom Native Ad Request something went wrong!");
                    if (listener != null) {
                        // Unknown codes report INTERNAL_ERROR for the BoomAds native type, the
                        // same report the catch makes.
                        listener.onAdFail(new AdInfo(AdNetworksManager.AdNetworkType.BoomAds, AdNetworksManager.AdType.Native), new AdErrorInfo(AdErrorInfo.ErrorInfo.INTERNAL_ERROR));
                    }
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdFail(new AdInfo(AdNetworksManager.AdNetworkType.BoomAds, AdNetworksManager.AdType.Native), new AdErrorInfo(AdErrorInfo.ErrorInfo.INTERNAL_ERROR));
                return;
            }
        }
    }

    @Override
    public void onClickMediaView(int type) {
        // Type 0 opens the detail screen and type 1 the video player with both flags false. Other
        // values are ignored.
        switch (type) {
            case 0:
                // send user to detail screen
                NativeAdUtil.openDetailActivity(getContext(), nativeAdData, socialData);
                break;
            case 1:
                // send user to video player screen
                NativeAdUtil.openVideoPlayerActivity(getContext(), nativeAdData, socialData, false, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the action button is handled. Its branches follow the order initUI used to pick the
        // label, so a Click button opens the sponsor page and an Install button opens the Android
        // URL.
        if (view.equals(actionButton)) {
            if (nativeAdData.isHasSponsoring()) {
                NativeAdUtil.openSponsorPageActivity(this.getContext(), nativeAdData);
            } else if (NativeAdUtil.isStringValid(nativeAdData.getAndroidUrl())) {
                NativeAdUtil.openUrl(this.getContext(), nativeAdData.getAndroidUrl());
            }
        }
    }


    /**
     * Playback starts muted, because both channels are set to volume 0 right after start.
     */
    @Override
    public void onVideoPrepared(MediaPlayer mp) {
        mp.start();
        mp.setVolume(0f, 0f);
    }

    /**
     * Pauses or resumes the media video as the card moves within a scroll view. Needs initUI to
     * have run first, since mediaView is built there.
     */
    public void handleOnScroll(ScrollView scrollView) {
        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        float top = this.getY();
        float bottom = this.getY() + this.getHeight();

        // Both edges must lie strictly inside the bounds. With bounds from 0 to 1000, a card at y
        // 100 that is 400 tall (100 to 500) resumes, one at y 700 (700 to 1100) pauses, and one
        // whose top is exactly 0 also pauses.
        if (scrollBounds.top < top && scrollBounds.bottom > bottom) {
            // view lies fully inside the scroll bounds
            this.mediaView.resumeVideo();
        } else {
            // view is partly or not inside the scroll bounds
            this.mediaView.pauseVideo();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens again after a detach; it goes first so that it is never registered twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(socialDataUpdateReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(socialDataUpdateReceiver, new IntentFilter("receivedCommentsUpdate"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Out of its window the view stops listening, so the broadcast manager lets it go.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(socialDataUpdateReceiver);
        super.onDetachedFromWindow();
    }
}
