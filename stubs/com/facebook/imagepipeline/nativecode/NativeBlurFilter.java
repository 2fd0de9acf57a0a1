// Stand-in for Fresco's com.facebook.imagepipeline.nativecode.NativeBlurFilter (its blur runs in native code, not loaded here): the same iterative box blur, in Java.
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

public class NativeBlurFilter {

    /**
     * Blurs the bitmap in place: each iteration averages every pixel with its neighbours up to
     * blurRadius away, first along rows, then along columns (each channel, alpha included).
     */
    public static void iterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap");
        }
        if (iterations <= 0) {
            throw new IllegalArgumentException("iterations must be > 0");
        }
        if (blurRadius <= 0) {
            throw new IllegalArgumentException("blurRadius must be > 0");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] line = new int[Math.max(width, height)];
        for (int i = 0; i < iterations; i++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, line, y * width, 1, width, blurRadius);
            }
            for (int x = 0; x < width; x++) {
                blurLine(pixels, line, x, width, height, blurRadius);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** One pass over count pixels from start, step apart; pixels past the edges repeat the edge. */
    private static void blurLine(int[] pixels, int[] out, int start, int step, int count, int radius) {
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int k = -radius; k <= radius; k++) {
            int p = pixels[start + clamp(k, count) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < count; i++) {
            out[i] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            int leaving = pixels[start + clamp(i - radius, count) * step];
            int entering = pixels[start + clamp(i + radius + 1, count) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
        for (int i = 0; i < count; i++) {
            pixels[start + i * step] = out[i];
        }
    }

    private static int clamp(int index, int count) {
        return index < 0 ? 0 : (index >= count ? count - 1 : index);
    }
}
