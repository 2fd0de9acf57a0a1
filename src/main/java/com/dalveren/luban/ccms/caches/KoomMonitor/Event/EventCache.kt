/*
 * Stores and restores the event sampling settings, a rate and a string white list, via CacheHelper
 * under keys that start with the caller's prefix. The list round-trips as a count entry followed
 * by indexed item entries, the same scheme the dump settings use.
 */
package com.dalveren.luban.ccms.caches.KoomMonitor.Event

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object EventCache {
    val sampleRate = "Event_sampleRate"
    val sampleWhiteList = "Event_sampleWhiteList"

    fun load(prefix: String = ""): CcmsApmConfig.KoomMonitor.Event {
        val event = CcmsApmConfig.KoomMonitor.Event()

        event.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", event.sampleRate) ?: 0
        val count = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        val list = mutableListOf<String>()
        // Reads exactly count items and keeps each missing one as an empty string, so indexes stay
        // aligned with save.
        repeat(count) { list.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "") }
        event.sampleWhiteList = list
        return event
    }

    fun save(event: CcmsApmConfig.KoomMonitor.Event, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", event.sampleRate)
        CacheHelper.encode("$prefix$sampleWhiteList", event.sampleWhiteList?.size ?: 0)
        event.sampleWhiteList?.forEachIndexed { index, s ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
        }
    }
}
