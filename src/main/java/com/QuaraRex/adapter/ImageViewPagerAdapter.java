/*
 * Supplies the pages of a ViewPager, each an inflated layout that shows one ArtistImageModel's
 * image through the shared image loader, with memory and disk caching. The isCenterCrop flag picks
 * the mode. In the cropped preview, the spinner is hidden and a medium or thumbnail URL is chosen
 * by device type. In the fitted mode, the full image is loaded and the spinner follows the load
 * events. A tap on any page opens ViewImageActivity with the origin string, the page index and the
 * whole list. The page view itself serves as the key object: instantiateItem adds it to the
 * container and destroyItem removes it.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.QuaraRex.R;
import com.QuaraRex.activities.ViewImageActivity;
import com.QuaraRex.model.ArtistImageModel;
import com.QuaraRex.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends PagerAdapter {
	private ArrayList<ArtistImageModel> imageModels;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private LayoutInflater mLayoutInflater;
	private boolean isCenterCrop;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Sent unchanged as the "FROM" extra when a page is tapped.
	 */
	public String mFrom;

	/**
	 * The list is kept by reference, and getCount reads its size each time, so a caller that
	 * changes the list must tell the pager about it.
	 */
	public ImageViewPagerAdapter(Context _mContext,ArrayList<ArtistImageModel> _imageList,String from,boolean _isCenterCrop) {
		this.imageModels = _imageList;
		this.mFrom=from;
		this.mContext=_mContext;
		this.isCenterCrop=_isCenterCrop;
		mLayoutInflater = (LayoutInflater)_mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only caching is configured here, with no placeholder drawables, so a page stays blank
		// until its image arrives.
		options = new DisplayImageOptions.Builder().
				cacheInMemory(true).
				cacheOnDisk(true).
				build();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return imageModels.get(position).getTitle();
	}

	@Override
	public int getCount() {
		return imageModels.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison is enough because instantiateItem returns the page view itself as
		// the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The view is not attached here (attachToRoot is false); it is added to the container
		// explicitly just before it is returned.
		View view = mLayoutInflater.inflate(R.layout.row_postdetail_pager, container,false);
		ImageView thumbImage=(ImageView) view.findViewById(R.id.iv);
		final ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
		// In crop mode there is no progress feedback. Tablets load the medium image and phones the
		// thumbnail, and an empty URL gets a plain background color instead of a load call.
		if(isCenterCrop){
			progressBar.setVisibility(View.GONE);
			thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(Utils.isTablet(mContext)){
				if(!Utils.isEmptyString(imageModels.get(position).getMediumImage())){
					mImageLoader.displayImage(imageModels.get(position).getMediumImage(), thumbImage, options);
				}else{
					thumbImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.image_background));
				}
			}else{
				if(!Utils.isEmptyString(imageModels.get(position).getThumbImage())){
					mImageLoader.displayImage(imageModels.get(position).getThumbImage(), thumbImage, options);
				}else{
					thumbImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.image_background));
				}
			}
		}else{
			// In fit mode the full image URL is loaded without an emptiness check. The listener
			// hides the spinner on both success and failure.
			progressBar.setVisibility(View.VISIBLE);
			thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImageLoader.displayImage(imageModels.get(position).getImage(), thumbImage, options,new SimpleImageLoadingListener(){
				@Override
	            public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
	            }
	            @Override
	            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	            	progressBar.setVisibility(View.GONE);
	            }
	            @Override
	            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            	progressBar.setVisibility(View.GONE);
	            }
			});
		}
		// A tap shows the images full screen, with zoom.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured as a final value, so each page sends its own index. The
				// whole list goes with it as a parcelable extra, which lets the viewer page
				// through every image.
				Intent intent = new Intent(mContext, ViewImageActivity.class);
				intent.putExtra("FROM", mFrom);
				intent.putExtra("POSITION", position);
				intent.putExtra("IMAGE_URL", imageModels.get(position).getImage());
				intent.putParcelableArrayListExtra("IMAGES", imageModels);
				mContext.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned as the key.
		container.removeView((View) object);
	}
}
