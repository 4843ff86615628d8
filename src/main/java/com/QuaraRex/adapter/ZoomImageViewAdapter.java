/*
 * Pages full-screen zoomable images in a ViewPager, taken either from a list of sticker packs or
 * from a list of artist images. The mFrom string chosen at construction picks the source:
 * "STICKERS", compared ignoring case, uses the sticker packs, and any other value uses the artist
 * images. getCount, getPageTitle and instantiateItem all branch on it the same way, so only the
 * selected list is ever read. Each page inflates row_zoomview and loads its image into the
 * TouchImageView; a sticker pack must hold at least one sticker, since its page reads element 0.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.QuaraRex.R;
import com.QuaraRex.model.ArtistImageModel;
import com.QuaraRex.model.StickersModel;
import com.QuaraRex.views.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ZoomImageViewAdapter extends  PagerAdapter{
    protected LayoutInflater mLayoutInflater;
    private ArrayList<ArtistImageModel> imageModels;
    private ArrayList<StickersModel> stickerImageModels;
    private Context mContext;
    private String mFrom;

    public ZoomImageViewAdapter(Context mContext, ArrayList<ArtistImageModel> mList,
                                ArrayList<StickersModel> stickerImageModels, String from) {
        imageModels = mList;
        this.stickerImageModels = stickerImageModels;
        this.mContext = mContext;
        mFrom = from;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mFrom.equalsIgnoreCase("STICKERS")) {
            return stickerImageModels.get(position).getTitle();
        } else {
            return imageModels.get(position).getTitle();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.row_zoomview, container, false);
        TouchImageView image = (TouchImageView) itemView.findViewById(R.id.img);
        // A sticker pack shows its first sticker.
        ImageLoader.getInstance().displayImage(mFrom.equalsIgnoreCase("STICKERS")
                ? stickerImageModels.get(position).getStickerImage().get(0).getStickerImage()
                : imageModels.get(position).getImage(), image);
        container.addView(itemView);
        // The inflated view itself is the page key, which is why isViewFromObject compares by
        // identity and destroyItem removes the key object directly.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        if (mFrom.equalsIgnoreCase("STICKERS")) {
            return stickerImageModels.size();
        } else {
            return imageModels.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
