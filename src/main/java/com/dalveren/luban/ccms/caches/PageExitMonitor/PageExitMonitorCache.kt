/*
 * Stores a CcmsApmConfig.PageExitMonitor as flat CacheHelper entries and rebuilds it from them.
 * save writes each field under its key constant plus an optional prefix, and load reads the same
 * keys, so both need the same prefix to round-trip.
 */
package com.dalveren.luban.ccms.caches.PageExitMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object PageExitMonitorCache {
    val sampleRate: String = "PageExitMonitor_sampleRate"
    val sampleWhiteList: String = "PageExitMonitor_sampleWhiteList"
    val extraSampleRate: String = "PageExitMonitor_extraSampleRate"
    val extraMaxSize: String = "PageExitMonitor_extraMaxSize"
    fun load(prefix: String = ""): CcmsApmConfig.PageExitMonitor {
        val pageExitMonitor = CcmsApmConfig.PageExitMonitor()
        // A missing key keeps the default from the new object, and a null result from decodeInt
        // becomes 0.
        pageExitMonitor.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, pageExitMonitor.sampleRate) ?: 0
        // The list size is stored under the bare key, the items under "<prefix>_<key>_<index>"
        val sampleWhiteListSize = CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
        val sampleWhiteListList = mutableListOf<String>()
        for (index in 0 until sampleWhiteListSize) {
            // A missing item becomes an empty string, so the list always has exactly the stored
            // size.
            sampleWhiteListList.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_${index}", "") ?: "")
        }
        pageExitMonitor.sampleWhiteList = sampleWhiteListList

        pageExitMonitor.extraSampleRate = CacheHelper.decodeInt(prefix + extraSampleRate, pageExitMonitor.extraSampleRate) ?: 0
        pageExitMonitor.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, pageExitMonitor.extraMaxSize) ?: 0
        return pageExitMonitor
    }

    fun save(pageExitMonitor: CcmsApmConfig.PageExitMonitor, prefix: String = "") {
        CacheHelper.encode(prefix + sampleRate, pageExitMonitor.sampleRate)
        // A null list is saved as size 0. Item keys left over from a longer earlier list stay
        // cached, but load never reads past the size.
        CacheHelper.encode(prefix + sampleWhiteList, pageExitMonitor.sampleWhiteList?.size ?: 0)
        pageExitMonitor.sampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_${index}", value)
        }

        CacheHelper.encode(prefix + extraSampleRate, pageExitMonitor.extraSampleRate)
        CacheHelper.encode(prefix + extraMaxSize, pageExitMonitor.extraMaxSize)
    }
}
