package com.dalveren.app.util.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.dalveren.app.ui.base.PageView
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's theme state: the theme mode of each home tab (0 is the default theme, any other value
 * the alternate one), the overlay colour painted under the status bar, and the status bar
 * height and style that the status bar addon asks for.
 */
class ThemeManager private constructor() : ThemeProvider {

    /** Theme mode by tab key; a tab without an entry uses mode 0. */
    @JvmField
    val tabThemeModes: MutableMap<String, Int> = ConcurrentHashMap()

    /** Colour painted under the status bar (see ThemeUtils.resolveColor). */
    @Volatile
    var overlayColor: Int = 0

    /**
     * Themes [activity]'s status bar for its page: the overlay colour under it and the default
     * theme's icons, then lays the page out again.
     */
    fun applyTheme(activity: Activity, page: PageView?) {
        activity.window?.statusBarColor = overlayColor
        ThemeUtils.applyDefaultTheme(activity)
        page?.refreshLayout()
    }

    override fun getStatusBarHeight(context: ContextWrapper): Int = ThemeUtils.getStatusBarHeight(context)

    fun getStatusBarHeight(context: Context?): Int = ThemeUtils.getStatusBarHeight(context)

    /** Style 0 gives the default theme's status bar, any other style the alternate one. */
    override fun setStatusBarStyle(style: Int, activity: Activity) {
        if (style == 0) {
            ThemeUtils.applyDefaultTheme(activity)
        } else {
            ThemeUtils.applyAlternateTheme(activity)
        }
    }

    companion object {
        private val INSTANCE by lazy { ThemeManager() }

        @JvmStatic
        fun getInstance(): ThemeManager = INSTANCE
    }
}
