/*
 * Base for text-only dynamic views. It stores the Descriptors for InterBase and rebuilds a single
 * TextView child on each initView call.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/**
 * A container whose content is one text, given by the binder through initView.
 */
public abstract class MBTextGroupView extends LinearLayout implements InterBase {
    private final Descriptors descriptors;

    protected MBTextGroupView(Context context, Descriptors descriptors) {
        super(context);
        this.descriptors = descriptors;
    }

    @Override
    public Descriptors getDescriptors() {
        return descriptors;
    }

    /**
     * Shows the text as the only child, so a new bind replaces the old text.
     */
    public void initView(String text) {
        removeAllViews();
        // A new TextView on every call, built from this view's context with default styling.
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView);
    }
}
