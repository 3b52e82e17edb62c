/*
 * Static graphics helpers for an animation renderer. They probe a matrix's scale or degeneracy,
 * resize bitmaps, build straight or cubic paths, save traced canvas layers and trim a path to a
 * fractional window that can wrap past the path's end. The file also holds unrelated helpers for
 * closing streams, comparing version triples and classifying network exceptions. The path and
 * matrix helpers reuse per-thread PathMeasure, Path and float[4] scratch objects held in
 * ThreadLocals, so callers on different threads never share them. The keyframe overload of
 * trimPath converts percentages and degrees to fractions and then calls the numeric overload.
 */
package com.bytedance.adsdk.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.bytedance.adsdk.animation.Trace;
import com.bytedance.adsdk.animation.core.content.PathKeyframes;
import com.bytedance.adsdk.animation.core.keyframe.FloatValue;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Closeable;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class GraphicsUtils {

    /**
     * Each thread lazily gets its own scratch object on its first get(), so trimPath,
     * getMatrixScale and isDegenerate reuse buffers without allocating or locking.
     */
    private static final ThreadLocal<PathMeasure> measureCache = new ThreadLocal<PathMeasure>() {
        @Override
        protected PathMeasure initialValue() {
            return create();
        }

        protected PathMeasure create() {
            return new PathMeasure();
        }
    };
    private static final ThreadLocal<Path> pathCache = new ThreadLocal<Path>() {
        @Override
        protected Path initialValue() {
            return create();
        }

        protected Path create() {
            return new Path();
        }
    };
    private static final ThreadLocal<Path> segmentCache = new ThreadLocal<Path>() {
        @Override
        protected Path initialValue() {
            return create();
        }

        protected Path create() {
            return new Path();
        }
    };
    private static final ThreadLocal<float[]> pointsCache = new ThreadLocal<float[]>() {
        @Override
        protected float[] initialValue() {
            return create();
        }

        protected float[] create() {
            return new float[4];
        }
    };
    /**
     * Both components of a length-1 vector along the diagonal, used by getMatrixScale.
     */
    private static final float HALF_SQRT2 = (float) (Math.sqrt(2) / 2);

    // 获取显示密度
    public static float getDisplayDensity() {
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.density;
    }

    // 获取动画比例
    public static float getAnimatorScale(Context context) {
        // Reads a global setting whose name comes from adjustValue, and falls back to 1 when the
        // setting is absent.
        return Settings.Global.getFloat(context.getContentResolver(), UnityPlayerActivity.adjustValue("0F1E040C0F1508172D0A051F001A08080B2D1D130C0D0B"), 1);
    }

    // 获取矩阵缩放比例
    public static float getMatrixScale(Matrix m) {
        // Maps a length-1 diagonal vector and measures its mapped length; subtracting the mapped
        // origin cancels any translation. For example, scale(2, 1) maps the tip to about (1.414,
        // 0.707), giving about 1.58, while a uniform scale of 2 gives 2.
        float[] points = pointsCache.get();
        points[0] = 0;
        points[1] = 0;
        points[2] = HALF_SQRT2;
        points[3] = HALF_SQRT2;
        m.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    // 计算浮点数的哈希值
    public static int hashFloats(float x, float y, float z, float w) {
        // Zero components are skipped rather than multiplied in, so they don't zero the hash, and
        // each step truncates to int. For example, (1, 2, 0, 0) gives 527 and then (int)(527*31*2)
        // = 32674.
        int result = (x != 0 ? (int) (x * 527) : 17);
        if (y != 0) result = (int) (result * 31 * y);
        if (z != 0) result = (int) (result * 31 * z);
        if (w != 0) result = (int) (result * 31 * w);
        return result;
    }

    // 缩放位图
    public static Bitmap scaleBitmap(Bitmap bm, int targetWidth, int targetHeight) {
        // Returns the same instance when the size already matches; otherwise the input bitmap is
        // recycled, so callers must stop using it after this call.
        if (bm.getWidth() == targetWidth && bm.getHeight() == targetHeight) {
            return bm;
        }
        Bitmap newBitmap = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
        bm.recycle();
        return newBitmap;
    }

    // 创建路径，有控制点时为三次曲线，否则为直线
    public static Path makeCubicPath(PointF start, PointF end, PointF cp1, PointF cp2) {
        Path path = new Path();
        path.moveTo(start.x, start.y);
        // Control points are offsets from start and end, not absolute positions; when either is
        // null or both are zero-length, the path is a straight line.
        if (cp1 == null || cp2 == null || (cp1.length() == 0 && cp2.length() == 0)) {
            path.lineTo(end.x, end.y);
        } else {
            path.cubicTo(start.x + cp1.x, start.y + cp1.y, end.x + cp2.x, end.y + cp2.y, end.x, end.y);
        }
        return path;
    }

    // 保存图层
    public static void saveLayer(Canvas canvas, RectF bounds, Paint paint) {
        saveLayerTraced(canvas, bounds, paint, Canvas.ALL_SAVE_FLAG);
    }

    public static void saveLayerTraced(Canvas canvas, RectF bounds, Paint paint, int flags) {
        String traceName = UnityPlayerActivity.adjustValue("3B04040D1D421404040B3C0C180B13");
        // The layer save is bracketed by a Trace begin and end under the same name, so the section
        // nests correctly.
        Trace.begin(traceName);
        canvas.saveLayer(bounds, paint);
        Trace.end(traceName);
    }

    // 修剪路径
    public static void trimPath(Path outPath, float startD, float endD, float offsetD) {
        String traceName = UnityPlayerActivity.adjustValue("0F001D0D1735150C1F3E11190927072900170A1509");
        Trace.begin(traceName);

        PathMeasure pathMeasure = measureCache.get();
        Path path = pathCache.get();
        Path remainingPath = segmentCache.get();

        pathMeasure.setPath(outPath, false);
        float length = pathMeasure.getLength();

        // The path is left untouched when startD is 1 and endD is 0, when the path is shorter than
        // one unit, or when the window spans the whole length (end minus start within 0.01 of 1).
        if (startD == 1f && endD == 0f) {
            Trace.end(traceName);
            return;
        }
        if (length < 1f || Math.abs(endD - startD - 1f) < 0.01) {
            Trace.end(traceName);
            return;
        }
        // Fractions become distances and are ordered so start <= end before the offset shifts
        // both.
        float start = startD * length;
        float end = endD * length;
        float newStart = Math.min(start, end);
        float newEnd = Math.max(start, end);

        float offset = offsetD * length;
        start = newStart + offset;
        end = newEnd + offset;
        if (start >= length && end >= length) {
            // Both past the end: wrap them back into range.
            start = FloatMath.floorMod(start, length);
            end = FloatMath.floorMod(end, length);
        }
        // A negative offset can push either bound below zero; wrapping it by the length keeps it
        // in path coordinates.
        if (start < 0) {
            start = FloatMath.floorMod(start, length);
        }
        if (end < 0) {
            end = FloatMath.floorMod(end, length);
        }
        // Equal trim values leave nothing to draw.
        if (start == end) {
            outPath.reset();
            Trace.end(traceName);
            return;
        }
        // When wrapping leaves start after end, start is moved one length back so the segment
        // crosses the path's origin. For example, with length 100, trim 0.1..0.3 and offset -0.2,
        // the bounds are -10 and 10; start wraps to 90 and then moves back to -10.
        if (start >= end) {
            start -= length;
        }
        path.reset();
        // getSegment clamps out-of-range bounds, so this draws only the in-range part, and the
        // branches below add the piece that wrapped. In the example above this yields 0..10, and
        // the start < 0 branch appends 90..100. With start 75 and end 125, this yields 75..100 and
        // the first branch appends 0..25.
        pathMeasure.getSegment(start, end, path, true);
        if (end > length) {
            remainingPath.reset();
            pathMeasure.getSegment(0, end % length, remainingPath, true);
            path.addPath(remainingPath);
        } else if (start < 0) {
            remainingPath.reset();
            pathMeasure.getSegment(start + length, length, remainingPath, true);
            path.addPath(remainingPath);
        }
        // The result is copied into outPath, so the per-thread scratch Path is free for the next
        // call.
        outPath.set(path);

        Trace.end(traceName);
    }

    // 修剪路径
    public static void trimPath(Path outPath, PathKeyframes shapeTrimPath) {
        // Null or hidden trim keyframes leave the path as it is. Start and end are percentages and
        // the offset is in degrees, so 50, 100 and 90 become 0.5, 1 and 0.25.
        if (shapeTrimPath == null || shapeTrimPath.isHidden()) {
            return;
        }
        trimPath(outPath,
                ((FloatValue) shapeTrimPath.getStart()).getFloatValue() / 100f,
                ((FloatValue) shapeTrimPath.getEnd()).getFloatValue() / 100f,
                ((FloatValue) shapeTrimPath.getOffset()).getFloatValue() / 360f);
    }

    // 安静地关闭流
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored; checked exceptions from close are swallowed, but runtime exceptions
        // still propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    // 比较版本是否大于或等于
    public static boolean isGreaterOrEqual(int majorA, int minorA, int patchA, int majorB, int minorB, int patchB) {
        // Compares major, then minor, then patch, deciding at the first part that differs; equal
        // versions return true. For example, 1.3.0 against 1.2.9 is true at the minor step.
        if (majorA < majorB) {
            return false;
        }
        if (majorA > majorB) {
            return true;
        }

        // Major versions are the same, check minor
        if (minorA < minorB) {
            return false;
        }
        if (minorA > minorB) {
            return true;
        }

        // Minor versions are the same, check patch
        return patchA >= patchB;
    }

    // 判断是否为网络相关异常
    public static boolean isRecoverableNetworkError(Throwable e) {
        // instanceof also matches subclasses, for example SocketTimeoutException through
        // InterruptedIOException and ConnectException through SocketException; null returns false.
        return e instanceof SocketException || e instanceof ClosedChannelException
                || e instanceof InterruptedIOException || e instanceof ProtocolException || e instanceof SSLException
                || e instanceof UnknownHostException || e instanceof UnknownServiceException;
    }

    // 判断矩阵是否在某个轴上缩放为零
    public static boolean isDegenerate(Matrix m) {
        // Maps the origin and one far point, and returns true when the mapped points share an x or
        // a y coordinate, which is how a zero scale on an axis shows up.
        float[] points = pointsCache.get();
        points[0] = 0;
        points[1] = 0;
        points[2] = 37394.73f;
        points[3] = 39575.234f;
        m.mapPoints(points);
        return points[0] == points[2] || points[1] == points[3];
    }

}
