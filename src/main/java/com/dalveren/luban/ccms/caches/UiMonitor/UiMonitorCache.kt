package com.dalveren.luban.ccms.caches.UiMonitor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one UiMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object UiMonitorCache {
    val sampleRate = "UiMonitor_sampleRate"
    val fpsMinThreshold = "UiMonitor_fpsMinThreshold"
    val fpsCollectInternal = "UiMonitor_fpsCollectInternal"
    val uiLagThreshold = "UiMonitor_uiLagThreshold"
    val triggerFrameGraphThreshold = "UiMonitor_triggerFrameGraphThreshold"
    val frameGraphType = "UiMonitor_frameGraphType"
    val enableDumpFastStack = "UiMonitor_enableDumpFastStack"
    val noDetectScrollingPageList = "UiMonitor_noDetectScrollingPageList"
    val sampleWhiteList = "UiMonitor_sampleWhiteList"
    val bucketList = "UiMonitor_bucketList"
    val scenarioSampleRates = "UiMonitor_scenarioSampleRates"
    val singleScrollPages = "UiMonitor_singleScrollPages"
    val singleScrollLength = "UiMonitor_singleScrollLength"
    val singleScrollStringLength = "UiMonitor_singleScrollStringLength"
    val singleScrollSample = "UiMonitor_singleScrollSample"
    val extraSampleRate = "UiMonitor_extraSampleRate"
    val extraMaxSize = "UiMonitor_extraMaxSize"

    private val gson = Gson()

    fun load(prefix: String = ""): CcmsApmConfig.UiMonitor {
        val uiMonitor = CcmsApmConfig.UiMonitor()

        uiMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", uiMonitor.sampleRate) ?: 0
        uiMonitor.fpsMinThreshold = CacheHelper.decodeInt("${prefix}$fpsMinThreshold", uiMonitor.fpsMinThreshold) ?: 0
        uiMonitor.fpsCollectInternal = CacheHelper.decodeLong("${prefix}$fpsCollectInternal", uiMonitor.fpsCollectInternal) ?: 0L
        uiMonitor.uiLagThreshold = CacheHelper.decodeLong("${prefix}$uiLagThreshold", uiMonitor.uiLagThreshold) ?: 0L
        uiMonitor.triggerFrameGraphThreshold = CacheHelper.decodeLong("${prefix}$triggerFrameGraphThreshold", uiMonitor.triggerFrameGraphThreshold) ?: 0L
        uiMonitor.frameGraphType = CacheHelper.decodeInt("${prefix}$frameGraphType", uiMonitor.frameGraphType) ?: 0
        uiMonitor.enableDumpFastStack = CacheHelper.decodeBoolean("${prefix}$enableDumpFastStack", uiMonitor.enableDumpFastStack) ?: false
        uiMonitor.noDetectScrollingPageList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$noDetectScrollingPageList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${noDetectScrollingPageList}_$it", "") ?: "")
            }
        }
        uiMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        uiMonitor.bucketList = ArrayList<Float>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$bucketList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeFloat("${prefix}_${bucketList}_$it", 0f) ?: 0f)
            }
        }
        // stored as JSON; a missing or unreadable value keeps the default
        CacheHelper.decodeString("${prefix}$scenarioSampleRates", "")?.takeIf { it.isNotEmpty() }?.let { json ->
            runCatching { gson.fromJson<List<CcmsApmConfig.UiMonitor.FpsScenarioRate>>(json, object : TypeToken<List<CcmsApmConfig.UiMonitor.FpsScenarioRate>>() {}.type) }.getOrNull()
        }?.let { uiMonitor.scenarioSampleRates = it }
        uiMonitor.singleScrollPages = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$singleScrollPages", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${singleScrollPages}_$it", "") ?: "")
            }
        }
        uiMonitor.singleScrollLength = CacheHelper.decodeInt("${prefix}$singleScrollLength", uiMonitor.singleScrollLength) ?: 0
        uiMonitor.singleScrollStringLength = CacheHelper.decodeInt("${prefix}$singleScrollStringLength", uiMonitor.singleScrollStringLength) ?: 0
        uiMonitor.singleScrollSample = CacheHelper.decodeInt("${prefix}$singleScrollSample", uiMonitor.singleScrollSample) ?: 0
        uiMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", uiMonitor.extraSampleRate) ?: 0
        uiMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", uiMonitor.extraMaxSize) ?: 0

        return uiMonitor
    }

    fun save(uiMonitor: CcmsApmConfig.UiMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", uiMonitor.sampleRate)
        CacheHelper.encode("${prefix}$fpsMinThreshold", uiMonitor.fpsMinThreshold)
        CacheHelper.encode("${prefix}$fpsCollectInternal", uiMonitor.fpsCollectInternal)
        CacheHelper.encode("${prefix}$uiLagThreshold", uiMonitor.uiLagThreshold)
        CacheHelper.encode("${prefix}$triggerFrameGraphThreshold", uiMonitor.triggerFrameGraphThreshold)
        CacheHelper.encode("${prefix}$frameGraphType", uiMonitor.frameGraphType)
        CacheHelper.encode("${prefix}$enableDumpFastStack", uiMonitor.enableDumpFastStack)
        CacheHelper.encode("${prefix}$noDetectScrollingPageList", uiMonitor.noDetectScrollingPageList.size)
        uiMonitor.noDetectScrollingPageList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${noDetectScrollingPageList}_$index", value)
        }
        CacheHelper.encode("${prefix}$sampleWhiteList", uiMonitor.sampleWhiteList.size)
        uiMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$bucketList", uiMonitor.bucketList.size)
        uiMonitor.bucketList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${bucketList}_$index", value)
        }
        CacheHelper.encode("${prefix}$scenarioSampleRates", uiMonitor.scenarioSampleRates?.let { gson.toJson(it) } ?: "")
        CacheHelper.encode("${prefix}$singleScrollPages", uiMonitor.singleScrollPages.size)
        uiMonitor.singleScrollPages.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${singleScrollPages}_$index", value)
        }
        CacheHelper.encode("${prefix}$singleScrollLength", uiMonitor.singleScrollLength)
        CacheHelper.encode("${prefix}$singleScrollStringLength", uiMonitor.singleScrollStringLength)
        CacheHelper.encode("${prefix}$singleScrollSample", uiMonitor.singleScrollSample)
        CacheHelper.encode("${prefix}$extraSampleRate", uiMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", uiMonitor.extraMaxSize)
    }
}
