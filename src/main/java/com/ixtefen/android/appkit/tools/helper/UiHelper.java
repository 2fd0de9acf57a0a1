package com.ixtefen.android.appkit.tools.helper;

/**
 * Sizes a page's content is laid out from, in pixels for the display's density.
 */
public final class UiHelper {
    /** The top offset of a page's content under its action bar (the bar's height). */
    public static final int baseValue = DimensionHelper.ACTION_BAR_HEIGHT;

    private UiHelper() {
    }
}
