package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a native view's drawing to its node's rounded border.
 */
public final class VirtualViewUtils {

    /**
     * The border shape of the last clip on this thread, built again for each clip.
     */
    private static final ThreadLocal<Path> CLIP_PATH = new ThreadLocal<Path>() {
        @Override
        protected Path initialValue() {
            return new Path();
        }
    };

    private static final ThreadLocal<RectF> CLIP_RECT = new ThreadLocal<RectF>() {
        @Override
        protected RectF initialValue() {
            return new RectF();
        }
    };

    private VirtualViewUtils() {
    }

    /**
     * Clips canvas to the rounded rectangle of width x height with the given corner radii. With
     * clip false nothing is clipped. With includeBorder the shape is the outer edge of the border;
     * otherwise it is inset by the border width, so the content stays inside the border.
     */
    public static void clipCanvas(View view, Canvas canvas, int width, int height, int borderWidth,
                                  float topLeftRadius, float topRightRadius, float bottomLeftRadius,
                                  float bottomRightRadius, boolean clip, boolean includeBorder) {
        if (!clip || canvas == null || width <= 0 || height <= 0) {
            return;
        }
        float inset = includeBorder ? 0f : Math.max(borderWidth, 0);
        RectF rect = CLIP_RECT.get();
        rect.set(inset, inset, width - inset, height - inset);
        if (view != null) {
            // The canvas may be scrolled with the view's content; the clip follows the view.
            rect.offset(view.getScrollX(), view.getScrollY());
        }
        if (topLeftRadius <= 0 && topRightRadius <= 0 && bottomLeftRadius <= 0 && bottomRightRadius <= 0) {
            canvas.clipRect(rect);
            return;
        }
        Path path = CLIP_PATH.get();
        path.reset();
        float[] radii = new float[]{
                Math.max(topLeftRadius - inset, 0), Math.max(topLeftRadius - inset, 0),
                Math.max(topRightRadius - inset, 0), Math.max(topRightRadius - inset, 0),
                Math.max(bottomRightRadius - inset, 0), Math.max(bottomRightRadius - inset, 0),
                Math.max(bottomLeftRadius - inset, 0), Math.max(bottomLeftRadius - inset, 0)};
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }

    /**
     * Drops the border shape of this thread's last clip (for views whose overflow is visible and
     * so draw unclipped).
     */
    public static void unClipCanvas() {
        CLIP_PATH.get().reset();
    }
}
