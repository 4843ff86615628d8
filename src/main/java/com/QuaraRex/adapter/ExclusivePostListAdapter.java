/*
 * Binds a list of posts to recycled list rows, drawing each post as a text status, an image
 * carousel or a video thumbnail. Paid content is locked unless the post is marked purchased or a
 * subscription flag in shared preferences is set. getView inflates the row layout only when no
 * recycled view is passed in, caches the child views in a ViewHolder, and then re-applies
 * visibility, enabled state, sizes and text on every bind. Each clickable child carries its row
 * position as a tag, and clicks are forwarded by that position to a PostListener. The update
 * methods change the caller's list in place and call notifyDataSetChanged so the rows rebind.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class ExclusivePostListAdapter extends BaseAdapter {

    /**
     * Read on every bind for the "isSubscription" flag that unlocks all posts, and for the
     * "ProductType_Subscription" value that decides whether the price is shown.
     */
    private SharedPreferences prefManager = null;
    private LayoutInflater mLayoutInflater;
    /**
     * options shows the placeholder drawable while loading, for an empty URI and on failure, and
     * is used for the artist avatar; options2 only caches, and is used for the video thumbnail.
     */
    private DisplayImageOptions options, options2;
    /**
     * Shared singleton loader; it must already be configured elsewhere before displayImage is
     * called.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context mContext;
    private ArrayList<PostListModel> mPostList;
    private PostListener mListener;
    private ProfileModel mArtistProfileModel;
    /**
     * Read once in the constructor and used both as the width limit when measuring the status text
     * and as the base for aspect-ratio heights, so a later size change is not picked up by this
     * adapter instance.
     */
    private int deviceWidth;
    private final static int SECOND_MILLIS = 1000;
    private final static int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private final static int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private final static int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Every callback receives the adapter position read from the clicked view's tag, which the
     * receiver must map back into the same post list.
     */
    public interface PostListener {

        void onCommentPost(int position);

        void onLikePost(int position);

        void onFlagPost(int position);

        void onSharePost(int position);

        void onPlayVideo(int position);

        void onPurchase(int position);
    }

    /**
     * The list is stored by reference, so changes made here and by the caller affect the same
     * objects; profileModel may be null, in which case artist name and avatar are left as they
     * were.
     */
    public ExclusivePostListAdapter(Context context, ArrayList<PostListModel> postList, ProfileModel profileModel,
                                    PostListener listener) {
        this.mContext = context;
        this.mPostList = postList;
        this.mListener = listener;
        this.mArtistProfileModel = profileModel;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.deviceWidth = Utils.getScreenWidth(context);
        prefManager = PrefManager.getInstance(context).getPrefs();
        // Both option sets cache in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_placeholder) // resource or drawable
                .showImageForEmptyUri(R.drawable.photo_placeholder) // resource or drawable
                .showImageOnFail(R.drawable.photo_placeholder) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return mPostList != null ? mPostList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return mPostList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow index changes and do not stay tied to a post.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Inflate and look up children only for a fresh row; a recycled row reuses the holder
        // stored in its tag, which saves repeated findViewById calls.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_postlist, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            mViewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            mViewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            mViewHolder.txtLike = (TextView) convertView.findViewById(R.id.txtLike);
            mViewHolder.txtCommentsCount = (TextView) convertView.findViewById(R.id.txtComment);
            mViewHolder.imgFlag = (ImageView) convertView.findViewById(R.id.imgFlag);
            mViewHolder.txtShare = (TextView) convertView.findViewById(R.id.txtShare);
            mViewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            mViewHolder.imgExclusiveIcon = (ImageView) convertView.findViewById(R.id.imgExclusiveIcon);
            mViewHolder.imgPostImage = (ImageView) convertView.findViewById(R.id.imgPostImage);
            mViewHolder.imgVideoImage = (ImageView) convertView.findViewById(R.id.imgVideoImage);
            mViewHolder.frmPost = (FrameLayout) convertView.findViewById(R.id.frmPost);
            mViewHolder.frmImagePost = (FrameLayout) convertView.findViewById(R.id.frmImagePost);
            mViewHolder.frmStatus = (FrameLayout) convertView.findViewById(R.id.frmStatus);
            mViewHolder.lnrExclusive = (LinearLayout) convertView.findViewById(R.id.lnrExclusive);
            mViewHolder.lnrExclusiveStatus = (LinearLayout) convertView.findViewById(R.id.lnrExclusiveStatus);
            mViewHolder.lnrVideo = (LinearLayout) convertView.findViewById(R.id.lnrVideo);
            mViewHolder.ivExclusiveIcon = (ImageView) convertView.findViewById(R.id.ivExclusiveIcon);
            mViewHolder.lnrQA = (LinearLayout) convertView.findViewById(R.id.lnrQA);
            mViewHolder.lnrPost = (LinearLayout) convertView.findViewById(R.id.lnrPost);
            mViewHolder.lnrExclusiveIcon = (LinearLayout) convertView.findViewById(R.id.lnrExclusiveIcon);
            mViewHolder.txtArtistName = (TextView) convertView.findViewById(R.id.txtArtistName);
            mViewHolder.txtDayAgo = (TextView) convertView.findViewById(R.id.txtDayAgo);
            mViewHolder.imgArtist = (RoundedImageView) convertView.findViewById(R.id.imgArtist);

            mViewHolder.mPager = (ViewPager) convertView.findViewById(R.id.pager);
            mViewHolder.indicator = (CirclePageIndicator) convertView.findViewById(R.id.indicator);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
            // Clears the previous row's thumbnail on reuse, because options2 has no loading
            // placeholder and the old bitmap would show until the new one arrives.
            mViewHolder.imgPostImage.setImageResource(0);
        }
        // getCount already returns 0 for an empty list, so this branch only hides the row if
        // getView is still called.
        if (mPostList.isEmpty()) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            PostListModel data = mPostList.get(position);
            // Tags must be reset on every bind because a recycled view may have carried another
            // row's position; the click listeners read the position from here at click time.
            mViewHolder.txtLike.setTag(position);
            mViewHolder.txtCommentsCount.setTag(position);
            mViewHolder.imgFlag.setTag(position);
            mViewHolder.txtShare.setTag(position);
            mViewHolder.imgVideoImage.setTag(position);
            mViewHolder.ivExclusiveIcon.setTag(position);
            mViewHolder.lnrExclusiveStatus.setTag(position);
            mViewHolder.lnrExclusive.setTag(position);

            // Both lock overlays start hidden so a recycled row cannot keep an overlay from a
            // different post type; each case re-shows only the one it needs.
            mViewHolder.lnrExclusive.setVisibility(View.GONE);
            mViewHolder.lnrExclusiveStatus.setVisibility(View.GONE);

            // 1 = text status, 2 = image post, 3 = video post
            switch (data.getPostType()) {
                // Text status: only the status frame is visible, and the title and description
                // views are hidden.
                case 1:
                    mViewHolder.lnrQA.setVisibility(View.GONE);
                    mViewHolder.lnrPost.setVisibility(View.VISIBLE);
                    mViewHolder.txtTitle.setVisibility(View.GONE);
                    mViewHolder.frmPost.setVisibility(View.GONE);
                    mViewHolder.frmImagePost.setVisibility(View.GONE);
                    mViewHolder.frmStatus.setVisibility(View.VISIBLE);
                    mViewHolder.txtDesc.setVisibility(View.GONE);
                    // Only the value 1 shows the share button; any other value hides it.
                    if (data.getEnableSharing() == 1) {
                        mViewHolder.txtShare.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.txtShare.setVisibility(View.GONE);
                    }
                    // Unlocked when the post is purchased (1) or the subscription preference is
                    // true. When locked, the overlay and lock icon are shown and like, comment,
                    // flag and share are disabled, so they do not receive clicks.
                    if (data.getIsPurchased() == 1 || prefManager.getBoolean("isSubscription", false)) {
                        mViewHolder.lnrExclusiveStatus.setVisibility(View.GONE);
                        mViewHolder.lnrExclusiveIcon.setVisibility(View.GONE);
                        mViewHolder.txtShare.setEnabled(true);
                        mViewHolder.txtLike.setEnabled(true);
                        mViewHolder.imgFlag.setEnabled(true);
                        mViewHolder.txtCommentsCount.setEnabled(true);
                        mViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
                    } else {
                        mViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
                        mViewHolder.lnrExclusiveStatus.setVisibility(View.VISIBLE);
                        mViewHolder.lnrExclusiveIcon.setVisibility(View.VISIBLE);
                        mViewHolder.txtShare.setEnabled(false);
                        mViewHolder.txtLike.setEnabled(false);
                        mViewHolder.imgFlag.setEnabled(false);
                        mViewHolder.txtCommentsCount.setEnabled(false);
                    }
                    if (!Utils.isEmptyString(data.getDescription())) {
                        mViewHolder.txtStatus.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getDescription())));
                    } else {
                        mViewHolder.txtStatus.setText("");
                    }
                    // Measuring by hand, at most the device width and with unbounded height, lets
                    // the line count and measured height be read now, before the list lays the row
                    // out.
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mViewHolder.txtStatus.measure(widthMeasureSpec, heightMeasureSpec);

                    int linescount = mViewHolder.txtStatus.getLineCount();
                    int height;
                    // Up to 10 lines use the fixed status height; longer text uses its measured
                    // height. For example, 14 lines at 40 px each give 560 px, so the lock overlay
                    // sized below still covers the whole status.
                    if (linescount <= 10) {
                        height = (int) mContext.getResources().getDimension(R.dimen.postlist_status_height);
                    } else {
                        height = mViewHolder.txtStatus.getMeasuredHeight();
                    }
                    // FrameLayout params, because the overlay sits in a FrameLayout; the matching
                    // height keeps the lock exactly over the status text.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    mViewHolder.lnrExclusiveStatus.setLayoutParams(params);

                    // Shows a relative time from the post's date string; an empty date clears the
                    // field.
                    if (!Utils.isEmptyString(data.getDateTime())) {
                        mViewHolder.txtDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                    } else {
                        mViewHolder.txtDayAgo.setText("");
                    }
                    // One profile serves every row, so all rows show the same artist name and
                    // avatar.
                    if (mArtistProfileModel != null) {
                        mImageLoader.displayImage(mArtistProfileModel.getProfileThumb(), mViewHolder.imgArtist, options);
                        mViewHolder.txtArtistName.setText(mArtistProfileModel.getArtistName());
                    }
                    break;
                // Image post: shows the carousel frame and hides the play button before the lock
                // state is applied.
                case 2:
                    mViewHolder.lnrQA.setVisibility(View.GONE);
                    mViewHolder.lnrPost.setVisibility(View.VISIBLE);
                    mViewHolder.frmPost.setVisibility(View.GONE);
                    mViewHolder.frmImagePost.setVisibility(View.VISIBLE);
                    mViewHolder.frmStatus.setVisibility(View.GONE);
                    mViewHolder.imgVideoImage.setVisibility(View.GONE);
                    if (data.getEnableSharing() == 1) {
                        mViewHolder.txtShare.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.txtShare.setVisibility(View.GONE);
                    }
                    // Same unlock rule as the status case. When locked, the lock icons are shown
                    // and the actions are disabled; the lock icon over the carousel is the
                    // clickable route to onPurchase.
                    if (data.getIsPurchased() == 1 || prefManager.getBoolean("isSubscription", false)) {
                        mViewHolder.imgVideoImage.setVisibility(View.GONE);
                        mViewHolder.ivExclusiveIcon.setVisibility(View.GONE);
                        mViewHolder.imgExclusiveIcon.setVisibility(View.GONE);
                        mViewHolder.txtShare.setEnabled(true);
                        mViewHolder.txtLike.setEnabled(true);
                        mViewHolder.imgFlag.setEnabled(true);
                        mViewHolder.txtCommentsCount.setEnabled(true);
                        mViewHolder.lnrVideo.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        mViewHolder.imgVideoImage.setVisibility(View.VISIBLE);
                        mViewHolder.imgExclusiveIcon.setVisibility(View.VISIBLE);
                        mViewHolder.txtShare.setEnabled(false);
                        mViewHolder.txtLike.setEnabled(false);
                        mViewHolder.imgFlag.setEnabled(false);
                        mViewHolder.txtCommentsCount.setEnabled(false);
                        mViewHolder.ivExclusiveIcon.setVisibility(View.VISIBLE);
                        mViewHolder.imgVideoImage.setVisibility(View.GONE);
                    }

                    // The pager is sized and given an adapter only when the post has at least one
                    // image; otherwise the row keeps whatever pager state it had before.
                    if (data.getPostImage().size() > 0) {
                        int newHeight;
                        // Height follows the first image's aspect ratio at full device width: with
                        // deviceWidth 1080 and an 800x600 image, 1080 * 600 / 800 = 810 px. An
                        // empty width or a height of "0" falls back to the default image height;
                        // both values must parse as numbers, since parseDouble otherwise throws
                        // NumberFormatException.
                        if (!Utils.isEmptyString(data.getPostImage().get(0).getWidth())) {
                            if (data.getPostImage().get(0).getHeight().equalsIgnoreCase("0")) {
                                newHeight = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                            } else {
                                newHeight = (int) (deviceWidth * Double.parseDouble(data.getPostImage().get(0).getHeight())
                                        / Double.parseDouble(data.getPostImage().get(0).getWidth()));
                            }
                        } else {
                            newHeight = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                        }
                        FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, newHeight);
                        // The same params go on the pager and the lock icon, so the icon overlays
                        // the carousel at exactly the same size.
                        mViewHolder.mPager.setLayoutParams(mImageParams);
                        mViewHolder.ivExclusiveIcon.setLayoutParams(mImageParams);

                        // A new pager adapter is built for this post's images on every bind,
                        // replacing the one left by the recycled row.
                        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(mContext, data.getPostImage(), "EXCLUSIVE", true);
                        mViewHolder.mPager.setAdapter(adapter);
                        // With a single image the indicator is INVISIBLE rather than GONE, so it
                        // still takes up its space and the row height stays steady.
                        if (data.getPostImage().size() == 1) {
                            mViewHolder.indicator.setVisibility(View.INVISIBLE);
                        } else {
                            mViewHolder.indicator.setVisibility(View.VISIBLE);
                        }
                        // Binding the indicator after setAdapter lets it read the page count from
                        // the new adapter.
                        mViewHolder.indicator.setViewPager(mViewHolder.mPager);
                        mViewHolder.indicator.setCentered(true);
                        mViewHolder.indicator.setFillColor(ContextCompat.getColor(mContext,
                                R.color.indicator_color));
                        mViewHolder.indicator.setStrokeColor(ContextCompat.getColor(mContext,
                                R.color.indicator_color));
                    }

                    // Same unescaping as the status text; an empty description hides the view.
                    if (!Utils.isEmptyString(data.getDescription())) {
                        mViewHolder.txtDesc.setVisibility(View.VISIBLE);
                        mViewHolder.txtDesc.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getDescription())));
                    } else {
                        mViewHolder.txtDesc.setVisibility(View.GONE);
                    }

                    // An empty title hides the title view; otherwise it is unescaped the same way
                    // as the description.
                    if (!Utils.isEmptyString(data.getPostTitle())) {
                        mViewHolder.txtTitle.setVisibility(View.VISIBLE);
                        mViewHolder.txtTitle.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getPostTitle())));
                    } else {
                        mViewHolder.txtTitle.setVisibility(View.GONE);
                    }
                    // An empty date leaves the text as set by an earlier bind of this view.
                    if (!Utils.isEmptyString(data.getDateTime())) {
                        mViewHolder.txtDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                    }
                    if (mArtistProfileModel != null) {
                        mImageLoader.displayImage(mArtistProfileModel.getProfileThumb(), mViewHolder.imgArtist, options);
                        mViewHolder.txtArtistName.setText(mArtistProfileModel.getArtistName());
                    }
                    break;
                // Video post: shows the thumbnail frame and hides the carousel and status frames.
                case 3:
                    mViewHolder.lnrQA.setVisibility(View.GONE);
                    mViewHolder.lnrPost.setVisibility(View.VISIBLE);
                    mViewHolder.frmPost.setVisibility(View.VISIBLE);
                    mViewHolder.frmImagePost.setVisibility(View.GONE);
                    mViewHolder.frmStatus.setVisibility(View.GONE);
                    mViewHolder.imgPostImage.setVisibility(View.VISIBLE);
                    if (data.getEnableSharing() == 1) {
                        mViewHolder.txtShare.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.txtShare.setVisibility(View.GONE);
                    }
                    // Shown by default here; the branch below hides it again for unlocked posts.
                    mViewHolder.imgExclusiveIcon.setVisibility(View.VISIBLE);
                    // Unlocked: the play button is shown and the overlay hidden, so a click plays
                    // the video. Locked: the overlay is shown and the play button hidden, so the
                    // only route from the thumbnail is onPurchase.
                    if (data.getIsPurchased() == 1 || prefManager.getBoolean("isSubscription", false)) {
                        mViewHolder.txtShare.setEnabled(true);
                        mViewHolder.txtLike.setEnabled(true);
                        mViewHolder.imgFlag.setEnabled(true);
                        mViewHolder.txtCommentsCount.setEnabled(true);
                        mViewHolder.lnrExclusive.setVisibility(View.GONE);
                        mViewHolder.imgVideoImage.setVisibility(View.VISIBLE);
                        mViewHolder.imgExclusiveIcon.setVisibility(View.GONE);

                    } else {
                        mViewHolder.txtShare.setEnabled(false);
                        mViewHolder.txtLike.setEnabled(false);
                        mViewHolder.imgFlag.setEnabled(false);
                        mViewHolder.txtCommentsCount.setEnabled(false);
                        mViewHolder.lnrExclusive.setVisibility(View.VISIBLE);
                        mViewHolder.imgVideoImage.setVisibility(View.GONE);
                        mViewHolder.imgExclusiveIcon.setVisibility(View.VISIBLE);
                    }
                    // Sizing uses the post's own width and height, not an entry in the image list.
                    // For example, a 1280x720 video at deviceWidth 1080 gives 1080 * 720 / 1280 =
                    // 607 px, and the same fallbacks as in the image case apply.
                    if (!Utils.isEmptyString(data.getVideoThumbImage())) {
                        int newHeight;
                        if (!Utils.isEmptyString(data.getWidth())) {
                            if (data.getHeight().equalsIgnoreCase("0")) {
                                newHeight = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                            } else {
                                newHeight = (int) (deviceWidth * Double.parseDouble(data.getHeight())
                                        / Double.parseDouble(data.getWidth()));
                            }
                        } else {
                            newHeight = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                        }
                        FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, newHeight);
                        // The thumbnail gets FrameLayout params and the overlay gets LinearLayout
                        // params, each matching its parent's type but sharing the same height so
                        // the lock lines up with the thumbnail.
                        mViewHolder.imgPostImage.setLayoutParams(mImageParams);
                        LinearLayout.LayoutParams mImageParams2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
                        mViewHolder.lnrExclusive.setLayoutParams(mImageParams2);
                        // Loads with options2, so there is no placeholder; the clear done on reuse
                        // keeps an old thumbnail from showing while this one loads.
                        mImageLoader.displayImage(data.getVideoThumbImage(), mViewHolder.imgPostImage, options2);
                    } else {
                        // With no thumbnail URL, only a background colour is set and no image is
                        // loaded.
                        mViewHolder.imgPostImage.setBackgroundColor(ContextCompat.getColor(mContext,
                                R.color.image_background));
                    }
                    if (!Utils.isEmptyString(data.getDescription())) {
                        mViewHolder.txtDesc.setVisibility(View.VISIBLE);
                        mViewHolder.txtDesc.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getDescription())));
                    } else {
                        mViewHolder.txtDesc.setVisibility(View.GONE);
                    }

                    if (!Utils.isEmptyString(data.getPostTitle())) {
                        mViewHolder.txtTitle.setVisibility(View.VISIBLE);
                        mViewHolder.txtTitle.setText(StringEscapeUtils
                                .unescapeJava(Utils.escapeUnsupportedUniCodes(data.getPostTitle())));
                    } else {
                        mViewHolder.txtTitle.setVisibility(View.GONE);
                    }
                    if (!Utils.isEmptyString(data.getDateTime())) {
                        mViewHolder.txtDayAgo.setText(DateHelper.getElapsedDateTime(mContext, data.getDateTime()));
                    }
                    if (mArtistProfileModel != null) {
                        mImageLoader.displayImage(mArtistProfileModel.getProfileThumb(), mViewHolder.imgArtist, options);
                        mViewHolder.txtArtistName.setText(mArtistProfileModel.getArtistName());
                    }
                    break;
                // Any other post type changes no section visibility, so the row keeps the state
                // left by its previous bind.
                default:
                    break;
            }

            // The price is hidden only when the stored product type equals "2", ignoring case; it
            // is shown for any other value, including the empty default when the key is missing.
            if (prefManager.getString("ProductType_Subscription", "")
                    .equalsIgnoreCase("2")) {
                mViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                mViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }


            // A positive like activity id means the user has liked the post and shows the pressed
            // icon; 0 or a negative value shows the normal icon.
            if (data.getPostLikeActivityID() > 0) {
                mViewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_pressed, 0, 0, 0);
            } else {
                mViewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_normal, 0, 0, 0);
            }

            // The same rule applies to flags: a positive flag activity id shows the pressed report
            // icon.
            if (data.getPostFlagActivityID() > 0) {
                mViewHolder.imgFlag.setImageResource(R.drawable.ic_report_pressed);
            } else {
                mViewHolder.imgFlag.setImageResource(R.drawable.ic_report_normal);
            }

            // The counts are ints and are converted with String.valueOf, because setText(int)
            // would treat them as resource ids.
            mViewHolder.txtLike.setText(String.valueOf(data.getTotalLikes()));
            mViewHolder.txtShare.setText(String.valueOf(data.getTotalShares()));
            mViewHolder.txtCommentsCount.setText(String.valueOf(data.getTotalComments()));

            // The listeners are recreated on every bind and read the position from the view's tag
            // at click time, so a recycled view reports its current row; a null listener makes
            // clicks do nothing.
            mViewHolder.txtCommentsCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (mListener != null) {
                        mListener.onCommentPost(position);
                    }
                }
            });
            // Does not fire while the button is disabled for a locked post.
            mViewHolder.txtLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (mListener != null) {
                        mListener.onLikePost(position);
                    }
                }
            });
            // Reports through onFlagPost; the icon changes only after updateFlag is called.
            mViewHolder.imgFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (mListener != null) {
                        mListener.onFlagPost(position);
                    }
                }
            });

            // Only reachable when sharing is enabled for the post and the post is unlocked.
            mViewHolder.txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (mListener != null) {
                        mListener.onSharePost(position);
                    }
                }
            });
            // The play button is visible only for unlocked video posts, so onPlayVideo comes from
            // those rows.
            mViewHolder.imgVideoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (mListener != null) {
                        mListener.onPlayVideo(position);
                    }
                }
            });
            // The lock over the image, the status or the video leads to the purchase.
            View.OnClickListener purchase = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (mListener != null) {
                        mListener.onPurchase(position);
                    }
                }
            };
            // One listener is shared by all three lock views; each view's own position tag tells
            // it which post to buy.
            mViewHolder.ivExclusiveIcon.setOnClickListener(purchase);
            mViewHolder.lnrExclusiveStatus.setOnClickListener(purchase);
            mViewHolder.lnrExclusive.setOnClickListener(purchase);
        }
        return convertView;
    }

    /**
     * value becomes the total like count and isLike is stored as the like activity id, where a
     * value above 0 shows the pressed icon. For example, (3, 12, 1) makes row 3 show 12 with the
     * pressed heart, and (3, 11, 0) shows 11 with the normal one. position must be a valid index.
     */
    public void updateLikesCount(int position, int value, int isLike) {
        mPostList.get(position).setTotalLikes(value);
        mPostList.get(position).setPostLikeActivityID(isLike);
        notifyDataSetChanged();
    }

    /**
     * Stores isFlag as the flag activity id, so a value above 0 shows the pressed report icon
     * after the rebind.
     */
    public void updateFlag(int position, int isFlag) {
        mPostList.get(position).setPostFlagActivityID(isFlag);
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one inflated row; it is stored as the row's tag and fetched again
     * when the row is recycled.
     */
    public static class ViewHolder {
        ImageView imgPostImage, imgVideoImage, imgExclusiveIcon, imgFlag;
        RoundedImageView imgArtist;
        TextView txtTitle, txtDesc, txtStatus, txtLike, txtCommentsCount, txtShare,
                txtPrice, txtArtistName, txtDayAgo;
        FrameLayout frmPost, frmImagePost, frmStatus;
        LinearLayout lnrExclusive, lnrExclusiveStatus,
                lnrVideo, lnrQA, lnrPost, lnrExclusiveIcon;
        ImageView ivExclusiveIcon;
        ViewPager mPager;
        CirclePageIndicator indicator;

    }

}
