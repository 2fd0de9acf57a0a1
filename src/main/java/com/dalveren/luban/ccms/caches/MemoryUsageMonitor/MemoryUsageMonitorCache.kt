/*
 * Stores a memory usage monitor config as CacheHelper key-value entries and builds it back from
 * them. Each scalar field goes under the caller's prefix joined directly to a fixed key. The
 * sample whitelist is flattened into a count plus one string entry per index. load and save build
 * keys the same way, so load with a given prefix reads back what save wrote with that prefix.
 */
package com.dalveren.luban.ccms.caches.MemoryUsageMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object MemoryUsageMonitorCache {

    /**
     * Key suffixes appended to the caller's prefix; prefix "a" stores the sample interval under
     * "aMemoryUsageMonitor_sampleInterval".
     */
    val sampleInterval = "MemoryUsageMonitor_sampleInterval"
    val reportInterval = "MemoryUsageMonitor_reportInterval"
    val sampleRate = "MemoryUsageMonitor_sampleRate"
    val threadNameSampleRate = "MemoryUsageMonitor_threadNameSampleRate"
    val threadCellingCount = "MemoryUsageMonitor_threadCellingCount"
    val startRecordDelay = "MemoryUsageMonitor_startRecordDelay"
    val sampleWhiteList = "MemoryUsageMonitor_sampleWhiteList"
    val extraSampleRate = "MemoryUsageMonitor_extraSampleRate"
    val extraMaxSize = "MemoryUsageMonitor_extraMaxSize"

    /**
     * A fresh config supplies each field's default as the decode fallback, but a null decode
     * result becomes 0, not that default.
     */
    fun load(prefix: String = ""): CcmsApmConfig.MemoryUsageMonitor {
        val memoryUsageMonitor = CcmsApmConfig.MemoryUsageMonitor()
        memoryUsageMonitor.sampleInterval = CacheHelper.decodeLong("${prefix}$sampleInterval", memoryUsageMonitor.sampleInterval) ?: 0
        memoryUsageMonitor.reportInterval = CacheHelper.decodeLong("${prefix}$reportInterval", memoryUsageMonitor.reportInterval) ?: 0
        memoryUsageMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", memoryUsageMonitor.sampleRate) ?: 0
        memoryUsageMonitor.threadNameSampleRate = CacheHelper.decodeInt("${prefix}$threadNameSampleRate", memoryUsageMonitor.threadNameSampleRate) ?: 0
        memoryUsageMonitor.threadCellingCount = CacheHelper.decodeInt("${prefix}$threadCellingCount", memoryUsageMonitor.threadCellingCount) ?: 0
        memoryUsageMonitor.startRecordDelay = CacheHelper.decodeLong("${prefix}$startRecordDelay", memoryUsageMonitor.startRecordDelay) ?: 0
        // The count falls back to 0, so a prefix that was never saved yields an empty, non-null
        // list.
        val sampleWhiteListLength = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        val sampleWhiteListList = mutableListOf<String>()
        for (i in 0 until sampleWhiteListLength) {
            // Item keys add '_' after the prefix and before the index, unlike the count key:
            // prefix "p", index 1 reads "p_MemoryUsageMonitor_sampleWhiteList_1". A missing item
            // becomes "", so the list length still matches the count.
            sampleWhiteListList.add(CacheHelper.decodeString("${prefix}${'_'}${sampleWhiteList}${'_'}$i", "") ?: "")
        }
        memoryUsageMonitor.sampleWhiteList = sampleWhiteListList
        memoryUsageMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", memoryUsageMonitor.extraSampleRate) ?: 0
        memoryUsageMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", memoryUsageMonitor.extraMaxSize) ?: 0
        return memoryUsageMonitor
    }

    fun save(memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleInterval", memoryUsageMonitor.sampleInterval)
        CacheHelper.encode("${prefix}$reportInterval", memoryUsageMonitor.reportInterval)
        CacheHelper.encode("${prefix}$sampleRate", memoryUsageMonitor.sampleRate)
        CacheHelper.encode("${prefix}$threadNameSampleRate", memoryUsageMonitor.threadNameSampleRate)
        CacheHelper.encode("${prefix}$threadCellingCount", memoryUsageMonitor.threadCellingCount)
        CacheHelper.encode("${prefix}$startRecordDelay", memoryUsageMonitor.startRecordDelay)
        // A null whitelist is written as count 0 with no items, so load returns an empty list
        // rather than null.
        CacheHelper.encode("$prefix$sampleWhiteList", memoryUsageMonitor.sampleWhiteList?.size ?: 0)
        // load reads only indices below the count written above, so higher-index entries from an
        // earlier, longer list are never read back.
        memoryUsageMonitor.sampleWhiteList?.forEachIndexed { index: Int, value: String ->
            CacheHelper.encode("${prefix}${'_'}$sampleWhiteList${'_'}$index", value)
        }
        CacheHelper.encode("${prefix}$extraSampleRate", memoryUsageMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", memoryUsageMonitor.extraMaxSize)
    }

}
