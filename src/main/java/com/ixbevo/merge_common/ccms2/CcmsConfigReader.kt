/*
 * Reads typed values from remote config modules, returning the caller's default when the client is
 * unset, the module name is empty, the module is missing, or the stored string is absent or
 * unparsable. Each getter resolves its module through getModule, which caches lookups by name.
 * Parse failures are logged at debug level and other exceptions as errors; neither reaches the
 * caller. getLong and getString always read the spp_app_config module.
 */
package com.ixbevo.merge_common.ccms2

import android.text.TextUtils
import com.dalveren.ccms.CcmsManager
import com.dalveren.ccms.ConfigModule
import com.dalveren.ccms.util.CcmsLog

object CcmsConfigReader {
    /**
     * Until this is set, every getter returns its default.
     */
    var client: CcmsManager? = null

    @Volatile
    var isInitialized: Boolean = false

    @JvmField
    val moduleCache = HashMap<String, ConfigModule?>()

    @JvmStatic
    fun getInt(moduleName: String, key: String, defaultValue: Int): Int {
        var value = defaultValue
        try {
            client?.let {
                if (!TextUtils.isEmpty(moduleName)) {
                    val module = getModule(moduleName, it)
                    if (module != null) {
                        // An empty string counts as missing; for example "42" gives 42, while "4x"
                        // fails to parse and the default stays.
                        module.kvStorage.getString(key, null)?.let {
                            if (it.isNotEmpty()) {
                                try {
                                    value = it.toInt()
                                } catch (e: Exception) {
                                    CcmsLog.d("internal", e)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any other exception, for example from the module lookup, is logged and the default
            // is returned.
            CcmsLog.error("[spp_ccms2]", e)
        }
        return value
    }

    @JvmStatic
    fun getLong(defaultValue: Long, key: String): Long {
        // The module is fixed here, so the emptiness check below always passes.
        val moduleName = "spp_app_config"
        var value = defaultValue
        try {
            client?.let {
                if (!TextUtils.isEmpty(moduleName)) {
                    val module = getModule(moduleName, it)
                    if (module != null) {
                        module.kvStorage.getString(key, null)?.let {
                            if (it.isNotEmpty()) {
                                try {
                                    value = it.toLong()
                                } catch (e: Exception) {
                                    CcmsLog.d("internal", e)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            CcmsLog.error("[spp_ccms2]", e)
        }
        return value
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        val moduleName = "spp_app_config"
        var value = defaultValue
        try {
            client?.let {
                if (!TextUtils.isEmpty(moduleName)) {
                    val module = getModule(moduleName, it)
                    if (module != null) {
                        // Unlike the numeric getters, an empty stored string is returned as is
                        // rather than replaced by the default.
                        module.kvStorage.getString(key, defaultValue)?.let {
                            value = it
                        }
                    }
                }
            }
        } catch (e: Exception) {
            CcmsLog.error("[spp_ccms2]", e)
        }
        return value
    }

    @JvmStatic
    fun getBoolean(moduleName: String, key: String, defaultValue: Boolean): Boolean {
        var value = defaultValue
        try {
            client?.let {
                if (!TextUtils.isEmpty(moduleName)) {
                    val module = getModule(moduleName, it)
                    if (module != null) {
                        module.kvStorage.getString(key, null)?.let {
                            if (it.isNotEmpty()) {
                                try {
                                    // Numeric text is tried first: "0" gives false and any other
                                    // integer, such as "2" or "-1", gives true.
                                    value = it.toInt() != 0
                                } catch (e: Exception) {
                                    CcmsLog.d("internal", e)
                                    try {
                                        // Non-numeric text is true only for "true" in any case, so
                                        // "yes" gives false, not the default.
                                        value = it.toBoolean()
                                    } catch (e: Exception) {
                                        CcmsLog.d("internal", e)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            CcmsLog.error("[spp_ccms2]", e)
        }
        return value
    }

    fun getModule(key: String, client: CcmsManager): ConfigModule? {
        // Checking the key rather than the value caches a module the client did not find as null,
        // so it is not requested again.
        if (!moduleCache.containsKey(key)) {
            moduleCache[key] = client.findModule(key)
        }
        return moduleCache[key]
    }
}
