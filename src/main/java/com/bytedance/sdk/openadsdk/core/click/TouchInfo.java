/*
 * Snapshot of one click's touch, built per click and turned into JSON for the click report: four
 * coordinates plus one point per pointer id.
 */
package com.bytedance.sdk.openadsdk.core.click;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The touch of a click: where it went down (pX, pY) and up (x, y), and its points by pointer id.
 */
public class TouchInfo {

    /**
     * One point of a touch.
     */
    public static class TouchPoint {
        public final float x;
        public final float y;
        /**
         * NativeAdView fills this from MotionEvent.getEventTime, which is in uptime milliseconds.
         */
        public final long time;

        public TouchPoint(float x, float y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }
    }

    private final float downX;
    private final float downY;
    private final float upX;
    private final float upY;
    /**
     * Held by reference, so changes the caller makes to the array before toJson show up in the
     * output.
     */
    private final SparseArray<TouchPoint> points;

    public TouchInfo(float downX, float downY, float upX, float upY, SparseArray<TouchPoint> points) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.points = points;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put widens the float to double, so 1.5f prints as 1.5 but 0.1f prints with
        // extra digits.
        json.put("down_x", downX);
        json.put("down_y", downY);
        json.put("up_x", upX);
        json.put("up_y", upY);
        JSONArray array = new JSONArray();
        // A null points array gives an empty points list instead of failing.
        for (int i = 0; points != null && i < points.size(); i++) {
            TouchPoint point = points.valueAt(i);
            // Each entry keeps its pointer id, such as {"id":0,"x":12.0,"y":40.5,"time":...}.
            // Entries come out in ascending id order, because SparseArray keeps its keys sorted.
            array.put(new JSONObject().put("id", points.keyAt(i)).put("x", point.x)
                    .put("y", point.y).put("time", point.time));
        }
        json.put("points", array);
        return json;
    }
}
