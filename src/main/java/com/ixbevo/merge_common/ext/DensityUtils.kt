package com.ixbevo.merge_common.ext

import android.content.Context

/**
 * Converts density-independent pixels to screen pixels, rounded to the nearest pixel.
 */
object DensityUtils {

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dp(dp: Int, context: Context): Int = dpToPx(dp, context)
}
