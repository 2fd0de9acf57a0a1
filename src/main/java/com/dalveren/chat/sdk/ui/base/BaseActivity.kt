/*
 * Rebuilds the activity's base context around the JVM default locale before the activity attaches
 * to it. It also reads ChatSdkHelper both when the activity is constructed and when it attaches.
 * Pause and stop are final, so subclasses can only hook create, start, resume and destroy.
 */
package com.dalveren.chat.sdk.ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.ui.util.LocaleHelper
import java.util.Locale

/**
 * Applies the default locale to the base context.
 */
abstract class BaseActivity : AppCompatActivity() {
    init {
        // Touches the SDK holder so that it is loaded
        ChatSdkHelper.enabledBizIds
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Declared final, so subclasses cannot change pause handling; the same applies to onStop
     * below.
     */
    final override fun onPause() {
        super.onPause()
    }

    final override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Touches the SDK holder so that it is loaded
        ChatSdkHelper.enabledBizIds

        // The default locale is read once here and then applied both to the JVM default and to the
        // configuration.
        val locale = Locale.getDefault()
        val context = newBase?.run {
            // From API 24, a new context is built from the updated configuration. Older versions
            // change the existing resources through LocaleHelper and attach the original context
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val currentConfig = resources.configuration
                Locale.setDefault(locale)
                currentConfig.setLocale(locale)
                createConfigurationContext(currentConfig)
            } else {
                LocaleHelper.applyLocale(
                    res = resources,
                    locale = locale
                )
                this
            }
        }
        if (context != null) {
            super.attachBaseContext(context)
        }
    }
}
