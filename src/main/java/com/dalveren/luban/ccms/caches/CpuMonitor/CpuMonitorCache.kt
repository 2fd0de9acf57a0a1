package com.dalveren.luban.ccms.caches.CpuMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one CpuMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object CpuMonitorCache {
    val sampleRate = "CpuMonitor_sampleRate"
    val sampleWhiteList = "CpuMonitor_sampleWhiteList"
    val enable = "CpuMonitor_enable"
    val collectAnrInterval = "CpuMonitor_collectAnrInterval"
    val threadsForAnr = "CpuMonitor_threadsForAnr"
    val anrSampleCnt = "CpuMonitor_anrSampleCnt"
    val reportThreadInAnr = "CpuMonitor_reportThreadInAnr"
    val runWhite = "CpuMonitor_runWhite"
    val extraSampleRate = "CpuMonitor_extraSampleRate"
    val extraMaxSize = "CpuMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.CpuMonitor {
        val cpuMonitor = CcmsApmConfig.CpuMonitor()

        cpuMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", cpuMonitor.sampleRate) ?: 0
        cpuMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        cpuMonitor.enable = CacheHelper.decodeBoolean("${prefix}$enable", cpuMonitor.enable) ?: false
        cpuMonitor.collectAnrInterval = CacheHelper.decodeInt("${prefix}$collectAnrInterval", cpuMonitor.collectAnrInterval) ?: 0
        cpuMonitor.threadsForAnr = CacheHelper.decodeBoolean("${prefix}$threadsForAnr", cpuMonitor.threadsForAnr) ?: false
        cpuMonitor.anrSampleCnt = CacheHelper.decodeInt("${prefix}$anrSampleCnt", cpuMonitor.anrSampleCnt) ?: 0
        cpuMonitor.reportThreadInAnr = CacheHelper.decodeBoolean("${prefix}$reportThreadInAnr", cpuMonitor.reportThreadInAnr) ?: false
        cpuMonitor.runWhite = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$runWhite", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${runWhite}_$it", "") ?: "")
            }
        }
        cpuMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", cpuMonitor.extraSampleRate) ?: 0
        cpuMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", cpuMonitor.extraMaxSize) ?: 0

        return cpuMonitor
    }

    fun save(cpuMonitor: CcmsApmConfig.CpuMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", cpuMonitor.sampleRate)
        CacheHelper.encode("${prefix}$sampleWhiteList", cpuMonitor.sampleWhiteList.size)
        cpuMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$enable", cpuMonitor.enable)
        CacheHelper.encode("${prefix}$collectAnrInterval", cpuMonitor.collectAnrInterval)
        CacheHelper.encode("${prefix}$threadsForAnr", cpuMonitor.threadsForAnr)
        CacheHelper.encode("${prefix}$anrSampleCnt", cpuMonitor.anrSampleCnt)
        CacheHelper.encode("${prefix}$reportThreadInAnr", cpuMonitor.reportThreadInAnr)
        CacheHelper.encode("${prefix}$runWhite", cpuMonitor.runWhite.size)
        cpuMonitor.runWhite.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${runWhite}_$index", value)
        }
        CacheHelper.encode("${prefix}$extraSampleRate", cpuMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", cpuMonitor.extraMaxSize)
    }
}
