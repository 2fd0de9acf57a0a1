/*
 * Crops a bitmap to a circle, drawing it into a new ARGB_8888 bitmap of the same size through a
 * clamped bitmap shader.
 */
package com.dalveren.app.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import org.jetbrains.annotations.NotNull;

public final class CircleBitmapUtils {
    @NotNull
    public static final Bitmap toCircle(@NotNull Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is half the shorter side. A 200 by 100 source gives radius 50 centred at
        // (100, 50), so the output stays 200 by 100 with transparent areas to the left and right.
        float min = ((float) Math.min(bitmap.getWidth(), bitmap.getHeight())) / 2.0f;
        // Fills the canvas with a fully transparent colour so that every pixel outside the circle
        // has zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f, min, paint);
        return createBitmap;
    }
}
