/*
 * Records the down point, the up point and each pointer's latest point as touches are dispatched.
 * When the view's click listener fires, it builds a JSON extra from the stored extra info, tag,
 * template type, extra data, touch and click flag, and sends it to AdEventTracker as a click
 * event. Subclasses override onAdClick to add info and then call super.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.component.render.RenderListener;
import com.bytedance.sdk.openadsdk.core.click.ExtraInfoListener;
import com.bytedance.sdk.openadsdk.core.click.TouchInfo;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.event.AdEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The view of an ad. It keeps the ad's extra data and extra info, and the touch that goes through
 * it; a touch that Android takes as a click on the view is reported with them.
 */
public class NativeAdView extends FrameLayout implements ExtraInfoListener {

    private final AdInfo adInfo;
    private final String tag;
    private final int templateType;
    /**
     * Builds up across setExtraInfo calls and is never cleared, so a key set for one click is
     * still reported on later clicks unless it is overwritten.
     */
    private final Map<String, Object> extraInfo = new HashMap<String, Object>();
    private JSONObject extraData;
    private RenderListener renderListener;
    /**
     * Reused for every touch: cleared on ACTION_DOWN and then refilled, keyed by pointer id.
     */
    private final SparseArray<TouchInfo.TouchPoint> touchPoints = new SparseArray<TouchInfo.TouchPoint>();
    private float downX;
    private float downY;
    private float upX;
    private float upY;

    public NativeAdView(Context context, AdInfo adInfo, String tag, int templateType) {
        super(context);
        this.adInfo = adInfo;
        this.tag = tag;
        this.templateType = templateType;
        // Click reports come only through this listener; another setOnClickListener on this view
        // would replace it and stop them.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shared fields, so the report uses the latest down and up that
                // dispatchTouchEvent recorded.
                onAdClick(view, downX, downY, upX, upY, touchPoints, true);
            }
        });
    }

    /**
     * Keeps where the touch went down and up, and the last point of each pointer with its time.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recording happens before super, so the up position is stored before the click that
        // follows the up is handled.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchPoints.clear();
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
        }
        // Every action, moves included, overwrites each pointer's entry, so only its latest
        // position is kept. A pointer lifted earlier in the gesture keeps its last point.
        for (int i = 0; i < event.getPointerCount(); i++) {
            touchPoints.put(event.getPointerId(i),
                    new TouchInfo.TouchPoint(event.getX(i), event.getY(i), event.getEventTime()));
        }
        // The event always goes on to the children and click handling; recording never consumes
        // it.
        return super.dispatchTouchEvent(event);
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void attachExtraData(JSONObject extraData) {
        // Replaces any earlier data; null clears it.
        this.extraData = extraData;
    }

    @Override
    public void setExtraInfo(Map<String, Object> info) {
        // Merges by key, with later values winning; a null map throws.
        extraInfo.putAll(info);
    }

    public void onAdClick(View view, float pX, float pY, float x, float y,
            SparseArray<TouchInfo.TouchPoint> clickPointsMap, boolean isClick) {
        JSONObject extra = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
                // Info goes in first, so the fixed keys below overwrite any info entry named tag,
                // template_type, extra_data, touch or is_click.
                extra.put(entry.getKey(), entry.getValue());
            }
            extra.put("tag", tag);
            extra.put("template_type", templateType);
            // JSONObject.put with null removes the key, so without extra data the field is left
            // out.
            extra.put("extra_data", extraData);
            extra.put("touch", new TouchInfo(pX, pY, x, y, clickPointsMap).toJson());
            extra.put("is_click", isClick);
        } catch (JSONException e) {
            Logger.logError("NativeAdView", "click json error", e);
        }
        AdEventTracker.onEvent(adInfo, "click", extra);
    }
}
