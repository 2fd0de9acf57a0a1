package com.dalveren.leego.render.utility

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * dp and px conversions with the given context's display metrics (the system's when it is null).
 */
object DPUtil {

    /** Default text size in px, set by DRERenderSDK.init from the screen density. */
    @JvmStatic
    var DEFAULT_TEXT_SIZE: Int = 14

    private fun density(context: Context?): Float {
        val metrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return metrics.density
    }

    @JvmStatic
    fun dp2pxF(context: Context?, dp: Float): Float {
        val metrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        return (dp2pxF(context, dp) + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int {
        return dp2px(context, dp.toFloat())
    }

    @JvmStatic
    fun px2dp(context: Context?, px: Float): Float {
        return px / density(context)
    }

    @JvmStatic
    fun px2dp(context: Context?, px: Int): Float {
        return px2dp(context, px.toFloat())
    }
}
