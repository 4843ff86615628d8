/*
 * Holds one image record (id, title, three image strings, width and height as strings, a creation
 * string and an int type) and moves it between Android components as a Parcel. Only the Parcel
 * constructor sets fields here; the public no-argument constructor leaves ints at 0 and strings
 * null. writeToParcel and the Parcel constructor must agree on the order and type of every value.
 * CREATOR rebuilds instances, including those inside PostListModel's typed image list.
 */
package com.QuaraRex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtistImageModel implements Parcelable {

    private int ID;
    private String Title;
    private String Image;
    private String ThumbImage;
    private String MediumImage;
    private String Width;
    private String Height;
    private String Created;

    public int getType() {
        return Type;
    }

    /**
     * Declared after its getter but written last, after Created; its position in the parcel
     * sequence, not in the source, is what counts.
     */
    private int Type;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getImage() {
        return Image;
    }

    public String getThumbImage() {
        return ThumbImage;
    }

    public String getMediumImage() {
        return MediumImage;
    }

    public String getHeight() {
        return Height;
    }

    public String getWidth() {
        return Width;
    }

    public String getCreated() {
        return Created;
    }

    /**
     * Returns 0 because only ints and strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.Title);
        dest.writeString(this.Image);
        dest.writeString(this.ThumbImage);
        dest.writeString(this.MediumImage);
        dest.writeString(this.Width);
        dest.writeString(this.Height);
        dest.writeString(this.Created);
        dest.writeInt(this.Type);
    }

    public ArtistImageModel() {
    }

    protected ArtistImageModel(Parcel in) {
        this.ID = in.readInt();
        this.Title = in.readString();
        this.Image = in.readString();
        this.ThumbImage = in.readString();
        this.MediumImage = in.readString();
        this.Width = in.readString();
        this.Height = in.readString();
        this.Created = in.readString();
        this.Type = in.readInt();
    }

    public static final Creator<ArtistImageModel> CREATOR = new Creator<ArtistImageModel>() {
        @Override
        public ArtistImageModel createFromParcel(Parcel source) {
            return new ArtistImageModel(source);
        }

        @Override
        public ArtistImageModel[] newArray(int size) {
            return new ArtistImageModel[size];
        }
    };
}
