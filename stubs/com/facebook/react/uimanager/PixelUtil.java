// Stand-in for React Native's com.facebook.react.uimanager.PixelUtil: converts between dp, sp and pixels.
package com.facebook.react.uimanager;

import android.util.TypedValue;

public class PixelUtil {
    public static float toPixelFromDIP(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, DisplayMetricsHolder.getWindowDisplayMetrics());
    }

    public static float toPixelFromDIP(double value) {
        return toPixelFromDIP((float) value);
    }

    public static float toPixelFromSP(float value) {
        return toPixelFromSP(value, Float.NaN);
    }

    public static float toPixelFromSP(float value, float maxFontScale) {
        android.util.DisplayMetrics displayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;
        float currentFontScale = scaledDensity / displayMetrics.density;
        if (maxFontScale >= 1 && maxFontScale < currentFontScale) {
            scaledDensity = displayMetrics.density * maxFontScale;
        }
        return value * scaledDensity;
    }

    public static float toPixelFromSP(double value) {
        return toPixelFromSP((float) value);
    }

    public static float toDIPFromPixel(float value) {
        return value / DisplayMetricsHolder.getWindowDisplayMetrics().density;
    }

    public static float getDisplayMetricDensity() {
        return DisplayMetricsHolder.getWindowDisplayMetrics().density;
    }
}
