/*
 * Answers DRE feature-toggle queries from the "spp_dre-android-toggle" namespace. A null or empty
 * key yields false or "". Boolean flags are read once per key and then cached, while string values
 * are fetched on every call.
 */
package com.dalveren.app.dre

import com.dalveren.app.stability.ToggleUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Toggle 管理中心
 */
object OPTDREToggleAdapter : AbsDREFeatureToggleAdapter() {

    val enable : Boolean by lazy {
        !ToggleUtils.isToggleOn("disable_opt_dre_toggle", "spp_dre-android-toggle", null, false)
    }

    private var toggleCache = ConcurrentHashMap<String, Boolean>()

    override fun isFeatureOn(key: String?): Boolean {
        if (key.isNullOrEmpty()) {
            return false
        }
        val cached = toggleCache[key]
        if (cached != null) {
            return cached
        }
        val isOn = ToggleUtils.isToggleOn(key, "spp_dre-android-toggle", getToggleMap()[key] as String?, false)
        // Once cached, a key's value stays fixed, so later toggle changes are not seen.
        toggleCache[key] = isOn
        return isOn
    }

    override fun ccmsConfig(key: String?): String {
        return if (key.isNullOrEmpty()) {
            ""
        } else ToggleUtils.getStringValue(key, "spp_dre-android-toggle", "")
    }
}
