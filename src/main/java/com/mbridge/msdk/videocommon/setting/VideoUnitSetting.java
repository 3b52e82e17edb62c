/*
 * Wraps one unit's settings JSON and reads its fields with defaults.
 */
package com.mbridge.msdk.videocommon.setting;

import org.json.JSONObject;

/**
 * Video settings of one unit, read from their JSON.
 */
public class VideoUnitSetting {
    private final JSONObject json;

    public VideoUnitSetting(JSONObject json) {
        // A null JSON becomes an empty object, so every getter falls back to its default instead
        // of failing.
        this.json = json == null ? new JSONObject() : json;
    }

    /**
     * The unit's video mode; 2 when the setting has none.
     */
    public int getModeValue() {
        return json.optInt("mode", 2);
    }
}
