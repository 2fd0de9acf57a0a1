package com.libra;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The width (px) of the screen's shorter side that 750-unit ("rp") sizes scale to, read from the
 * system's display metrics.
 */
public final class ScreenMetrics {

    public static int screenWidth = shorterSide();

    private ScreenMetrics() {
    }

    private static int shorterSide() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
