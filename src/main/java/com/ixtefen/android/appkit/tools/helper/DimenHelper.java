package com.ixtefen.android.appkit.tools.helper;

import android.content.res.Resources;

/**
 * Shared sizes in pixels for the display's density.
 */
public final class DimenHelper {
    /** Corner radius of small boxes such as a countdown's digit cells: 2dp. */
    public static final int cornerRadius = (int) (2 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    /** Side of a centred full-screen loading indicator (SppDotsLoading): 48dp. */
    public static final int loadingSize = (int) (48 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    /** Inset of a chat cell's content on each side: 8dp. */
    public static final int DEFAULT_PADDING = (int) (8 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    /** Half the side of an action bar drop-down item's icon: 12dp, so icons are 24dp. */
    public static final int iconHalfSize = (int) (12 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    /** Half the height of an action bar drop-down item: 24dp, so items are 48dp high. */
    public static final int itemHalfHeight = (int) (24 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    /** Start padding of an action bar drop-down item: 16dp. */
    public static final int itemPaddingStart = (int) (16 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    private DimenHelper() {
    }
}
