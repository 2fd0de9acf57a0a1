/*
 * Keeps the toggle manager passed to init and answers toggle and config queries through it, with
 * lifecycle toggles cached per key until clear.
 */
package com.dalveren.leego.dre.base.toggle

import java.util.concurrent.ConcurrentHashMap

object DRERuntimeSwitch {
    private var toggleManager: IFeatureToggleManager? = null

    private val lifecycleToggles = ConcurrentHashMap<String, Boolean>()

    @JvmOverloads
    fun isLifeCycleToggleOn(
        toggleKey: String?,
        defaultValue: Boolean = false
    ): Boolean {
        if (null == toggleKey) return defaultValue
        var value = lifecycleToggles[toggleKey]
        if (value != null){
            return value
        }
        // The first answer for a key, or defaultValue before init, is kept and returned by later
        // calls whatever their defaultValue, until clear().
        lifecycleToggles[toggleKey] = toggleManager?.isFeatureOn(toggleKey) ?: defaultValue
        return lifecycleToggles[toggleKey] ?: defaultValue
    }


    fun isRuntimeToggleOn(
        toggleKey: String?
    ): Boolean {
        return toggleManager?.isFeatureOn(toggleKey) ?: false
    }

    fun getConfig(key: String): String {
        return toggleManager?.getConfig(key) ?: ""
    }

    fun init(toggleManager: IFeatureToggleManager) {
        DRERuntimeSwitch.toggleManager = toggleManager
    }

    fun clear() {
        lifecycleToggles.clear()
    }
}
