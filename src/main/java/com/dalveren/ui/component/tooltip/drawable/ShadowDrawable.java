/*
 * Draws a filled, anti-aliased rounded rectangle with a paint shadow layer, taking the fill
 * colour, shadow colour and corner radius from subclasses. The constructor reads both colours and
 * calls init, all before any subclass constructor body runs, and then builds the paint.
 * onBoundsChange sizes the drawing rectangle. draw fills that rectangle, asking the subclass for
 * the corner radius on every draw.
 */
package com.dalveren.ui.component.tooltip.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public abstract class ShadowDrawable extends Drawable {
    public Context context;
    public Paint paint;

    /**
     * background color
     */
    public int color;

    /**
     * shadow color
     */
    public int shadowColor;

    public RectF rect;

    /**
     * shadow radius
     */
    public float shadowRadius;


    public ShadowDrawable(Context context) {
        this.context = context;
        this.color = getColor();
        this.shadowColor = getShadowColor();
        init();

        shadowRadius = 0f;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // anti-alias
        paint.setAntiAlias(true);
        paint.setShadowLayer(
                shadowRadius,
                0, 0,
                shadowColor);

        // The rectangle starts empty, so nothing is drawn until the first bounds change.
        rect = new RectF(
                0,
                0,
                0,
                0);
    }

    public abstract int getColor();
    public abstract int getShadowColor();
    public abstract float getCornerRadius(RectF rectF);

    public abstract void init();

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bounds == null) {
            return;
        }
        // The rectangle is inset by shadowRadius on every side to leave room for the shadow; with
        // a radius of 0 it equals the bounds.
        rect.set(
                bounds.left + shadowRadius,
                bounds.top + shadowRadius,
                bounds.right - shadowRadius,
                bounds.bottom - shadowRadius
        );
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(
                rect,
                getCornerRadius(rect),
                getCornerRadius(rect),
                paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        // The fill and shadow alphas are both scaled rather than replaced: alpha 128 on a colour
        // with alpha 138 yields 69, and alpha 0 hides both.
        paint.setAlpha(alpha * Color.alpha(color) / 255);

        // The shadow layer is set again because its colour carries its own alpha, which the
        // paint's setAlpha does not change.
        paint.setShadowLayer(
                shadowRadius,
                0f, 0f,
                Color.argb(
                        alpha * Color.alpha(shadowColor) / 255,
                        Color.red(shadowColor),
                        Color.green(shadowColor),
                        Color.blue(shadowColor))
        );
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
