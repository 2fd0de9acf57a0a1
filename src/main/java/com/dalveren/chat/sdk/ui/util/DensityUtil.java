/*
 * Reads the system display density once, when INSTANCE is created, and converts dp to whole pixels
 * with dp. Calling dp loads the class, which creates INSTANCE and so sets density before the
 * product is taken.
 */
package com.dalveren.chat.sdk.ui.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dalveren.chat.sdk.ChatSdkHelper;

import java.util.ArrayList;

public final class DensityUtil {
    public static float density;

    public static DensityUtil INSTANCE = new DensityUtil();

    public DensityUtil() {
        // Resources.getSystem gives the system-wide display metrics, not the metrics of any app
        // context.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        density = displayMetrics.density;
        if (displayMetrics.densityDpi != DisplayMetrics.DENSITY_LOW) {

        }
        displayMetrics.toString();
        // reading the field makes sure ChatSdkHelper is initialised
        ArrayList entries = ChatSdkHelper.INSTANCE.getEnabledBizIds();
    }

    public static int dp(int i) {
        // Adding 0.5 before the cast rounds positive input to the nearest pixel: at density 2.75,
        // dp(3) is 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (i * density + 0.5f);
    }
}
