/*
 * ImageView subclass built only from code; it adds no behavior of its own.
 */
package com.bytedance.adsdk.widget;

import android.content.Context;
import android.widget.ImageView;

// 展示广告图标的 View
public class IconView extends ImageView {

    public IconView(Context context) {
        super(context);
    }
}
