/*
 * Shows a Facebook Audience Network native ad. The constructor stores the ad, tags the shared
 * AdInfo as a Facebook network ad, and builds the layout from the ad's title, subtitle, call to
 * action, social context, body, icon and cover media. The whole view is then registered with the
 * ad so the SDK handles taps on it. The action button also reports its clicks to the global
 * mediation listener.
 */
package com.vellara.customview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellara.R;
import com.vellara.mediation.AdNetworksManager;
import com.vellara.mediation.GlobalBoomMediationListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class BMFBNativeAdView1 extends BMFBNativeAdBaseView implements View.OnClickListener {

    private ImageView icon;
    private TextView title;
    private TextView subtitle;
    private Button btnAction;
    private TextView socialContext;
    private TextView body;
    private ImageView coverImage;

    public BMFBNativeAdView1(Context context, NativeAd nativeAd) {
        super(context);

        setNativeAd(nativeAd);

        // getAdInfo creates the AdInfo lazily, so this also sets the network type that onClick
        // later reports.
        getAdInfo().networkType = AdNetworksManager.AdNetworkType.Facebook;

        initUI(nativeAd);
    }

    private void initUI(NativeAd nativeAd) {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with attachToRoot false and added by hand, so rootView is the layout's own
        // LinearLayout.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.bmfbnative1new, this, false);
        addView(rootView);

        icon = (ImageView) rootView.findViewById(R.id.idFB1icon);

        title = (TextView) rootView.findViewById(R.id.idFB1Title);
        title.setText(nativeAd.getAdTitle());

        subtitle = (TextView) rootView.findViewById(R.id.idFB1Subtitle);
        subtitle.setText(nativeAd.getAdSubtitle());

        btnAction = (Button) rootView.findViewById(R.id.idFB1Action);
        btnAction.setText(nativeAd.getAdCallToAction());
        btnAction.setOnClickListener(this);

        nativeAd.getAdChoicesLinkUrl();

        socialContext = (TextView) rootView.findViewById(R.id.idFB1SocialContext);
        socialContext.setText(nativeAd.getAdSocialContext());

        body = (TextView) rootView.findViewById(R.id.idFB1Body);
        body.setText(nativeAd.getAdBody());

        MediaView nativeAdMedia = (MediaView) rootView.findViewById(R.id.idFB1MediaView);
        NativeAd.Image adIcon = nativeAd.getAdIcon();

        NativeAd.downloadAndDisplayImage(adIcon, icon);

        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

        // Example: a 1200x628 cover on a 1080x1920 screen gives 1080 / 1200 * 628 = 565.2, cast to
        // 565, which is under the cap of 640; a square cover would be held to 640. A zero cover
        // width makes the double division infinite, which casts to Integer.MAX_VALUE, so the cap
        // applies.
        int bannerWidth = adCoverImage.getWidth();
        int bannerHeight = adCoverImage.getHeight();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        int width;
        // Right after inflation the layout has not been measured, so getWidth is normally 0 and
        // the screen width is used.
        if (rootView.getWidth() > 0) {
            width = rootView.getWidth();
        } else {
            width = metrics.widthPixels;
        }
        // keep the cover aspect ratio, capped at a third of the screen height
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
                width,
                Math.min((int) ((double) width / bannerWidth * bannerHeight), metrics.heightPixels / 3)));
        nativeAdMedia.setNativeAd(nativeAd);

        // Registers this whole view with the ad, so the Facebook SDK handles taps on it.
        nativeAd.registerViewForInteraction(this);
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    @Override
    public void onClick(View v) {
        // Both branches report the same AdInfo; of the two, only the action button gets this
        // listener here.
        if (v.equals(btnAction)) {
            Log.d(TAG, "btn action clicked");

            GlobalBoomMediationListener.listener.onAdClick(getAdInfo());
        } else if (v.equals(coverImage)) {
            Log.d(TAG, "cover image clicked");

            GlobalBoomMediationListener.listener.onAdClick(getAdInfo());
        }
    }
}
