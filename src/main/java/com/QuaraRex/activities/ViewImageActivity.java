/*
 * Shows images full screen in one of three modes chosen by the "FROM" intent extra. "ABOUT" shows
 * a single URL in a zoomable TouchImageView. "STICKERS" pages through a sticker list, and any
 * other value pages through artist images, both through ZoomImageViewAdapter in the ViewPager.
 * Extras are read first, then exactly one of the pager and the single image view is made visible,
 * and finally the pager is moved to the "POSITION" extra.
 */
package com.QuaraRex.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.QuaraRex.R;
import com.QuaraRex.adapter.ZoomImageViewAdapter;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.model.ArtistImageModel;
import com.QuaraRex.model.StickersModel;
import com.QuaraRex.utils.Utils;
import com.QuaraRex.views.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ViewImageActivity extends BaseAppCompatActivity{
	private ArrayList<ArtistImageModel> mImages;
	private ArrayList<StickersModel> mStickerImages;
	private DisplayImageOptions options;
	private ZoomImageViewAdapter mAdapter;
	private int mPostPosition;
	private String mFrom,mUrl;
	public TouchImageView iv;
	public ViewPager mViewPager;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewimage);
		initActionBar(getString(R.string.image_details));
		// Loading, an empty URI and a failed load all show the same cover drawable, and loaded
		// bitmaps are cached in memory and on disk and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.exclusive_cover)
		.showImageForEmptyUri(R.drawable.exclusive_cover)
		.showImageOnFail(R.drawable.exclusive_cover).cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		Bundle b = getIntent().getExtras();
		if(b!=null){
			mPostPosition = b.getInt("POSITION");
			mFrom = b.getString("FROM");
			// The mode match ignores case, so "stickers" also selects the sticker list. Both list
			// modes read the same "IMAGES" extra, and the branch decides which element type it is
			// read as.
			if(!Utils.isEmptyString(mFrom)){
				if(mFrom.equalsIgnoreCase("ABOUT")){
					mUrl = b.getString("IMAGE_URL");
				}else if(mFrom.equalsIgnoreCase("STICKERS")){
					mStickerImages = getIntent().getParcelableArrayListExtra("IMAGES");
				}else{
					mImages = getIntent().getParcelableArrayListExtra("IMAGES");
				}
			}
		}
		mViewPager = (ViewPager) findViewById(R.id.imagePager);
		iv = (TouchImageView) findViewById(R.id.img);
		if(mFrom.equalsIgnoreCase("ABOUT")){
			mViewPager.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(mUrl, iv, options);
		}else if(mFrom.equalsIgnoreCase("STICKERS")){
			mViewPager.setVisibility(View.VISIBLE);
			iv.setVisibility(View.GONE);				
			// Only the list for the current mode is passed; the other slot is null, and mFrom goes
			// along with it.
			mAdapter = new ZoomImageViewAdapter(ViewImageActivity.this, null,mStickerImages,mFrom);
		}else{
			mViewPager.setVisibility(View.VISIBLE);
			iv.setVisibility(View.GONE);
			mAdapter = new ZoomImageViewAdapter(ViewImageActivity.this, mImages,null ,mFrom);		
		}
		mViewPager.setAdapter(mAdapter);
		// The requested index is applied with a smooth scroll. mPostPosition is then replaced with
		// the index the pager reports, which can differ from the requested one when it is out of
		// range.
		mViewPager.setCurrentItem(mPostPosition, true);
		mPostPosition = mViewPager.getCurrentItem();
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) { 

			}	
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});	

	}
}
