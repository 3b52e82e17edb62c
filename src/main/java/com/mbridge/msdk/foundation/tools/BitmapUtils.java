/*
 * Blurs a bitmap by scaling it down and back up with filtering; the result has the same size as
 * the input.
 */
package com.mbridge.msdk.foundation.tools;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public final class BitmapUtils {
    private static final int BLUR_SCALE = 8;

    private BitmapUtils() {
    }

    /**
     * Blurs by shrinking the bitmap to an eighth and scaling it back with filtering.
     */
    public static Bitmap blurBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 100 x 30 bitmap the small copy is 12 x 3; Math.max keeps each side at least 1 when
        // a side of the input is shorter than 8.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / BLUR_SCALE),
                Math.max(1, height / BLUR_SCALE), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
