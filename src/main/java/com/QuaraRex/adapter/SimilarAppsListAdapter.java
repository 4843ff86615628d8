/*
 * Shows a RecyclerView list of similar apps, each row with an icon loaded from a URL and a title.
 * Each holder wires a click on its download image once when it is created. At tap time the click
 * reports the view and the holder's current layout position to the listener set through
 * SetOnItemClickListener, and taps before a listener is set are dropped.
 */
package com.QuaraRex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.model.SimilarAppsListModel;
import com.QuaraRex.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class SimilarAppsListAdapter extends RecyclerView.Adapter<SimilarAppsListAdapter.ViewHolder> {

    private ArrayList<SimilarAppsListModel> mDataset;
    private OnItemClickListner mItemClickListner;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Shows album_photo_holder while loading, for an empty URL and on failure, caches in memory
     * and on disk, and fades each bitmap in over 300 ms.
     */
    private DisplayImageOptions options;

    public SimilarAppsListAdapter(ArrayList<SimilarAppsListModel> mDataset) {
        this.mDataset = mDataset;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.album_photo_holder)            // set image show when loaing
                .showImageForEmptyUri(R.drawable.album_photo_holder)        // image for empty url
                .showImageOnFail(R.drawable.album_photo_holder)        // icon on fail
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public interface OnItemClickListner {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appslist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty icon URL sets the placeholder directly, which also clears any icon left by a
        // recycled row; an empty title is likewise cleared to "".
        if (!Utils.isEmptyString(mDataset.get(position).getAppIcon())) {
            mImageLoader.displayImage(mDataset.get(position).getAppIcon(), holder.imgAppIcon, options);
        } else {
            holder.imgAppIcon.setImageResource(R.drawable.album_photo_holder);
        }
        if (!Utils.isEmptyString(mDataset.get(position).getAppTitle())) {
            holder.txtTitle.setText(mDataset.get(position).getAppTitle());
        } else {
            holder.txtTitle.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Binds the icon, download and title views of one row_appslist row; only the download image
     * (imgDownload) is clickable, and the icon and title are not.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgAppIcon, imgAppUrl;
        TextView txtTitle;

        public ViewHolder(View v) {
            super(v);
            imgAppIcon = (ImageView) v.findViewById(R.id.imgAppIcon);
            imgAppUrl = (ImageView) v.findViewById(R.id.imgDownload);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            imgAppUrl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is read when the tap happens, not when the holder is bound, so it
            // follows rows that have moved.
            if (mItemClickListner != null)
                mItemClickListner.onItemClick(v, getLayoutPosition());
        }
    }

    public void SetOnItemClickListener(OnItemClickListner mItemClickListner) {
        this.mItemClickListner = mItemClickListner;
    }
}
