/*
 * Collects one report record: an event name fixed at construction, four nullable typed fields, and
 * a string map of named values. The chained constructors and setRenderType fill that map.
 * ReportUtils later copies only the map, entry by entry, into metrics params and reports it under
 * the event name. Any value meant to be sent therefore has to go through putString.
 */
package com.mbridge.msdk.foundation.entity;

import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * One campaign report record: the event it belongs to, its timings and further named values.
 */
public class CampaignUnit2 {
    private final String eventName;
    /**
     * A later putString with the same key replaces the earlier value; HashMap also accepts a null
     * value.
     */
    private final Map<String, String> values = new HashMap<>();
    /**
     * Boxed, so a timing that was never set reads as null rather than 0.
     */
    private Integer duration;
    private Integer endCardCloseTime;
    private String loadTime;
    private Integer bufferingCount;

    public CampaignUnit2(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * The value stored under key, or defaultValue when none is.
     */
    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        // A key stored with a null value also yields defaultValue, since get cannot tell it from a
        // missing key.
        return value == null ? defaultValue : value;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getEndCardCloseTime() {
        return endCardCloseTime;
    }

    public void setEndCardCloseTime(Integer endCardCloseTime) {
        this.endCardCloseTime = endCardCloseTime;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public Integer getBufferingCount() {
        return bufferingCount;
    }

    public void setBufferingCount(Integer bufferingCount) {
        this.bufferingCount = bufferingCount;
    }

    public static final int RENDER_TYPE_DEFAULT = 1;
    public static final int RENDER_TYPE_MRAID = 2;

    /**
     * A report of a campaign shown for a placement on a network type.
     */
    public CampaignUnit2(String eventName, String campaignId, String requestId, String requestIdNotice, String placementId, int networkType) {
        this(eventName);
        // Under the keys MetricsManager.reportEvent sends the same campaign fields with.
        putString(UnityPlayerActivity.adjustValue("0D1909"), campaignId);
        putString(UnityPlayerActivity.adjustValue("1C1909"), requestId);
        putString(UnityPlayerActivity.adjustValue("1C19093E00"), requestIdNotice);
        putString(UnityPlayerActivity.adjustValue("1B1E0415310803"), placementId);
        // The map holds only strings, so the network type is stored as its decimal text, e.g. 1
        // becomes "1".
        putString("network_type", String.valueOf(networkType));
    }

    /**
     * The same, for an event code and its message.
     */
    public CampaignUnit2(String eventName, String campaignId, String requestId, String requestIdNotice, String placementId, int networkType, int event, String msg) {
        this(eventName, campaignId, requestId, requestIdNotice, placementId, networkType);
        // Runs after the six-argument constructor, so event and msg are added on top of the
        // campaign fields; a null msg is stored and later read by getString as absent.
        putString("event", String.valueOf(event));
        putString("msg", msg);
    }

    public void setRenderType(int renderType) {
        // Overwrites any earlier render type; RENDER_TYPE_DEFAULT is stored as "1" and
        // RENDER_TYPE_MRAID as "2".
        putString("render_type", String.valueOf(renderType));
    }

    /**
     * All named values, as stored.
     */
    public Map<String, String> getValues() {
        // Returns the map field itself, so changes made through it show in later getString calls
        // and in what ReportUtils sends.
        return values;
    }
}
