/*
 * The one conversion a stats log needs before upload; a JSONException thrown here is caught by the
 * uploader.
 */
package com.bytedance.sdk.openadsdk.stats.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stats log, as the uploader sends it.
 */
public interface LogStats {

    JSONObject toJson() throws JSONException;
}
