package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/**
 * The splash's click button: a container showing the call-to-action text.
 */
public class MBSplashClickView extends LinearLayout implements InterBase {
    private final Descriptors descriptors;

    public MBSplashClickView(Context context, Descriptors descriptors) {
        super(context);
        this.descriptors = descriptors;
    }

    @Override
    public Descriptors getDescriptors() {
        return descriptors;
    }

    /**
     * Shows the text as the button's only child, so a new bind replaces the old text.
     */
    public void initView(String text) {
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView);
    }
}
