package com.dalveren.luban.ccms.caches.RNLagMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one RNLagMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object RNLagMonitorCache {
    val sampleRate = "RNLagMonitor_sampleRate"
    val noDetectScrollingPageList = "RNLagMonitor_noDetectScrollingPageList"
    val sampleWhiteList = "RNLagMonitor_sampleWhiteList"
    val extraSampleRate = "RNLagMonitor_extraSampleRate"
    val extraMaxSize = "RNLagMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.RNLagMonitor {
        val rNLagMonitor = CcmsApmConfig.RNLagMonitor()

        rNLagMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", rNLagMonitor.sampleRate) ?: 0
        rNLagMonitor.noDetectScrollingPageList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$noDetectScrollingPageList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${noDetectScrollingPageList}_$it", "") ?: "")
            }
        }
        rNLagMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        rNLagMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", rNLagMonitor.extraSampleRate) ?: 0
        rNLagMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", rNLagMonitor.extraMaxSize) ?: 0

        return rNLagMonitor
    }

    fun save(rNLagMonitor: CcmsApmConfig.RNLagMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", rNLagMonitor.sampleRate)
        CacheHelper.encode("${prefix}$noDetectScrollingPageList", rNLagMonitor.noDetectScrollingPageList.size)
        rNLagMonitor.noDetectScrollingPageList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${noDetectScrollingPageList}_$index", value)
        }
        CacheHelper.encode("${prefix}$sampleWhiteList", rNLagMonitor.sampleWhiteList.size)
        rNLagMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$extraSampleRate", rNLagMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", rNLagMonitor.extraMaxSize)
    }
}
