package shared.util;

import android.content.Context;

/**
 * Display size helpers of the shared UI code.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp in pixels at the screen's density, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
