package com.dalveren.luban.ccms.caches.ImageMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one ImageMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object ImageMonitorCache {
    val sampleRate = "ImageMonitor_sampleRate"
    val sampleWhiteList = "ImageMonitor_sampleWhiteList"
    val extraSampleRate = "ImageMonitor_extraSampleRate"
    val extraMaxSize = "ImageMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.ImageMonitor {
        val imageMonitor = CcmsApmConfig.ImageMonitor()

        imageMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", imageMonitor.sampleRate) ?: 0
        imageMonitor.sampleWhiteList = ArrayList<String>().apply {
            // a count under the key, then one entry per "<prefix>_<key>_<index>"
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }
        imageMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", imageMonitor.extraSampleRate) ?: 0
        imageMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", imageMonitor.extraMaxSize) ?: 0

        return imageMonitor
    }

    fun save(imageMonitor: CcmsApmConfig.ImageMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", imageMonitor.sampleRate)
        CacheHelper.encode("${prefix}$sampleWhiteList", imageMonitor.sampleWhiteList.size)
        imageMonitor.sampleWhiteList.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode("${prefix}$extraSampleRate", imageMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", imageMonitor.extraMaxSize)
    }
}
