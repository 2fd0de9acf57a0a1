/*
 * Stores a native monitor config as CacheHelper entries and builds it back. Its own scalars and
 * two string lists are handled here, and five nested sections are handed to their own cache
 * objects. Scalars use the prefix joined directly to a key, while list items and nested sections
 * put '_' after the prefix. load and save use the same key scheme, so each nested cache gets the
 * same child prefix on both sides.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.NativeMonitor.MAPS.MAPSCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NMCeiling.NMCeilingCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NMLog.NMLogCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NMMetric.NMMetricCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NMUpload.NMUploadCache

object NativeMonitorCache {

    val sampleWhiteList = "NativeMonitor_sampleWhiteList"
    val sampleRate = "NativeMonitor_sampleRate"
    val initNativeMonitorDelay = "NativeMonitor_initNativeMonitorDelay"
    val enableMonitor32 = "NativeMonitor_enableMonitor32"
    val soList = "NativeMonitor_soList"
    val metric = "NativeMonitor_metric"
    val log = "NativeMonitor_log"
    val ceiling = "NativeMonitor_ceiling"
    val upload = "NativeMonitor_upload"
    val maps = "NativeMonitor_maps"
    val extraSampleRate = "NativeMonitor_extraSampleRate"
    val extraMaxSize = "NativeMonitor_extraMaxSize"

    /**
     * Fallbacks come from a fresh config's defaults; any null decode result is then replaced with
     * 0.
     */
    fun load(prefix: String = ""): CcmsApmConfig.NativeMonitor {
        val nativeMonitor = CcmsApmConfig.NativeMonitor()
        // Each list is a count under prefix+key with items under prefix_key_index; a missing count
        // gives an empty list and a missing item an empty string.
        val sampleWhiteListLength = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        val sampleWhiteListList = mutableListOf<String>()
        for (i in 0 until sampleWhiteListLength) {
            sampleWhiteListList.add(CacheHelper.decodeString("${prefix}${'_'}${sampleWhiteList}${'_'}$i", "") ?: "")
        }
        nativeMonitor.sampleWhiteList = sampleWhiteListList
        nativeMonitor.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", nativeMonitor.sampleRate) ?: 0
        nativeMonitor.initNativeMonitorDelay = CacheHelper.decodeLong("$prefix$initNativeMonitorDelay", nativeMonitor.initNativeMonitorDelay) ?: 0
        nativeMonitor.enableMonitor32 = CacheHelper.decodeInt("$prefix$enableMonitor32", nativeMonitor.enableMonitor32) ?: 0
        // With prefix "" and three entries, the count sits at "NativeMonitor_soList" and the items
        // at "_NativeMonitor_soList_0" through "_NativeMonitor_soList_2".
        val soListLength = CacheHelper.decodeInt("$prefix$soList", 0) ?: 0
        val soListList = mutableListOf<String>()
        for (i in 0 until soListLength) {
            soListList.add(CacheHelper.decodeString("${prefix}${'_'}${soList}${'_'}$i", "") ?: "")
        }
        nativeMonitor.soList = soListList
        // Each nested section gets a child prefix made of the current prefix, '_' and its key;
        // with prefix "" the metric section receives "_NativeMonitor_metric".
        nativeMonitor.metric = NMMetricCache.load("$prefix${'_'}$metric")
        nativeMonitor.log = NMLogCache.load("$prefix${'_'}$log")
        nativeMonitor.ceiling = NMCeilingCache.load("$prefix${'_'}$ceiling")
        nativeMonitor.upload = NMUploadCache.load("$prefix${'_'}$upload")
        nativeMonitor.maps = MAPSCache.load("$prefix${'_'}$maps")
        nativeMonitor.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", nativeMonitor.extraSampleRate) ?: 0
        nativeMonitor.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", nativeMonitor.extraMaxSize) ?: 0
        return nativeMonitor
    }

    fun save(nativeMonitor: CcmsApmConfig.NativeMonitor, prefix: String = "") {
        // A null list writes count 0 and no items, which load turns into an empty list.
        CacheHelper.encode("$prefix$sampleWhiteList", nativeMonitor.sampleWhiteList?.size ?: 0)
        nativeMonitor.sampleWhiteList?.forEachIndexed { index: Int, value: String ->
            CacheHelper.encode("${prefix}${'_'}$sampleWhiteList${'_'}$index", value)
        }
        CacheHelper.encode("$prefix$sampleRate", nativeMonitor.sampleRate)
        CacheHelper.encode("$prefix$initNativeMonitorDelay", nativeMonitor.initNativeMonitorDelay)
        CacheHelper.encode("$prefix$enableMonitor32", nativeMonitor.enableMonitor32)
        CacheHelper.encode("$prefix$soList", nativeMonitor.soList?.size ?: 0)
        nativeMonitor.soList?.forEachIndexed { index: Int, value: String ->
            CacheHelper.encode("${prefix}${'_'}$soList${'_'}$index", value)
        }
        // The nested sections get the same child prefixes that load builds, so saving and then
        // loading with one prefix addresses the same keys.
        NMMetricCache.save(nativeMonitor.metric, "$prefix${'_'}$metric")
        NMLogCache.save(nativeMonitor.log, "$prefix${'_'}$log")
        NMCeilingCache.save(nativeMonitor.ceiling, "$prefix${'_'}$ceiling")
        NMUploadCache.save(nativeMonitor.upload, "$prefix${'_'}$upload")
        MAPSCache.save(nativeMonitor.maps, "$prefix${'_'}$maps")
        CacheHelper.encode("$prefix$extraSampleRate", nativeMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", nativeMonitor.extraMaxSize)
    }

}
