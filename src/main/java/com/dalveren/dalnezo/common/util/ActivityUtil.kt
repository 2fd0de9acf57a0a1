package com.dalveren.dalnezo.common.util

import android.app.Activity
import android.content.res.Configuration
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import java.util.Locale

/**
 * Applies the SDK's look and language to a host activity.
 */
object ActivityUtil {

    @JvmStatic
    fun applyStyle(activity: Activity, style: BaseBindingActivity.SystemBarStyle?) {
        StatusBarUtils.applyStyle(activity, style)
    }

    /**
     * Switches the activity's resources to the given language tag, e.g. "vi" or "zh-TW"; a null or
     * empty tag leaves them as they are.
     */
    @JvmStatic
    fun updateLanguage(activity: Activity, language: String?) {
        if (language.isNullOrEmpty()) {
            return
        }
        val locale = Locale.forLanguageTag(language)
        val resources = activity.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
