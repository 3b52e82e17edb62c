/*
 * Creates three kinds of ad view and prepares each with shared extra information. Each factory
 * builds its view with the same adjusted source string and the value 4. It then calls
 * attachAdExtra, which attaches extra data only for template type 4, and putCreativeInfo, which
 * sets creative metadata. The native and template variants override onAdClick to put the
 * listener's touch-event id into the view's extra info before the superclass handles the click.
 */
package com.bytedance.sdk.openadsdk.component.view;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.bytedance.sdk.openadsdk.extra.data.impl.ExtraDataHelper;
import com.bytedance.sdk.openadsdk.core.widget.NativeAdView;
import com.bytedance.sdk.openadsdk.core.widget.TemplateAdView;
import com.bytedance.sdk.openadsdk.core.model.AdModelChecks;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.click.TouchInfo;
import com.bytedance.sdk.openadsdk.component.listener.AdEventListener;
import com.bytedance.sdk.openadsdk.component.render.RenderListener;
import com.bytedance.sdk.openadsdk.core.click.ExtraInfoListener;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

public class AdViewFactory {

    public static BannerAdView createTemplateView(final AdInfo adInfo,
            Activity activity, final AdEventListener eventListener
    ) {
        // Built on the application context rather than the Activity. The root is the activity's
        // content view, and the anchor is looked up by a fixed id, so findViewById gives null if
        // the current layout lacks it.
        BannerAdView bannerAdView = new BannerAdView(activity.getApplicationContext(), adInfo,
                UnityPlayerActivity.adjustValue("0100080F310003"),
                4,
                eventListener);

        bannerAdView.setRootView(activity.findViewById(android.R.id.content));
        bannerAdView.setAnchorView(activity.findViewById(520093713));

        // All three factories use the same order: attach the extra data, then the creative info.
        attachAdExtra(activity.getApplicationContext(), adInfo, bannerAdView);
        putCreativeInfo(bannerAdView, adInfo);
        return bannerAdView;
    }

    public static NativeAdView createInteractionView(AdInfo adInfo,
            Activity activity, final AdEventListener eventListener,
            RenderListener renderListener
    ) {
        // Unlike the other two factories, this view receives the Activity itself as its context.
        NativeAdView interactionAdView = new NativeAdView(activity, adInfo,
                UnityPlayerActivity.adjustValue("0100080F310003"),
                4) {
            @Override
            public void onAdClick(View view, float pX, float pY, float x,
                    float y, SparseArray<TouchInfo.TouchPoint> clickPointsMap, boolean isClick) {
                // A new map is built on every click and set before super.onAdClick, so the click
                // handling sees the current touch-event id. eventListener must be non-null here.
                HashMap<String, Object> extra = new HashMap<String, Object>();
                Long touchEventId = eventListener.getTouchEventId();
                extra.put(UnityPlayerActivity.adjustValue("0A051F001A08080B"), touchEventId);
                setExtraInfo(extra);
                super.onAdClick(view, pX, pY, x, y, clickPointsMap, isClick);
            }
        };
        interactionAdView.setRenderListener(renderListener);
        attachAdExtra(activity.getApplicationContext(), adInfo, interactionAdView);
        putCreativeInfo(interactionAdView, adInfo);
        return interactionAdView;

    }


    /**
     * Returns without doing anything for a null adInfo. Only template type 4 gets extra data,
     * built by ExtraDataHelper.
     */
    private static void attachAdExtra(Context context, AdInfo adInfo, ExtraInfoListener listener) {
        if (adInfo == null) {
            return;
        }

        if (adInfo.getTemplateType() == 4) {
            listener.attachExtraData(ExtraDataHelper.create(context, adInfo,
                    UnityPlayerActivity.adjustValue("0100080F310003")));
        }
    }

    /**
     * Unlike attachAdExtra, this dereferences adInfo directly, so callers must pass a non-null ad.
     * One key is a plain literal while the others go through adjustValue.
     */
    public static void putCreativeInfo(ExtraInfoListener listener, AdInfo adInfo) {
        final HashMap<String, Object> extraCreative = new HashMap();
        final Integer creativeType = adInfo.getCreativeType();
        extraCreative.put(UnityPlayerActivity.adjustValue("0D1C0402053E0617170F"),
                creativeType);
        extraCreative.put("openad_creative_type",
                (AdInfo.hasCreativeFlag(adInfo) ? UnityPlayerActivity.adjustValue("18190904013E090A000311013E0F05")
                        : UnityPlayerActivity.adjustValue("071D0C060B3E090A000311013E0F05")));

        // 3 when AdModelChecks finds the ad interactive, otherwise 1.
        final Integer sdkInteractionType = AdModelChecks.isInteractive(adInfo) ? 3 : 1;
        extraCreative.put(UnityPlayerActivity.adjustValue("0D1C0402053E140617001308"),
                sdkInteractionType);
        listener.setExtraInfo(extraCreative);
    }


    public static TemplateAdView createBannerView(AdInfo adInfo,
            Activity activity, final AdEventListener eventListener,
            RenderListener renderListener
    ) {
        TemplateAdView bannerAdView = new TemplateAdView(activity.getApplicationContext(), adInfo,
                UnityPlayerActivity.adjustValue("0100080F310003")
                , 4) {
            @Override
            public void onAdClick(View view, float pX, float pY, float x,
                    float y, SparseArray<TouchInfo.TouchPoint> clickPointsMap, boolean isClick) {
                HashMap<String, Object> extra = new HashMap<String, Object>();
                Long touchEventId = eventListener.getTouchEventId();
                extra.put(UnityPlayerActivity.adjustValue("0A051F001A08080B"), touchEventId);
                setExtraInfo(extra);
                super.onAdClick(view, pX, pY, x, y, clickPointsMap, isClick);
            }
        };
        // The RenderListener is cast to View, so callers must pass an object that is both.
        // Anything else throws ClassCastException.
        bannerAdView.setAdView((View) renderListener);
        attachAdExtra(activity.getApplicationContext(), adInfo, bannerAdView);
        putCreativeInfo(bannerAdView, adInfo);

        return bannerAdView;
    }
}
