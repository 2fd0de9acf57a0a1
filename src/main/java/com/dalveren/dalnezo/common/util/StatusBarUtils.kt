package com.dalveren.dalnezo.common.util

import android.app.Activity
import android.view.View
import com.dalveren.dalnezo.common.ui.BaseBindingActivity

/**
 * Sets the colour of the status bar's icons: DARK draws dark icons on a light bar, LIGHT light
 * icons on a dark bar.
 */
object StatusBarUtils {

    @JvmStatic
    fun applyStyle(activity: Activity, style: BaseBindingActivity.SystemBarStyle?) {
        val decorView = activity.window?.decorView ?: return
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = when (style) {
            BaseBindingActivity.SystemBarStyle.LIGHT -> flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            else -> flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
