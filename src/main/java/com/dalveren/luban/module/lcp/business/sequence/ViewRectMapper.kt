/*
 * Maps each ViewInfo to a RectF spanning posX to posX+width and posY to posY+height, keeping list
 * order.
 */
@file:JvmName("ViewRectMapper")

package com.dalveren.luban.module.lcp.business.sequence

import android.graphics.RectF
import com.dalveren.luban.common.lcp.ViewInfo

fun List<ViewInfo>.toRectFs(): ArrayList<RectF> {
    val result = ArrayList<RectF>(size)
    for (r in this) {
        result.add(RectF(r.posX, r.posY, r.posX + r.width, r.posY + r.height))
    }
    return result
}
