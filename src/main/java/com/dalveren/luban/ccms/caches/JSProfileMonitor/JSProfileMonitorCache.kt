package com.dalveren.luban.ccms.caches.JSProfileMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one JSProfileMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object JSProfileMonitorCache {
    val sampleRate = "JSProfileMonitor_sampleRate"
    val blockSampleRate = "JSProfileMonitor_blockSampleRate"
    val sampleWhiteList = "JSProfileMonitor_sampleWhiteList"
    val maxStackLength = "JSProfileMonitor_maxStackLength"
    val maxStackCount = "JSProfileMonitor_maxStackCount"
    val interval = "JSProfileMonitor_interval"
    val extraSampleRate = "JSProfileMonitor_extraSampleRate"
    val extraMaxSize = "JSProfileMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.JSProfileMonitor {
        val jSProfileMonitor = CcmsApmConfig.JSProfileMonitor()

        jSProfileMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", jSProfileMonitor.sampleRate) ?: 0
        jSProfileMonitor.blockSampleRate = CacheHelper.decodeInt("${prefix}$blockSampleRate", jSProfileMonitor.blockSampleRate) ?: 0
        jSProfileMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        jSProfileMonitor.maxStackLength = CacheHelper.decodeInt("${prefix}$maxStackLength", jSProfileMonitor.maxStackLength) ?: 0
        jSProfileMonitor.maxStackCount = CacheHelper.decodeLong("${prefix}$maxStackCount", jSProfileMonitor.maxStackCount) ?: 0L
        jSProfileMonitor.interval = CacheHelper.decodeLong("${prefix}$interval", jSProfileMonitor.interval) ?: 0L
        jSProfileMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", jSProfileMonitor.extraSampleRate) ?: 0
        jSProfileMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", jSProfileMonitor.extraMaxSize) ?: 0

        return jSProfileMonitor
    }

    fun save(jSProfileMonitor: CcmsApmConfig.JSProfileMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", jSProfileMonitor.sampleRate)
        CacheHelper.encode("${prefix}$blockSampleRate", jSProfileMonitor.blockSampleRate)
        CacheHelper.encode("${prefix}$sampleWhiteList", jSProfileMonitor.sampleWhiteList.size)
        jSProfileMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$maxStackLength", jSProfileMonitor.maxStackLength)
        CacheHelper.encode("${prefix}$maxStackCount", jSProfileMonitor.maxStackCount)
        CacheHelper.encode("${prefix}$interval", jSProfileMonitor.interval)
        CacheHelper.encode("${prefix}$extraSampleRate", jSProfileMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", jSProfileMonitor.extraMaxSize)
    }
}
