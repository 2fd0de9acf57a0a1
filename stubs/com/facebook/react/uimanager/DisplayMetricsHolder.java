// Stand-in for React Native's com.facebook.react.uimanager.DisplayMetricsHolder: keeps the window and screen metrics.
package com.facebook.react.uimanager;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
    private static DisplayMetrics sWindowDisplayMetrics;
    private static DisplayMetrics sScreenDisplayMetrics;

    public static void initDisplayMetricsIfNotInitialized(Context context) {
        if (sScreenDisplayMetrics != null) {
            return;
        }
        initDisplayMetrics(context);
    }

    public static void initDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        sWindowDisplayMetrics = displayMetrics;
        DisplayMetrics screenDisplayMetrics = new DisplayMetrics();
        screenDisplayMetrics.setTo(displayMetrics);
        sScreenDisplayMetrics = screenDisplayMetrics;
    }

    public static DisplayMetrics getWindowDisplayMetrics() {
        if (sWindowDisplayMetrics == null) {
            sWindowDisplayMetrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        }
        return sWindowDisplayMetrics;
    }

    public static void setWindowDisplayMetrics(DisplayMetrics displayMetrics) {
        sWindowDisplayMetrics = displayMetrics;
    }

    public static DisplayMetrics getScreenDisplayMetrics() {
        if (sScreenDisplayMetrics == null) {
            sScreenDisplayMetrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        }
        return sScreenDisplayMetrics;
    }

    public static void setScreenDisplayMetrics(DisplayMetrics screenDisplayMetrics) {
        sScreenDisplayMetrics = screenDisplayMetrics;
    }
}
