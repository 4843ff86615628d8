/*
 * Lists MyMusicModel rows in a RecyclerView, each with a track title and a cover image loaded
 * through the shared image loader, falling back to a placeholder drawable. Only the listen icon on
 * a row reacts to taps. The holder forwards the tap, with the row's layout position, to whatever
 * OnListenClickListner was last registered through SetOnItemClickListener. The artist name and
 * time views are looked up in each holder, but onBindViewHolder writes only the title and the
 * cover.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.model.MyMusicModel;
import com.QuaraRex.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class MyMusicListAdapter extends RecyclerView.Adapter<MyMusicListAdapter.ViewHolder> {
	private ArrayList<MyMusicModel> mDataset;
	/**
	 * May be null, in which case taps on the listen icon do nothing.
	 */
	private OnListenClickListner mListenClickListner;
	/**
	 * Assigned only in onCreateViewHolder from the parent's context, so it stays null until the
	 * first holder has been created.
	 */
	private Context mContext;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		ImageView imgAlbumCover,imgListen;
		TextView txtTrackTitle,txtArtistName,txtTime;

		public ViewHolder(View v) {
			super(v);
			imgAlbumCover=(ImageView)v.findViewById(R.id.imgAlbumCover);
			imgListen=(ImageView)v.findViewById(R.id.imgListen);
			txtTrackTitle=(TextView)v.findViewById(R.id.txtTrackTitle);
			txtArtistName=(TextView)v.findViewById(R.id.txtArtistName);
			txtTime=(TextView)v.findViewById(R.id.txtTime);
			imgListen.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getLayoutPosition reports the position as currently drawn, which can differ from the
			// adapter position while updates are pending.
			if(mListenClickListner!=null){
				mListenClickListner.onListenClick(v,getLayoutPosition());
			}
		}    
	}

	public MyMusicListAdapter(ArrayList<MyMusicModel> myDataset) {
		mDataset = myDataset;
		// The same placeholder covers loading, an empty URI and failure, and loaded covers fade in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.album_photo_holder)
		.showImageForEmptyUri(R.drawable.album_photo_holder)
		.showImageOnFail(R.drawable.album_photo_holder)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}
	public interface OnListenClickListner {
		public void onListenClick(View view, int position);
	}
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// An empty title leaves the TextView's existing text unchanged.
		if(!Utils.isEmptyString(mDataset.get(position).getTrackTitle())){
			holder.txtTrackTitle.setText(mDataset.get(position).getTrackTitle());
		}
		// An empty thumbnail URL sets the placeholder directly instead of going through the
		// loader.
		if(!Utils.isEmptyString(mDataset.get(position).getThumbImage())){
			mImageLoader.displayImage(mDataset.get(position).getThumbImage(),holder.imgAlbumCover, options);
		}else{
			holder.imgAlbumCover.setImageResource(R.drawable.album_photo_holder);
		}
	}

	@Override
	public MyMusicListAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
		mContext=parent.getContext();
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_musiclist, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
	/**
	 * Replaces any earlier listener; passing null stops click delivery.
	 */
	public void SetOnItemClickListener(final OnListenClickListner mItemClickListner) {
		this.mListenClickListner = mItemClickListner;
	}    
}
