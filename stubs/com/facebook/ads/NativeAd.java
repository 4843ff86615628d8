// Stand-in for Facebook Audience Network: a native ad whose texts and images are placeholders.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Ad.load(this, placementId, listener);
    }

    /**
     * Every text of this ad is fixed, whereas Audience Network returns the texts of the loaded ad.
     */
    public String getAdTitle() {
        return "Facebook native ad";
    }

    public String getAdSubtitle() {
        return "Placeholder";
    }

    public String getAdBody() {
        return "A native ad from the Audience Network stand-in.";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public String getAdChoicesLinkUrl() {
        return "";
    }

    public Image getAdChoicesIcon() {
        // The image sizes are fixed here, whereas Audience Network reports the size of the served
        // image.
        return new Image(40, 40);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    public Image getAdIcon() {
        return new Image(128, 128);
    }

    /** Shows the image as a plain coloured block. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.rgb(0x3b, 0x59, 0x98)));
    }

    /** A tap anywhere on the view is a click on the ad. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAd.this);
            }
        });
    }

    public static class Image {

        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return "";
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
