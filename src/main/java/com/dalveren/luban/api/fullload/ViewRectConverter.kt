/*
 * Maps each ViewInfo's clipped bounds to a Rect, keeping the list order.
 */
package com.dalveren.luban.api.fullload

import android.graphics.Rect
import com.dalveren.luban.common.lcp.ViewInfo

internal fun List<ViewInfo>.toRects(): ArrayList<Rect> {
    val arrayList = ArrayList<Rect>(size)
    forEach {
        val x = it.clipLeft
        val y = it.clipTop
        // Rect takes right and bottom edges, so left 10 with width 30 gives right 40.
        arrayList.add(Rect(x, y, x + it.clipWidth, y + it.clipHeight))
    }
    return arrayList
}
