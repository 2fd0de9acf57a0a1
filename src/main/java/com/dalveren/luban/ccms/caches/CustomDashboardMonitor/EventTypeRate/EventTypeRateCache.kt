/*
 * Persists one EventTypeRate as two integer entries plus a counted list of whitelist strings, all
 * keyed from the given prefix.
 */
package com.dalveren.luban.ccms.caches.CustomDashboardMonitor.EventTypeRate

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.CustomDashboardMonitor.EventTypeRate

object EventTypeRateCache {
    val eventType = "EventTypeRate_eventType"

    val sampleRate = "EventTypeRate_sampleRate"

    val sampleWhiteList = "EventTypeRate_sampleWhiteList"

    /**
     * The eventType and sampleRate defaults come from the fresh EventTypeRate. Each whitelist slot
     * falls back to an empty string when decoding returns null, so the loaded list holds exactly
     * count entries.
     */
    fun load(prefix: String = ""): EventTypeRate = EventTypeRate().apply {
        eventType = CacheHelper.decodeInt(prefix + EventTypeRateCache.eventType, eventType) ?: 0
        sampleRate = CacheHelper.decodeInt(prefix + EventTypeRateCache.sampleRate, sampleRate) ?: 0
        val tempList = ArrayList<String>()
        // The list size is stored under the base key, each entry under "<prefix>_<key>_<index>"
        val count = CacheHelper.decodeInt(prefix + EventTypeRateCache.sampleWhiteList, 0) ?: 0
        for (i in 0 until count)
            // Called with the prefix "_CustomDashboardMonitor_sampleRates_0", entry 2 is read from
            // "__CustomDashboardMonitor_sampleRates_0_EventTypeRate_sampleWhiteList_2".
            tempList.add(CacheHelper.decodeString("${prefix}_${EventTypeRateCache.sampleWhiteList}_$i", "") ?: "")
        sampleWhiteList = tempList
    }

    fun save(eventTypeRate: EventTypeRate, prefix: String = "") {
        CacheHelper.encode(prefix + this.eventType, eventTypeRate.eventType)
        CacheHelper.encode(prefix + this.sampleRate, eventTypeRate.sampleRate)
        // A null whitelist is saved as count 0 and reloads as an empty list.
        CacheHelper.encode(prefix + this.sampleWhiteList, eventTypeRate.sampleWhiteList?.size ?: 0)
        eventTypeRate.sampleWhiteList?.forEachIndexed { index, it ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_${index}", it)
        }
    }
}
