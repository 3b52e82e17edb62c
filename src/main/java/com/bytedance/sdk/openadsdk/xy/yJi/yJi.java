/*
 * A visibility session for one ad view. YL() registers the session with GbB, whose main-thread
 * loop calls check() every 500 ms, and sLA() unregisters it. Once the view is on screen, check()
 * sends one show event through AdEventTracker with the state set by YL(int) and the option values.
 */
package com.bytedance.sdk.openadsdk.xy.yJi;

import android.graphics.Rect;
import android.view.View;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.event.AdEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个广告的可见性会话：保存广告视图和状态；需要跟踪时，视图可见后上报一次展示
 */
public class yJi {

    final boolean needsTracking;
    final Integer key;
    final AdInfo adModel;
    final XM.YL options;
    View view;
    /**
     * Stays -1 in the show event unless YL(int) is called before the view shows.
     */
    int state = -1;
    /**
     * Set on the first successful check and never cleared, so a session reports show at most once.
     */
    boolean shown;

    private yJi(boolean needsTracking, Integer key, View adView, AdInfo adModel, XM.YL options) {
        this.needsTracking = needsTracking;
        this.key = key;
        this.view = adView;
        this.adModel = adModel;
        this.options = options;
    }

    public static yJi YL(boolean needsTracking, Integer key, View adView, AdInfo adModel, XM.YL options) {
        return new yJi(needsTracking, key, adView, adModel, options);
    }

    // 换成新的广告视图
    public void YL(View adView) {
        view = adView;
    }

    // 开始：GbB 在主线程检查本会话的视图
    public void YL() {
        GbB.add(this);
    }

    public void YL(int state) {
        this.state = state;
    }

    // 停止
    public void sLA() {
        GbB.remove(this);
        // Clearing the view makes any later check on this session return early, e.g. one reached
        // from an iteration snapshot taken before the remove.
        view = null;
    }

    // GbB 在主线程调用
    void check() {
        // Read once into a local, so a concurrent sLA cannot null the view between the tests
        // below.
        View current = view;
        // isShown needs the view and all its ancestors to be visible; getGlobalVisibleRect is
        // false when the view is clipped entirely off screen.
        if (!needsTracking || shown || current == null || !current.isShown()
                || !current.getGlobalVisibleRect(new Rect())) {
            return;
        }
        shown = true;
        JSONObject extra = new JSONObject();
        try {
            extra.put("state", state);
            if (options != null) {
                extra.put("flag", options.YL);
                extra.put("option", options.yJi);
            }
        } catch (JSONException e) {
            Logger.logError("yJi", "show json error", e);
        }
        AdEventTracker.onEvent(adModel, "show", extra);
    }
}
