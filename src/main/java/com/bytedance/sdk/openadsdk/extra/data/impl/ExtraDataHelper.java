/*
 * Builds the extra JSON for a template ad's reports from the host package name, the tag, the ad's
 * bAR value and its template type. A JSON error is logged, and any fields put before the error are
 * still returned.
 */
package com.bytedance.sdk.openadsdk.extra.data.impl;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the extra data of a template ad's reports.
 */
public class ExtraDataHelper {

    public static JSONObject create(Context context, AdInfo adInfo, String tag) {
        JSONObject data = new JSONObject();
        try {
            data.put("package", context.getPackageName());
            data.put("tag", tag);
            data.put("ad_id", adInfo.bAR());
            data.put("template_type", adInfo.getTemplateType());
        } catch (JSONException e) {
            Logger.logError("ExtraDataHelper", "extra data json error", e);
        }
        return data;
    }
}
