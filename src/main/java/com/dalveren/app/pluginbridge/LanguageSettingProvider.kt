/*
 * Returns the LanguageSettings object itself on every call, so each caller receives the same
 * reference.
 */
package com.dalveren.app.pluginbridge

import com.dalveren.app.ui.setting.language.LanguageSettings

internal class LanguageSettingProvider : () -> Any {
    companion object {
        val instance = LanguageSettingProvider()
    }

    override fun invoke(): Any {
        return LanguageSettings
    }
}
