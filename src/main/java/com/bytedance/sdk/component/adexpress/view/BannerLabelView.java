/*
 * Horizontal LinearLayout set up in code as a banner's label row.
 */
package com.bytedance.sdk.component.adexpress.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

// 横幅中间的标签区域，子 View 横向排列、垂直居中
public class BannerLabelView extends LinearLayout {

    public BannerLabelView(Context context) {
        super(context);
        // Set in the constructor, so every child added later is laid out in a vertically centered
        // row.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
