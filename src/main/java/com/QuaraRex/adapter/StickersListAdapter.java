/*
 * Backs a list or grid of stickers: each row inflates row_stickers, shows the sticker image from
 * its model and reports taps on that image by position. getView reuses row views through a
 * ViewHolder kept in the view tag, so findViewById runs only when a row is first inflated. Images
 * load asynchronously through the shared Universal Image Loader instance with the options built in
 * the constructor. Taps go to the OnItemClickListener the caller supplies, which may be null.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.QuaraRex.R;
import com.QuaraRex.model.StickerImageModel;
import com.QuaraRex.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class StickersListAdapter extends BaseAdapter {

    private ArrayList<StickerImageModel> mDataset;
    private OnItemClickListener mItemClickListner;
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public StickersListAdapter(Context mContext, ArrayList<StickerImageModel> mDataset,
                               OnItemClickListener mItemClickListener) {
        this.mDataset = mDataset;
        this.mItemClickListner = mItemClickListener;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The same placeholder covers loading, an empty URL and a failed load; loaded bitmaps are
        // cached in memory and on disk and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.album_photo_holder)
                .showImageForEmptyUri(R.drawable.album_photo_holder)
                .showImageOnFail(R.drawable.album_photo_holder)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }


    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        ImageView imgSticker;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_stickers, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.imgSticker = (ImageView) convertView.findViewById(R.id.imgSticker);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty image URL sets the placeholder directly, so a recycled row never keeps the
        // previous sticker's image.
        if (!Utils.isEmptyString(mDataset.get(position).getStickerImage())) {
            mImageLoader.displayImage(mDataset.get(position).getStickerImage(), mViewHolder.imgSticker, options);
        } else {
            mViewHolder.imgSticker.setImageResource(R.drawable.album_photo_holder);
        }

        // The listener is rebound on every call because a recycled view may have shown another
        // position; the captured final position is the one that gets reported.
        mViewHolder.imgSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListner != null) {
                    mItemClickListner.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
