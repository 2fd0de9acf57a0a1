package com.dalveren.app.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Makes a context whose resources resolve in a given locale, for a screen that shows one language
 * whatever the app's setting (the safe-mode screen uses English).
 */
object LocaleContextWrapper {

    /**
     * A configuration context of [base] with [locale] set; a null base stays null. The base's own
     * configuration and the process default locale are left unchanged.
     */
    @JvmStatic
    fun wrapWithLocale(base: Context?, locale: Locale): Context? {
        if (base == null) {
            return null
        }
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }
}
