/*
 * Loads images by URL, one at a time, on a single background thread and delivers each result on
 * the main thread. load queues the download and decode step. Its result is then posted through a
 * Handler bound to the main looper, so listener methods always run on the main thread and in the
 * order the loads were requested.
 */
package com.mbridge.msdk.foundation.same.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URL on a background thread and answers on the context's main thread.
 */
public final class ImageLoader {
    private static volatile ImageLoader instance;
    private final Handler mainHandler;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageLoader(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    // Built once under the class lock with the first caller's context; contexts
                    // passed on later calls are ignored.
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public void load(final String url, final ImageLoadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String message = null;
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode; that is reported as a
                    // failure rather than as a success without a bitmap.
                    if (bitmap == null) {
                        message = "cannot decode " + url;
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed URL or a network error, becomes the
                    // message; String.valueOf turns a null exception message into "null".
                    message = String.valueOf(e.getMessage());
                }
                // Copied into final locals so that the main-thread Runnable can capture them.
                final Bitmap result = bitmap;
                final String error = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one of the two callbacks runs for each load.
                        if (result != null) {
                            listener.onSuccessLoad(result, url);
                        } else {
                            listener.onFailedLoad(error, url);
                        }
                    }
                });
            }
        });
    }
}
