/*
 * Saves and restores a DreNonFatalMonitor config in the cache, one entry per field, with keys
 * built from a prefix plus a DreNonFatalMonitor_ base key. It uses the same key layout as the
 * error monitor cache. CacheHelper.run puts decode and encode in scope without qualification. The
 * whitelist is kept as a stored count followed by indexed string items, so save and load must use
 * the same prefix.
 */
package com.dalveren.luban.ccms.caches.DreNonFatalMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DreNonFatalMonitorCache {
    val sampleRate = "DreNonFatalMonitor_sampleRate"
    val attributeSampleRate = "DreNonFatalMonitor_attributeSampleRate"
    val sampleWhiteList = "DreNonFatalMonitor_sampleWhiteList"
    val recordNativeThreads = "DreNonFatalMonitor_recordNativeThreads"
    val extraSampleRate = "DreNonFatalMonitor_extraSampleRate"
    val extraMaxSize = "DreNonFatalMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.DreNonFatalMonitor {
        // Each decode uses the freshly built monitor's own field value as its default, and a null
        // result falls back to 0 or false.
        return CcmsApmConfig.DreNonFatalMonitor().apply {
            CacheHelper.run {
                // Keys are qualified so the monitor's own properties do not shadow them
                this@apply.sampleRate =
                    decodeInt("$prefix${DreNonFatalMonitorCache.sampleRate}", this@apply.sampleRate) ?: 0
                this@apply.attributeSampleRate =
                    decodeInt("$prefix${DreNonFatalMonitorCache.attributeSampleRate}", this@apply.attributeSampleRate)
                        ?: 0
                // The count defaults to 0, and a negative stored count also gives an empty range,
                // so the list is empty rather than an error.
                val listSize =
                    decodeInt("$prefix${DreNonFatalMonitorCache.sampleWhiteList}", 0) ?: 0
                this@apply.sampleWhiteList = (0 until listSize).map {
                    // Item keys put an underscore after the prefix, unlike the count key; with
                    // prefix "p", item 2 is read from "p_DreNonFatalMonitor_sampleWhiteList_2". A
                    // missing item becomes "".
                    decodeString("${prefix}_${DreNonFatalMonitorCache.sampleWhiteList}_$it", "") ?: ""
                }
                this@apply.recordNativeThreads =
                    decodeBoolean("$prefix${DreNonFatalMonitorCache.recordNativeThreads}", this@apply.recordNativeThreads)
                        ?: false
                this@apply.extraSampleRate =
                    decodeInt("$prefix${DreNonFatalMonitorCache.extraSampleRate}", this@apply.extraSampleRate) ?: 0
                this@apply.extraMaxSize =
                    decodeInt("$prefix${DreNonFatalMonitorCache.extraMaxSize}", this@apply.extraMaxSize) ?: 0
            }
        }
    }

    fun save(dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor, prefix: String = "") {
        CacheHelper.run {
            encode("$prefix$sampleRate", dreNonFatalMonitor.sampleRate)
            encode("$prefix$attributeSampleRate", dreNonFatalMonitor.attributeSampleRate)
            // The count is written first; a null list stores 0 and writes no items.
            encode("$prefix$sampleWhiteList", dreNonFatalMonitor.sampleWhiteList?.size ?: 0)
            // Entries beyond the new size stay in the cache, but load never reads past the stored
            // count.
            dreNonFatalMonitor.sampleWhiteList?.withIndex()?.forEach { (index, value) ->
                encode("${prefix}_${sampleWhiteList}_$index", value)
            }
            encode("$prefix$recordNativeThreads", dreNonFatalMonitor.recordNativeThreads)
            encode("$prefix$extraSampleRate", dreNonFatalMonitor.extraSampleRate)
            encode("$prefix$extraMaxSize", dreNonFatalMonitor.extraMaxSize)
        }
    }
}
