package com.dalveren.app.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.play.core.splitinstall.o0;
import com.beeasy.toppay.R;

/**
 * The bar under the selected title of a material tab strip: one tab's width of the bounds, in the
 * primary color, moved along by the drawable's level (0 at the first tab, 10000 past the last).
 */
public final class TabIndicator extends Drawable {

    public final int tabCount;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabIndicator(int tabCount) {
        this.tabCount = Math.max(1, tabCount);
        paint.setColor(o0.j(R.color.primary));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float tabWidth = bounds.width() / (float) tabCount;
        float left = bounds.left + bounds.width() * getLevel() / 10000f;
        canvas.drawRect(left, bounds.top, left + tabWidth, bounds.bottom, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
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
