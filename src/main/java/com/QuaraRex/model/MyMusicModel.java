/*
 * Read-only Serializable record with a row id, an artist id, playlist id and name, track id and
 * title, an int duration, a URI string and a thumbnail image string. With no setters, its private
 * fields are set only reflectively; nothing here fixes Duration's unit.
 */
package com.QuaraRex.model;

import java.io.Serializable;

public class MyMusicModel implements Serializable {

    private int ID;
    private int ArtistID;
    private String PlaylistID;
    private String PlaylistName;
    private String TrackID;
    private String TrackTitle;
    private int Duration;
    private String URI;
    private String ThumbImage;

    public int getID() {
        return ID;
    }

    public int getArtistID() {
        return ArtistID;
    }

    public String getPlaylistID() {
        return PlaylistID;
    }

    public String getPlaylistName() {
        return PlaylistName;
    }

    public String getTrackID() {
        return TrackID;
    }

    public String getTrackTitle() {
        return TrackTitle;
    }

    public int getDuration() {
        return Duration;
    }

    public String getURI() {
        return URI;
    }

    public String getThumbImage() {
        return ThumbImage;
    }
}
