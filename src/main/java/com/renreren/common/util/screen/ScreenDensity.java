/*
 * Reads the screen's densityDpi from the application's display metrics into a static field, and
 * each new construction overwrites it.
 */
package com.renreren.common.util.screen;

import android.util.DisplayMetrics;

import com.dalveren.react.sdkv2.SdkHelper;

public final class ScreenDensity {
    public static int densityDpi;
    public static volatile ScreenDensity instance;

    public ScreenDensity() {
        DisplayMetrics displayMetrics = SdkHelper.application.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
    }
}
