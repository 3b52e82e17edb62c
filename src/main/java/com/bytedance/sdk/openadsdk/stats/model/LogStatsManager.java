/*
 * A LogStats that holds a type, an event and its creation time, written out as three JSON keys.
 */
package com.bytedance.sdk.openadsdk.stats.model;

import com.bytedance.sdk.openadsdk.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a stats log: create() then the chained setters.
 */
public class LogStatsManager implements LogStats {

    private String type;
    private String event;
    /**
     * Set once at construction, so the timestamp records when create() ran, not when toJson() is
     * called.
     */
    private final long timestamp = TimeUtils.now();

    public static LogStatsManager create() {
        return new LogStatsManager();
    }

    public LogStatsManager setType(String type) {
        this.type = type;
        return this;
    }

    public LogStatsManager setEvent(String event) {
        this.event = event;
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null type or event leaves out that key, since org.json removes null values.
        json.put("type", type);
        json.put("event", event);
        json.put("timestamp", timestamp);
        return json;
    }
}
