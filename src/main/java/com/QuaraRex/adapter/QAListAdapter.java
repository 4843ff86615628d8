/*
 * Renders a list of question-and-answer posts in one row layout, using a text layout when the
 * post's QAType is "1" and a video layout for any other value. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag. It fills the question, then the artist's reply or an
 * ignored notice, then either a like/comment bar or a public/private label. Taps on like, comment,
 * play and the reply text read the row position stored in that view's tag and pass it to the
 * QAListener given at construction. A null listener makes these taps do nothing. The one artist
 * profile supplies the reply picture and name for every row.
 */
package com.QuaraRex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.utils.DateHelper;
import com.QuaraRex.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class QAListAdapter extends BaseAdapter {

    /**
     * Holds the looked-up child views of one inflated row_q_a row so that a recycled row skips the
     * findViewById calls; the text and video groups both live in every row and are switched by
     * visibility.
     */
    class ViewHolder {
        /**
         * Text Que Ans
         */
        LinearLayout lnrTextQue, lnrTextAns;
        ImageView imgTextUserProfile, imgTextArtistProfile;
        TextView txtTextQueDayAgo, txtTexAnsDayAgo, txtTextQue,
                txtTextAns;
        TextView txtPublic;
        TextView txtIgnore;
        /**
         * video Que Ans
         */
        LinearLayout lnrVideoQue, lnrVideoAns;
        RoundedImageView imgUserProfile;
        ImageView imgVideoThumbImage, imgArtistProfile, imgPlay;
        TextView txtVideoQue, txtVideoAns, txtVideoQueUserName, txtVideoQueDayAgo,
                txtVideoAnsDayAgo;

        RelativeLayout rlPublic;
        TextView txtLike, txtComment;
    }

    /**
     * Millisecond spans built up from one second; DAY_MILLIS works out to 24 × 60 × 60 × 1000 =
     * 86,400,000, which still fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<PostListModel> mQAList;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private ProfileModel mArtistProfileModel;
    /**
     * options shows photo_placeholder while loading, for an empty URL and on failure; options2
     * only caches, so a video thumbnail shows nothing until its bitmap arrives.
     */
    private DisplayImageOptions options, options2;
    private QAListener mListener;
    /**
     * Screen width in pixels, used to scale each video thumbnail's height to the full row width.
     */
    private int deviceWidth;

    public interface QAListener {
        void onLikePost(int position);

        void onCommentPost(int position);

        void onQPlayVideo(int position);

        void onReplyVideo(int position);

    }


    /**
     * data may be null, in which case artist pictures and names are left blank in every row; the
     * list is kept by reference, so changes to it show after the adapter is told to refresh.
     */
    public QAListAdapter(Context mContext, ArrayList<PostListModel> mQAList, ProfileModel data, QAListener mListener) {
        this.mContext = mContext;
        this.mQAList = mQAList;
        this.mListener = mListener;
        this.mArtistProfileModel = data;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        deviceWidth = Utils.getScreenWidth(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_placeholder)            // set image show when loaing
                .showImageForEmptyUri(R.drawable.photo_placeholder)        // image for empty url
                .showImageOnFail(R.drawable.photo_placeholder)        // icon on fail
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
        return mQAList.size();
    }

    @Override
    public Object getItem(int position) {
        return mQAList.get(position);
    }

    /**
     * The id is just the position, so ids do not follow an item when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // A new row is inflated and its views are looked up once; a recycled row takes its holder
        // back from the tag set here.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_q_a, parent, false);
            mViewHolder = new ViewHolder();
            /**
             * Text
             */
            mViewHolder.lnrTextQue = (LinearLayout) convertView.findViewById(R.id.lnrTextQue);
            mViewHolder.lnrTextAns = (LinearLayout) convertView.findViewById(R.id.lnrTextAns);
            mViewHolder.imgTextUserProfile = (ImageView) convertView.findViewById(R.id.imgTextUserProfile);
            mViewHolder.txtTextQueDayAgo = (TextView) convertView.findViewById(R.id.txtTextQueDayAgo);
            mViewHolder.txtTexAnsDayAgo = (TextView) convertView.findViewById(R.id.txtTexAnsDayAgo);
            mViewHolder.imgTextArtistProfile = (ImageView) convertView.findViewById(R.id.imgTextArtistProfile);
            mViewHolder.txtTextAns = (TextView) convertView.findViewById(R.id.txtTextAns);
            mViewHolder.txtTextQue = (TextView) convertView.findViewById(R.id.txtTextQue);
            /**
             * Video
             */
            mViewHolder.lnrVideoQue = (LinearLayout) convertView.findViewById(R.id.lnrVideoQue);
            mViewHolder.lnrVideoAns = (LinearLayout) convertView.findViewById(R.id.lnrVideoAns);
            mViewHolder.imgUserProfile = (RoundedImageView) convertView.findViewById(R.id.imgUserProfile);
            mViewHolder.txtVideoAnsDayAgo = (TextView) convertView.findViewById(R.id.txtVideoAnsDayAgo);
            mViewHolder.txtVideoQueUserName = (TextView) convertView.findViewById(R.id.txtVideoQueUserName);
            mViewHolder.txtVideoQueDayAgo = (TextView) convertView.findViewById(R.id.txtVideoQueDayAgo);
            mViewHolder.txtVideoQue = (TextView) convertView.findViewById(R.id.txtVideoQue);
            mViewHolder.imgVideoThumbImage = (ImageView) convertView.findViewById(R.id.imgVideoThumbImage);
            mViewHolder.imgArtistProfile = (ImageView) convertView.findViewById(R.id.imgArtistProfile);
            mViewHolder.txtVideoAns = (TextView) convertView.findViewById(R.id.txtVideoAns);
            mViewHolder.imgPlay = (ImageView) convertView.findViewById(R.id.imgPlay);

            mViewHolder.txtPublic = (TextView) convertView.findViewById(R.id.txtPublic);
            mViewHolder.txtLike = (TextView) convertView.findViewById(R.id.txtLike);
            mViewHolder.txtComment = (TextView) convertView.findViewById(R.id.txtComment);
            mViewHolder.rlPublic = (RelativeLayout) convertView.findViewById(R.id.rlPublic);

            mViewHolder.txtIgnore = (TextView) convertView.findViewById(R.id.txtIgnore);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
            // Clears the previous row's thumbnail, because options2 has no loading placeholder and
            // the old picture would otherwise stay visible until the new one loads.
            mViewHolder.imgVideoThumbImage.setImageResource(0);
        }

        final PostListModel data = mQAList.get(position);
        // Without an artist profile the rows go without the artist's picture and name.
        String artistThumb = mArtistProfileModel != null ? mArtistProfileModel.getProfileThumb() : "";
        String artistName = mArtistProfileModel != null ? mArtistProfileModel.getArtistName() : "";

        // The comparison ignores case, so a QAType of "1" picks the text layout and every other
        // value picks the video layout.
        if (data.getQAType().equalsIgnoreCase("1")) {
            mViewHolder.lnrTextQue.setVisibility(View.VISIBLE);
            mViewHolder.lnrVideoQue.setVisibility(View.GONE);
            if (!Utils.isEmptyString(data.getProfileThumb())) {
                mImageLoader.displayImage(data.getProfileThumb(), mViewHolder.imgTextUserProfile, options);
            }
            String que = "<B>" + String.format("%s %s", data.getMemberName(), ": ") + "</B>" + StringEscapeUtils.unescapeJava(Utils.escapeUnsupportedUniCodes(data.getDescription()));
            mViewHolder.txtTextQue.setText(Html.fromHtml(que));
            if (!Utils.isEmptyString(data.getDateTime())) {
                mViewHolder.txtTextQueDayAgo.setText(DateHelper.getElapsedDateTime(mContext,data.getDateTime()));
            }

            if (!Utils.isEmptyString(artistThumb)) {
                mImageLoader.displayImage(artistThumb, mViewHolder.imgTextArtistProfile, options);
            }
            // An ignored question shows the ignore notice in place of any answer, even when a
            // reply exists.
            if (data.getIsIgnored() == 1) { //means user ignored
                mViewHolder.txtIgnore.setVisibility(View.VISIBLE);
                mViewHolder.lnrTextAns.setVisibility(View.GONE);
            } else {
                mViewHolder.txtIgnore.setVisibility(View.GONE);
                if (!Utils.isEmptyString(data.getReply())) {
                    mViewHolder.lnrTextAns.setVisibility(View.VISIBLE);
                    // Same bold-prefix HTML as the question, but with the shared artist name in
                    // front of the reply text.
                    String ans = "<B>" + String.format("%s %s", artistName, ": ") + "</B>" + StringEscapeUtils.unescapeJava(Utils.escapeUnsupportedUniCodes(data.getReply()));
                    mViewHolder.txtTextAns.setText(Html.fromHtml(ans));
                    if (!Utils.isEmptyString(data.getDateTime())) {
                        // The answer's elapsed time is taken from the post's single date, so it
                        // matches the question's time.
                        mViewHolder.txtTexAnsDayAgo.setText(DateHelper.getElapsedDateTime(mContext,data.getDateTime()));
                    }
                } else {
                    mViewHolder.lnrTextAns.setVisibility(View.GONE);
                }

            }

        } else {
            mViewHolder.lnrTextQue.setVisibility(View.GONE);
            mViewHolder.lnrVideoQue.setVisibility(View.VISIBLE);
            if (!Utils.isEmptyString(data.getProfileThumb())) {
                mImageLoader.displayImage(data.getProfileThumb(), mViewHolder.imgUserProfile, options);
            }
            // Only the name is wrapped in bold tags, so any markup inside the name is rendered
            // too.
            mViewHolder.txtVideoQueUserName.setText(Html.fromHtml("<B>" + data.getMemberName() + "</B>"));
            if (!Utils.isEmptyString(data.getDateTime())) {
                mViewHolder.txtVideoQueDayAgo.setText(DateHelper.getElapsedDateTime(mContext,data.getDateTime()));
            } else {
                mViewHolder.txtVideoQueDayAgo.setText("");
            }
            // The question line is built from resources plus the artist name, in the form Hey +
            // name + "," + que_msg, and the post's own text is not shown.
            String que = mContext.getString(R.string.Hey) + artistName + "," + mContext.getString(R.string.que_msg);
            mViewHolder.txtVideoQue.setText(que);

            if (!Utils.isEmptyString(data.getVideoUrl())) {
                int newHeight;

                // Keeps the video's aspect ratio at full screen width. For example, height "720",
                // width "1280" and a 1080 px screen give 720 × 1080 / 1280 = 607.5, which is cut
                // to 607. A height of "0" or an empty width falls back to the
                // postlist_image_height dimension, which getDimension returns in pixels.
                if (!Utils.isEmptyString(data.getWidth())) {
                    if (!data.getHeight().equalsIgnoreCase("0")) {
                        newHeight = (int) (Double.parseDouble(data.getHeight()) * deviceWidth / Double.parseDouble(data.getWidth()));
                    } else {
                        newHeight = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                    }
                } else {
                    newHeight = (int) mContext.getResources().getDimension(R.dimen.postlist_image_height);
                }
                FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, newHeight);
                mViewHolder.imgVideoThumbImage.setLayoutParams(mImageParams);

                // The thumbnail URL is loaded whenever a video URL exists, whether or not the
                // thumbnail URL itself is empty.
                mImageLoader.displayImage(data.getVideoThumbImage(), mViewHolder.imgVideoThumbImage, options2);
            } else {
                // Without a video URL no image is loaded and only a background colour fills the
                // thumbnail area.
                mViewHolder.imgVideoThumbImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.image_background));
            }

            // For video posts an ignored question hides the answer. A reply stream URL shows the
            // answer, and with neither both are hidden.
            if (data.getIsIgnored() == 1) { //means user ignored
                mViewHolder.txtIgnore.setVisibility(View.VISIBLE);
                mViewHolder.lnrVideoAns.setVisibility(View.GONE);
            } else if (!Utils.isEmptyString(data.getReplyStreamURL())) {

                mViewHolder.lnrVideoAns.setVisibility(View.VISIBLE);
                mViewHolder.txtIgnore.setVisibility(View.GONE);

                if (!Utils.isEmptyString(artistThumb)) {
                    mImageLoader.displayImage(artistThumb, mViewHolder.imgArtistProfile, options);
                }
                // The answer text has three parts: a bold "Artist : " prefix, a greeting to the
                // member ending with ans_msg, and a this_video tail. The tail is coloured, bold
                // and clickable.
                String firstString = String.format("%s %s", artistName, ": ");
                String secondString = mContext.getString(R.string.Hey) + data.getMemberName() + "," + mContext.getString(R.string.ans_msg);
                String lastString = mContext.getString(R.string.this_video);
                String totalString = firstString + secondString + lastString;
                Spannable spanText = new SpannableString(totalString);
                spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, firstString.length(), 0);

                // The tail spans start at the first occurrence of lastString in totalString and
                // run to the end of the text.
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.video_text_color)), totalString.indexOf(lastString), totalString.length(), 0);
                spanText.setSpan(new MyClickableSpan(lastString), totalString.indexOf(lastString), totalString.length(), 0);
                spanText.setSpan(new StyleSpan(Typeface.BOLD), totalString.indexOf(lastString), totalString.length(), 0);
                mViewHolder.txtVideoAns.setText(spanText);
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                mViewHolder.txtVideoAns.setMovementMethod(LinkMovementMethod.getInstance());
                if (!Utils.isEmptyString(data.getDateTime())) {
                    mViewHolder.txtVideoAnsDayAgo.setText(DateHelper.getElapsedDateTime(mContext,data.getDateTime()));
                }
            } else {
                mViewHolder.lnrVideoAns.setVisibility(View.GONE);
                mViewHolder.txtIgnore.setVisibility(View.GONE);
            }

        }

        // With no text reply and no reply stream, only a public or private label shows, chosen by
        // getIsPublic() == 1.
        if (TextUtils.isEmpty(data.getReply()) && TextUtils.isEmpty(data.getReplyStreamURL())) // if answer not available
        {
            mViewHolder.rlPublic.setVisibility(View.GONE);
            mViewHolder.txtPublic.setVisibility(View.VISIBLE);
            if (data.getIsPublic() == 1) //if question is public
            {
                mViewHolder.txtPublic.setText(mContext.getString(R.string.public_lbl));
            } else {
                mViewHolder.txtPublic.setText(mContext.getString(R.string.private_lbl));

            }
        } else if (data.getRequestedPrivacy() == 1) {
            mViewHolder.rlPublic.setVisibility(View.VISIBLE);
            mViewHolder.txtPublic.setVisibility(View.GONE);

            if (data.getIsIgnored() != 1) {
                // A positive like-activity id means the user has already liked the post, so the
                // pressed icon is shown.
                if (data.getPostLikeActivityID() > 0)
                    mViewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_pressed,
                            0, 0, 0);
                else
                    mViewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_normal,
                            0, 0, 0);

                mViewHolder.txtLike.setText(String.valueOf(data.getTotalLikes()));
                mViewHolder.txtComment.setText(String.valueOf(data.getTotalComments()));
            }
        } else {
            // When a reply exists but requested privacy is not 1, the row is labelled private and
            // the like/comment bar is hidden.
            mViewHolder.rlPublic.setVisibility(View.GONE);
            mViewHolder.txtPublic.setVisibility(View.VISIBLE);
            mViewHolder.txtPublic.setText(mContext.getString(R.string.private_lbl));
        }

        // The position is stored on each clickable view at every bind, so a recycled view reports
        // its current row and not the row it was first inflated for.
        mViewHolder.txtLike.setTag(position);
        mViewHolder.imgPlay.setTag(position);
        mViewHolder.txtVideoAns.setTag(position);
        mViewHolder.txtComment.setTag(position);
        // New listeners are attached on every bind. Each one reads the position from the tag set
        // just above and does nothing when no listener was given.
        mViewHolder.txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                if (mListener != null) {
                    mListener.onLikePost(pos);
                }
            }
        });
        mViewHolder.txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                if (mListener != null) {
                    mListener.onCommentPost(pos);
                }
            }
        });
        mViewHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                if (mListener != null) {
                    mListener.onQPlayVideo(pos);
                }
            }
        });
        mViewHolder.txtVideoAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                if (mListener != null) {
                    mListener.onReplyVideo(pos);
                }
            }
        });

        return convertView;
    }

    /**
     * Makes the this_video tail of a video answer tappable; it reports the row through
     * onReplyVideo like the answer text's own click listener.
     */
    class MyClickableSpan extends ClickableSpan {

        /**
         * The text argument is ignored and the span keeps no state.
         */
        public MyClickableSpan(String s) {
        }

        @Override
        public void onClick(View tv) {
            // tv is the TextView holding the span, whose tag was set to the row position during
            // getView.
            int pos = (Integer) tv.getTag();
            if (mListener != null) {
                mListener.onReplyVideo(pos);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setUnderlineText(false); // set to false to remove underline


        }
    }
}
