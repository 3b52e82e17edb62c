/*
 * NativeAdView for banners. Before each click report it adds the event listener's current touch
 * event id to the extra info, then lets the base class build and send the report. It also stores
 * the root and anchor views its owner sets.
 */
package com.bytedance.sdk.openadsdk.component.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.bytedance.sdk.openadsdk.component.listener.AdEventListener;
import com.bytedance.sdk.openadsdk.core.click.TouchInfo;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.widget.NativeAdView;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;

/**
 * The view of a banner ad, with the root and anchor views it is shown in. Its click carries the
 * listener's touch event id.
 */
public class BannerAdView extends NativeAdView {

    /**
     * Must be non-null, because every click reads the touch event id from it.
     */
    private final AdEventListener eventListener;
    private View rootView;
    private View anchorView;

    public BannerAdView(Context context, AdInfo adInfo, String tag, int templateType,
            AdEventListener eventListener) {
        super(context, adInfo, tag, templateType);
        this.eventListener = eventListener;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onAdClick(View view, float pX, float pY, float x, float y,
            SparseArray<TouchInfo.TouchPoint> clickPointsMap, boolean isClick) {
        // Added before super so the base report includes it, and each click overwrites the
        // previous id under the same key. A null id is kept in the map, but the base class's
        // JSONObject.put drops a null value, so the key is then missing from the report.
        setExtraInfo(Collections.<String, Object>singletonMap(
                UnityPlayerActivity.adjustValue("0A051F001A08080B"), eventListener.getTouchEventId()));
        super.onAdClick(view, pX, pY, x, y, clickPointsMap, isClick);
    }
}
