/*
 * Switches a Resources object and the JVM default locale to a given locale. It does nothing when
 * the resources are null or when the configuration's primary locale already equals the target.
 */
package com.dalveren.chat.sdk.ui.util

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleHelper {

    @JvmStatic
    fun applyLocale(res: Resources?, locale: Locale) {
        if (res == null) {
            return
        }
        // Works on a copy, so the live configuration only changes through updateConfiguration
        // below.
        val conf = Configuration(res.configuration)
        // From API 24 the first entry of the locale list counts as current; older versions expose
        // a single locale.
        val currentLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) conf.locales[0] else conf.locale
        if (currentLocale == locale) {
            return
        }
        Locale.setDefault(locale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(locale)
            conf.setLocales(localeList)
        } else {
            conf.setLocale(locale)
        }
        // The new configuration is applied only when display metrics are available.
        res.displayMetrics?.let {
            res.updateConfiguration(conf, it)
        }
    }
}
