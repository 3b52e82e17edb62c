/*
 * An MBTextGroupView subtype; its text arrives through initView like that of any text group.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;

/**
 * The splash's click button, showing the call-to-action text.
 */
public class MBSplashClickView extends MBTextGroupView {
    public MBSplashClickView(Context context, Descriptors descriptors) {
        super(context, descriptors);
    }
}
