/*
 * A plain EditText made in code from a Context, adding no behaviour.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.widget.EditText;

public class SdkEditText extends EditText {

    public SdkEditText(Context context) {
        super(context);
    }
}
