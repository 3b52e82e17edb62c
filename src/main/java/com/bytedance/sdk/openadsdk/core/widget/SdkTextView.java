/*
 * A plain TextView made in code from a Context, adding no behaviour.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.widget.TextView;

public class SdkTextView extends TextView {

    public SdkTextView(Context context) {
        super(context);
    }
}
