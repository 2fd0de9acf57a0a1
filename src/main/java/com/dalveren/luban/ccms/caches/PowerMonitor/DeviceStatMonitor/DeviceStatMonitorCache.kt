/*
 * Stores a device stat monitor config as two CacheHelper entries, a Long sample interval and an
 * Int history count. load rebuilds the config from the same optionally prefixed keys.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.DeviceStatMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DeviceStatMonitorCache {

    val sampleIntervalMs = "DeviceStatMonitor_sampleIntervalMs"
    val maxHistoryCount =   "DeviceStatMonitor_maxHistoryCount"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.DeviceStatMonitor {
        val deviceStatMonitor = CcmsApmConfig.PowerMonitor.DeviceStatMonitor()

        // The constructed value is passed as the fallback. If decoding still returns null, the
        // interval becomes 0 and the count becomes 0, not the class defaults.
        deviceStatMonitor.sampleIntervalMs = CacheHelper.decodeLong("$prefix$sampleIntervalMs", deviceStatMonitor.sampleIntervalMs) ?: 0
        deviceStatMonitor.maxHistoryCount = CacheHelper.decodeInt("$prefix$maxHistoryCount", deviceStatMonitor.maxHistoryCount) ?: 0

        return deviceStatMonitor
    }

    fun save(deviceStatMonitor: CcmsApmConfig.PowerMonitor.DeviceStatMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleIntervalMs", deviceStatMonitor.sampleIntervalMs)
        CacheHelper.encode("$prefix$maxHistoryCount", deviceStatMonitor.maxHistoryCount)
    }
}
