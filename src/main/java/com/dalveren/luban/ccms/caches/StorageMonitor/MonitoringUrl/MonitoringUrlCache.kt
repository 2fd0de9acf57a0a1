/*
 * Reads and writes a MonitoringUrl config as two cache entries, url and depth, each keyed by the
 * prefix plus that field's key constant. Load must use the same prefix as save.
 */
package com.dalveren.luban.ccms.caches.StorageMonitor.MonitoringUrl

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object MonitoringUrlCache {
    val url = "MonitoringUrl_url"

    val depth = "MonitoringUrl_depth"

    fun load(prefix: String = ""): CcmsApmConfig.StorageMonitor.MonitoringUrl {
        val optimalEntity = CcmsApmConfig.StorageMonitor.MonitoringUrl()
        // If decoding returns null, url falls back to an empty string and depth falls back to 0.
        optimalEntity.url = CacheHelper.decodeString("$prefix$url", optimalEntity.url) ?: ""
        optimalEntity.depth = CacheHelper.decodeInt("$prefix$depth", optimalEntity.depth) ?: 0
        return optimalEntity
    }

    fun save(monitoringUrl: CcmsApmConfig.StorageMonitor.MonitoringUrl, prefix: String = "") {
        CacheHelper.encode("$prefix$url", monitoringUrl.url)
        CacheHelper.encode("$prefix$depth", monitoringUrl.depth)
    }
}
