/*
 * Carries one event through TrackerManager. The decorator reads its name and properties, and the
 * sender compares its create time with the expiry. A set report strategy replaces the request's
 * backoff policy for its retries.
 */
package com.mbridge.msdk.tracker;

import com.mbridge.msdk.foundation.same.report.BackoffPolicy;

import org.json.JSONObject;

/**
 * One event for the tracker: its name, properties, the time it was made, and how it is reported
 * (priority, mode, type, and the retry strategy that replaces the request's own).
 */
public class TrackerEvent {
    private final String name;
    /**
     * Set when the object is made, so expiry counts from construction, not from the track call.
     */
    private final long createTime = System.currentTimeMillis();
    private JSONObject properties;
    private int priority;
    private int reportMode;
    private int reportType;
    /**
     * Null falls back to the request's policy; with neither, retries follow without waiting.
     */
    private BackoffPolicy reportStrategy;

    public TrackerEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReportMode(int reportMode) {
        this.reportMode = reportMode;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public BackoffPolicy getReportStrategy() {
        return reportStrategy;
    }

    public void setReportStrategy(BackoffPolicy reportStrategy) {
        this.reportStrategy = reportStrategy;
    }
}
