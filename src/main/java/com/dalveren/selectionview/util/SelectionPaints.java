/*
 * Holds one shared Paint for drawing bitmaps, with bitmap filtering and anti-aliasing both on.
 */
package com.dalveren.selectionview.util;

import android.graphics.Color;
import android.graphics.Paint;

import org.jetbrains.annotations.NotNull;

public final class SelectionPaints {
    @NotNull
    public static final Paint paint;

    static {
        new Paint(Paint.ANTI_ALIAS_FLAG).setColor(Color.WHITE);
        // Shared by every caller, so changing its settings affects all drawing that uses it.
        Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setAntiAlias(true);
        paint = bitmapPaint;
    }
}
