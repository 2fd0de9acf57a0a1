/*
 * One timestamped LCP sample: area rate, in-screen and computed view counts, and optional view
 * rectangles.
 */
package com.dalveren.luban.api.lcp

import android.graphics.RectF

data class LcpSequenceDebugItem(
        val time: Long,
        val areaRateInternal: Int,
        val inScreenViewCount: Int,
        val computeAreaViewCount: Int,
        val inScreenViews: List<RectF>?,
        val computeAreaViews: List<RectF>?
)
