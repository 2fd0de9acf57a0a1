/*
 * Stores the location metric config as three CacheHelper entries: an enable flag plus separate GPS
 * and network power values. load builds a new object from the same prefixed keys.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.LocationMetricConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LocationMetricConfigCache {

    /**
     * Every key starts with "LocationMetricConfig_". This keeps this "enable" entry distinct from
     * the one in GeneralMetricConfigCache, even when both use an empty prefix.
     */
    val enable = "LocationMetricConfig_enable"
    val gpsPowerPer =   "LocationMetricConfig_gpsPowerPer"
    val networkPowerPer =   "LocationMetricConfig_networkPowerPer"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.LocationMetricConfig {
        val locationMetricConfig = CcmsApmConfig.PowerMonitor.LocationMetricConfig()

        locationMetricConfig.enable = CacheHelper.decodeBoolean("$prefix$enable", locationMetricConfig.enable) ?: false
        // Each Double falls back to 0.0 when decoding returns null.
        locationMetricConfig.gpsPowerPer = CacheHelper.decodeDouble("$prefix$gpsPowerPer", locationMetricConfig.gpsPowerPer) ?: 0.0
        locationMetricConfig.networkPowerPer = CacheHelper.decodeDouble("$prefix$networkPowerPer", locationMetricConfig.networkPowerPer) ?: 0.0

        return locationMetricConfig
    }

    fun save(locationMetricConfig: CcmsApmConfig.PowerMonitor.LocationMetricConfig, prefix: String = "") {
        CacheHelper.encode("$prefix$enable", locationMetricConfig.enable)
        CacheHelper.encode("$prefix$gpsPowerPer", locationMetricConfig.gpsPowerPer)
        CacheHelper.encode("$prefix$networkPowerPer", locationMetricConfig.networkPowerPer)
    }
}
