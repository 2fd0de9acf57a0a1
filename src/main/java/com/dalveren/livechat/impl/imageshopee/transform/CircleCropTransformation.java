/*
 * Crops the centred square of a bitmap and draws it as a circle on a new bitmap. The square's side
 * is the shorter dimension. A shader shifted by the crop offset paints the source into an oval
 * that fills the output.
 */
package com.dalveren.livechat.impl.imageshopee.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.dalveren.livechat.impl.imageshopee.ImageTransformation;

public final class CircleCropTransformation extends ImageTransformation {
    @Override
    public Bitmap transform(Object source) {
        // The cast is outside the try, so a source that is not a Bitmap throws ClassCastException
        // to the caller.
        Bitmap bitmap = (Bitmap) source;
        try {
            // Example: a 300 by 200 bitmap gives diameter 200, dstLeft 50 and dstTop 0, so the
            // shader shift of -50 puts source columns 50 to 249 into the output.
            int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int dstLeft = (bitmap.getWidth() - diameter) / 2;
            int dstTop = (bitmap.getHeight() - diameter) / 2;

            Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dstLeft, -dstTop);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            Bitmap output = Bitmap.createBitmap(diameter, diameter, bitmap.getConfig());
            Canvas canvas = new Canvas(output);
            canvas.drawOval(new RectF(0, 0, diameter, diameter), paint);
            bitmap = output;
        } catch (Throwable throwable) {
        }

        // bitmap is replaced only after drawing finishes, so if anything in the try fails the
        // original bitmap is returned unchanged.
        return bitmap;
    }

    /**
     * Keeps no fields, so there is nothing to release.
     */
    @Override
    public void recycle() {

    }
}
