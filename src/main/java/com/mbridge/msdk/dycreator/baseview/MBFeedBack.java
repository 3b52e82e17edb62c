/*
 * A TextView dynamic view that keeps its Descriptors for the InterBase default getters and for its
 * report map.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/**
 * The feedback button.
 */
public class MBFeedBack extends TextView implements InterBase {
    private final Descriptors descriptors;

    public MBFeedBack(Context context, Descriptors descriptors) {
        super(context);
        this.descriptors = descriptors;
    }

    @Override
    public Descriptors getDescriptors() {
        return descriptors;
    }
}
