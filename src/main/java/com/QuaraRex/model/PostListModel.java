/*
 * Represents one feed post and makes it Parcelable: media, reply, member, privacy, commerce and
 * counter fields, plus its image list and latest comments. The no-argument constructor sets most
 * fields to 0, an empty string or an empty list, so those getters return "" rather than null.
 * Setters cover the counters, like and flag activity ids, purchase state, advertising flag and
 * comments. writeToParcel and the Parcel constructor share one fixed order of 42 values, nesting
 * ArtistImageModel and CommentModel through their CREATOR objects.
 */
package com.QuaraRex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PostListModel implements Parcelable {

    /**
     * Fields not listed here keep Java defaults: on a new instance, for example, getWidth()
     * returns null and getIsPublic() returns 0.
     */
    public PostListModel() {
        ArtistID = 0;
        PostID = 0;
        PostTitle = "";
        PostType = 0;
        VideoUrl = "";
        ThumbImage = "";
        VideoThumbImage = "";
        Description = "";
        IsExclusive = 0;
        IsPurchased = 0;
        PostLikeActivityID = 0;
        PostFlagActivityID = 0;
        DateTime = "";
        AnsTime = "";
        TotalShares = 0;
        TotalComments = 0;
        TotalLikes = 0;
        EnableSharing = 0;
        ProductID = "";
        MemberPostID = 0;
        // Assigned again here although the field initializer already created an empty list;
        // PostImage keeps only its initializer's list.
        LatestComments = new ArrayList<>();
        CommentsCount = 0;
        MediaTitle = "";
        ContentUrl = "";
        IsAdvertisement = 0;
    }

    public String getAnsTime() {
        return AnsTime;
    }

    public String getWidth() {
        return Width;
    }

    public String getHeight() {
        return Height;
    }

    public int getIsPublic() {
        return IsPublic;
    }

    public int getRequestedPrivacy() {
        return RequestedPrivacy;
    }

    /**
     * A String, unlike the int IsUserBlocked, so callers compare text rather than numbers.
     */
    public String getIsQuestionBlocked() {
        return IsQuestionBlocked;
    }

    public int getIsUserBlocked() {
        return IsUserBlocked;
    }

    public int getMemberID() {
        return MemberID;
    }

    public String getReplyStreamURL() {
        return ReplyStreamURL;
    }

    public String getFullVideoLink() {
        return FullVideoLink;
    }

    public String getQAType() {
        return QAType;
    }

    public String getMemberName() {
        return MemberName;
    }

    public int getIsIgnored() {
        return IsIgnored;
    }

    public String getReply() {
        return Reply;
    }

    public String getReplyThumbImage() {
        return ReplyThumbImage;
    }

    public String getProfileThumb() {
        return ProfileThumb;
    }

    private int MemberID;
    private String ReplyStreamURL;
    private String FullVideoLink;
    private String QAType;
    private String MemberName;
    private int IsIgnored;
    private String Reply;
    private String ReplyThumbImage;
    private String ProfileThumb;

    private String AnsTime;
    private String Width;
    private String Height;
    /**
     * IsPublic and RequestedPrivacy are ints that the no-argument constructor leaves at 0.
     */
    private int IsPublic;
    private int RequestedPrivacy;
    private String IsQuestionBlocked;
    private int IsUserBlocked;

    public int getCommentsCount() {
        return CommentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        CommentsCount = commentsCount;
    }

    public String getMediaTitle() {
        return MediaTitle;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public int getIsAdvertisement() {
        return IsAdvertisement;
    }

    /**
     * Maps the boolean onto the int field: true stores 1 and false stores 0, so after this call
     * getIsAdvertisement reports only 0 or 1.
     */
    public void setIsAdvertisement(boolean isAdvertisement) {
        if (isAdvertisement) {
            IsAdvertisement = 1;
        } else {
            IsAdvertisement = 0;
        }
    }

    public int getEnableSharing() {
        return EnableSharing;
    }

    public int getMemberPostID() {
        return MemberPostID;
    }

    private int ArtistID;
    private int PostID;
    private String PostTitle;
    private int PostType;
    private String VideoUrl;
    private String ThumbImage;
    private String VideoThumbImage;
    private String Description;
    private int IsExclusive;
    private int IsPurchased;
    private int PostLikeActivityID;
    private int PostFlagActivityID;
    private String DateTime;
    private int TotalShares;
    private int TotalComments;
    private int TotalLikes;
    private int EnableSharing;
    private String ProductID;
    /**
     * Not set by the no-argument constructor, so it starts null, unlike ProductID, which starts as
     * an empty string.
     */
    private String Price;
    private int MemberPostID;


    public int getArtistID() {
        return ArtistID;
    }

    public int getPostID() {
        return PostID;
    }

    public String getPostTitle() {
        return PostTitle;
    }

    public int getPostType() {
        return PostType;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getThumbImage() {
        return ThumbImage;
    }

    public String getVideoThumbImage() {
        return VideoThumbImage;
    }

    public String getDescription() {
        return Description;
    }

    public int getIsExclusive() {
        return IsExclusive;
    }

    public int getIsPurchased() {
        return IsPurchased;
    }

    /**
     * Takes the raw int, so unlike setIsAdvertisement it accepts any value.
     */
    public void setIsPurchased(int isPurchased) {
        IsPurchased = isPurchased;
    }

    public String getDateTime() {
        return DateTime;
    }

    public int getTotalComments() {
        return TotalComments;
    }

    public void setTotalComments(int totalComments) {
        TotalComments = totalComments;
    }

    public int getTotalLikes() {
        return TotalLikes;
    }

    public int getTotalShares() {
        return TotalShares;
    }

    public void setTotalShares(int totalShares) {
        TotalShares = totalShares;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in the model and in any
     * later parcel.
     */
    public ArrayList<ArtistImageModel> getPostImage() {
        return PostImage;
    }

    public ArrayList<CommentModel> getLatestComments() {
        return LatestComments;
    }

    /**
     * Stores the given reference as is. Passing null makes getLatestComments return null, and null
     * is carried through the parcel, since writeTypedList writes a -1 length that
     * createTypedArrayList turns back into null.
     */
    public void setLatestComments(ArrayList<CommentModel> latestComments) {
        LatestComments = latestComments;
    }

    public void setTotalLikes(int totalLikes) {
        TotalLikes = totalLikes;
    }

    public int getPostLikeActivityID() {
        return PostLikeActivityID;
    }

    public void setPostLikeActivityID(int postLikeActivityID) {
        PostLikeActivityID = postLikeActivityID;
    }

    public int getPostFlagActivityID() {
        return PostFlagActivityID;
    }

    public void setPostFlagActivityID(int postFlagActivityID) {
        PostFlagActivityID = postFlagActivityID;
    }

    public String getProductID() {
        return ProductID;
    }

    public String getPrice() {
        return Price;
    }

    /**
     * Has no setter; within this class only the Parcel constructor replaces it.
     */
    private ArrayList<ArtistImageModel> PostImage = new ArrayList<>();

    private ArrayList<CommentModel> LatestComments = new ArrayList<>();
    /**
     * Separate from TotalComments; the two are stored and parcelled independently, and nothing
     * here keeps them equal.
     */
    private int CommentsCount;
    private String MediaTitle;
    private String ContentUrl;
    private int IsAdvertisement;

    /**
     * Returns 0: the parcel holds ints, strings and nested parcelables, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ArtistID);
        dest.writeInt(this.PostID);
        dest.writeString(this.PostTitle);
        dest.writeInt(this.PostType);
        dest.writeString(this.VideoUrl);
        dest.writeString(this.ThumbImage);
        dest.writeString(this.VideoThumbImage);
        dest.writeString(this.Description);
        dest.writeInt(this.IsExclusive);
        dest.writeInt(this.IsPurchased);
        dest.writeInt(this.PostLikeActivityID);
        dest.writeInt(this.PostFlagActivityID);
        dest.writeString(this.DateTime);
        dest.writeString(this.AnsTime);
        dest.writeInt(this.TotalShares);
        dest.writeInt(this.TotalComments);
        dest.writeInt(this.TotalLikes);
        dest.writeInt(this.EnableSharing);
        dest.writeString(this.ProductID);
        dest.writeString(this.Price);
        dest.writeInt(this.IsPublic);
        dest.writeInt(this.RequestedPrivacy);
        dest.writeString(this.IsQuestionBlocked);
        dest.writeInt(this.IsUserBlocked);
        dest.writeInt(this.MemberID);
        dest.writeString(this.ReplyStreamURL);
        dest.writeString(this.FullVideoLink);
        dest.writeString(this.QAType);
        dest.writeString(this.MemberName);
        dest.writeInt(this.IsIgnored);
        dest.writeString(this.Reply);
        dest.writeString(this.ReplyThumbImage);
        dest.writeString(this.ProfileThumb);
        dest.writeString(this.Width);
        dest.writeString(this.Height);
        dest.writeInt(this.MemberPostID);
        // Writes the list size, then each image through ArtistImageModel.writeToParcel.
        dest.writeTypedList(this.PostImage);
        dest.writeTypedList(this.LatestComments);
        dest.writeInt(this.CommentsCount);
        dest.writeString(this.MediaTitle);
        dest.writeString(this.ContentUrl);
        dest.writeInt(this.IsAdvertisement);
    }

    /**
     * Reads back in the exact order of writeToParcel; any mismatch, such as reading Price as an
     * int, shifts every later value.
     */
    protected PostListModel(Parcel in) {
        this.ArtistID = in.readInt();
        this.PostID = in.readInt();
        this.PostTitle = in.readString();
        this.PostType = in.readInt();
        this.VideoUrl = in.readString();
        this.ThumbImage = in.readString();
        this.VideoThumbImage = in.readString();
        this.Description = in.readString();
        this.IsExclusive = in.readInt();
        this.IsPurchased = in.readInt();
        this.PostLikeActivityID = in.readInt();
        this.PostFlagActivityID = in.readInt();
        this.DateTime = in.readString();
        this.AnsTime = in.readString();
        this.TotalShares = in.readInt();
        this.TotalComments = in.readInt();
        this.TotalLikes = in.readInt();
        this.EnableSharing = in.readInt();
        this.ProductID = in.readString();
        this.Price = in.readString();
        this.IsPublic = in.readInt();
        this.RequestedPrivacy = in.readInt();
        this.IsQuestionBlocked = in.readString();
        this.IsUserBlocked = in.readInt();
        this.MemberID = in.readInt();
        this.ReplyStreamURL = in.readString();
        this.FullVideoLink = in.readString();
        this.QAType = in.readString();
        this.MemberName = in.readString();
        this.IsIgnored = in.readInt();
        this.Reply = in.readString();
        this.ReplyThumbImage = in.readString();
        this.ProfileThumb = in.readString();
        this.Width = in.readString();
        this.Height = in.readString();
        this.MemberPostID = in.readInt();
        // Replaces the initializer's empty list with the rebuilt one; if a null list was written,
        // the field becomes null.
        this.PostImage = in.createTypedArrayList(ArtistImageModel.CREATOR);
        this.LatestComments = in.createTypedArrayList(CommentModel.CREATOR);
        this.CommentsCount = in.readInt();
        this.MediaTitle = in.readString();
        this.ContentUrl = in.readString();
        this.IsAdvertisement = in.readInt();
    }

    /**
     * Lets Android rebuild posts from a parcel, either singly or inside a typed list; newArray
     * returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<PostListModel> CREATOR = new Parcelable.Creator<PostListModel>() {
        @Override
        public PostListModel createFromParcel(Parcel source) {
            return new PostListModel(source);
        }

        @Override
        public PostListModel[] newArray(int size) {
            return new PostListModel[size];
        }
    };
}
