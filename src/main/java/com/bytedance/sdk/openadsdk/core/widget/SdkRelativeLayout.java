/*
 * A plain RelativeLayout made in code from a Context, adding no behaviour of its own.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class SdkRelativeLayout extends RelativeLayout {

    public SdkRelativeLayout(Context context) {
        super(context);
    }
}
