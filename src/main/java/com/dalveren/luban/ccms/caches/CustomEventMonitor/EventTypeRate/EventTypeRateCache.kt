/*
 * Stores one EventTypeRate record under a prefix given by the caller and reads it back. The two
 * ints use direct keys, and sampleWhiteList is stored as a count key plus one string key per
 * index.
 */
package com.dalveren.luban.ccms.caches.CustomEventMonitor.EventTypeRate

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object EventTypeRateCache {
    val eventType = "EventTypeRate_eventType"
    val sampleRate = "EventTypeRate_sampleRate"
    val sampleWhiteList = "EventTypeRate_sampleWhiteList"

    fun load(prefix: String = ""): CcmsApmConfig.CustomEventMonitor.EventTypeRate {
        return CcmsApmConfig.CustomEventMonitor.EventTypeRate().apply {
            // The fresh object's own field value is passed as the fallback, and a null decode
            // becomes 0.
            this.eventType = CacheHelper.decodeInt("$prefix${EventTypeRateCache.eventType}", this.eventType) ?: 0
            this.sampleRate = CacheHelper.decodeInt("$prefix${EventTypeRateCache.sampleRate}", this.sampleRate) ?: 0
            this.sampleWhiteList = let {
                val list = mutableListOf<String>()
                for (i in 0 until (CacheHelper.decodeInt("$prefix${EventTypeRateCache.sampleWhiteList}", 0) ?: 0)) {
                    // Item keys put an underscore after the prefix, but the count key does not:
                    // with prefix "p", the count is "pEventTypeRate_sampleWhiteList" and item 1 is
                    // "p_EventTypeRate_sampleWhiteList_1". A null item becomes "", so the list
                    // length matches the count.
                    list.add(CacheHelper.decodeString("${prefix}_" + EventTypeRateCache.sampleWhiteList + "_$i", "") ?: "")
                }
                return@let list
            }
        }
    }

    fun save(eventTypeRate: CcmsApmConfig.CustomEventMonitor.EventTypeRate, prefix: String = "") {
        CacheHelper.encode("$prefix${EventTypeRateCache.eventType}", eventTypeRate.eventType)
        CacheHelper.encode("$prefix${EventTypeRateCache.sampleRate}", eventTypeRate.sampleRate)
        // A null list is saved as count 0 and loads back as an empty list. Load reads only as many
        // items as this count says.
        CacheHelper.encode("$prefix${EventTypeRateCache.sampleWhiteList}", eventTypeRate.sampleWhiteList?.size ?: 0)
        eventTypeRate.sampleWhiteList?.forEachIndexed { index, element -> CacheHelper.encode("${prefix}_" + EventTypeRateCache.sampleWhiteList + "_$index", element) }
    }
}
