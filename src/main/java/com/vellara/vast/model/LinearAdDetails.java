package com.vellara.vast.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What one InLine or Wrapper ad of a VAST document gives: its media files (none in a wrapper),
 * impression URLs, tracking URLs by event and the click-through address.
 */
public class LinearAdDetails {

    private final List<AdMediaFile> adMediaFiles = new ArrayList<>();
    private final List<String> impressions = new ArrayList<>();
    private final HashMap<String, List<String>> trackingEvents = new HashMap<>();
    private String clickThrough;

    public List<AdMediaFile> getAdMediaFiles() {
        return adMediaFiles;
    }

    public List<String> getImpressions() {
        return impressions;
    }

    /**
     * The URLs to call when the event (start, complete, ...) happens; empty when there are none.
     */
    public List<String> getTrackingUrls(String event) {
        List<String> urls = trackingEvents.get(event);
        return urls == null ? new ArrayList<String>() : urls;
    }

    public void addTrackingUrl(String event, String url) {
        if (!trackingEvents.containsKey(event)) {
            trackingEvents.put(event, new ArrayList<String>());
        }
        trackingEvents.get(event).add(url);
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }
}
