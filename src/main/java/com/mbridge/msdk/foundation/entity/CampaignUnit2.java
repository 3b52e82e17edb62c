package com.mbridge.msdk.foundation.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One campaign report record: the event it belongs to, its timings and further named values.
 */
public class CampaignUnit2 {
    private final String eventName;
    private final Map<String, String> values = new HashMap<>();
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
}
