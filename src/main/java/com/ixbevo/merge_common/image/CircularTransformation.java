/*
 * Crops a bitmap to an oval that fills the requested width and height. When showLabel is set, it
 * also darkens the lower third inside the oval and centers the label text there. getKey puts
 * showLabel, and the label while it is shown, into the key, so the two drawings give different
 * keys.
 */
package com.ixbevo.merge_common.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.core.imageloader.transformation.ImageTransformation;
import com.google.android.play.core.splitinstall.o0;

import unnamed.Invoker;

public final class CircularTransformation extends ImageTransformation {
    /**
     * Read once when the instance is built; it is part of the key only while showLabel is true.
     */
    public final String label = o0.t(R.string.sp_edit);
    public boolean showLabel = false;

    @Override
    @NonNull
    public final String getKey() {
        if (showLabel) {
            return Invoker.toStringBuilder("com.ixbevo.merge_common.image.CircularTransformation.").append(showLabel).append(".").append(label).toString();
        }
        return Invoker.toStringBuilder("com.ixbevo.merge_common.image.CircularTransformation.").append(showLabel).toString();
    }

    @Override
    public final Object transform(Object obj, int width, int height) {
        Bitmap bitmap = (Bitmap) obj;

        // Transparent output at the target size. The oval below fills these full bounds, so a
        // non-square size gives an ellipse.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect r = new Rect(0, 0, width, height);
        RectF rectF = new RectF(r);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-65536);
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps the bitmap only where the oval already covers the canvas. Source and
        // destination share one rectangle, so nothing is scaled: a larger bitmap is cropped to its
        // top-left width by height.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, r, r, paint);

        if (showLabel) {
            // Example: height 300 gives a band from y 200 (300 × 0.667 = 200.1, truncated) to 300.
            // SRC_ATOP then paints it only over pixels the oval left.
            Rect labelBackground = new Rect(0, (int) (height * 0.667), width, height);
            paint.setColor(o0.j(R.color.black54));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawRect(labelBackground, paint);

            Paint labelPaint = new Paint();
            labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setColor(-1);
            labelPaint.setTextSize(o0.k(R.dimen.sp12));
            float labelWidth = labelPaint.measureText(label, 0, label.length());
            // Centers the text. Width 300 and text 60 wide give x 120; text wider than width gets
            // a negative x and is cut on both sides.
            float labelX = (width - labelWidth) / 2;
            float labelY = (float) (height * 0.9f);
            canvas.drawText(label, labelX, labelY, labelPaint);
        }

        return output;
    }
}
