/*
 * Describes a sticker pack with its cost, product SKU and id, a list of StickerImageModel entries
 * and a local purchase flag. It is Parcelable: writeToParcel emits the fields in one fixed order
 * and the Parcel constructor reads them back in that same order, rebuilding the image list through
 * StickerImageModel.CREATOR. The purchase flag is the only field with a setter, so it can be
 * updated after the rest of the data is loaded.
 */
package com.QuaraRex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StickersModel implements Parcelable {

    private int StickerID;
    private String Title;
    private String Description;
    private String Cost;
    private String ProductSKU;
    private int StickerType;
    private String DateTime;
    private String ProductID;
    private ArrayList<StickerImageModel> StickerImage = new ArrayList<>();
    /**
     * Defaults to false; writeToParcel stores it as byte 1 or 0, and the constructor treats any
     * non-zero byte as true.
     */
    private boolean isAlreadyPurchased = false;

    public boolean isAlreadyPurchased() {
        return isAlreadyPurchased;
    }

    public void setIsAlreadyPurchased(boolean alreadyPurchased) {
        isAlreadyPurchased = alreadyPurchased;
    }

    public ArrayList<StickerImageModel> getStickerImage() {
        return StickerImage;
    }

    public String getProductID() {
        return ProductID;
    }

    public int getStickerID() {
        return StickerID;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }


    /**
     * Returns the same object as the CREATOR field, for callers that reach it through a getter.
     */
    public static Creator<StickersModel> getCREATOR() {
        return CREATOR;
    }

    public String getCost() {
        return Cost;
    }

    public String getProductSKU() {
        return ProductSKU;
    }

    public int getStickerType() {
        return StickerType;
    }

    public String getDateTime() {
        return DateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.StickerID);
        dest.writeString(this.Title);
        dest.writeString(this.Description);
        dest.writeString(this.Cost);
        dest.writeString(this.ProductSKU);
        // Writes the list size and then each element through its own writeToParcel;
        // createTypedArrayList reverses this using the element type's CREATOR.
        dest.writeTypedList(this.StickerImage);
        dest.writeInt(this.StickerType);
        dest.writeString(this.DateTime);
        dest.writeString(this.ProductID);
        dest.writeByte(this.isAlreadyPurchased ? (byte) 1 : (byte) 0);
    }

    public StickersModel() {
    }

    protected StickersModel(Parcel in) {
        this.StickerID = in.readInt();
        this.Title = in.readString();
        this.Description = in.readString();
        this.Cost = in.readString();
        this.ProductSKU = in.readString();
        // Replaces the initial empty list with the one rebuilt from the parcel.
        this.StickerImage = in.createTypedArrayList(StickerImageModel.CREATOR);
        this.StickerType = in.readInt();
        this.DateTime = in.readString();
        this.ProductID = in.readString();
        this.isAlreadyPurchased = in.readByte() != 0;
    }

    public static final Parcelable.Creator<StickersModel> CREATOR = new Parcelable.Creator<StickersModel>() {
        @Override
        public StickersModel createFromParcel(Parcel source) {
            return new StickersModel(source);
        }

        @Override
        public StickersModel[] newArray(int size) {
            return new StickersModel[size];
        }
    };
}
