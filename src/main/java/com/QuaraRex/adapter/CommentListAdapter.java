/*
 * Binds a list of CommentModel entries to comment rows, keeping a ViewHolder in each row's tag so
 * recycled rows skip the view lookups. On every bind, the like, flag and block views get the row
 * position as their tag. Their click handlers read that tag back and pass it to OnLikeListener, so
 * the host must index the same list it gave this adapter. UserId decides whether the flag and
 * block controls appear. Profile thumbnails and stickers load through the shared ImageLoader, each
 * with its own placeholder options.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.model.CommentModel;
import com.QuaraRex.utils.DateHelper;
import com.QuaraRex.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class CommentListAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied, so changes the caller makes appear on the next bind, and
	 * listener positions index this same list.
	 */
	private ArrayList<CommentModel> mCommentList;
	private LayoutInflater mLayoutInflater;
	private OnLikeListener mListener;
	private Context mContext;
	/**
	 * Placeholder options for profile thumbnails; options2 below serves sticker images.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	/**
	 * The viewing user's ID; a comment whose author ID matches it hides the flag and block
	 * controls.
	 */
	private int UserId;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public CommentListAdapter(Context mcontext,ArrayList<CommentModel> commentList,int userId,OnLikeListener listener)
	{
		this.mCommentList=commentList;
		this.mContext=mcontext;
		this.UserId = userId;
		this.mListener=listener;
		mLayoutInflater=LayoutInflater.from(mcontext);	
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.photo_placeholder)
		.showImageForEmptyUri(R.drawable.photo_placeholder)
		.showImageOnFail(R.drawable.photo_placeholder).cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		options2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.album_photo_holder)
		.showImageForEmptyUri(R.drawable.album_photo_holder)
		.showImageOnFail(R.drawable.album_photo_holder).cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A new row is inflated and its child views are looked up once. A recycled row gets its
		// holder back from the tag set here.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.row_commentslist,parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.imgProfileThumb=(RoundedImageView)convertView.findViewById(R.id.imgProfile);
			mViewHolder.txtMemberName=(TextView)convertView.findViewById(R.id.txtName);
			mViewHolder.txtComment=(TextView)convertView.findViewById(R.id.txtDesc);
			mViewHolder.txtLike=(TextView)convertView.findViewById(R.id.txtLike);
			mViewHolder.txtTime=(TextView)convertView.findViewById(R.id.txtTime);
			mViewHolder.imgFlag=(ImageView)convertView.findViewById(R.id.imgFlag);
			mViewHolder.txtBlockUser = (TextView)convertView.findViewById(R.id.txtBlockUser);
			mViewHolder.imgSticker=(ImageView)convertView.findViewById(R.id.imgSticker);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}	
		// These tags are reset on every bind because the view may be recycled. A view first bound
		// to row 2 and reused for row 14 must report 14 when clicked.
		mViewHolder.txtLike.setTag(Integer.valueOf(position));
		mViewHolder.imgFlag.setTag(Integer.valueOf(position));
		mViewHolder.txtBlockUser.setTag(Integer.valueOf(position));

		if(!Utils.isEmptyString(mCommentList.get(position).getProfileThumb())){
			mImageLoader.displayImage(mCommentList.get(position).getProfileThumb(), mViewHolder.imgProfileThumb, options);
		}else{
			// No thumbnail: the loader drops the row's earlier load and shows its placeholder.
			mImageLoader.displayImage(null, mViewHolder.imgProfileThumb, options);
		}
		if(!Utils.isEmptyString(mCommentList.get(position).getCommentedDate())){
			mViewHolder.txtTime.setText(DateHelper.getElapsedDateTime(mContext,mCommentList.get(position).getCommentedDate()));
		}
		if(!Utils.isEmptyString(mCommentList.get(position).getMemberName())){
			mViewHolder.txtMemberName.setText(mCommentList.get(position).getMemberName());
		}else{
			mViewHolder.txtMemberName.setText("");
		}
		// A positive sticker ID shows the sticker view. Tablets load the medium image and phones
		// the thumbnail, and either is skipped when its URL is empty.
		if(mCommentList.get(position).getStickerID()>0){
			mViewHolder.imgSticker.setVisibility(View.VISIBLE);
			if(Utils.isTablet(mContext)){
				if(!Utils.isEmptyString(mCommentList.get(position).getStickerMediumImage())){
					mImageLoader.displayImage(mCommentList.get(position).getStickerMediumImage(), mViewHolder.imgSticker, options2);
				}
			}else{
				if(!Utils.isEmptyString(mCommentList.get(position).getStickerThumbImage())){
					mImageLoader.displayImage(mCommentList.get(position).getStickerThumbImage(), mViewHolder.imgSticker, options2);
				}
			}
		}else{
			mViewHolder.imgSticker.setVisibility(View.GONE);
		}

		if(!Utils.isEmptyString(mCommentList.get(position).getComment())){
			// Unsupported code points are escaped by Utils first. Java escape sequences in the
			// text are then decoded by commons-lang, so a literal backslash followed by n becomes
			// a line break.
			mViewHolder.txtComment.setText(StringEscapeUtils.unescapeJava(Utils.escapeUnsupportedUniCodes(mCommentList.get(position).getComment())));
		}else{
			mViewHolder.txtComment.setText("");
		}
		// A positive like activity ID selects the pressed like icon, and zero or a negative value
		// selects the normal one.
		if(mCommentList.get(position).getPostLikeActivityID()>0){
			mViewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_pressed, 0, 0, 0);
		}else{
			mViewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_normal, 0, 0, 0);
		}
		// On the viewer's own comment, flag and block are hidden. On anyone else's, both are shown
		// and the flag icon is pressed when the flag activity ID is positive.
		if(mCommentList.get(position).getUserID()==UserId){
			mViewHolder.imgFlag.setVisibility(View.GONE);
			mViewHolder.txtBlockUser.setVisibility(View.GONE);
		}else{
			mViewHolder.imgFlag.setVisibility(View.VISIBLE);
			mViewHolder.txtBlockUser.setVisibility(View.VISIBLE);
			if(mCommentList.get(position).getPostFlagActivityID()>0){
				mViewHolder.imgFlag.setImageResource(R.drawable.ic_report_pressed);
			}else{
				mViewHolder.imgFlag.setImageResource(R.drawable.ic_report_normal);
			}
		}
		
		// This check runs after the visibility choice above, so profile ID 85 hides the block
		// control even on another user's comment while the flag stays as set.
		if(mCommentList.get(position).getProfileID()==85){
			mViewHolder.txtBlockUser.setVisibility(View.GONE);
		}
		
		mViewHolder.txtLike.setText(String.valueOf(mCommentList.get(position).getTotalLikes()));
		
		// A new listener is attached on each bind. It reads the position from the view's tag at
		// click time instead of capturing it, so it follows whatever row the view currently shows.
		mViewHolder.imgFlag.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if(mListener!=null)
					mListener.onCommentFlag(pos);
			}
		});

		mViewHolder.txtLike.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if(mListener!=null)
					mListener.onCommentLike(pos);
			}
		});
		
		mViewHolder.txtBlockUser.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if(mListener!=null)
					mListener.onBlockUser(pos);
			}
		});
		return convertView;
	}

	/**
	 * Each callback receives the row position within the list given to the constructor. Calls are
	 * skipped when no listener was supplied.
	 */
	public interface OnLikeListener {
		public void onCommentLike(int pos);
		public void onCommentFlag(int pos);
		public void onBlockUser(int pos);
	}

	public static class ViewHolder {
		RoundedImageView imgProfileThumb;
		TextView txtMemberName;
		TextView txtComment;
		TextView txtLike,txtTime,txtBlockUser;
		ImageView imgFlag,imgSticker;
	}

}
