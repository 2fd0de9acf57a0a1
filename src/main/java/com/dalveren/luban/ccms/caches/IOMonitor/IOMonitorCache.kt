package com.dalveren.luban.ccms.caches.IOMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one IOMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object IOMonitorCache {
    val sampleRate = "IOMonitor_sampleRate"
    val monitorPaths = "IOMonitor_monitorPaths"
    val monitorExternalFolder = "IOMonitor_monitorExternalFolder"
    val sampleWhiteList = "IOMonitor_sampleWhiteList"
    val extraSampleRate = "IOMonitor_extraSampleRate"
    val extraMaxSize = "IOMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.IOMonitor {
        val iOMonitor = CcmsApmConfig.IOMonitor()

        iOMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", iOMonitor.sampleRate) ?: 0
        iOMonitor.monitorPaths = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$monitorPaths", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${monitorPaths}_$it", "") ?: "")
            }
        }
        iOMonitor.monitorExternalFolder = CacheHelper.decodeBoolean("${prefix}$monitorExternalFolder", iOMonitor.monitorExternalFolder) ?: false
        iOMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        iOMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", iOMonitor.extraSampleRate) ?: 0
        iOMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", iOMonitor.extraMaxSize) ?: 0

        return iOMonitor
    }

    fun save(iOMonitor: CcmsApmConfig.IOMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", iOMonitor.sampleRate)
        CacheHelper.encode("${prefix}$monitorPaths", iOMonitor.monitorPaths.size)
        iOMonitor.monitorPaths.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${monitorPaths}_$index", value)
        }
        CacheHelper.encode("${prefix}$monitorExternalFolder", iOMonitor.monitorExternalFolder)
        CacheHelper.encode("${prefix}$sampleWhiteList", iOMonitor.sampleWhiteList.size)
        iOMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$extraSampleRate", iOMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", iOMonitor.extraMaxSize)
    }
}
