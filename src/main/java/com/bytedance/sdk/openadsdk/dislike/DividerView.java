/*
 * Draws a thin line whose height is fixed at 0.66dp in pixels whatever height the parent allows,
 * with a translucent black default color, and passes each touch to a detection hook before normal
 * dispatch.
 */
package com.bytedance.sdk.openadsdk.dislike;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.utils.ScreenUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class DividerView extends View {

    /**
     * Computed once in the constructor from the context's density, so onMeasure does no
     * conversion.
     */
    private final int dividerHeight;

    public DividerView(final Context context) {
        this(context, Color.parseColor("#25000000"));
    }

    public DividerView(final Context context, final int backgroundColor) {
        super(context);
        setBackgroundColor(backgroundColor);
        dividerHeight = ScreenUtils.dpToPx(getContext(), 0.66f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The hook only observes the event; the result still comes from the normal View dispatch.
        DetectTouchUtils.viewOnTouch("com.bytedance.sdk", this, event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width from the parent's spec but replaces the height, so layout height
        // settings have no effect on this view.
        setMeasuredDimension(getMeasuredWidth(), dividerHeight);
    }
}
