/*
 * Stores a CustomDashboardMonitor's sampleRates list as a count plus one nested EventTypeRateCache
 * record per element, and reads the list back in index order.
 */
package com.dalveren.luban.ccms.caches.CustomDashboardMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.CustomDashboardMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.CustomDashboardMonitor.EventTypeRate
import com.dalveren.luban.ccms.caches.CustomDashboardMonitor.EventTypeRate.EventTypeRateCache

object CustomDashboardMonitorCache {
    val sampleRates = "CustomDashboardMonitor_sampleRates"

    fun load(prefix: String = ""): CustomDashboardMonitor = CustomDashboardMonitor().apply {
        val tempList = ArrayList<EventTypeRate>()
        // The list size is stored under the base key, each entry under "<prefix>_<key>_<index>"
        val count = CacheHelper.decodeInt(prefix + CustomDashboardMonitorCache.sampleRates, 0) ?: 0
        for (i in 0 until count)
            tempList.add(
                EventTypeRateCache.load(
                    "${prefix}_${CustomDashboardMonitorCache.sampleRates}_$i"
                )
            )
        sampleRates = tempList
    }

    fun save(customDashboardMonitor: CustomDashboardMonitor, prefix: String = "") {
        // A null list is saved as count 0 and loads back as an empty list, not null. Entries left
        // from a longer earlier save are never read past the count.
        CacheHelper.encode(prefix + sampleRates, customDashboardMonitor.sampleRates?.size ?: 0)
        customDashboardMonitor.sampleRates?.forEachIndexed { index, it ->
            EventTypeRateCache.save(it, "${prefix}_${sampleRates}_${index}")
        }
    }
}
