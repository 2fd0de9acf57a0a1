package com.dalveren.leego.renderv3.vaf.framework.boxshadow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Box shadows by size (dp), corner radii and blur radius (dp). A shadow is made on first use and
 * shared; each getOrCreateShadow must be matched by one releaseShadow, and the last release
 * frees its bitmap.
 */
public class ShadowCache {

    private final Map<String, Shadow> shadows = new HashMap<>();

    /**
     * cornerRadii: top-left, top-right, bottom-right, bottom-left, in px. Null when the size is
     * empty.
     */
    public synchronized Shadow getOrCreateShadow(Context context, int widthDp, int heightDp,
                                                 float[] cornerRadii, float radiusDp) {
        if (context == null || widthDp <= 0 || heightDp <= 0) {
            return null;
        }
        String key = widthDp + "x" + heightDp + "/" + Arrays.toString(cornerRadii) + "/" + radiusDp;
        Shadow shadow = shadows.get(key);
        if (shadow == null || shadow.getBitmap() == null || shadow.getBitmap().isRecycled()) {
            shadow = createShadow(context, key, widthDp, heightDp, cornerRadii, radiusDp);
            shadows.put(key, shadow);
        }
        shadow.refCount++;
        return shadow;
    }

    public synchronized void releaseShadow(Shadow shadow) {
        if (shadow == null) {
            return;
        }
        shadow.refCount--;
        if (shadow.refCount <= 0 && shadows.get(shadow.key) == shadow) {
            shadows.remove(shadow.key);
            Bitmap bitmap = shadow.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private static Shadow createShadow(Context context, String key, int widthDp, int heightDp,
                                       float[] cornerRadii, float radiusDp) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.max(Math.round(widthDp * density), 1);
        int height = Math.max(Math.round(heightDp * density), 1);
        int blur = Math.max(Math.round(radiusDp * density), 0);
        Bitmap bitmap = Bitmap.createBitmap(width + 2 * blur, height + 2 * blur, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        if (blur > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        RectF rect = new RectF(blur, blur, blur + width, blur + height);
        float[] radii = new float[8];
        if (cornerRadii != null) {
            for (int i = 0; i < 4 && i < cornerRadii.length; i++) {
                radii[2 * i] = cornerRadii[i];
                radii[2 * i + 1] = cornerRadii[i];
            }
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return new Shadow(key, bitmap, new BitmapDrawable(context.getResources(), bitmap));
    }
}
