/*
 * An ImageView dynamic view that keeps its Descriptors for the InterBase default getters and for
 * its report map.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.widget.ImageView;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/**
 * The splash's main image, shown whole.
 */
public class MBSplashPortView extends ImageView implements InterBase {
    private final Descriptors descriptors;

    public MBSplashPortView(Context context, Descriptors descriptors) {
        super(context);
        this.descriptors = descriptors;
    }

    @Override
    public Descriptors getDescriptors() {
        return descriptors;
    }
}
