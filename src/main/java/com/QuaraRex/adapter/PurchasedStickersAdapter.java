/*
 * Fills list rows for sticker packs, with the mode value isStickerFlag deciding which of the buy
 * and save controls appear. getView reuses rows through a ViewHolder tag and then writes the
 * count, the first image and the title. Visibility is applied in sequence: a pack-size rule first,
 * then the block for mode 1, 2 or 3, and each later step overrides the earlier ones. Taps on buy
 * and save read the row position stored in the view's tag and pass it to the OnItemClickListener's
 * onBuy or onSave.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.model.StickersModel;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class PurchasedStickersAdapter extends BaseAdapter {
	private ArrayList<StickersModel> mDataset;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private OnItemClickListener mItemClickListner;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Compared with 1, 2 and 3 in getView. Any other value leaves only the pack-size rule in force
	 * and never touches the buy control's visibility.
	 */
	private int isStickerFlag;

	public class ViewHolder {
		ImageView imgSticker,imgSave,imgArrow;
		TextView txtTitle,txtDesc,txtStickerCount,txtBuy;
		LinearLayout lnrPrice;
	}

	/**
	 * The listener may be null, in which case buy and save taps are ignored.
	 */
	public PurchasedStickersAdapter(Context context,ArrayList<StickersModel> myDataset, OnItemClickListener mItemClickListner,int isStickersPage) {
		mDataset = myDataset;
		mContext=context;
		this.mItemClickListner = mItemClickListner;
		this.isStickerFlag=isStickersPage;
		mLayoutInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.album_photo_holder)
		.showImageForEmptyUri(R.drawable.album_photo_holder)
		.showImageOnFail(R.drawable.album_photo_holder)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();        
	}

	@Override
	public int getCount() {
		return mDataset.size();
	}

	@Override
	public Object getItem(int pos) {
		return mDataset.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return pos;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder mViewHolder;
		// A fresh row is inflated and its views are cached in the tag; a recycled row reuses the
		// cached holder.
		if(view == null) {
			view = mLayoutInflater.inflate(R.layout.row_stickerslist, viewGroup, false);
			mViewHolder = new ViewHolder();
			mViewHolder.imgSticker=(ImageView)view.findViewById(R.id.imgSticker);
			mViewHolder.txtTitle=(TextView)view.findViewById(R.id.txtTitle);
			mViewHolder.txtDesc=(TextView)view.findViewById(R.id.txtDesc);
			mViewHolder.txtStickerCount=(TextView)view.findViewById(R.id.txtStickerCount);
			mViewHolder.lnrPrice=(LinearLayout)view.findViewById(R.id.lnrPrice);
			mViewHolder.txtBuy=(TextView)view.findViewById(R.id.btnBuy);
			mViewHolder.imgSave=(ImageView)view.findViewById(R.id.imgSave);
			mViewHolder.imgArrow=(ImageView)view.findViewById(R.id.imgArrow);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder)view.getTag();
		}
		// The count is shown only for packs with more than one image. For example, 4 images give
		// "( 4 )", because the format puts a space between its three parts.
		if(mDataset.get(position).getStickerImage().size()>0){
			if(mDataset.get(position).getStickerImage().size()>1){
				mViewHolder.txtStickerCount.setText(String.format("%s %s %s", "(",String.valueOf(mDataset.get(position).getStickerImage().size()),")"));
			}else{
				mViewHolder.txtStickerCount.setText("");
			}
			// The emptiness check looks at the standard image URL even on tablets, where the
			// medium URL is the one actually loaded.
			if(!Utils.isEmptyString(mDataset.get(position).getStickerImage().get(0).getStickerImage())){
				if(Utils.isTablet(mContext)){
					mImageLoader.displayImage(mDataset.get(position).getStickerImage().get(0).getStickerMediumImage(),mViewHolder.imgSticker, options);
				}else{
					mImageLoader.displayImage(mDataset.get(position).getStickerImage().get(0).getStickerImage(),mViewHolder.imgSticker, options);
				}
			}else{
				mViewHolder.imgSticker.setImageResource(R.drawable.album_photo_holder);
			}
		}else{
			mViewHolder.txtStickerCount.setText("");
			mViewHolder.imgSticker.setImageResource(R.drawable.album_photo_holder);
		}
		if(!Utils.isEmptyString(mDataset.get(position).getTitle())){
			mViewHolder.txtTitle.setText(mDataset.get(position).getTitle());
		}else{
			mViewHolder.txtTitle.setText("");
		}
		// Single-image packs hide the arrow, which still keeps its space, and show save only in
		// mode 3. Larger packs show the arrow and hide save.
		if(mDataset.get(position).getStickerImage().size()==1){
			mViewHolder.imgArrow.setVisibility(View.INVISIBLE);
			if(isStickerFlag==3){
             mViewHolder.imgSave.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.imgSave.setVisibility(View.GONE);	
			}
		}else{
			mViewHolder.imgSave.setVisibility(View.GONE);
			mViewHolder.imgArrow.setVisibility(View.VISIBLE);
		}
		// In mode 1, users whose "isLogin" preference is true see the buy control labelled
		// install; everyone else sees neither control.
		if(isStickerFlag==1){
			if(PrefManager.getInstance(mContext).getPrefs().getBoolean("isLogin", false)){
				mViewHolder.imgSave.setVisibility(View.GONE);
				mViewHolder.txtBuy.setVisibility(View.VISIBLE);
				mViewHolder.txtBuy.setText(R.string.install);
			}else{
				mViewHolder.imgSave.setVisibility(View.GONE);
				mViewHolder.txtBuy.setVisibility(View.GONE);	
			}
		}
		// In mode 2, a true "isLogin" preference shows buy. Otherwise, purchased packs hide buy
		// and show save if they hold one image, and unpurchased packs show buy. A non-empty cost
		// then becomes the button text.
		if(isStickerFlag==2){
			if(PrefManager.getInstance(mContext).getPrefs().getBoolean("isLogin", false)){
				mViewHolder.imgSave.setVisibility(View.GONE);
				mViewHolder.txtBuy.setVisibility(View.VISIBLE);
			}else{
				if(mDataset.get(position).isAlreadyPurchased()){
					if(mDataset.get(position).getStickerImage().size()==1){
						mViewHolder.imgSave.setVisibility(View.VISIBLE);
					}
					mViewHolder.txtBuy.setVisibility(View.GONE);
				}else{
					mViewHolder.imgSave.setVisibility(View.GONE);
					mViewHolder.txtBuy.setVisibility(View.VISIBLE);
				}
			}
			if(!Utils.isEmptyString(mDataset.get(position).getCost())){
				mViewHolder.txtBuy.setText(mDataset.get(position).getCost());
			}
		}
		// Mode 3 always hides buy, shows save for single-image packs and resets the save drawable.
		if(isStickerFlag==3){
			mViewHolder.txtBuy.setVisibility(View.GONE);	
			if(mDataset.get(position).getStickerImage().size()==1){
				mViewHolder.imgSave.setVisibility(View.VISIBLE);
			}
			mViewHolder.imgSave.setImageResource(R.drawable.btn_save_normal);
		}
		mViewHolder.txtDesc.setText(mDataset.get(position).getDescription());
		// The position is stored again on each bind so that a recycled row reports its current
		// index, and new click listeners replace the old ones every time.
		mViewHolder.txtBuy.setTag(position);
		mViewHolder.imgSave.setTag(position);
		mViewHolder.txtBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads back the Integer position set in getView.
				int pos=(Integer)v.getTag();
				if(mItemClickListner!=null){
					mItemClickListner.onBuy(pos);
				}
			}
		});
		mViewHolder.imgSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos=(Integer)v.getTag();
				if(mItemClickListner!=null){
					mItemClickListner.onSave(pos);
				}
			}
		});
		return view;
	}

	/**
	 * Both callbacks receive the row's index into the adapter's list.
	 */
	public interface OnItemClickListener {
		public void onSave(int position);
		public void onBuy(int position);
	}

}
