package com.dalveren.leego.renderv3.vaf.virtualview.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue;

/**
 * Background of a DRE view: a box with per-corner radii, filled with a colour or a linear
 * gradient, and a border whose width and colour can differ per edge. The border is drawn inside
 * the bounds, and the fill stops at the border's inner edge.
 */
public class DREViewBackgroundDrawable extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0;
    private GXLinearGradientShader shader;
    private EdgeValue<Integer> borderColor;
    private EdgeValue<Float> borderWidth;
    private CornerValue<Float> radius;
    private int alpha = 255;

    public DREViewBackgroundDrawable(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setShader(GXLinearGradientShader shader) {
        this.shader = shader;
        invalidateSelf();
    }

    public void setBorderColor(EdgeValue<Integer> borderColor) {
        this.borderColor = borderColor;
        invalidateSelf();
    }

    public void setBorderWidth(EdgeValue<Float> borderWidth) {
        this.borderWidth = borderWidth;
        invalidateSelf();
    }

    public void setRadius(CornerValue<Float> radius) {
        this.radius = radius;
        invalidateSelf();
    }

    private static float value(Float v) {
        return v == null || v.isNaN() || v < 0 ? 0f : v;
    }

    private static int value(Integer v) {
        return v == null ? 0 : v;
    }

    /** Radii in Path order: top-left, top-right, bottom-right, bottom-left, each as x then y. */
    private float[] radii(float insetLeft, float insetTop, float insetRight, float insetBottom) {
        float tl = radius == null ? 0 : value(radius.topLeft());
        float tr = radius == null ? 0 : value(radius.topRight());
        float br = radius == null ? 0 : value(radius.bottomRight());
        float bl = radius == null ? 0 : value(radius.bottomLeft());
        return new float[]{
                Math.max(0, tl - insetLeft), Math.max(0, tl - insetTop),
                Math.max(0, tr - insetRight), Math.max(0, tr - insetTop),
                Math.max(0, br - insetRight), Math.max(0, br - insetBottom),
                Math.max(0, bl - insetLeft), Math.max(0, bl - insetBottom)};
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float left = borderWidth == null ? 0 : value(borderWidth.left());
        float top = borderWidth == null ? 0 : value(borderWidth.top());
        float right = borderWidth == null ? 0 : value(borderWidth.right());
        float bottom = borderWidth == null ? 0 : value(borderWidth.bottom());

        RectF outer = new RectF(bounds);
        RectF inner = new RectF(outer.left + left, outer.top + top, outer.right - right, outer.bottom - bottom);
        Path innerPath = new Path();
        innerPath.addRoundRect(inner, radii(left, top, right, bottom), Path.Direction.CW);

        paint.setStyle(Paint.Style.FILL);
        if (shader != null) {
            canvas.save();
            canvas.translate(inner.left, inner.top);
            paint.setShader(shader.createShader(inner.width(), inner.height()));
            paint.setAlpha(alpha);
            innerPath.offset(-inner.left, -inner.top);
            canvas.drawPath(innerPath, paint);
            innerPath.offset(inner.left, inner.top);
            canvas.restore();
            paint.setShader(null);
        } else if (color != 0) {
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * alpha / 255);
            canvas.drawPath(innerPath, paint);
        }

        if (left + top + right + bottom <= 0 || borderColor == null) {
            return;
        }
        Path outerPath = new Path();
        outerPath.addRoundRect(outer, radii(0, 0, 0, 0), Path.Direction.CW);
        Path border = new Path();
        border.op(outerPath, innerPath, Path.Op.DIFFERENCE);
        // Each edge takes its own colour within the trapezoid between the outer and inner corners.
        drawEdge(canvas, border, value(borderColor.left()), outer.left, outer.top, inner.left, inner.top,
                inner.left, inner.bottom, outer.left, outer.bottom);
        drawEdge(canvas, border, value(borderColor.top()), outer.left, outer.top, outer.right, outer.top,
                inner.right, inner.top, inner.left, inner.top);
        drawEdge(canvas, border, value(borderColor.right()), outer.right, outer.top, outer.right, outer.bottom,
                inner.right, inner.bottom, inner.right, inner.top);
        drawEdge(canvas, border, value(borderColor.bottom()), outer.left, outer.bottom, inner.left, inner.bottom,
                inner.right, inner.bottom, outer.right, outer.bottom);
    }

    private void drawEdge(Canvas canvas, Path border, int edgeColor,
                          float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        if (edgeColor == 0) {
            return;
        }
        Path edge = new Path();
        edge.moveTo(x0, y0);
        edge.lineTo(x1, y1);
        edge.lineTo(x2, y2);
        edge.lineTo(x3, y3);
        edge.close();
        edge.op(border, Path.Op.INTERSECT);
        paint.setColor(edgeColor);
        paint.setAlpha(Color.alpha(edgeColor) * alpha / 255);
        canvas.drawPath(edge, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
