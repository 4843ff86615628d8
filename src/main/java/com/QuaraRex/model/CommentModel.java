/*
 * Describes one comment and makes it Parcelable: author name and thumbnail, text, sticker id and
 * image strings, like and flag counts and activity ids, user and profile ids, an int artist flag
 * and a date string. Most fields have setters, so an instance can be changed in place. TotalFlags,
 * ProfileID, IsArtistComment and StickerMediumImage have none. The Parcel constructor and
 * writeToParcel walk the same sixteen values in the same order. PostListModel keeps these in a
 * typed list and relies on CREATOR to rebuild them.
 */
package com.QuaraRex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentModel implements Parcelable {

    private String MemberName;
    private String Comment;
    private String ProfileThumb;
    private int PostCommentActivityID;
    private int TotalLikes;
    private int TotalFlags;
    private int UserID;
    private String StickerImage;

    public void setPostCommentActivityID(int postCommentActivityID) {
        PostCommentActivityID = postCommentActivityID;
    }

    public int getTotalComments() {
        return TotalComments;
    }

    public void setTotalComments(int totalComments) {
        TotalComments = totalComments;
    }

    private int ProfileID;
    /**
     * Stored as an int rather than a boolean; nothing in this class interprets its values.
     */
    private int IsArtistComment;
    private int PostFlagActivityID;
    private int PostLikeActivityID;
    private String CommentedDate;
    /**
     * Kept only in memory: it is neither written to nor read from the parcel, so a copy rebuilt
     * from a parcel has it at 0.
     */
    private int TotalComments;
    private String StickerThumbImage;
    private String StickerMediumImage;

    public int getUserID() {
        return UserID;
    }

    public int getTotalFlags() {
        return TotalFlags;
    }

    public int getProfileID() {
        return ProfileID;
    }

    public int getIsArtistComment() {
        return IsArtistComment;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getPostCommentActivityID() {
        return PostCommentActivityID;
    }

    public int getTotalLikes() {
        return TotalLikes;
    }

    public int getPostFlagActivityID() {
        return PostFlagActivityID;
    }

    public int getPostLikeActivityID() {
        return PostLikeActivityID;
    }

    public String getCommentedDate() {
        return CommentedDate;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getComment() {
        return Comment;
    }

    public String getProfileThumb() {
        return ProfileThumb;
    }

    public void setPostLikeActivityID(int postLikeActivityID) {
        PostLikeActivityID = postLikeActivityID;
    }

    public void setPostFlagActivityID(int postFlagActivityID) {
        PostFlagActivityID = postFlagActivityID;
    }

    public void setTotalLikes(int totalLikes) {
        TotalLikes = totalLikes;
    }

    public void setCommentedDate(String commentedDate) {
        CommentedDate = commentedDate;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setProfileThumb(String profileThumb) {
        ProfileThumb = profileThumb;
    }

    /**
     * Written to the parcel between CommentedDate and StickerImage, whatever its place in the
     * source.
     */
    private int StickerID;

    public int getStickerID() {
        return StickerID;
    }

    public void setStickerID(int stickerID) {
        StickerID = stickerID;
    }

    public String getStickerImage() {
        return StickerImage;
    }

    public void setStickerImage(String stickerImage) {
        StickerImage = stickerImage;
    }


    public String getStickerThumbImage() {
        return StickerThumbImage;
    }

    public String getStickerMediumImage() {
        return StickerMediumImage;
    }

    public void setStickerThumbImage(String stickerThumbImage) {
        StickerThumbImage = stickerThumbImage;
    }

    public CommentModel(){

    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping an int and a string read, or
     * skipping one, shifts every later value. Unlike the Parcel constructors of the other
     * Parcelable models here, this one is public.
     */
    public CommentModel(Parcel parcel) {
        this.MemberName = parcel.readString();
        this.Comment = parcel.readString();
        this.ProfileThumb = parcel.readString();
        this.PostCommentActivityID = parcel.readInt();
        this.TotalLikes = parcel.readInt();
        this.TotalFlags = parcel.readInt();
        this.UserID = parcel.readInt();
        this.ProfileID = parcel.readInt();
        this.IsArtistComment = parcel.readInt();
        this.PostFlagActivityID = parcel.readInt();
        this.PostLikeActivityID = parcel.readInt();
        this.CommentedDate = parcel.readString();
        this.StickerID = parcel.readInt();
        this.StickerImage = parcel.readString();
        this.StickerThumbImage = parcel.readString();
        this.StickerMediumImage = parcel.readString();
    }

    /**
     * Returns 0 because the parcel holds only ints and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.MemberName);
        parcel.writeString(this.Comment);
        parcel.writeString(this.ProfileThumb);
        parcel.writeInt(this.PostCommentActivityID);
        parcel.writeInt(this.TotalLikes);
        parcel.writeInt(this.TotalFlags);
        parcel.writeInt(this.UserID);
        parcel.writeInt(this.ProfileID);
        parcel.writeInt(this.IsArtistComment);
        parcel.writeInt(this.PostFlagActivityID);
        parcel.writeInt(this.PostLikeActivityID);
        parcel.writeString(this.CommentedDate);
        parcel.writeInt(this.StickerID);
        parcel.writeString(this.StickerImage);
        parcel.writeString(this.StickerThumbImage);
        parcel.writeString(this.StickerMediumImage);
    }


    /**
     * Used by Parcel.createTypedArrayList to rebuild each comment, for example LatestComments in
     * PostListModel; newArray only allocates, leaving every slot null.
     */
    public static Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}
