/*
 * Supplies the pieces the metrics tracker uses: common params read fresh on each call, a filter
 * that rejects unnamed events, and a backoff policy that doubles the wait between retries.
 */
package com.mbridge.msdk.foundation.same.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.tracker.TrackerConfig;
import com.mbridge.msdk.tracker.TrackerEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报辅助: the parts the metrics tracker is built from.
 */
public class ReportHelper {
    /**
     * Params sent with every event: app id, package name, OS version and device model, as they are
     * now.
     */
    public static JSONObject getCommonParams() {
        JSONObject json = new JSONObject();
        try {
            // The context and app id are read from SDKController on every call, so the params
            // reflect its state at the time of the call.
            Context context = SDKController.getInstance().getContext();
            json.put("app_id", SDKController.getInstance().getAppId());
            // A null app id or package name is put as null, which org.json treats as removing the
            // key, so the key is then absent rather than null.
            json.put("package_name", context == null ? null : context.getPackageName());
            json.put("os_version", Build.VERSION.SDK_INT);
            json.put("model", Build.MODEL);
        } catch (JSONException e) {
            // the keys are fixed and non-null, so put does not throw
        }
        return json;
    }

    /**
     * Lets through only events that have a name.
     */
    public static TrackerConfig.EventFilter createEventFilter() {
        return new TrackerConfig.EventFilter() {
            @Override
            public boolean accept(TrackerEvent event) {
                // Rejects a null event as well as an event whose name is null or empty.
                return event != null && !TextUtils.isEmpty(event.getName());
            }
        };
    }

    /**
     * Retries of an event wait one, then two, then four seconds.
     */
    public static BackoffPolicy createReportStrategy() {
        // Only the multiplier is set here; BackoffPolicy supplies the one-second base.
        return new BackoffPolicy((byte) 2);
    }
}
