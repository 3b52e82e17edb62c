/*
 * A TextView dynamic view that keeps its Descriptors, which the InterBase default getters and the
 * report map read.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/**
 * The ad logo text; its logo is a compound drawable.
 */
public class MBLogoTextView extends TextView implements InterBase {
    private final Descriptors descriptors;

    public MBLogoTextView(Context context, Descriptors descriptors) {
        super(context);
        this.descriptors = descriptors;
    }

    @Override
    public Descriptors getDescriptors() {
        return descriptors;
    }
}
