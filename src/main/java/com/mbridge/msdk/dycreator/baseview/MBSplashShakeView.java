/*
 * An MBTextGroupView subtype; its text arrives through initView like that of any text group.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;

/**
 * The shake prompt, showing the text that asks the user to shake the device.
 */
public class MBSplashShakeView extends MBTextGroupView {
    public MBSplashShakeView(Context context, Descriptors descriptors) {
        super(context, descriptors);
    }
}
