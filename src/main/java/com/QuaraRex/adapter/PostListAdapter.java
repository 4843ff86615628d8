/*
 * Binds a list of feed entries to recycled list rows, drawing each entry as a status text post, an
 * image gallery post, a video post, a question-and-answer post or a native ad. getView reuses one
 * row layout for every kind of entry: it shows the section that matches the entry, hides the
 * others, and decides whether the lock overlay for exclusive content is shown from the entry's
 * purchase flag and a subscription preference. Buttons and links store the row position in their
 * view tags, and each click passes that position to a PostListener callback. Ad rows take loaded
 * ad views from AdNetworksManager and keep one per position in a map. Each new ad placement
 * switches a static field between two ad network types, so successive ad rows draw from
 * alternating networks.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.pageindicator.CirclePageIndicator;
import com.QuaraRex.utils.DateHelper;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.vellara.customview.BMNativeAdBaseView;
import com.vellara.mediation.AdNetworksManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;

public class PostListAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares it. It holds the network type the next new ad row
     * tries first, and it is switched to the other type each time a row takes an ad from the
     * current type, or when the current type has no free ad.
     */
    public static AdNetworksManager.AdNetworkType alternateType = AdNetworksManager.AdNetworkType.BoomAds;
    /**
     * Holds the app's shared preferences; getView reads the subscription flag and the product type
     * from it on every bind.
     */
    private SharedPreferences prefManager = null;
    private Context mContext;
    private ArrayList<PostListModel> mPostList;
    private LayoutInflater mLayoutInflater;
    /**
     * The image loader singleton that every thumbnail, gallery and profile picture in this adapter
     * is loaded through.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * options shows the placeholder drawable while loading, for an empty URI and on failure;
     * options2 shows no placeholder. Both cache in memory and on disk.
     */
    private DisplayImageOptions options, options2;
    private PostListener mListener;
    private ProfileModel mArtistProfileModel;
    /**
     * Screen width in pixels, read once in the constructor. It is the width bound for measuring
     * status text and the base for every aspect-ratio height below.
     */
    private int deviceWidth;
    /**
     * Maps a row position, written as a decimal string, to the ad view placed at that position. It
     * keeps the same ad at the same position when the row is bound again, and unusedAd uses its
     * values to avoid placing one ad view in two rows. It is created on the first ad row, not in
     * the constructor.
     */
    private HashMap<String, BMNativeAdBaseView> nativeAdContainer;

    /**
     * The list is kept by reference, so later changes to it, or updateFlag, appear on the next
     * notifyDataSetChanged. The artist profile may be null; rows then show no artist picture or
     * name.
     */
    public PostListAdapter(Context c, ArrayList<PostListModel> mPostList, ProfileModel pArtistProfileModel, PostListener listener) {
        mContext = c;
        this.mPostList = mPostList;
        this.mListener = listener;
        this.mArtistProfileModel = pArtistProfileModel;
        mLayoutInflater = LayoutInflater.from(c);
        deviceWidth = Utils.getScreenWidth(c);
        prefManager = PrefManager.getInstance(c).getPrefs();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photo_placeholder)
                .showImageForEmptyUri(R.drawable.photo_placeholder).showImageOnFail(R.drawable.photo_placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();

        options2 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        // Counts every entry, ad entries included, so ad rows take positions in the same index
        // range as posts.
        return mPostList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPostList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not stay with an entry if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int pos, View child, ViewGroup parent) {

        // Read once per bind; each branch below draws from this entry, and the click listeners
        // look up their entry again by tag when clicked.
        final PostListModel data = mPostList.get(pos);
        final ViewHolder mViewHolder;

        // A recycled view that carries no holder tag is treated like no view at all and is
        // inflated fresh, so every row that reaches the binding code below has a complete
        // ViewHolder.
        if (child == null || child.getTag() == null) {
            child = mLayoutInflater.inflate(R.layout.row_postlist, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.txtTitle = (TextView) child.findViewById(R.id.txtTitle);
            mViewHolder.txtDesc = (TextView) child.findViewById(R.id.txtDesc);
            mViewHolder.txtStatus = (TextView) child.findViewById(R.id.txtStatus);
            mViewHolder.txtLike = (TextView) child.findViewById(R.id.txtLike);
            mViewHolder.txtCommentsCount = (TextView) child.findViewById(R.id.txtComment);
            mViewHolder.imgFlag = (ImageView) child.findViewById(R.id.imgFlag);
            mViewHolder.txtShare = (TextView) child.findViewById(R.id.txtShare);
            mViewHolder.txtPrice = (TextView) child.findViewById(R.id.txtPrice);
            mViewHolder.imgPostImage = (ImageView) child.findViewById(R.id.imgPostImage);
            mViewHolder.imgVideoImage = (ImageView) child.findViewById(R.id.imgVideoImage);
            mViewHolder.ivExclusiveIcon = (ImageView) child.findViewById(R.id.ivExclusiveIcon);
            mViewHolder.frmPost = (FrameLayout) child.findViewById(R.id.frmPost);
            mViewHolder.frmImagePost = (FrameLayout) child.findViewById(R.id.frmImagePost);
            mViewHolder.frmStatus = (FrameLayout) child.findViewById(R.id.frmStatus);
            mViewHolder.lnrExclusive = (LinearLayout) child.findViewById(R.id.lnrExclusive);
            mViewHolder.lnrExclusiveStatus = (LinearLayout) child.findViewById(R.id.lnrExclusiveStatus);
            mViewHolder.lnrVideo = (LinearLayout) child.findViewById(R.id.lnrVideo);

            mViewHolder.lnrQA = (LinearLayout) child.findViewById(R.id.lnrQA);
            mViewHolder.lnrPost = (LinearLayout) child.findViewById(R.id.lnrPost);
            mViewHolder.lnrExclusiveIcon = (LinearLayout) child.findViewById(R.id.lnrExclusiveIcon);

            mViewHolder.txtArtistName = (TextView) child.findViewById(R.id.txtArtistName);
            mViewHolder.txtDayAgo = (TextView) child.findViewById(R.id.txtDayAgo);
            mViewHolder.imgArtist = (ImageView) child.findViewById(R.id.imgArtist);

            mViewHolder.lnrTextQue = (LinearLayout) child.findViewById(R.id.lnrTextQue);
            mViewHolder.lnrTextAns = (LinearLayout) child.findViewById(R.id.lnrTextAns);
            mViewHolder.imgTextUserProfile = (ImageView) child.findViewById(R.id.imgTextUserProfile);
            mViewHolder.txtTextQueDayAgo = (TextView) child.findViewById(R.id.txtTextQueDayAgo);
            mViewHolder.txtTexAnsDayAgo = (TextView) child.findViewById(R.id.txtTexAnsDayAgo);

            mViewHolder.imgTextArtistProfile = (ImageView) child.findViewById(R.id.imgTextArtistProfile);
            mViewHolder.txtTextAns = (TextView) child.findViewById(R.id.txtTextAns);
            mViewHolder.txtTextQue = (TextView) child.findViewById(R.id.txtTextQue);

            mViewHolder.lnrVideoQue = (LinearLayout) child.findViewById(R.id.lnrVideoQue);
            mViewHolder.lnrVideoAns = (LinearLayout) child.findViewById(R.id.lnrVideoAns);

            mViewHolder.imgUserProfile = (ImageView) child.findViewById(R.id.imgUserProfile);
            mViewHolder.txtVideoQueUserName = (TextView) child.findViewById(R.id.txtVideoQueUserName);
            mViewHolder.txtVideoQueDayAgo = (TextView) child.findViewById(R.id.txtVideoQueDayAgo);
            mViewHolder.txtVideoQue = (TextView) child.findViewById(R.id.txtVideoQue);
            mViewHolder.imgVideoThumbImage = (ImageView) child.findViewById(R.id.imgVideoThumbImage);
            mViewHolder.imgArtistProfile = (ImageView) child.findViewById(R.id.imgArtistProfile);
            mViewHolder.txtVideoAns = (TextView) child.findViewById(R.id.txtVideoAns);
            mViewHolder.txtVideoAnsDayAgo = (TextView) child.findViewById(R.id.txtVideoAnsDayAgo);
            mViewHolder.imgPlay = (ImageView) child.findViewById(R.id.imgPlay);

            mViewHolder.mPager = (ViewPager) child.findViewById(R.id.pager);
            mViewHolder.indicator = (CirclePageIndicator) child.findViewById(R.id.indicator);

            mViewHolder.lnrAdd = (LinearLayout) child.findViewById(R.id.lnrAdd);
            mViewHolder.imgAdd = (ImageView) child.findViewById(R.id.imgAdd);
            mViewHolder.txtAddTitle = (TextView) child.findViewById(R.id.txtAddTitle);
            mViewHolder.nativeAdContainer = (LinearLayout) child.findViewById(R.id.idNativeAd);


            // The holder is stored on the row so that the findViewById lookups above run only once
            // per inflated row, not on each bind.
            child.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) child.getTag();
        }
        // The positions are written on every bind, outside the inflate branch, because a recycled
        // row still carries the tags of the entry it showed before. The listeners and the
        // clickable span read these tags at click time to find the current entry.
        mViewHolder.txtLike.setTag(pos);
        mViewHolder.txtCommentsCount.setTag(pos);
        mViewHolder.imgFlag.setTag(pos);
        mViewHolder.txtShare.setTag(pos);
        mViewHolder.imgVideoImage.setTag(pos);
        mViewHolder.imgPlay.setTag(pos);
        mViewHolder.txtVideoAns.setTag(pos);
        mViewHolder.ivExclusiveIcon.setTag(pos);
        mViewHolder.lnrExclusiveStatus.setTag(pos);
        mViewHolder.lnrExclusive.setTag(pos);

        // Reset on each bind so that a row recycled from a video entry starts from the plain image
        // background.
        mViewHolder.imgPostImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.image_background));

        // A value of 0 marks a normal post; any other value makes the row an ad row in the else
        // branch.
        if (data.getIsAdvertisement() == 0) {
            mViewHolder.nativeAdContainer.setVisibility(View.GONE);
            // The action bar is taken as the parent of the like button. It is shown here and
            // hidden for ad rows, so it has to be set again on every bind of a recycled row.
            LinearLayout toolbar = (LinearLayout) mViewHolder.txtLike.getParent();
            toolbar.setVisibility(View.VISIBLE);
            mViewHolder.lnrPost.setVisibility(View.VISIBLE);
            mViewHolder.lnrAdd.setVisibility(View.GONE);
            // 1 is a status text post, 2 an image gallery, 3 a video, 4 a question and answer.
            // Other values match no case, and only the steps before and after the switch run for
            // them.
            switch (data.getPostType()) {
                case 1: {
                    mViewHolder.lnrQA.setVisibility(View.GONE);
                    mViewHolder.lnrPost.setVisibility(View.VISIBLE);

                    mViewHolder.txtTitle.setVisibility(View.GONE);
                    mViewHolder.frmPost.setVisibility(View.GONE);
                    mViewHolder.frmImagePost.setVisibility(View.GONE);
                    mViewHolder.frmStatus.setVisibility(View.VISIBLE);
                    mViewHolder.txtDesc.setVisibility(View.GONE);
                    mViewHolder.txtShare.setVisibility(View.VISIBLE);
                    // For exclusive entries, an entry counts as unlocked when it was bought or
                    // when the stored isSubscription flag is true. A locked entry shows the lock
                    // overlay over the status and disables share, like, flag and comment.
                    if (data.getIsExclusive() == 1) {
                        if (data.getIsPurchased() == 1 || prefManager.getBoolean("isSubscription", false)) {
                            mViewHolder.lnrExclusiveStatus.setVisibility(View.GONE);
                            mViewHolder.lnrExclusiveIcon.setVisibility(View.GONE);
                            mViewHolder.txtShare.setEnabled(true);
                            mViewHolder.txtLike.setEnabled(true);
                            mViewHolder.imgFlag.setEnabled(true);
                            mViewHolder.txtCommentsCount.setEnabled(true);
                        } else {
                            mViewHolder.lnrExclusiveIcon.setVisibility(View.VISIBLE);
                            mViewHolder.lnrExclusiveStatus.setVisibility(View.VISIBLE);
                            mViewHolder.txtShare.setEnabled(false);
                            mViewHolder.txtLike.setEnabled(false);
                            mViewHolder.imgFlag.setEnabled(false);
                            mViewHolder.txtCommentsCount.setEnabled(false);
                        }

                        // Whether share is shown for an exclusive status depends only on the
                        // entry's sharing flag, whether or not the entry is unlocked. Entries that
                        // are not exclusive always show share.
                        if (data.getEnableSharing() == 1) {
                            mViewHolder.txtShare.setVisibility(View.VISIBLE);
                        } else {
                            mViewHolder.txtShare.setVisibility(View.GONE);
                        }
                    } else {
                        mViewHolder.txtShare.setVisibility(View.VISIBLE);
                        mViewHolder.lnrExclusiveStatus.setVisibility(View.GONE);
                        mViewHolder.lnrExclusiveIcon.setVisibility(View.GONE);
                        mViewHolder.txtShare.setEnabled(true);
                        mViewHolder.txtLike.setEnabled(true);
                        mViewHolder.imgFlag.setEnabled(true);
                        mViewHolder.txtCommentsCount.setEnabled(true);
                    }

                    if (!Utils.isEmptyString(data.getDescription())) {
                        mViewHolder.txtStatus.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getDescription())));
                    }

                    // The text is measured at most as wide as the screen, with no limit on height,
                    // so that getLineCount and getMeasuredHeight reflect how the text wraps before
                    // the row is laid out.
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mViewHolder.txtStatus.measure(widthMeasureSpec, heightMeasureSpec);

                    int height;
                    // Ten lines or fewer gives the fixed status height from resources; longer text
                    // uses its measured height. For example, 14 wrapped lines use the measured
                    // height of those 14 lines. The height is applied to the lock overlay so that
                    // it covers the whole status.
                    if (mViewHolder.txtStatus.getLineCount() <= 10) {
                        height = (int) mContext.getResources().getDimension(R.dimen.postlist_status_height);
                    } else {
                        height = mViewHolder.txtStatus.getMeasuredHeight();
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    mViewHolder.lnrExclusiveStatus.setLayoutParams(params);

                    // An empty date leaves whatever text the recycled row's day-ago label already
                    // holds.
                    if (!Utils.isEmptyString(data.getDateTime())) {
                        mViewHolder.txtDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                    }

                    // Without an artist profile, the artist picture and name are not set.
                    if (mArtistProfileModel != null) {
                        mImageLoader.displayImage(mArtistProfileModel.getProfileThumb(), mViewHolder.imgArtist, options);
                        mViewHolder.txtArtistName.setText(mArtistProfileModel.getArtistName());
                    }

                    break;
                }
                // Image gallery post: the pager shows every image of the entry, and the height of
                // the first image sets the height of the whole gallery.
                case 2:
                    mViewHolder.lnrQA.setVisibility(View.GONE);
                    mViewHolder.lnrPost.setVisibility(View.VISIBLE);

                    mViewHolder.frmPost.setVisibility(View.GONE);
                    mViewHolder.frmImagePost.setVisibility(View.VISIBLE);
                    mViewHolder.frmStatus.setVisibility(View.GONE);

                    mViewHolder.imgVideoImage.setVisibility(View.GONE);
                    mViewHolder.txtShare.setVisibility(View.VISIBLE);
                    int param;
                    // param is the gallery height in pixels, worked out below from the first
                    // image's size.
                    if (data.getIsExclusive() == 1) {
                        if (data.getIsPurchased() == 1 || prefManager.getBoolean("isSubscription", false)) {
                            mViewHolder.ivExclusiveIcon.setVisibility(View.GONE);
                            mViewHolder.lnrExclusiveIcon.setVisibility(View.GONE);
                            mViewHolder.txtShare.setEnabled(true);
                            mViewHolder.txtLike.setEnabled(true);
                            mViewHolder.imgFlag.setEnabled(true);
                            mViewHolder.txtCommentsCount.setEnabled(true);
                        } else {
                            mViewHolder.lnrExclusiveIcon.setVisibility(View.VISIBLE);
                            mViewHolder.txtShare.setEnabled(false);
                            mViewHolder.txtLike.setEnabled(false);
                            mViewHolder.imgFlag.setEnabled(false);
                            mViewHolder.txtCommentsCount.setEnabled(false);
                            mViewHolder.ivExclusiveIcon.setVisibility(View.VISIBLE);
                        }

                        if (data.getEnableSharing() == 1) {
                            mViewHolder.txtShare.setVisibility(View.VISIBLE);
                        } else {
                            mViewHolder.txtShare.setVisibility(View.GONE);
                        }
                        // An entry with no images hides the whole image section, and the pager and
                        // indicator are left as they were.
                        if (data.getPostImage().size() > 0) {
                            // An empty width or a height of "0" falls back to the fixed image
                            // height. Otherwise the height scales the first image to screen width:
                            // with deviceWidth 1080, height "600" and width "800", param is 1080 *
                            // 600 / 800 = 810. Both strings have to parse as numbers.
                            if (!Utils.isEmptyString(data.getPostImage().get(0).getWidth())) {
                                if (data.getPostImage().get(0).getHeight().equalsIgnoreCase("0")) {
                                    param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                                } else {
                                    param = (int) ((deviceWidth * Double.parseDouble(data.getPostImage().get(0).getHeight())) / Double.parseDouble(data.getPostImage().get(0).getWidth()));
                                }
                            } else {
                                param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                            }
                            FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, param);
                            mViewHolder.mPager.setLayoutParams(mImageParams);
                            // The lock icon gets the same size as the pager, so it covers the
                            // whole gallery while the entry is locked.
                            mViewHolder.ivExclusiveIcon.setLayoutParams(mImageParams);

                            // A new pager adapter is built on every bind, so a recycled row never
                            // shows images from its previous entry.
                            ImageViewPagerAdapter mPagerAdapter = new ImageViewPagerAdapter(mContext, data.getPostImage(), "HOME", true);
                            mViewHolder.mPager.setAdapter(mPagerAdapter);

                            // The indicator is tied to the pager after the adapter is set, so it
                            // can read the page count.
                            mViewHolder.indicator.setViewPager(mViewHolder.mPager);

                            // With a single image the indicator is INVISIBLE rather than GONE, so
                            // the gallery keeps the same layout height whether or not dots are
                            // shown.
                            if (data.getPostImage().size() == 1)
                                mViewHolder.indicator.setVisibility(View.INVISIBLE);
                            else
                                mViewHolder.indicator.setVisibility(View.VISIBLE);

                            mViewHolder.indicator.setCentered(true);
                            mViewHolder.indicator.setFillColor(ContextCompat.getColor(mContext, R.color.indicator_color));
                            mViewHolder.indicator.setStrokeColor(ContextCompat.getColor(mContext, R.color.indicator_color));
                        } else
                            mViewHolder.frmImagePost.setVisibility(View.GONE);

                    } else {
                        // Entries that are not exclusive get the same gallery sizing and pager
                        // setup, without the lock icon, and all four actions are enabled.
                        mViewHolder.lnrExclusiveIcon.setVisibility(View.GONE);
                        mViewHolder.txtShare.setVisibility(View.VISIBLE);
                        mViewHolder.ivExclusiveIcon.setVisibility(View.GONE);
                        if (data.getPostImage().size() > 0) {
                            if (!Utils.isEmptyString(data.getPostImage().get(0).getWidth())) {
                                if (data.getPostImage().get(0).getHeight().equalsIgnoreCase("0")) {
                                    param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                                } else {
                                    param = (int) ((deviceWidth * Double.parseDouble(data.getPostImage().get(0).getHeight())) / Double.parseDouble(data.getPostImage().get(0).getWidth()));
                                }
                            } else {
                                param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                            }

                            FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, param);
                            mViewHolder.mPager.setLayoutParams(mImageParams);

                            ImageViewPagerAdapter mPagerAdapter = new ImageViewPagerAdapter(mContext, data.getPostImage(), "HOME", true);
                            mViewHolder.mPager.setAdapter(mPagerAdapter);

                            if (data.getPostImage().size() == 1)
                                mViewHolder.indicator.setVisibility(View.INVISIBLE);
                            else
                                mViewHolder.indicator.setVisibility(View.VISIBLE);

                            // In this branch the indicator is tied to the pager after its
                            // visibility is set; the order matters only in that both follow
                            // setAdapter.
                            mViewHolder.indicator.setViewPager(mViewHolder.mPager);

                            mViewHolder.indicator.setCentered(true);
                            mViewHolder.indicator.setFillColor(ContextCompat.getColor(mContext, R.color.indicator_color));
                            mViewHolder.indicator.setStrokeColor(ContextCompat.getColor(mContext, R.color.indicator_color));
                        } else
                            mViewHolder.frmImagePost.setVisibility(View.GONE);

                        mViewHolder.txtShare.setEnabled(true);
                        mViewHolder.txtLike.setEnabled(true);
                        mViewHolder.imgFlag.setEnabled(true);
                        mViewHolder.txtCommentsCount.setEnabled(true);
                    }
                    // The description and title are shown only when they are not empty; otherwise
                    // their views are hidden, so a recycled row never keeps text from another
                    // entry. The text has Java escape sequences decoded after
                    // Utils.escapeUnsupportedUniCodes has processed it.
                    if (!Utils.isEmptyString(data.getDescription())) {
                        mViewHolder.txtDesc.setVisibility(View.VISIBLE);
                        mViewHolder.txtDesc.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getDescription())));
                    } else
                        mViewHolder.txtDesc.setVisibility(View.GONE);

                    if (!Utils.isEmptyString(data.getPostTitle())) {
                        mViewHolder.txtTitle.setVisibility(View.VISIBLE);
                        mViewHolder.txtTitle.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getPostTitle())));
                    } else
                        mViewHolder.txtTitle.setVisibility(View.GONE);

                    if (!Utils.isEmptyString(data.getDateTime())) {
                        mViewHolder.txtDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                    }

                    if (mArtistProfileModel != null) {
                        mImageLoader.displayImage(mArtistProfileModel.getProfileThumb(), mViewHolder.imgArtist, options);
                        mViewHolder.txtArtistName.setText(mArtistProfileModel.getArtistName());
                    }

                    break;
                // Video post: a thumbnail stands in for the video, and the play button over it is
                // shown only when the entry is unlocked.
                case 3:
                    mViewHolder.lnrQA.setVisibility(View.GONE);
                    mViewHolder.lnrPost.setVisibility(View.VISIBLE);
                    mViewHolder.frmPost.setVisibility(View.VISIBLE);
                    mViewHolder.frmImagePost.setVisibility(View.GONE);
                    mViewHolder.frmStatus.setVisibility(View.GONE);
                    mViewHolder.imgPostImage.setVisibility(View.VISIBLE);
                    mViewHolder.txtShare.setVisibility(View.VISIBLE);

                    if (data.getIsExclusive() == 1) {
                        // When unlocked, the play image is shown and the lock layer hidden; when
                        // locked, the reverse. Share, like and flag follow the lock state.
                        if (data.getIsPurchased() == 1 || prefManager.getBoolean("isSubscription", false)) {
                            mViewHolder.txtShare.setEnabled(true);
                            mViewHolder.txtLike.setEnabled(true);
                            mViewHolder.imgFlag.setEnabled(true);
                            mViewHolder.imgVideoImage.setVisibility(View.VISIBLE);
                            mViewHolder.lnrExclusive.setVisibility(View.GONE);
                            mViewHolder.lnrExclusiveIcon.setVisibility(View.GONE);
                        } else {
                            mViewHolder.lnrExclusiveIcon.setVisibility(View.VISIBLE);
                            mViewHolder.txtShare.setEnabled(false);
                            mViewHolder.txtLike.setEnabled(false);
                            mViewHolder.imgFlag.setEnabled(false);
                            mViewHolder.lnrExclusive.setVisibility(View.VISIBLE);
                            mViewHolder.imgVideoImage.setVisibility(View.GONE);
                        }

                        if (data.getEnableSharing() == 1) {
                            mViewHolder.txtShare.setVisibility(View.VISIBLE);
                        } else {
                            mViewHolder.txtShare.setVisibility(View.GONE);
                        }

                        // Video size comes from the entry's own width and height, not from a post
                        // image. For example, with deviceWidth 1080, height "720" and width
                        // "1280", param is 1080 * 720 / 1280 = 607.5, cast down to 607.
                        if (!Utils.isEmptyString(data.getVideoThumbImage())) {

                            if (!Utils.isEmptyString(data.getWidth())) {
                                if (data.getHeight().equalsIgnoreCase("0")) {
                                    param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                                } else {
                                    param = (int) ((Double.parseDouble(data.getHeight()) * deviceWidth) / Double.parseDouble(data.getWidth()));
                                }
                            } else {
                                param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                            }

                            // The thumbnail and the lock layer get the same height, so the lock
                            // covers the whole video area.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, param);
                            mViewHolder.imgPostImage.setLayoutParams(params);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, param);
                            mViewHolder.lnrExclusive.setLayoutParams(params2);

                            mImageLoader.displayImage(data.getVideoThumbImage(), mViewHolder.imgPostImage, options2);
                        } else {
                            mViewHolder.imgPostImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.image_background));
                        }
                    } else {
                        // A video that is not exclusive always shows its play image and hides the
                        // lock layer.
                        mViewHolder.lnrExclusiveIcon.setVisibility(View.GONE);
                        mViewHolder.txtShare.setVisibility(View.VISIBLE);
                        mViewHolder.imgVideoImage.setVisibility(View.VISIBLE);
                        mViewHolder.lnrExclusive.setVisibility(View.GONE);
                        if (!Utils.isEmptyString(data.getVideoThumbImage())) {
                            if (!Utils.isEmptyString(data.getWidth())) {
                                if (data.getHeight().equalsIgnoreCase("0")) {
                                    param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                                } else {
                                    param = (int) ((Double.parseDouble(data.getHeight()) * deviceWidth) / Double.parseDouble(data.getWidth()));
                                }
                            } else {
                                param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                            }

                            FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, param);
                            mViewHolder.imgPostImage.setLayoutParams(mImageParams);

                            mImageLoader.displayImage(data.getVideoThumbImage(), mViewHolder.imgPostImage, options2);
                        } else {
                            mViewHolder.imgPostImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.image_background));
                        }

                        mViewHolder.txtShare.setEnabled(true);
                        mViewHolder.txtLike.setEnabled(true);
                        mViewHolder.imgFlag.setEnabled(true);
                        mViewHolder.txtCommentsCount.setEnabled(true);
                    }

                    if (!Utils.isEmptyString(data.getDescription())) {
                        mViewHolder.txtDesc.setVisibility(View.VISIBLE);
                        mViewHolder.txtDesc.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getDescription())));
                    } else
                        mViewHolder.txtDesc.setVisibility(View.GONE);

                    if (!Utils.isEmptyString(data.getPostTitle())) {
                        mViewHolder.txtTitle.setVisibility(View.VISIBLE);
                        mViewHolder.txtTitle.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getPostTitle())));
                    } else
                        mViewHolder.txtTitle.setVisibility(View.GONE);

                    if (!Utils.isEmptyString(data.getDateTime())) {
                        mViewHolder.txtDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                    }

                    if (mArtistProfileModel != null) {
                        mImageLoader.displayImage(mArtistProfileModel.getProfileThumb(), mViewHolder.imgArtist, options);
                        mViewHolder.txtArtistName.setText(mArtistProfileModel.getArtistName());
                    }
                    break;
                case 4:
                    // Like cases 1 to 3, the Q&A rows go without the artist's picture and name
                    // when there is no artist profile.
                    String artistThumb = mArtistProfileModel != null ? mArtistProfileModel.getProfileThumb() : "";
                    String artistName = mArtistProfileModel != null ? mArtistProfileModel.getArtistName() : "";
                    // The question-and-answer section replaces the normal post section, and share
                    // is hidden for these rows.
                    mViewHolder.lnrQA.setVisibility(View.VISIBLE);
                    mViewHolder.lnrPost.setVisibility(View.GONE);
                    mViewHolder.txtShare.setVisibility(View.GONE);
                    mViewHolder.txtLike.setEnabled(true);
                    mViewHolder.imgFlag.setEnabled(true);
                    mViewHolder.txtCommentsCount.setEnabled(true);
                    // QA type "1" is a text question; every other value is treated as a video
                    // question. getQAType has to be non-null here.
                    if (data.getQAType().equalsIgnoreCase("1")) {
                        mViewHolder.lnrTextQue.setVisibility(View.VISIBLE);
                        mViewHolder.lnrVideoQue.setVisibility(View.GONE);

                        if (!Utils.isEmptyString(data.getProfileThumb())) {
                            mImageLoader.displayImage(data.getProfileThumb(), mViewHolder.imgTextUserProfile, options);
                        }
                        // The member name and ": " are combined with String.format("%s %s"), so a
                        // member "Ann" gives "<B>Ann : </B>" followed by the decoded question.
                        // Html.fromHtml then turns the bold tags into styling, and any markup
                        // inside the question is parsed too.
                        String que = "<B>" + String.format("%s %s", data.getMemberName(), ": ") + "</B>" +
                                StringEscapeUtils
                                        .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getDescription()));
                        mViewHolder.txtTextQue.setText(Html.fromHtml(que));

                        if (!Utils.isEmptyString(data.getDateTime())) {
                            mViewHolder.txtTextQueDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                        }

                        // artistThumb is empty when there is no artist profile, so the artist
                        // image is then not loaded.
                        if (!Utils.isEmptyString(artistThumb)) {
                            mImageLoader.displayImage(artistThumb, mViewHolder.imgTextArtistProfile, options);
                        }

                        // An answer section appears only when a reply exists, and it is labelled
                        // with the artist name in bold in the same way as the question. The answer
                        // age comes from the entry's date, not from a separate reply date.
                        if (!Utils.isEmptyString(data.getReply())) {
                            mViewHolder.lnrTextAns.setVisibility(View.VISIBLE);
                            mViewHolder.txtTextAns.setText(data.getReply());
                            String ans = "<B>" + String.format("%s %s", artistName, ": ") + "</B>" + StringEscapeUtils
                                    .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getReply()));
                            mViewHolder.txtTextAns.setText(Html.fromHtml(ans));

                            if (!Utils.isEmptyString(data.getDateTime())) {
                                mViewHolder.txtTexAnsDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                            }
                        } else
                            mViewHolder.lnrTextAns.setVisibility(View.GONE);
                    } else {
                        mViewHolder.lnrTextQue.setVisibility(View.GONE);
                        mViewHolder.lnrVideoQue.setVisibility(View.VISIBLE);
                        if (!Utils.isEmptyString(data.getProfileThumb())) {
                            mImageLoader.displayImage(data.getProfileThumb(), mViewHolder.imgUserProfile, options);
                        }

                        // Video question rows show the member name plainly, and the question line
                        // is built from string resources around the artist name.
                        mViewHolder.txtVideoQueUserName.setText(data.getMemberName());
                        // Unlike the other date fields, this label is cleared when the date is
                        // empty, so it cannot keep another entry's age.
                        if (!Utils.isEmptyString(data.getDateTime())) {
                            mViewHolder.txtVideoQueDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                        } else
                            mViewHolder.txtVideoQueDayAgo.setText("");

                        String que = mContext.getString(R.string.Hey) + artistName + "," + mContext.getString(R.string.que_msg);
                        mViewHolder.txtVideoQue.setText(que);

                        // The video thumbnail is sized like the video post: width from the screen,
                        // height scaled by the entry's height over width, or the fixed height when
                        // the width is empty or the height is "0".
                        if (!Utils.isEmptyString(data.getVideoThumbImage())) {
                            if (!Utils.isEmptyString(data.getWidth())) {
                                if (data.getHeight().equalsIgnoreCase("0")) {
                                    param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                                } else {
                                    param = (int) ((Double.parseDouble(data.getHeight()) * deviceWidth) / Double.parseDouble(data.getWidth()));
                                }
                            } else {
                                param = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                            }

                            FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, param);
                            mViewHolder.imgVideoThumbImage.setLayoutParams(mImageParams);

                            mImageLoader.displayImage(data.getVideoThumbImage(), mViewHolder.imgVideoThumbImage, options2);
                        } else {
                            mViewHolder.imgVideoThumbImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.image_background));
                        }

                        if (!Utils.isEmptyString(artistThumb)) {
                            mImageLoader.displayImage(artistThumb, mViewHolder.imgArtistProfile, options);
                        }

                        // The answer text is the artist label, then a message to the member, then
                        // the text of R.string.this_video. The label is made bold, and the final
                        // part becomes a bold, colored link that ends at the end of the string.
                        String firstString = String.format("%s %s", artistName, ": ");
                        String secondString = mContext.getString(R.string.Hey) + data.getMemberName() + "," + mContext.getString(R.string.ans_msg);
                        String lastString = mContext.getString(R.string.this_video);
                        String totalString = firstString + secondString + lastString;

                        Spannable spanText = new SpannableString(totalString);

                        spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, firstString.length(), 0);

                        // indexOf finds the first place where the final part's text occurs, so the
                        // link spans start there; with no earlier occurrence in the name or
                        // message, they cover exactly the final part.
                        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.video_text_color)), totalString.indexOf(lastString), totalString.length(), 0);

                        // The clickable span reports the row position through onVideoAns. It reads
                        // that position from txtVideoAns's tag, set at the top of getView.
                        spanText.setSpan(new MyClickableSpan(lastString), totalString.indexOf(lastString),
                                totalString.length(), 0);

                        spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), totalString.indexOf(lastString), totalString.length(), 0);

                        mViewHolder.txtVideoAns.setText(spanText);
                        // A ClickableSpan inside a TextView receives taps only when the view uses
                        // LinkMovementMethod.
                        mViewHolder.txtVideoAns.setMovementMethod(LinkMovementMethod.getInstance());

                        if (!Utils.isEmptyString(data.getDateTime())) {
                            mViewHolder.txtVideoAnsDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                        }
                    }

                    break;
            }

            // The price label is hidden when the stored subscription product type equals "2",
            // ignoring case, and shown for every other value, including the empty default.
            if (prefManager.getString("ProductType_Subscription", "").equalsIgnoreCase("2"))
                mViewHolder.txtPrice.setVisibility(View.GONE);
            else
                mViewHolder.txtPrice.setVisibility(View.VISIBLE);

            // An activity id above 0 means the user has already liked, or flagged, this entry, so
            // the pressed drawable is shown; otherwise the normal one.
            if (data.getPostLikeActivityID() > 0) {
                mViewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_pressed, 0, 0, 0);
            } else {
                mViewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_normal, 0, 0, 0);
            }
            if (data.getPostFlagActivityID() > 0) {
                mViewHolder.imgFlag.setImageResource(R.drawable.ic_report_pressed);
            } else {
                mViewHolder.imgFlag.setImageResource(R.drawable.ic_report_normal);
            }

            // The counts are written as plain numbers on every bind; the share count is set even
            // when the share button is hidden.
            mViewHolder.txtLike.setText(String.valueOf(data.getTotalLikes()));
            mViewHolder.txtShare.setText(String.valueOf(data.getTotalShares()));
            mViewHolder.txtCommentsCount.setText(String.valueOf(data.getTotalComments()));

            // Listeners are attached again on every bind. Each one reads the position from the
            // clicked view's tag instead of capturing pos, so it reports the entry the row shows
            // at click time.
            mViewHolder.txtLike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (mListener != null)
                        mListener.onLikePost(pos);
                }
            });

            mViewHolder.txtCommentsCount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (mListener != null)
                        mListener.onCommentPost(pos);
                }
            });

            mViewHolder.imgFlag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (mListener != null)
                        mListener.onFlagPost(pos);
                }
            });

            mViewHolder.txtShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (mListener != null)
                        mListener.onSharePost(pos);
                }
            });

            mViewHolder.imgVideoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (mListener != null) {
                        // Playback starts only for entries that are not exclusive or when the
                        // subscription flag is set. Other taps on this image do nothing, since it
                        // is hidden for locked videos.
                        if (mPostList.get(pos).getIsExclusive() == 0 || prefManager.getBoolean("isSubscription", false))
                            mListener.onPlayVideo(pos);
                    }
                }
            });

            // The Q&A play button reports its position through onQPlayVideo, without the exclusive
            // check.
            mViewHolder.imgPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (mListener != null)
                        mListener.onQPlayVideo(pos);
                }
            });

            mViewHolder.txtVideoAns.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (mListener != null)
                        mListener.onVideoAns(pos);
                }
            });

            // The lock over the image, the status or the video leads to the purchase.
            View.OnClickListener purchase = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (mListener != null)
                        mListener.onPurchase(pos);
                }
            };
            // One listener serves all three lock views, and each view carries its own position
            // tag.
            mViewHolder.ivExclusiveIcon.setOnClickListener(purchase);
            mViewHolder.lnrExclusiveStatus.setOnClickListener(purchase);
            mViewHolder.lnrExclusive.setOnClickListener(purchase);
        } else {
            // Ad row: every post, Q&A and action section is hidden, and only the native ad
            // container is shown.
            mViewHolder.lnrPost.setVisibility(View.GONE);
            mViewHolder.lnrAdd.setVisibility(View.GONE);
            mViewHolder.lnrQA.setVisibility(View.GONE);
            LinearLayout toolbar = (LinearLayout) mViewHolder.txtLike.getParent();
            toolbar.setVisibility(View.GONE);
            mViewHolder.nativeAdContainer.setVisibility(View.VISIBLE);
            // The map is created lazily on the first ad row. unusedAd reads it, so it must exist
            // before any ad lookup below.
            if (nativeAdContainer == null) nativeAdContainer = new HashMap<>();
            // A position that already has an ad shows the same ad again. An Android view can have
            // only one parent, and addView throws if the child already has one, so the ad is first
            // removed from any row it was placed in before.
            if (nativeAdContainer.containsKey(String.valueOf(pos))) {
                BMNativeAdBaseView boomBaseView = nativeAdContainer.get(String.valueOf(pos));
                mViewHolder.nativeAdContainer.removeAllViews();
                if (boomBaseView.getParent() != null)
                    ((ViewGroup) boomBaseView.getParent()).removeView(boomBaseView);
                mViewHolder.nativeAdContainer.addView(boomBaseView);
            } else {
                // Takes the first loaded ad of the current type that no other ad row holds.
                ArrayList<BMNativeAdBaseView> nativeAdList = AdNetworksManager.getInstance().getLoadedNativeAdList(alternateType);
                // unusedAd is called twice here; the map does not change between the two calls, so
                // both return the same ad.
                if (unusedAd(nativeAdList) != null) {
                    if (!nativeAdContainer.containsKey(String.valueOf(pos)))
                        nativeAdContainer.put(String.valueOf(pos), unusedAd(nativeAdList));

                    BMNativeAdBaseView boomBaseView = nativeAdContainer.get(String.valueOf(pos));
                    // After a row takes an ad from the current type, the static type switches, so
                    // the next new ad row starts with the other network. For example, if the first
                    // row takes a BoomAds ad, the next one tries Facebook first.
                    if (alternateType == AdNetworksManager.AdNetworkType.BoomAds)
                        alternateType = AdNetworksManager.AdNetworkType.Facebook;
                    else
                        alternateType = AdNetworksManager.AdNetworkType.BoomAds;
                    // The recycled container is cleared first, so it holds only this position's
                    // ad.
                    mViewHolder.nativeAdContainer.removeAllViews();
                    if (boomBaseView.getParent() != null)
                        ((ViewGroup) boomBaseView.getParent()).removeView(boomBaseView);
                    mViewHolder.nativeAdContainer.addView(boomBaseView);
                } else {
                    // If the current type has no free loaded ad, the other type is tried once
                    // instead. If that has none either, the container stays empty and nothing is
                    // cached, so this position will try again the next time it is bound.
                    if (alternateType == AdNetworksManager.AdNetworkType.BoomAds)
                        alternateType = AdNetworksManager.AdNetworkType.Facebook;
                    else
                        alternateType = AdNetworksManager.AdNetworkType.BoomAds;
                    // The switch above stays in the static field, so the next new ad row starts
                    // from this type whether or not an ad is found here.
                    nativeAdList = AdNetworksManager.getInstance().getLoadedNativeAdList(alternateType);
                    if (nativeAdList != null) {
                        BMNativeAdBaseView boomBaseView = unusedAd(nativeAdList);
                        if (boomBaseView != null) {
                            if (!nativeAdContainer.containsKey(String.valueOf(pos)))
                                nativeAdContainer.put(String.valueOf(pos), boomBaseView);
                            mViewHolder.nativeAdContainer.removeAllViews();
                            if (boomBaseView.getParent() != null)
                                ((ViewGroup) boomBaseView.getParent()).removeView(boomBaseView);
                            mViewHolder.nativeAdContainer.addView(boomBaseView);
                        }
                    }
                }
            }
        }
        // Ad rows and post rows both return the same inflated layout; only the visibility of its
        // sections differs.
        return child;
    }

    /** The first of the loaded ads that no ad row holds yet, or null when there is none. */
    private BMNativeAdBaseView unusedAd(ArrayList<BMNativeAdBaseView> nativeAdList) {
        // A null list from the ad manager counts as no free ad. An ad counts as used when it is
        // any value in the position map, so an ad placed at one position is never offered to
        // another position.
        if (nativeAdList != null) {
            for (BMNativeAdBaseView ad : nativeAdList) {
                if (!nativeAdContainer.containsValue(ad)) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Stores the new flag activity id on the entry at pos, which must be a valid index, and
     * rebinds the list. The rebind selects the pressed or normal report icon from that id.
     */
    public void updateFlag(int pos, int pPostFlagId) {
        mPostList.get(pos).setPostFlagActivityID(pPostFlagId);
        notifyDataSetChanged();
    }

    /**
     * Every callback gets the row's position in the backing list, read from the tag of the view
     * that was tapped.
     */
    public interface PostListener {
        void onLikePost(int pos);

        void onCommentPost(int pos);

        void onFlagPost(int pos);

        void onSharePost(int pos);

        /**
         * Called from the video thumbnail only when the entry is not exclusive or the subscription
         * flag is set.
         */
        void onPlayVideo(int pos);

        void onQPlayVideo(int pos);

        /**
         * Called both by the click listener on the answer text and by the link span inside it.
         */
        void onVideoAns(int pos);

        /**
         * Called from any of the lock views over an exclusive status, image or video.
         */
        void onPurchase(int pos);
    }

    /**
     * Holds the views of one inflated row. The fields are filled once at inflation, and every
     * later bind of that row reads them from the row's tag.
     */
    public static class ViewHolder {
        TextView txtTitle, txtDesc, txtStatus, txtLike, txtCommentsCount, txtShare, txtPrice, txtArtistName, txtDayAgo,
                txtTextAns, txtTextQue, txtTextQueDayAgo, txtTexAnsDayAgo, txtVideoQueUserName, txtVideoQueDayAgo,
                txtVideoQue, txtVideoAns, txtVideoAnsDayAgo, txtAddTitle;
        ImageView imgFlag, imgPostImage, imgVideoImage, ivExclusiveIcon, imgArtist, imgPlay,
                imgTextArtistProfile, imgTextUserProfile, imgUserProfile, imgVideoThumbImage, imgArtistProfile, imgAdd;
        FrameLayout frmPost, frmImagePost, frmStatus;
        ViewPager mPager;
        CirclePageIndicator indicator;
        LinearLayout lnrExclusive, lnrExclusiveStatus, lnrVideo, lnrQA, lnrPost, lnrExclusiveIcon, lnrTextQue, lnrTextAns,
                lnrVideoQue, lnrVideoAns, lnrAdd;
        /**
         * The ad holder layout, distinct from the adapter's map of the same name; it holds at most
         * one ad view after each bind.
         */
        LinearLayout nativeAdContainer;
    }

    /**
     * Link span for the end of a video answer. Clicks report the position stored on the TextView
     * that holds the span.
     */
    class MyClickableSpan extends ClickableSpan {
        public MyClickableSpan(String string) {
        }

        @Override
        public void onClick(View widget) {
            // The widget is the TextView that holds the span, txtVideoAns, whose tag getView sets
            // to the row position on every bind.
            int pos = (Integer) widget.getTag();
            if (mListener != null)
                mListener.onVideoAns(pos);
        }

        /**
         * Turns off the default underline, so the link is marked only by the color and bold spans
         * applied in getView.
         */
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
