package com.bytedance.adsdk.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.bytedance.adsdk.animation.core.content.PathKeyframes;
import com.bytedance.adsdk.animation.core.keyframe.FloatValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Native graphics mode makes Path and PathMeasure compute real geometry, which the length checks
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsUtilsTest {

    private static Path line() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(100, 0);
        return path;
    }

    private static float length(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float total = 0;
        // Sums every contour, because a trim that wraps past the end leaves two pieces; measuring
        // only the first would undercount.
        do {
            total += measure.getLength();
        } while (measure.nextContour());
        return total;
    }

    @Test
    public void trimsAPathFromItsKeyframes() {
        Path path = line();
        // Keyframe values 20 and 50 with offset 0 leave 30 of the 100 units.
        GraphicsUtils.trimPath(path, new PathKeyframes(new FloatValue(20), new FloatValue(50), new FloatValue(0), false));
        assertEquals(30f, length(path), 0.5f);

        Path hidden = line();
        // The same keyframes with the last flag true leave the full 100.
        GraphicsUtils.trimPath(hidden, new PathKeyframes(new FloatValue(20), new FloatValue(50), new FloatValue(0), true));
        assertEquals(100f, length(hidden), 0.5f);
    }

    @Test
    public void trimWrapsSwapsAndSkips() {
        // Reversed ends trim the same span.
        Path swapped = line();
        GraphicsUtils.trimPath(swapped, 0.7f, 0.3f, 0f);
        assertEquals(40f, length(swapped), 0.5f);
        // Offset 0.9 moves 20..50 to 110..140, which wraps to 10..40.
        Path wrapped = line();
        GraphicsUtils.trimPath(wrapped, 0.2f, 0.5f, 0.9f);
        assertEquals(30f, length(wrapped), 0.5f);
        // 90..110 wraps past the end: 90..100 plus 0..10.
        Path across = line();
        GraphicsUtils.trimPath(across, 0.9f, 1.1f, 0f);
        assertEquals(20f, length(across), 0.5f);
        // Start 1 with end 0, and full-span trims, change nothing; equal ends empty the path.
        Path untouched = line();
        GraphicsUtils.trimPath(untouched, 1f, 0f, 0f);
        GraphicsUtils.trimPath(untouched, 0f, 1f, 0.3f);
        assertEquals(100f, length(untouched), 0.5f);
        Path empty = line();
        GraphicsUtils.trimPath(empty, 0.4f, 0.4f, 0f);
        assertTrue(empty.isEmpty());
    }

    @Test
    public void comparesVersionsInOrder() {
        // The triples are compared part by part, and the first difference decides. In 1.2.0
        // against 1.1.9, 2 > 1 in the middle part wins. Equal triples count as greater or equal,
        // and 1.1.0 loses to 1.1.1 in the last part.
        assertTrue(GraphicsUtils.isGreaterOrEqual(1, 2, 0, 1, 1, 9));
        assertFalse(GraphicsUtils.isGreaterOrEqual(1, 1, 9, 1, 2, 0));
        assertTrue(GraphicsUtils.isGreaterOrEqual(2, 0, 0, 1, 9, 9));
        assertTrue(GraphicsUtils.isGreaterOrEqual(1, 1, 1, 1, 1, 1));
        assertFalse(GraphicsUtils.isGreaterOrEqual(1, 1, 0, 1, 1, 1));
    }

    @Test
    public void classifiesNetworkErrors() {
        // Timeouts and refused connections count as recoverable; a plain IOException and null do
        // not.
        assertTrue(GraphicsUtils.isRecoverableNetworkError(new SocketTimeoutException()));
        assertTrue(GraphicsUtils.isRecoverableNetworkError(new ConnectException()));
        assertFalse(GraphicsUtils.isRecoverableNetworkError(new IOException()));
        assertFalse(GraphicsUtils.isRecoverableNetworkError(null));
    }

    @Test
    public void measuresAndDetectsDegenerateMatrices() {
        Matrix scale = new Matrix();
        scale.setScale(2f, 2f);
        // A uniform scale of 2 reads back as 2. Setting one axis to 0 flattens the matrix, which
        // isDegenerate reports.
        assertEquals(2f, GraphicsUtils.getMatrixScale(scale), 0.01f);
        assertFalse(GraphicsUtils.isDegenerate(scale));
        Matrix flat = new Matrix();
        flat.setScale(1f, 0f);
        assertTrue(GraphicsUtils.isDegenerate(flat));
    }

    @Test
    public void hashesFloatsSkippingZeros() {
        // The expected values fit a hash that starts at 17 and, for each non-zero value,
        // multiplies by 31 and by the value, kept as an int. So (1, 2) gives 17·31·1 = 527, then
        // 527·31·2. For 0.001, 17·31·0.001 ≈ 0.53 drops to 0, and later factors keep it 0.
        assertEquals(17, GraphicsUtils.hashFloats(0, 0, 0, 0));
        assertEquals(527 * 31 * 2, GraphicsUtils.hashFloats(1, 2, 0, 0));
        assertEquals(0, GraphicsUtils.hashFloats(0.001f, 2, 0, 0));
    }
}
