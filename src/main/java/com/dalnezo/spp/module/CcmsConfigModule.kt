/*
 * Forwards config lookups to the SDK's ccms module. When no modules or no ccms are registered,
 * each typed getter returns its caller's default.
 */
package com.dalnezo.spp.module

import com.google.gson.JsonObject
import com.dalveren.sdk.SdkRegistry
import com.ixbevo.basesdk.module.ConfigProvider

object CcmsConfigModule : ConfigProvider {

    /**
     * JSON lookups always use the fixed key shown. The result is null when the modules have no
     * config.
     */
    override fun getJsonConfig(configName: String?): JsonObject? {
        return SdkRegistry.modules?.ccms
            ?.getJsonConfig(configName, "shopeepay_cs_config")
    }

    /**
     * The elvis operator returns defaultValue when there are no modules or no ccms.
     */
    override fun getBooleanConfig(configName: String?, key: String, defaultValue: Boolean): Boolean {
        return SdkRegistry.modules?.ccms
            ?.getBooleanConfig(configName, key, defaultValue)
            ?: defaultValue
    }

    override fun getIntConfig(configName: String?, key: String, defaultValue: Int): Int {
        return SdkRegistry.modules?.ccms
            ?.getIntConfig(configName, key, defaultValue)
            ?: defaultValue
    }

    /**
     * Unlike the other getters, the fallback here may itself be null, so the result can be null.
     */
    override fun getStringConfig(configName: String?, key: String, defaultValue: String?): String? {
        return SdkRegistry.modules?.ccms
            ?.getStringConfig(configName, key, defaultValue)
            ?: defaultValue
    }

}
