/*
 * Holds a template ad's rendered view inside the native ad container, passing the ad, tag and
 * template type on to NativeAdView.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.AdInfo;

/**
 * The view of a template ad: shows the view its render produced.
 */
public class TemplateAdView extends NativeAdView {

    public TemplateAdView(Context context, AdInfo adInfo, String tag, int templateType) {
        super(context, adInfo, tag, templateType);
    }

    /**
     * Old children are cleared first, so a second render replaces the view instead of sitting
     * beside it.
     */
    public void setAdView(View adView) {
        removeAllViews();
        addView(adView);
    }
}
