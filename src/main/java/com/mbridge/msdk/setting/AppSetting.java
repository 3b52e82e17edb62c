/*
 * Wraps an app setting JSON object, with null replaced by an empty one, and reads single fields
 * from it.
 */
package com.mbridge.msdk.setting;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App-level settings from the ad service, read from their JSON.
 */
public class AppSetting {
    private final JSONObject json;

    public AppSetting(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getAppExtra() {
        // optString gives an empty string when the key is absent.
        return json.optString("app_extra");
    }

    /**
     * The value reported for events that are not listed in getEventKeys.
     */
    public String getDefaultEventValue() {
        return json.optString("event_value");
    }

    public JSONArray getEventKeys() {
        // Null when the key is absent or holds no array.
        return json.optJSONArray("event_keys");
    }
}
