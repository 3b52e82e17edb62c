/*
 * A LinearLayout dynamic view that holds the Descriptors it was built with; the InterBase default
 * methods read them through getDescriptors.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.widget.LinearLayout;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/**
 * The container of the app's info (developer, version, permissions).
 */
public class MBApkInfoView extends LinearLayout implements InterBase {
    private final Descriptors descriptors;

    public MBApkInfoView(Context context, Descriptors descriptors) {
        super(context);
        this.descriptors = descriptors;
    }

    @Override
    public Descriptors getDescriptors() {
        return descriptors;
    }
}
