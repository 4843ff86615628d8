/*
 * Read-only Serializable record of one logged-in account: user, profile and artist ids, user type,
 * member and artist names, profile thumbnail and two status ints. With no setters and only the
 * default constructor, its private fields can be set only reflectively.
 */
package com.QuaraRex.model;

import java.io.Serializable;

public class LoginModel implements Serializable {

    private int UserID;
    /**
     * Kept as a String, unlike the int ArtistUserID here and the int ArtistID in MyMusicModel.
     */
    private String ArtistID;
    private String UserType;
    private String ProfileThumb;
    private int ProfileID;
    private String MemberName;
    private String ArtistName;
    private int ArtistUserID;
    private int MymusicStatus;

    public int getSimilarappStatus() {
        return SimilarappStatus;
    }

    private int SimilarappStatus;

    public int getUserID() {
        return UserID;
    }

    public String getArtistID() {
        return ArtistID;
    }

    public String getUserType() {
        return UserType;
    }

    public String getProfileThumb() {
        return ProfileThumb;
    }

    public int getProfileID() {
        return ProfileID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getArtistName() {
        return ArtistName;
    }

    public int getArtistUserID() {
        return ArtistUserID;
    }

    public int getMymusicStatus() {
        return MymusicStatus;
    }
}
