/*
 * Draws a filled, anti-aliased isosceles triangle pointing up or down, in a colour the subclass
 * supplies through getColor. The constructor sets up the paint and the intrinsic size.
 * onBoundsChange rebuilds the path to fit the new bounds, and draw only fills that cached path, so
 * nothing shows until bounds are set.
 */
package com.dalveren.ui.component.tooltip.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.google.android.play.core.splitinstall.o0;

public abstract class ArrowDrawable extends Drawable {

    public Paint paint;
    public Context context;
    public final Path path;
    public final int direction;
    public final int intrinsicWidth;
    public final int intrinsicHeight;

    public ArrowDrawable(Context context, int direction) {
        this.context = context;
        // getColor is an abstract call made during construction, before any subclass constructor
        // body runs, so implementations must not rely on subclass fields.
        int color = getColor();
        this.direction = direction;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        path = new Path();

        // The intrinsic width and height are fixed once here and are returned unchanged by the
        // getters below.
        intrinsicWidth = o0.l(this.context, 12.0F);
        intrinsicHeight = o0.l(this.context, 6.0F);
    }

    public abstract int getColor();

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bounds == null) {
            return;
        }

        // direction 1: tip at the bottom middle, otherwise at the top middle
        path.reset();
        if (direction == 1) {
            path.moveTo(0, 0);
            path.lineTo(bounds.width(), 0);
            path.lineTo((float) bounds.width() / 2f, bounds.height());
        } else {
            path.moveTo(0, bounds.height());
            path.lineTo(bounds.width(), bounds.height());
            path.lineTo((float) bounds.width() / 2f, 0);
        }
        path.close();
        // Points are computed relative to the bounds' origin and then shifted. Bounds (10, 20, 22,
        // 26) with direction 1 give corners (10, 20) and (22, 20) and the tip at (16, 26).
        path.offset(bounds.left, bounds.top);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        // The alpha scales the colour's own alpha rather than replacing it: for a colour with
        // alpha 138, setAlpha(128) gives 128*138/255 = 69 after integer division.
        paint.setAlpha(alpha * Color.alpha(getColor()) / 255);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // Reported as translucent because the area beside the triangle is not drawn.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * @return preferred intrinsic width as a number of pixels
     */
    @Override
    public final int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    /**
     * @return preferred intrinsic height as a number of pixels
     */
    @Override
    public final int getIntrinsicHeight() {
        return intrinsicHeight;
    }
}
