package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/**
 * The shake prompt: a container showing the text that asks the user to shake the device.
 */
public class MBSplashShakeView extends LinearLayout implements InterBase {
    private final Descriptors descriptors;

    public MBSplashShakeView(Context context, Descriptors descriptors) {
        super(context);
        this.descriptors = descriptors;
    }

    @Override
    public Descriptors getDescriptors() {
        return descriptors;
    }

    /**
     * Shows the prompt text as the only child, so a new bind replaces the old prompt.
     */
    public void initView(String text) {
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView);
    }
}
