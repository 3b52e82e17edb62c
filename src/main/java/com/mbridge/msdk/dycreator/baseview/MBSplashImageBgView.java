/*
 * An ImageView dynamic view that keeps the Descriptors it was built with for the InterBase default
 * methods.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.widget.ImageView;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/**
 * The blurred background behind the splash image.
 */
public class MBSplashImageBgView extends ImageView implements InterBase {
    private final Descriptors descriptors;

    public MBSplashImageBgView(Context context, Descriptors descriptors) {
        super(context);
        this.descriptors = descriptors;
    }

    @Override
    public Descriptors getDescriptors() {
        return descriptors;
    }
}
