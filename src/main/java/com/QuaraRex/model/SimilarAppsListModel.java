/*
 * Describes one related app by id, icon, title and Android link. Its ArtistID is a String while
 * ProfileModel holds an int, so matching the two needs a conversion.
 */
package com.QuaraRex.model;

import java.io.Serializable;

public class SimilarAppsListModel implements Serializable {

    private int AppID;
    private String ArtistID;
    private String AppIcon;
    private String AppTitle;
    private String AndroidUrl;

    public int getAppID() {
        return AppID;
    }

    public String getArtistID() {
        return ArtistID;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public String getAppTitle() {
        return AppTitle;
    }

    public String getAndroidUrl() {
        return AndroidUrl;
    }
}
