/*
 * Builds ad event JSON and posts it through ReportSender on a new thread for each event. onEvent
 * and onDurationEvent both go through build, which puts the tag, the ad's bAR and Oq values, the
 * caller's extra object and the current time; onDurationEvent then adds the duration. JSON errors
 * are logged rather than thrown, so a partly built event is still sent. putSkipInfo instead throws
 * to its caller.
 */
package com.bytedance.sdk.openadsdk.event;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.net.ReportSender;
import com.bytedance.sdk.openadsdk.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an ad event (the ad's ids, the tag, the duration, the extra JSON) and sends it through
 * ReportSender on a background thread, as callers may be on the main thread.
 */
public class AdEventTracker {

    private static final String TAG = "AdEventTracker";

    public static void onEvent(AdInfo ad, String tag, JSONObject extra) {
        send(build(ad, tag, extra));
    }

    public static void onDurationEvent(AdInfo ad, String tag, long duration, JSONObject extra) {
        JSONObject event = build(ad, tag, extra);
        try {
            event.put("duration", duration);
        } catch (JSONException e) {
            Logger.logError(TAG, "duration json error", e);
        }
        send(event);
    }

    /**
     * Writes into the caller's extra object before that object is passed to an event; e.g.
     * position 3 and duration 15 add skip_position 3 and skip_duration 15.
     */
    public static void putSkipInfo(JSONObject extra, int position, int duration) throws JSONException {
        extra.put("skip_position", position);
        extra.put("skip_duration", duration);
    }

    private static JSONObject build(AdInfo ad, String tag, JSONObject extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("tag", tag);
            // With no ad, the event carries only the tag, extra and timestamp; a null tag or extra
            // also drops its key, since org.json removes null values.
            if (ad != null) {
                event.put("ad_id", ad.bAR());
                event.put("req_id", ad.Oq());
            }
            event.put("extra", extra);
            event.put("timestamp", TimeUtils.now());
        } catch (JSONException e) {
            Logger.logError(TAG, "event json error", e);
        }
        return event;
    }

    private static void send(final JSONObject event) {
        // Each call starts its own thread, so events have no guaranteed order relative to each
        // other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ReportSender.post(event)) {
                    Logger.logMessage(TAG, "event not sent: " + event.optString("tag"));
                }
            }
        }).start();
    }
}
