/*
 * Holds one sticker image's id and its full, thumbnail and medium image paths, and is Parcelable
 * so it can travel in a Parcel, including as the element type of StickersModel's list.
 * writeToParcel and the Parcel constructor form a pair that writes and reads the fields in one
 * order.
 */
package com.QuaraRex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerImageModel implements Parcelable {

    private int StickerImageID;
    private String StickerImage;
    private String StickerThumbImage;
    private String StickerMediumImage;

    public int getStickerImageID() {
        return StickerImageID;
    }

    public String getStickerImage() {
        return StickerImage;
    }

    public String getStickerThumbImage() {
        return StickerThumbImage;
    }

    public String getStickerMediumImage() {
        return StickerMediumImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; swapping two lines
        // would put values into the wrong fields.
        dest.writeInt(this.StickerImageID);
        dest.writeString(this.StickerImage);
        dest.writeString(this.StickerThumbImage);
        dest.writeString(this.StickerMediumImage);
    }

    public StickerImageModel() {
    }

    protected StickerImageModel(Parcel in) {
        this.StickerImageID = in.readInt();
        this.StickerImage = in.readString();
        this.StickerThumbImage = in.readString();
        this.StickerMediumImage = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, and StickersModel passes it
     * to createTypedArrayList.
     */
    public static final Parcelable.Creator<StickerImageModel> CREATOR = new Parcelable.Creator<StickerImageModel>() {
        @Override
        public StickerImageModel createFromParcel(Parcel source) {
            return new StickerImageModel(source);
        }

        @Override
        public StickerImageModel[] newArray(int size) {
            return new StickerImageModel[size];
        }
    };
}
