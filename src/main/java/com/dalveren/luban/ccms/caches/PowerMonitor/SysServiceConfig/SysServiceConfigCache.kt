package com.dalveren.luban.ccms.caches.PowerMonitor.SysServiceConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one watched service's config under prefix + key, as SysServiceMonitorCache stores its
 * own fields.
 */
object SysServiceConfigCache {
    val enable = "SysServiceConfig_enable"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.SysServiceConfig {
        val sysServiceConfig = CcmsApmConfig.PowerMonitor.SysServiceConfig()

        sysServiceConfig.enable = CacheHelper.decodeBoolean("$prefix$enable", sysServiceConfig.enable) ?: false

        return sysServiceConfig
    }

    fun save(sysServiceConfig: CcmsApmConfig.PowerMonitor.SysServiceConfig, prefix: String = "") {
        CacheHelper.encode("$prefix$enable", sysServiceConfig.enable)
    }
}
