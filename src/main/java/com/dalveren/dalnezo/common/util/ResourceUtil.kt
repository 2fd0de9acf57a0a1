/*
 * Resolves color, string and drawable resource IDs through the context held by DalneZo.instance,
 * so callers need no Context of their own; each call reads that context afresh.
 */
package com.dalveren.dalnezo.common.util

import android.graphics.drawable.Drawable
import com.ixbevo.basesdk.DalneZo

object ResourceUtil {
    @JvmStatic
    fun getColor(id: Int): Int {
        return DalneZo.instance.context.resources.getColor(id)
    }

    @JvmStatic
    fun getString(id: Int): String {
        return DalneZo.instance.context.resources.getString(id)
    }

    @JvmStatic
    fun getDrawable(id: Int): Drawable {
        return DalneZo.instance.context.resources.getDrawable(id)
    }
}
