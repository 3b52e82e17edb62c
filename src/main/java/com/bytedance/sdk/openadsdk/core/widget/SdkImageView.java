/*
 * A plain ImageView made in code from a Context, adding no behaviour.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.widget.ImageView;

public class SdkImageView extends ImageView {

    public SdkImageView(Context context) {
        super(context);
    }
}
