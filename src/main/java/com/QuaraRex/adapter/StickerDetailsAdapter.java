/*
 * Shows sticker images in an AdapterView, one ImageView per row, reusing recycled rows through a
 * holder kept in the row's tag. Tablets load each sticker's medium-size image and other devices
 * load the regular image, with album_photo_holder shown while loading or on failure and a 300 ms
 * fade-in.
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

public class StickerDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<StickerImageModel> data;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public StickerDetailsAdapter(Context mContext, ArrayList<StickerImageModel> data) {
        this.mContext = mContext;
        this.data = data;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.album_photo_holder)            // set image show when loaing
                .showImageForEmptyUri(R.drawable.album_photo_holder)        // image for empty url
                .showImageOnFail(R.drawable.album_photo_holder)        // icon on fail
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // A new row is inflated and its ImageView looked up once; a recycled row takes the holder
        // back from its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_stickers_details, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.ivStickers = (ImageView) convertView.findViewById(R.id.ivSticker);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the regular image URL is checked for emptiness, even on tablets, where the medium
        // URL is the one loaded. When it is empty, no image is loaded into the row.
        if (!Utils.isEmptyString(data.get(position).getStickerImage())) {

            if (Utils.isTablet(mContext)) {
                mImageLoader.displayImage(data.get(position).getStickerMediumImage(), mViewHolder.ivStickers, options);
            } else {
                mImageLoader.displayImage(data.get(position).getStickerImage(), mViewHolder.ivStickers, options);
            }

        }


        return convertView;
    }

    class ViewHolder {
        ImageView ivStickers;
    }
}
