/*
 * Per-view click state shared between a view and its touch handling: a container fixed at
 * construction and a slide counter.
 */
package com.bytedance.adsdk.ugeno.event;

import android.view.View;

/**
 * 一个 ugeno 视图的点击信息：触摸事件转发到的广告容器，以及转发给它的滑动次数。
 */
public class ClickInfo {
    private final View container;
    /**
     * Starts at 0, and only addSlide changes it, by adding one.
     */
    private int slideCount;

    /**
     * @param container 接收转发触摸事件的广告容器，可为 null
     */
    public ClickInfo(View container) {
        this.container = container;
    }

    public View getContainer() {
        return container;
    }

    public int getSlideCount() {
        return slideCount;
    }

    public void addSlide() {
        slideCount++;
    }
}
