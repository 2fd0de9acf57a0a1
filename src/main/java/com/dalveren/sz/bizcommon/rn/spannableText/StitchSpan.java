package com.dalveren.sz.bizcommon.rn.spannableText;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Draws a stitch tag in place of its text: a rounded rectangle in backgroundColor holding the icon
 * bitmap and then the text in textColor at textSize (pixels; 0 or less keeps the paint's size).
 */
public final class StitchSpan extends ReplacementSpan {
    public final int backgroundColor;
    public final int textColor;
    public final float textSize;
    public final Bitmap icon;

    public StitchSpan(int backgroundColor, int textColor, float textSize, Bitmap icon) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.icon = icon;
    }

    private float padding(Paint paint) {
        return paint.getTextSize() / 4f;
    }

    private Paint textPaint(Paint paint) {
        Paint p = new Paint(paint);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        p.setColor(textColor);
        return p;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = textPaint(paint);
        if (fm != null) {
            p.getFontMetricsInt(fm);
        }
        float pad = padding(p);
        float iconWidth = icon != null ? icon.getWidth() + pad : 0;
        return (int) Math.ceil(pad + iconWidth + p.measureText(text, start, end) + pad);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, @NonNull Paint paint) {
        Paint p = textPaint(paint);
        float pad = padding(p);
        float width = getSize(paint, text, start, end, null);
        Paint.FontMetrics fm = p.getFontMetrics();
        float height = fm.descent - fm.ascent;
        float rectTop = y + fm.ascent;
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, rectTop, x + width, rectTop + height), height / 4f, height / 4f, bg);
        float cursor = x + pad;
        if (icon != null) {
            canvas.drawBitmap(icon, cursor, rectTop + (height - icon.getHeight()) / 2f, null);
            cursor += icon.getWidth() + pad;
        }
        canvas.drawText(text, start, end, cursor, y, p);
    }
}
