package com.dalveren.friends.util

import com.dalveren.friends.bizcommon.ContextHolder

/**
 * Converts dp to pixels with the display density of the app's context.
 */
object UiUtils {
    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dp * ContextHolder.context.resources.displayMetrics.density

    /**
     * Rounded to the nearest pixel, e.g. 13.14dp at density 3 gives 39.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = Math.round(dpToPxFloat(dp))
}
