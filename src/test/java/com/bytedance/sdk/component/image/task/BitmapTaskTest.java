/*
 * Loads images from temporary files through ImageLoader, with a callback that turns each delivery
 * into text so a test compares one string per load. A valid PNG decodes on the first load and
 * comes from the cache on the second. Bytes that are not an image fail with code 1002. A
 * hand-built Request, with its own executor and a BitmapTask given null, takes the other branch:
 * the decode failure is only logged under Request.TAG and never reaches the callback.
 */
package com.bytedance.sdk.component.image.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.ImageLoader;
import com.bytedance.sdk.component.image.core.CacheHolder;
import com.bytedance.sdk.component.image.core.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Each delivery as text: "ok WxH fromCache" or "fail CODE".
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final ImageLoader.Callback callback = new ImageLoader.Callback() {
        @Override
        public void onSuccess(Bitmap bitmap, boolean fromCache) {
            results.add("ok " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + fromCache);
        }

        @Override
        public void onFailed(int errorCode, String message, Throwable throwable) {
            results.add("fail " + errorCode);
        }
    };

    /**
     * Starts a load and waits up to ten seconds for one delivery. If none comes, poll returns null
     * and the result reads "null", so a missing delivery fails the comparison instead of hanging
     * the test.
     */
    private String load(String url) throws Exception {
        new ImageLoader(url, callback).load();
        Object result = results.poll(10, TimeUnit.SECONDS);
        return String.valueOf(result);
    }

    /**
     * Writes the bytes to a new file in the temporary folder and returns its file: URL, so each
     * load goes through the URL path without a network.
     */
    private String url(String name, byte[] data) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), data);
        return file.toURI().toURL().toString();
    }

    @Test
    public void loadsDecodesAndCachesAPng() throws Exception {
        File png = folder.newFile("a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 4x3 ARGB_8888 bitmap compressed to PNG at quality 100, so the first load is
            // expected to give "ok 4x3 false".
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = png.toURI().toURL().toString();
        assertEquals("ok 4x3 false", load(url));
        // Loading the same URL again serves the bitmap from the cache, so fromCache is true.
        assertEquals("ok 4x3 true", load(url));
    }

    @Test
    public void failuresAndTheSkipWithoutALoader() throws Exception {
        byte[] text = "not an image".getBytes();
        assertEquals("fail 1002", load(url("b.png", text)));

        // Without a loader the decode failure is a skip: nothing is delivered, only logged.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The request gets its own CacheHolder and the single-thread executor, so the test can
        // wait on that executor to know when the queued work has run.
        Request request = new Request(url("c.png", text), new ImageLoader("x", callback),
                new CacheHolder(), executor);
        request.dispatch(new BitmapTask(text, null));
        // The decode step queues the skip behind the first no-op; the second waits for it.
        executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Both no-ops have finished before shutdown, so an empty results queue means nothing was
        // delivered rather than a delivery still pending.
        executor.shutdown();
        assertTrue(results.isEmpty());
        assertFalse(ShadowLog.getLogsForTag(Request.TAG).isEmpty());
    }
}
