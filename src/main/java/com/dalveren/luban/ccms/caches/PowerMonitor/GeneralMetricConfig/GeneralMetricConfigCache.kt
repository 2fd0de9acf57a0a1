/*
 * Stores the general metric config, an enable flag and a Double power value, as CacheHelper
 * entries. load reads them back under the same keys joined to an optional prefix.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.GeneralMetricConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object GeneralMetricConfigCache {

    val enable = "GeneralMetricConfig_enable"
    val powerPer =   "GeneralMetricConfig_powerPer"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.GeneralMetricConfig {
        val generalMetricConfig = CcmsApmConfig.PowerMonitor.GeneralMetricConfig()

        generalMetricConfig.enable = CacheHelper.decodeBoolean("$prefix$enable", generalMetricConfig.enable) ?: false
        // A null decode result sets powerPer to 0.0 rather than the constructor's value. save
        // passes the Double unchanged to encode under the same key.
        generalMetricConfig.powerPer = CacheHelper.decodeDouble("$prefix$powerPer", generalMetricConfig.powerPer) ?: 0.0

        return generalMetricConfig
    }

    fun save(generalMetricConfig: CcmsApmConfig.PowerMonitor.GeneralMetricConfig, prefix: String = "") {
        CacheHelper.encode("$prefix$enable", generalMetricConfig.enable)
        CacheHelper.encode("$prefix$powerPer", generalMetricConfig.powerPer)
    }
}
