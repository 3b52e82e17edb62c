// Stand-in for the touch hook of an ad-quality (brand-safety) service: a plain no-op.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
