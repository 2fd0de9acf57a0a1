package com.dalveren.dalnezo.livenesscheck.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the wrapped background everywhere except inside maskPath, so the views behind show through
 * the hole (the circle MaskView sets on each layout). Until a path is set the whole background is
 * drawn; with no background nothing is.
 */
public class MaskDrawable extends Drawable {

    public final Drawable drawable;
    public Path maskPath;

    public MaskDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        int saveCount = canvas.save();
        if (maskPath != null) {
            canvas.clipOutPath(maskPath);
        }
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // The hole is always transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
