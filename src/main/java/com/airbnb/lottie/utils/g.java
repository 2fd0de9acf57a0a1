/*
 * Drawing helpers: trimming a path to a start/end fraction with an offset, quietly closing
 * streams, reading the screen density, measuring a matrix's scale, and version-aware layer saving.
 * Scratch PathMeasure, Path and float[] objects are thread-local, so each thread reuses its own
 * buffers without allocating or sharing them.
 */
package com.airbnb.lottie.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;

import java.io.Closeable;

public final class g {

    public static final ThreadLocal<PathMeasure> a =
            new ThreadLocal<PathMeasure>() {
                @Override
                protected PathMeasure initialValue() {
                    return new PathMeasure();
                }
            };
    public static final ThreadLocal<Path> b =
            new ThreadLocal<Path>() {
                @Override
                protected Path initialValue() {
                    return new Path();
                }
            };
    public static final ThreadLocal<Path> c =
            new ThreadLocal<Path>() {
                @Override
                protected Path initialValue() {
                    return new Path();
                }
            };
    public static final ThreadLocal<float[]> d =
            new ThreadLocal<float[]>() {
                @Override
                protected float[] initialValue() {
                    return new float[4];
                }
            };
    /**
     * Half of the square root of two, so the vector (e, e) has length 1.
     */
    public static final float e = (float) Math.sqrt(2) / 2;
    /**
     * Cached display density. The value -1 means it has not been read yet.
     */
    public static float f_3 = -1f;

    /**
     * Changes path in place so that only the part between startValue and endValue (fractions of
     * its length, shifted by offset) remains. Both scratch paths are reset before use.
     */
    public static void a(Path path, float startValue, float endValue, float offset) {
        PathMeasure measure = a.get();
        Path trimmedPath = b.get();
        Path rightPath = c.get();
        measure.setPath(path, false);
        float len = measure.getLength();
        // A start of 1 and an end of 0 leave the path unchanged.
        if (startValue == 1f && endValue == 0f) {
            com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // Paths shorter than one unit, or spans within 0.01 of the full length, are left as they
        // are.
        if (len < 1f || Math.abs(endValue - startValue - 1f) < 0.01) {
            com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
            return;
        }

        startValue = startValue * len;
        endValue = endValue * len;
        float newStart = Math.min(startValue, endValue);
        float newEnd = Math.max(startValue, endValue);

        // Example: with len 100, start 0.2, end 0.5 and offset 0.9, the ends become 110 and 140.
        // Both wrap to 10 and 40.
        float offsetLen = offset * len;
        newStart += offsetLen;
        newEnd += offsetLen;

        // If both trim points were offset past the end of the path, wrap both of them.
        if (newStart >= len && newEnd >= len) {
            newStart = f.c(newStart, len);
            newEnd = f.c(newEnd, len);
        }
        if (newStart < 0) {
            newStart = f.c(newStart, len);
        }
        if (newEnd < 0) {
            newEnd = f.c(newEnd, len);
        }
        // If the trim start and end values are the same then the path was 100% trimmed off.
        if (newStart == newEnd) {
            path.reset();
            com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
            return;
        }

        // A start not before the end after wrapping means the span crosses the path's end. Moving
        // the start below zero lets the next step add the tail part.
        if (newStart >= newEnd) {
            newStart -= len;
        }

        trimmedPath.reset();
        measure.getSegment(newStart, newEnd, trimmedPath, true);

        // Example: with len 100 and ends 80 and 120, the first segment covers 80 to 100, and this
        // branch adds 0 to 20.
        if (newEnd > len) {
            rightPath.reset();
            measure.getSegment(0, newEnd % len, rightPath, true);
            trimmedPath.addPath(rightPath);
        } else if (newStart < 0) {
            rightPath.reset();
            measure.getSegment(len + newStart, len, rightPath, true);
            trimmedPath.addPath(rightPath);
        }

        path.set(trimmedPath);
        com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
    }

    /**
     * Closes a stream and ignores checked exceptions. Runtime exceptions are still thrown, and
     * null is skipped.
     */
    public static void b(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the system density on the first call and then returns the cached value.
     */
    public static float c() {
        if (f_3 == -1f) {
            f_3 = Resources.getSystem().getDisplayMetrics().density;
        }
        return f_3;
    }

    /**
     * Maps the unit vector from (0,0) to (e,e) and returns its new length. Taking the difference
     * of the two mapped points cancels translation. A uniform scale of 2 gives a length of 2.
     */
    public static float d(Matrix matrix) {
        float[] vals = d.get();
        vals[0] = 0;
        vals[1] = 0;
        vals[2] = e;
        vals[3] = e;
        matrix.mapPoints(vals);
        return (float)Math.hypot(vals[2] - vals[0], vals[3] - vals[1]);
    }

    public static void e(Canvas canvas, RectF rect, Paint paint, int flags) {
        // Before API 23, saveLayer takes save flags. From API 23 on, the overload without flags is
        // used and the flags are ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            canvas.saveLayer(rect, paint, flags);
        } else {
            canvas.saveLayer(rect, paint);
        }
        com.airbnb.lottie.L.endSection("Utils#saveLayer");
    }
}
