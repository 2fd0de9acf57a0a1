package com.dalveren.luban.ccms.caches.RNBlockMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one RNBlockMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object RNBlockMonitorCache {
    val sampleRate = "RNBlockMonitor_sampleRate"
    val sampleWhiteList = "RNBlockMonitor_sampleWhiteList"
    val maxPageBlockCount = "RNBlockMonitor_maxPageBlockCount"
    val blockThreshold = "RNBlockMonitor_blockThreshold"
    val blockReportInterval = "RNBlockMonitor_blockReportInterval"
    val goForwardTime = "RNBlockMonitor_goForwardTime"
    val extraSampleRate = "RNBlockMonitor_extraSampleRate"
    val extraMaxSize = "RNBlockMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.RNBlockMonitor {
        val rNBlockMonitor = CcmsApmConfig.RNBlockMonitor()

        rNBlockMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", rNBlockMonitor.sampleRate) ?: 0
        rNBlockMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        rNBlockMonitor.maxPageBlockCount = CacheHelper.decodeInt("${prefix}$maxPageBlockCount", rNBlockMonitor.maxPageBlockCount) ?: 0
        rNBlockMonitor.blockThreshold = CacheHelper.decodeLong("${prefix}$blockThreshold", rNBlockMonitor.blockThreshold) ?: 0L
        rNBlockMonitor.blockReportInterval = CacheHelper.decodeLong("${prefix}$blockReportInterval", rNBlockMonitor.blockReportInterval) ?: 0L
        rNBlockMonitor.goForwardTime = CacheHelper.decodeLong("${prefix}$goForwardTime", rNBlockMonitor.goForwardTime) ?: 0L
        rNBlockMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", rNBlockMonitor.extraSampleRate) ?: 0
        rNBlockMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", rNBlockMonitor.extraMaxSize) ?: 0

        return rNBlockMonitor
    }

    fun save(rNBlockMonitor: CcmsApmConfig.RNBlockMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", rNBlockMonitor.sampleRate)
        CacheHelper.encode("${prefix}$sampleWhiteList", rNBlockMonitor.sampleWhiteList.size)
        rNBlockMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$maxPageBlockCount", rNBlockMonitor.maxPageBlockCount)
        CacheHelper.encode("${prefix}$blockThreshold", rNBlockMonitor.blockThreshold)
        CacheHelper.encode("${prefix}$blockReportInterval", rNBlockMonitor.blockReportInterval)
        CacheHelper.encode("${prefix}$goForwardTime", rNBlockMonitor.goForwardTime)
        CacheHelper.encode("${prefix}$extraSampleRate", rNBlockMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", rNBlockMonitor.extraMaxSize)
    }
}
