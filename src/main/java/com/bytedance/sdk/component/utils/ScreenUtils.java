/*
 * Converts dp to pixels using the display density.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;

public class ScreenUtils {

    // dp 转 px，四舍五入
    public static int dpToPx(Context context, float dp) {
        // The added 0.5 rounds the value: 3 dp at density 1.5 gives 4.5 + 0.5, which casts to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
