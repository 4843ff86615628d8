/*
 * Holds one member's profile together with artist details, social page links and a list of artist
 * images, exposed only through getters. With no setters and no value-taking constructor, the
 * fields keep their Java defaults (null for strings, 0 for ints) unless something outside the
 * class's own methods fills them. ProfileResponse carries a list of these. The class is
 * Serializable, and Java serialization of an instance succeeds only if every element of the image
 * list is serializable too.
 */
package com.QuaraRex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileModel implements Serializable {
    private int MemberID;
    private String MemberName;
    private String UserName;
    private String ProfileThumb;
    private String ImageName;
    private String Email;
    /**
     * Kept as raw text; nothing here parses or checks the date format.
     */
    private String DOB;
    private String ZipCode;
    private String MobileNo;
    private String Gender;
    /**
     * Defaults to 0 when nothing sets it; nothing here keeps it from being negative.
     */
    private int UnReadBadgeCount;
    private int ArtistID;
    private String UpdatedBy;
    private String CreatedBy;
    private int UserID;
    private String ArtistName;
    private String Nationality;
    private String Address;
    private String Website;
    private String YoutubeChannelName;
    private String YearsActive;
    private String Genre;
    private String AboutMe;
    private String FacebookPageURL;
    private String TwitterPageURL;
    private String InstagramPageURL;
    private String YouTubePageURL;
    private String Updated;
    private String Created;
    /**
     * Stored as an int rather than a boolean, so callers decide which values mean on and which
     * mean off.
     */
    private int ShowNotification;


    /**
     * Starts as an empty list, so a freshly created instance returns an empty list rather than
     * null from getArtistImage.
     */
    private ArrayList<ArtistImageModel> ArtistImage = new ArrayList<>();


    public int getMemberID() {
        return MemberID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getProfileThumb() {
        return ProfileThumb;
    }

    public String getImageName() {
        return ImageName;
    }

    public String getEmail() {
        return Email;
    }

    public String getDOB() {
        return DOB;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getGender() {
        return Gender;
    }

    public int getUnReadBadgeCount() {
        return UnReadBadgeCount;
    }

    public int getArtistID() {
        return ArtistID;
    }

    public int getUserID() {
        return UserID;
    }

    public String getArtistName() {
        return ArtistName;
    }

    public String getNationality() {
        return Nationality;
    }

    public String getAddress() {
        return Address;
    }

    public String getWebsite() {
        return Website;
    }

    public String getYoutubeChannelName() {
        return YoutubeChannelName;
    }

    public String getYearsActive() {
        return YearsActive;
    }

    public String getGenre() {
        return Genre;
    }

    public String getAboutMe() {
        return AboutMe;
    }

    public String getYouTubePageURL() {
        return YouTubePageURL;
    }

    public String getInstagramPageURL() {
        return InstagramPageURL;
    }

    public String getTwitterPageURL() {
        return TwitterPageURL;
    }

    public String getFacebookPageURL() {
        return FacebookPageURL;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public String getCreated() {
        return Created;
    }

    public String getUpdated() {
        return Updated;
    }

    public int getShowNotification() {
        return ShowNotification;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this model.
     */
    public ArrayList<ArtistImageModel> getArtistImage() {
        return ArtistImage;
    }
}
