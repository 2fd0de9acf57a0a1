package com.dalveren.app.web

import com.dalveren.app.util.CcmsConfigManager

/**
 * The hosts web pages and deep links may open, as CCMS serves them: a JSON list of rules, each an
 * exact host or a "*.domain" wildcard. An unset or unreadable list is empty (UrlWhiteList then lets
 * every URL through).
 */
class UrlWhiteListConfig(private val configManager: CcmsConfigManager) {

    /** The rules; each read of value takes the list CCMS holds at that moment. */
    val whiteListRules = Rules()

    inner class Rules {
        val value: List<String>
            get() = configManager.getListStrConfig(MODULE, KEY, emptyList()) ?: emptyList()
    }

    /** Hears updates of the whitelist's module. */
    fun addListener(listener: com.dalveren.app.ccms.ModuleUpdateListener) {
        configManager.addModuleListener(MODULE, listener)
    }

    companion object {
        const val MODULE = "spp_platform-android"
        const val KEY = "url_whitelist"
    }
}
