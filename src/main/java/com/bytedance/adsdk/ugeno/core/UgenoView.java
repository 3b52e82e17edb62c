/*
 * Wraps a View and takes over its touch handling: every touch goes to a TouchClickListener made
 * for this component, together with the listener and click info set last. Touches take one of two
 * paths, chosen per event by whether the click info has a container.
 */
package com.bytedance.adsdk.ugeno.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.adsdk.ugeno.core.touch.TouchClickListener;
import com.bytedance.adsdk.ugeno.event.ClickInfo;

/**
 * ugeno 组件：持有自己的 View，View 的触摸交给 TouchClickListener。点击信息带广告容器时，
 * 触摸同时转发给容器（onTouchWithIntercept）。
 */
public class UgenoView {
    private final View view;
    private final TouchClickListener touchClickListener;
    private ClickListener clickListener;
    private ClickInfo clickInfo;

    public UgenoView(Context context, View view) {
        this.view = view;
        touchClickListener = new TouchClickListener(context, this);
        // Replaces any touch listener already on the view. The listener reads clickListener and
        // clickInfo on each event, so a later setClickListener applies from the next touch on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before setClickListener is called, both the listener and the info are null and
                // the plain onTouch path is taken. The boolean returned tells Android whether this
                // listener consumed the touch.
                return clickInfo != null && clickInfo.getContainer() != null
                        ? touchClickListener.onTouchWithIntercept(clickListener, clickInfo, event, true)
                        : touchClickListener.onTouch(clickListener, clickInfo, event);
            }
        });
    }

    public View getView() {
        return view;
    }

    /**
     * Listener and info are always replaced together; passing null info sends later touches down
     * the plain onTouch path.
     */
    public void setClickListener(ClickListener listener, ClickInfo info) {
        clickListener = listener;
        clickInfo = info;
    }
}
