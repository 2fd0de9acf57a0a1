/*
 * Saves a CustomEventMonitor config through CacheHelper as flat keys and rebuilds it. The
 * sampleRates list is stored as a count plus one nested EventTypeRateCache record per index. Load
 * and save build keys the same way, so a record is read back only under the prefix it was saved
 * with.
 */
package com.dalveren.luban.ccms.caches.CustomEventMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.CustomEventMonitor.EventTypeRate.EventTypeRateCache

object CustomEventMonitorCache {
    val sampleRates = "CustomEventMonitor_sampleRates"

    fun load(prefix: String = ""): CcmsApmConfig.CustomEventMonitor {
        return CcmsApmConfig.CustomEventMonitor().apply {
            this.sampleRates = let {
                val list = mutableListOf<CcmsApmConfig.CustomEventMonitor.EventTypeRate>()
                // A count of zero, a negative count or a null result gives an empty range, so load
                // yields an empty list, never null.
                for (i in 0 until (CacheHelper.decodeInt("$prefix${CustomEventMonitorCache.sampleRates}", 0) ?: 0)) {
                    // The element prefix adds an underscore that the count key lacks: with prefix
                    // "", the count key is "CustomEventMonitor_sampleRates" and element 0 uses
                    // "_CustomEventMonitor_sampleRates_0".
                    list.add(EventTypeRateCache.load("${prefix}_" + CustomEventMonitorCache.sampleRates + "_$i"))
                }
                return@let list
            }
        }
    }

    fun save(customEventMonitor: CcmsApmConfig.CustomEventMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix${CustomEventMonitorCache.sampleRates}", customEventMonitor.sampleRates?.size ?: 0)
        customEventMonitor.sampleRates?.forEachIndexed { index, element -> EventTypeRateCache.save(element, "${prefix}_" + CustomEventMonitorCache.sampleRates + "_$index") }
    }
}
