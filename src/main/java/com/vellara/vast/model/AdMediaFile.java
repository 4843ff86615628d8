package com.vellara.vast.model;

/**
 * One MediaFile of a VAST linear ad: where the video is, its MIME type and its width.
 */
public class AdMediaFile {

    private final String adMediaUrl;
    private final String type;
    private final int width;

    public AdMediaFile(String adMediaUrl, String type, int width) {
        this.adMediaUrl = adMediaUrl;
        this.type = type;
        this.width = width;
    }

    public String getAdMediaUrl() {
        return adMediaUrl;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }
}
