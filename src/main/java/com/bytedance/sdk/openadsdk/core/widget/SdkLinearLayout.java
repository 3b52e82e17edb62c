/*
 * A plain LinearLayout made in code from a Context, adding no behaviour.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class SdkLinearLayout extends LinearLayout {

    public SdkLinearLayout(Context context) {
        super(context);
    }
}
