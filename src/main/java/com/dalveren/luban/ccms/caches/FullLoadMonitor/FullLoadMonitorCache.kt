package com.dalveren.luban.ccms.caches.FullLoadMonitor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one FullLoadMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object FullLoadMonitorCache {
    val sampleRate = "FullLoadMonitor_sampleRate"
    val sampleRateWithUUID = "FullLoadMonitor_sampleRateWithUUID"
    val sampleWhiteList = "FullLoadMonitor_sampleWhiteList"
    val periodInterval = "FullLoadMonitor_periodInterval"
    val detectionDuration = "FullLoadMonitor_detectionDuration"
    val collectWebView = "FullLoadMonitor_collectWebView"
    val calOverlappingArea = "FullLoadMonitor_calOverlappingArea"
    val stagesSampleRate = "FullLoadMonitor_stagesSampleRate"
    val screenShotSampleRate = "FullLoadMonitor_screenShotSampleRate"
    val screenShotWhiteList = "FullLoadMonitor_screenShotWhiteList"
    val tabViewBlackList = "FullLoadMonitor_tabViewBlackList"
    val extraSampleRate = "FullLoadMonitor_extraSampleRate"
    val extraMaxSize = "FullLoadMonitor_extraMaxSize"

    private val gson = Gson()

    fun load(prefix: String = ""): CcmsApmConfig.FullLoadMonitor {
        val fullLoadMonitor = CcmsApmConfig.FullLoadMonitor()

        fullLoadMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", fullLoadMonitor.sampleRate) ?: 0
        fullLoadMonitor.sampleRateWithUUID = CacheHelper.decodeInt("${prefix}$sampleRateWithUUID", fullLoadMonitor.sampleRateWithUUID) ?: 0
        fullLoadMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        fullLoadMonitor.periodInterval = CacheHelper.decodeLong("${prefix}$periodInterval", fullLoadMonitor.periodInterval) ?: 0L
        fullLoadMonitor.detectionDuration = CacheHelper.decodeLong("${prefix}$detectionDuration", fullLoadMonitor.detectionDuration) ?: 0L
        fullLoadMonitor.collectWebView = CacheHelper.decodeBoolean("${prefix}$collectWebView", fullLoadMonitor.collectWebView) ?: false
        fullLoadMonitor.calOverlappingArea = CacheHelper.decodeBoolean("${prefix}$calOverlappingArea", fullLoadMonitor.calOverlappingArea) ?: false
        fullLoadMonitor.stagesSampleRate = CacheHelper.decodeInt("${prefix}$stagesSampleRate", fullLoadMonitor.stagesSampleRate) ?: 0
        fullLoadMonitor.screenShotSampleRate = CacheHelper.decodeInt("${prefix}$screenShotSampleRate", fullLoadMonitor.screenShotSampleRate) ?: 0
        // stored as JSON; a missing or unreadable value keeps the default
        CacheHelper.decodeString("${prefix}$screenShotWhiteList", "")?.takeIf { it.isNotEmpty() }?.let { json ->
            runCatching { gson.fromJson<Map<String, Int>>(json, object : TypeToken<Map<String, Int>>() {}.type) }.getOrNull()
        }?.let { fullLoadMonitor.screenShotWhiteList = it }
        fullLoadMonitor.tabViewBlackList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$tabViewBlackList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${tabViewBlackList}_$it", "") ?: "")
            }
        }
        fullLoadMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", fullLoadMonitor.extraSampleRate) ?: 0
        fullLoadMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", fullLoadMonitor.extraMaxSize) ?: 0

        return fullLoadMonitor
    }

    fun save(fullLoadMonitor: CcmsApmConfig.FullLoadMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", fullLoadMonitor.sampleRate)
        CacheHelper.encode("${prefix}$sampleRateWithUUID", fullLoadMonitor.sampleRateWithUUID)
        CacheHelper.encode("${prefix}$sampleWhiteList", fullLoadMonitor.sampleWhiteList.size)
        fullLoadMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$periodInterval", fullLoadMonitor.periodInterval)
        CacheHelper.encode("${prefix}$detectionDuration", fullLoadMonitor.detectionDuration)
        CacheHelper.encode("${prefix}$collectWebView", fullLoadMonitor.collectWebView)
        CacheHelper.encode("${prefix}$calOverlappingArea", fullLoadMonitor.calOverlappingArea)
        CacheHelper.encode("${prefix}$stagesSampleRate", fullLoadMonitor.stagesSampleRate)
        CacheHelper.encode("${prefix}$screenShotSampleRate", fullLoadMonitor.screenShotSampleRate)
        CacheHelper.encode("${prefix}$screenShotWhiteList", fullLoadMonitor.screenShotWhiteList?.let { gson.toJson(it) } ?: "")
        CacheHelper.encode("${prefix}$tabViewBlackList", fullLoadMonitor.tabViewBlackList.size)
        fullLoadMonitor.tabViewBlackList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${tabViewBlackList}_$index", value)
        }
        CacheHelper.encode("${prefix}$extraSampleRate", fullLoadMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", fullLoadMonitor.extraMaxSize)
    }
}
