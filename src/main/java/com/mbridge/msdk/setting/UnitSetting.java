/*
 * Wraps a unit setting JSON object, with null replaced by an empty one, and reads its unit extra
 * and unit tag as strings, empty when absent.
 */
package com.mbridge.msdk.setting;

import org.json.JSONObject;

/**
 * Unit-level settings from the ad service, read from their JSON.
 */
public class UnitSetting {
    private final JSONObject json;

    public UnitSetting(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getUnitExtra() {
        return json.optString("unit_extra");
    }

    public String getUnitTag() {
        return json.optString("unit_tag");
    }
}
