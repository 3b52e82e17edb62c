package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.util.SparseArray;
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
 * The view of an ad. It keeps the ad's extra data and extra info, and reports a click with them.
 */
public class NativeAdView extends FrameLayout implements ExtraInfoListener {

    private final AdInfo adInfo;
    private final String tag;
    private final int templateType;
    private final Map<String, Object> extraInfo = new HashMap<String, Object>();
    private JSONObject extraData;
    private RenderListener renderListener;

    public NativeAdView(Context context, AdInfo adInfo, String tag, int templateType) {
        super(context);
        this.adInfo = adInfo;
        this.tag = tag;
        this.templateType = templateType;
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void attachExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    @Override
    public void setExtraInfo(Map<String, Object> info) {
        extraInfo.putAll(info);
    }

    public void onAdClick(View view, float pX, float pY, float x, float y,
            SparseArray<TouchInfo.TouchPoint> clickPointsMap, boolean isClick) {
        JSONObject extra = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
                extra.put(entry.getKey(), entry.getValue());
            }
            extra.put("tag", tag);
            extra.put("template_type", templateType);
            extra.put("extra_data", extraData);
            extra.put("touch", new TouchInfo(pX, pY, x, y, clickPointsMap).toJson());
            extra.put("is_click", isClick);
        } catch (JSONException e) {
            Logger.logError("NativeAdView", "click json error", e);
        }
        AdEventTracker.onEvent(adInfo, "click", extra);
    }
}
