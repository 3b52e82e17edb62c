/*
 * Receives one ImageLoader.load outcome: either a decoded bitmap or a failure message, each with
 * its URL.
 */
package com.mbridge.msdk.foundation.same.image;

import android.graphics.Bitmap;

/**
 * Answer of ImageLoader.load, given on the main thread.
 */
public interface ImageLoadListener {
    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String message, String url);
}
