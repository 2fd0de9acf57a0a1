package com.ixtefen.android.appkit.tools.helper;

import android.content.res.Resources;

/**
 * Fixed sizes of the app's screen chrome in pixels for the display's density.
 */
public final class DimensionHelper {
    /** Height of a screen's action bar: 56dp, as the action_bar_height resource. */
    public static final int ACTION_BAR_HEIGHT = (int) (56 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    private DimensionHelper() {
    }
}
