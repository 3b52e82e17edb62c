/*
 * Implemented by ad views. Extra data comes in as one JSON object, and extra info as key-value
 * entries.
 */
package com.bytedance.sdk.openadsdk.core.click;

import org.json.JSONObject;

import java.util.Map;

/**
 * Takes the extra data and extra info that go into an ad's click report.
 */
public interface ExtraInfoListener {

    void attachExtraData(JSONObject extraData);

    // Adds to the info kept so far
    void setExtraInfo(Map<String, Object> extraInfo);
}
