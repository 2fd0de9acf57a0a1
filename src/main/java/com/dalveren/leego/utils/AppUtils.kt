package com.dalveren.leego.utils

import android.content.Context

/**
 * Facts about the host app that the engine hands to scripts.
 */
object AppUtils {

    /**
     * The app's label as the package manager shows it; "" without a context or when the label
     * cannot be read.
     */
    @JvmStatic
    fun getAppName(context: Context?): String {
        context ?: return ""
        return try {
            val packageManager = context.packageManager
            packageManager.getApplicationLabel(context.applicationInfo).toString()
        } catch (e: Exception) {
            ""
        }
    }
}
