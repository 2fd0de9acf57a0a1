package com.dalveren.app.util.theme

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Status bar helpers of the app's two themes: the default theme (light status bar, dark icons)
 * and the alternate theme (light icons, for pages with a dark or coloured header).
 */
object ThemeUtils {

    /** Default theme: dark status bar icons where the system can draw them. */
    @JvmStatic
    fun applyDefaultTheme(activity: Activity) {
        setLightStatusBar(activity, true)
    }

    /** Alternate theme: light status bar icons. */
    @JvmStatic
    fun applyAlternateTheme(activity: Activity) {
        setLightStatusBar(activity, false)
    }

    /**
     * The overlay to paint under the status bar for [color]: before Android 6 the icons are always
     * light, so a dim overlay is kept to make them readable; from Android 6 the icons follow the
     * theme and no overlay is needed (transparent).
     */
    @JvmStatic
    fun resolveColor(color: Int, context: Context?): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Color.TRANSPARENT else color
    }

    /** Lets the activity draw under a transparent status bar. */
    @JvmStatic
    fun setTranslucentStatusBar(activity: Activity) {
        val window = activity.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** The height of the system status bar in pixels; 0 when the system gives none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val decorView = activity.window?.decorView ?: return
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
