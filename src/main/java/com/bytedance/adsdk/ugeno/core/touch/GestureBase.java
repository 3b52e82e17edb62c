/*
 * Base for gesture handlers. Subclasses call forwardTouch to mirror an event into the click info's
 * container, check shouldSkip to ignore events that arrive while a mirror is being dispatched, and
 * call onSlide to count a slide on the click info.
 */
package com.bytedance.adsdk.ugeno.core.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.adsdk.ugeno.event.ClickInfo;

/**
 * 手势监听的基类：把触摸事件转发给广告容器，并跳过转发途中回到监听器的事件。
 */
public abstract class GestureBase {
    // 是否正在转发（主线程）；容器是 ugeno 视图的上层时，转发的事件会再次分发到这里
    private static boolean forwarding;

    /**
     * Ignores the event itself and reports only whether a forward is in progress. The flag is
     * static, so it is shared by every handler instance.
     */
    protected boolean shouldSkip(MotionEvent event) {
        return forwarding;
    }

    protected void forwardTouch(ClickInfo clickInfo, MotionEvent event) {
        View container = clickInfo == null ? null : clickInfo.getContainer();
        if (container == null) {
            return;
        }
        // The container gets a copy, so changes it makes to the event do not reach the caller's
        // original. The finally block clears the flag and recycles the copy even if dispatch
        // throws, so later touches are not skipped for good.
        MotionEvent copy = MotionEvent.obtain(event);
        forwarding = true;
        try {
            container.dispatchTouchEvent(copy);
        } finally {
            forwarding = false;
            copy.recycle();
        }
    }

    protected void onSlide(ClickInfo clickInfo) {
        if (clickInfo != null) {
            clickInfo.addSlide();
        }
    }
}
