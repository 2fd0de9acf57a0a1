/*
 * Persists CcmsApmConfig.NetworkMonitor, flattening its two collections into numbered keys so they
 * fit a flat key-value store. Scalars use prefix+constant. Each collection stores its element
 * count under that same key plus one key per element. load reads the count first and then exactly
 * that many elements. save writes the count before the elements.
 */
package com.dalveren.luban.ccms.caches.NetworkMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NetworkMonitorCache {
    val sampleRate = "NetworkMonitor_sampleRate"
    val crucialSampleRate = "NetworkMonitor_crucialSampleRate"
    val sampleWhiteList = "NetworkMonitor_sampleWhiteList"
    val urlWhiteList = "NetworkMonitor_urlWhiteList"
    val extraSampleRate = "NetworkMonitor_extraSampleRate"
    val extraMaxSize = "NetworkMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.NetworkMonitor {
        val networkMonitor = CcmsApmConfig.NetworkMonitor()
        networkMonitor.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, networkMonitor.sampleRate) ?: 0
        networkMonitor.crucialSampleRate = CacheHelper.decodeInt(prefix + crucialSampleRate, networkMonitor.crucialSampleRate) ?: 0

        // The list size is stored under the bare key, each item under "<prefix>_<key>_<index>"
        networkMonitor.sampleWhiteList = ArrayList<String>().apply {
            // A missing count reads as 0, giving an empty list. The list is built fresh, so any
            // default list on the instance is replaced. For prefix "A", the count sits at
            // "ANetworkMonitor_sampleWhiteList" and item 0 at
            // "A_NetworkMonitor_sampleWhiteList_0".
            val count = CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
            repeat(count) {
                val item = CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: ""
                this.add(item)
            }
        }

        // The map count, with keys and values stored as parallel "key<i>" and "value<i>" entries.
        val size = CacheHelper.decodeInt(prefix + urlWhiteList, 0) ?: 0
        repeat(size) {
            // Each pair is merged into the instance's starting map rather than a fresh one. A
            // repeated key keeps the later value.
            networkMonitor.urlWhiteList = networkMonitor.urlWhiteList + Pair(
                CacheHelper.decodeString("${prefix}_${urlWhiteList}_key$it", "") ?: "",
                CacheHelper.decodeInt("${prefix}_${urlWhiteList}_value$it", 0) ?: 0
            )
        }

        networkMonitor.extraSampleRate = CacheHelper.decodeInt(prefix + extraSampleRate, networkMonitor.extraSampleRate) ?: 0
        networkMonitor.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, networkMonitor.extraMaxSize) ?: 0
        return networkMonitor
    }

    fun save(networkMonitor: CcmsApmConfig.NetworkMonitor, prefix: String = "") {
        CacheHelper.encode(prefix + sampleRate, networkMonitor.sampleRate)
        CacheHelper.encode(prefix + crucialSampleRate, networkMonitor.crucialSampleRate)

        // A null list is saved as count 0, so it loads back as an empty list. When a shorter list
        // is saved, leftover item keys are ignored because load reads only count items.
        CacheHelper.encode(prefix + sampleWhiteList, networkMonitor.sampleWhiteList?.size ?: 0)
        networkMonitor.sampleWhiteList?.forEachIndexed { index, item ->
            CacheHelper.encode(prefix + "_${sampleWhiteList}_$index", item)
        }

        CacheHelper.encode(prefix + urlWhiteList, networkMonitor.urlWhiteList?.size ?: 0)
        // Entry order sets the index, so key<i> and value<i> always belong to the same map entry.
        networkMonitor.urlWhiteList?.entries?.forEachIndexed { index, entry ->
            CacheHelper.encode(prefix + "_${urlWhiteList}_key$index", entry.key)
            CacheHelper.encode(prefix + "_${urlWhiteList}_value$index", entry.value)
        }

        CacheHelper.encode(prefix + extraSampleRate, networkMonitor.extraSampleRate)
        CacheHelper.encode(prefix + extraMaxSize, networkMonitor.extraMaxSize)
    }
}
