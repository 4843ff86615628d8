/*
 * Builds a native ad view from a BMNativeAdData and tags it with the BoomAds network type. The
 * view holds a sponsor icon, name and label, a title, a description, a NativeAdMediaView for the
 * image or video, and a social bar. Image campaigns get the social bar during construction, and
 * video campaigns get it when the media view reports the video prepared through onVideoPrepared.
 * Media taps open the details page or the video player, and sponsor taps open the sponsor link.
 * The base class's on and off screen hooks are forwarded to the media view so it can react as the
 * ad scrolls.
 */
package com.vellara.customview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellara.R;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.GlobalBoomMediationListener;
import com.vellara.nativead.NativeAdMediaView;
import com.vellara.nativead.NativeAdMediaViewListener;
import com.vellara.nativead.NativeAdUtil;
import com.vellara.nativead.models.BMNativeAdData;
import com.vellara.nativead.models.NativeAdSocialData;
import com.facebook.CallbackManager;
import com.squareup.picasso.Picasso;

public class BMNativeAdView1 extends BMNativeAdBaseView implements NativeAdMediaViewListener, View.OnClickListener {

    private NativeAdMediaView mediaView;

    private ImageView sponsorIcon;
    private TextView sponsorName;
    private TextView sponsoredText;
    private TextView title;
    private TextView description;

    private BMNativeAdSocialBar socialBar;
    private BMNativeAdData nativeAdData;


    public BMNativeAdView1(Context context, BMNativeAdData nativeAdData, NativeAdSocialData socialData, CallbackManager callbackManager) {
        super(context);

        this.nativeAdData = nativeAdData;
        // socialData is the protected base field; it goes to the social bar and to the detail
        // page.
        this.socialData = socialData;

        // The callback manager is kept in the base class and later handed to the social bar for
        // shares.
        setFbCallbackManager(callbackManager);

        getAdInfo().networkType = AdNetworksManager.AdNetworkType.BoomAds;
        initUI();
    }

    private void initUI() {

        inflate(getContext(), R.layout.bmnative1new, this);

        sponsorIcon = (ImageView) findViewById(R.id.idBMNative1SponsorIcon);

        sponsorName = (TextView) findViewById(R.id.idBMNative1SponsorName);
        sponsorName.setText(nativeAdData.getSponsorName());
        sponsorName.setOnClickListener(this);

        sponsoredText = (TextView) findViewById(R.id.idBMNative1Sponsored);
        sponsoredText.setText("Sponsored");
        sponsoredText.setOnClickListener(this);

        title = (TextView) findViewById(R.id.idBMNative1Title);
        title.setText(nativeAdData.getTitle());

        description = (TextView) findViewById(R.id.idBMNative1Description);
        description.setText(nativeAdData.getDescription());

        // Without an icon link the icon collapses to 0x0 and the title loses its margins, so the
        // text starts where the icon would have been.
        if (!TextUtils.isEmpty(nativeAdData.getIconLink())) {
            String iconLink = nativeAdData.getIconLink();
            Uri iconuri = Uri.parse(iconLink);
            Picasso.with(getContext()).load(iconuri).into(sponsorIcon);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
            sponsorIcon.setLayoutParams(lp);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
        }

        mediaView = (NativeAdMediaView) findViewById(R.id.idBMNative1MediaView);

        // Posted so the first visibility check runs later on the UI thread rather than in the
        // constructor, where the view has no position on screen yet.
        mediaView.post(new Runnable() {
            @Override
            public void run() {
                mediaView.setOnScreen(onScreen(getContext(), BMNativeAdView1.this));
            }
        });

        // A video campaign configures the media view with the VAST link and leaves the social bar
        // for onVideoPrepared; any other campaign type uses the thumbnail and sets up the bar at
        // once.
        if (nativeAdData.getCampaignType() == BMNativeAdData.NativeAdCampaignType.VideoCampaign) {
            mediaView.configure(nativeAdData.getVastVideoLink(), this, nativeAdData.isAutoPlay());
        } else {
            mediaView.configure(nativeAdData.getThumbnailImageUrl(), this, nativeAdData.isAutoPlay());

            socialBar = (BMNativeAdSocialBar) findViewById(R.id.idSocialBar);
            socialBar.initialize(this, nativeAdData, socialData, getFbCallbackManager());

            // The counts come from nativeAdData's own social data, not from the socialData passed
            // to initialize.
            socialBar.updateCounts(nativeAdData.getSocialData());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            socialBar.setLayoutParams(lp);
        }
    }

    private void incrementCountFor(TextView txtView) {
        int val = Integer.parseInt(txtView.getText().toString());
        txtView.setText(String.valueOf(val + 1));
    }

    @Override
    public void onClick(View v) {
        // The sponsor name and the Sponsored label both open the same sponsor link.
        if (v.equals(sponsorName) || v.equals(sponsoredText)) {
            String sponsorLink = nativeAdData.getSponsorLink();
            NativeAdUtil.openUrl(getContext(), sponsorLink);
        }
    }

    @Override
    public void onClickMediaView(int type) {
        switch (type) {
            // Type 0 (the image) opens the details page; type 1 reports an ad click and opens the
            // full video player. Other types are ignored.
            case 0:

                NativeAdUtil.openDetailActivity(getContext(), nativeAdData, socialData);
                break;

            case 1:

                GlobalBoomMediationListener.listener.onAdClick(getAdInfo());

                NativeAdUtil.openVideoPlayerActivity(getContext(), nativeAdData, null, false, false);
                break;

            default:

                break;
        }
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {

        // Asks the media view to measure again now that the prepared video's size is known.
        mediaView.requestLayout();

        // Each new size report, as after a resume, comes here again; initialize would add a second
        // bar, so the bar is set up once.
        if (socialBar == null) {
            socialBar = (BMNativeAdSocialBar) findViewById(R.id.idSocialBar);
            socialBar.initialize(this, nativeAdData, socialData, getFbCallbackManager());

            socialBar.updateCounts(nativeAdData.getSocialData());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            socialBar.setLayoutParams(lp);
        }

        //refresh height of nativead
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the current layout request. The parent is laid out again
                // as well, since this view's height may have changed, and the view must still have
                // a parent when this runs.
                invalidate();
                requestLayout();
                getParent().requestLayout();
            }
        });
    }

    @Override
    public void setNativeAdSocialData(NativeAdSocialData socialData) {
        super.setNativeAdSocialData(socialData);

        // socialBar is set only after initUI for image campaigns, or after onVideoPrepared for
        // video ones; until then there is no bar to update.
        if (socialBar != null) {
            socialBar.updateCounts(socialData);
        }
    }

    @Override
    public void onViewOutOfScreen() {
        super.onViewOutOfScreen();

        // mediaView is set in initUI during construction, so it is normally present here; the
        // check covers any call made before that.
        if (mediaView != null) {
            mediaView.onMediaViewOutOfScreen();
        }
    }

    @Override
    public void onViewOnScreen() {
        super.onViewOnScreen();

        if (mediaView != null) {
            mediaView.onMediaViewOnScreen();
        }
    }
}
