package com.dalveren.app.dre

import com.dalveren.app.stability.ToggleUtils
import com.dalveren.sz.picuploadsdk.Logger2
import org.json.JSONObject

/**
 * The app's DRE switches, from one CCMS JSON config of the DRE toggle module. Its boolean entries
 * are the toggles this manager controls; every entry is also served as a string to the engine's
 * CCMS config lookups. Nothing is known until updateConfigFromCCMS has run, and then a toggle not
 * in the config is left to the callers' older logic (hasToggle is false).
 */
object DREConfigManager : IDREToggleManager {
    private const val TAG = "DREConfigManager"
    private const val CCMS_MODULE = "spp_dre-android-toggle"
    private const val CCMS_KEY = "dre_android_config"
    private const val KEY_ENABLE_INIT = "dre_enable_init"
    private const val KEY_ENTER_DRE_SEARCH = "dre_enter_search"

    @Volatile
    private var toggleMap: Map<String, Boolean> = emptyMap()

    @Volatile
    private var configMap: Map<String, String> = emptyMap()

    /**
     * Reads the CCMS config again and swaps both maps in whole; a config that does not parse
     * keeps the maps of the last good read.
     */
    fun updateConfigFromCCMS() {
        val raw = ToggleUtils.getStringValue(CCMS_KEY, CCMS_MODULE, "")
        if (raw.isEmpty()) {
            return
        }
        try {
            val json = JSONObject(raw)
            val toggles = HashMap<String, Boolean>()
            val configs = HashMap<String, String>()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = json.opt(key)
                if (value is Boolean) {
                    toggles[key] = value
                }
                if (value != null && value != JSONObject.NULL) {
                    configs[key] = value.toString()
                }
            }
            toggleMap = toggles
            configMap = configs
        } catch (e: Exception) {
            Logger2.error(TAG, "updateConfigFromCCMS parse error: $e")
        }
    }

    override fun enableInit(): Boolean =
        if (hasToggle(KEY_ENABLE_INIT)) isToggleOn(KEY_ENABLE_INIT) else true

    override fun hasToggle(key: String): Boolean = toggleMap.containsKey(key)

    override fun shouldEnterDRESearch(): Boolean = isToggleOn(KEY_ENTER_DRE_SEARCH)

    override fun isToggleOn(toggleName: String): Boolean = toggleMap[toggleName] ?: false

    fun getCcmsConfigStr(key: String): String? = configMap[key]
}
