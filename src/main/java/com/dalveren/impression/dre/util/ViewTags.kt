/*
 * Routes tag reads, tag writes and visibility checks to either an Android View or an
 * ImpressionViewDelegate, so both kinds of impression target are handled alike.
 */
package com.dalveren.impression.dre.util

import android.view.View
import com.dalveren.impression.dre.delegate.ImpressionViewDelegate

internal object ViewTags {
    @JvmStatic
    fun setImpressionTag(tagKey: Int, target: Any?, value: Any) {
        // Targets of any other type, including null, are silently ignored.
        when (target) {
            is View -> target.setTag(tagKey, value)
            is ImpressionViewDelegate -> target.setTag(tagKey, value)
        }
    }

    @JvmStatic
    fun getImpressionTag(tagKey: Int, target: Any): Any? {
        return when (target) {
            is View -> target.getTag(tagKey)
            is ImpressionViewDelegate -> target.getTag(tagKey)
            else -> null
        }
    }

    @JvmStatic
    fun isImpressionVisible(minPercent: Int, target: Any): Boolean {
        // Any target that is neither type counts as not visible.
        return when (target) {
            is View -> ViewVisibility.isVisiblePercentAtLeast(target, minPercent)
            is ImpressionViewDelegate -> target.isVisibleWithMinPercent(minPercent)
            else -> false
        }
    }
}
