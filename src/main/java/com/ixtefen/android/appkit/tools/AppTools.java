package com.ixtefen.android.appkit.tools;

import android.content.res.Resources;

/**
 * Display helpers of the app kit: sizes given in dp turned into pixels for the display's density.
 */
public final class AppTools {
    /** The display's logical density (pixels per dp). */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    private AppTools() {
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /** Same as {@link #dpToPx(int)}. */
    public static int dp(int dp) {
        return dpToPx(dp);
    }

    /** A size in dp resolved to pixels, as {@link #dpToPx(int)}. */
    public static int resolve(int dp) {
        return dpToPx(dp);
    }
}
