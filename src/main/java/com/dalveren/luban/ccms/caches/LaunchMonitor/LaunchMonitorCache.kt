/*
 * Stores a CcmsApmConfig.LaunchMonitor as flat CacheHelper entries and rebuilds it, with an
 * optional prefix so several copies can sit side by side. Scalars go under prefix plus key. The
 * whitelist becomes a count entry plus one entry per element. load and save must be given the same
 * prefix, since every key is built from it.
 */
package com.dalveren.luban.ccms.caches.LaunchMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LaunchMonitorCache {

    val sampleRate = "LaunchMonitor_sampleRate"

    val sampleWhiteList = "LaunchMonitor_sampleWhiteList"

    val launchingDuration = "LaunchMonitor_launchingDuration"

    val extraSampleRate = "LaunchMonitor_extraSampleRate"

    val extraMaxSize = "LaunchMonitor_extraMaxSize"

    /**
     * Each decode gets the matching field of a new LaunchMonitor as its default, and a null result
     * falls back to 0 or 0L. The whitelist returned is never null, even when a null list was
     * saved.
     */
    fun load(prefix: String = ""): CcmsApmConfig.LaunchMonitor {
        val launchMonitor = CcmsApmConfig.LaunchMonitor()

        launchMonitor.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", launchMonitor.sampleRate) ?: 0

        // Lists are stored as a size entry plus one entry per index
        val whiteList = ArrayList<String>()
        // With prefix "a" the count is read from "aLaunchMonitor_sampleWhiteList" but element 0
        // from "a_LaunchMonitor_sampleWhiteList_0". A count of zero or below gives an empty list.
        val whiteListSize = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        for (index in 0 until whiteListSize) {
            whiteList.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$index", "") ?: "")
        }
        launchMonitor.sampleWhiteList = whiteList

        launchMonitor.launchingDuration = CacheHelper.decodeLong("$prefix$launchingDuration", launchMonitor.launchingDuration) ?: 0L

        launchMonitor.extraSampleRate = CacheHelper.decodeInt(prefix + extraSampleRate, launchMonitor.extraSampleRate) ?: 0

        launchMonitor.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, launchMonitor.extraMaxSize) ?: 0

        return launchMonitor
    }

    fun save(launchMonitor: CcmsApmConfig.LaunchMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", launchMonitor.sampleRate)

        // A null list is saved as count 0 with no elements. This method does not remove element
        // entries beyond the new count, but load reads only indices below it.
        CacheHelper.encode(prefix + sampleWhiteList, launchMonitor.sampleWhiteList?.size ?: 0)
        launchMonitor.sampleWhiteList?.forEachIndexed { index, item ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", item)
        }

        CacheHelper.encode("$prefix$launchingDuration", launchMonitor.launchingDuration)

        CacheHelper.encode(prefix + extraSampleRate, launchMonitor.extraSampleRate)

        CacheHelper.encode(prefix + extraMaxSize, launchMonitor.extraMaxSize)
    }
}
