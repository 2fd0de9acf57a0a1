package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * The screen's size in dp, from the context's display metrics (the system's when there is no
 * context).
 */
object GXScreenUtils {

    private fun metrics(context: Context?): DisplayMetrics =
        context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics

    fun getScreenWidthDP(context: Context?): Float {
        val metrics = metrics(context)
        return metrics.widthPixels / metrics.density
    }

    fun getScreenHeightDP(context: Context?): Float {
        val metrics = metrics(context)
        return metrics.heightPixels / metrics.density
    }
}
