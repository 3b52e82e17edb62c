/*
 * Single-method callback that UgenoView hands to its touch handler on every touch.
 */
package com.bytedance.adsdk.ugeno.core;

import com.bytedance.adsdk.ugeno.event.ClickInfo;

// ugeno 视图的点击回调
public interface ClickListener {

    void onClick(UgenoView view, ClickInfo event, ClickInfo info);
}
