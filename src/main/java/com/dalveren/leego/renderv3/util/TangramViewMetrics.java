package com.dalveren.leego.renderv3.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read once from the context the engine is set up with.
 */
public final class TangramViewMetrics {

    private static int screenWidth;
    private static int screenHeight;
    private static float density = 1f;

    private TangramViewMetrics() {
    }

    public static void initWith(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
    }

    public static int screenWidth() {
        return screenWidth;
    }

    public static int screenHeight() {
        return screenHeight;
    }

    public static float screenDensity() {
        return density;
    }
}
