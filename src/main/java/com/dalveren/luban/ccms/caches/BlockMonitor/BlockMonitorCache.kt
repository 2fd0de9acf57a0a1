/*
 * Stores one CcmsApmConfig.BlockMonitor in CacheHelper as flat entries under a caller-supplied
 * prefix and rebuilds it with load. Three rates, two Long thresholds and two extra settings each
 * take one key. The whitelist takes a count key plus one key per item. save and load must use the
 * same prefix, and a field read back as null becomes 0 or 0L.
 */
package com.dalveren.luban.ccms.caches.BlockMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object BlockMonitorCache {
    val sampleRate = "BlockMonitor_sampleRate"
    val attributeSampleRate = "BlockMonitor_attributeSampleRate"
    val inputSampleRate = "BlockMonitor_inputSampleRate"
    /**
     * The two thresholds are Longs, so they are written through encode with a Long value and read
     * with decodeLong, unlike the Int fields.
     */
    val uiLagThreshold = "BlockMonitor_uiLagThreshold"
    val uiLagStackThreshold = "BlockMonitor_uiLagStackThreshold"
    val sampleWhiteList = "BlockMonitor_sampleWhiteList"
    val extraSampleRate = "BlockMonitor_extraSampleRate"
    val extraMaxSize = "BlockMonitor_extraMaxSize"

    /**
     * Each scalar passes the value of a fresh BlockMonitor as the fallback to decode.
     */
    fun load(prefix: String = ""): CcmsApmConfig.BlockMonitor {
        val blockMonitor = CcmsApmConfig.BlockMonitor()

        blockMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", blockMonitor.sampleRate) ?: 0
        blockMonitor.attributeSampleRate = CacheHelper.decodeInt("${prefix}$attributeSampleRate", blockMonitor.attributeSampleRate) ?: 0
        blockMonitor.inputSampleRate = CacheHelper.decodeInt("${prefix}$inputSampleRate", blockMonitor.inputSampleRate) ?: 0
        // A null from decodeLong becomes 0L, not the fallback.
        blockMonitor.uiLagThreshold = CacheHelper.decodeLong("${prefix}$uiLagThreshold", blockMonitor.uiLagThreshold) ?: 0L
        blockMonitor.uiLagStackThreshold = CacheHelper.decodeLong("${prefix}$uiLagStackThreshold", blockMonitor.uiLagStackThreshold) ?: 0L

        // List entries are stored as a count under the base key and one value per "<prefix>_<key>_<index>"
        blockMonitor.sampleWhiteList = ArrayList<String>().apply {
            // Only as many items as the stored count are read. For example, a count of 3 reads
            // indices 0, 1 and 2, and any higher indices left by an earlier save stay unread.
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                // A missing item becomes an empty string, so the list length still matches the
                // count.
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }

        blockMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", blockMonitor.extraSampleRate) ?: 0
        blockMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", blockMonitor.extraMaxSize) ?: 0

        return blockMonitor
    }

    fun save(blockMonitor: CcmsApmConfig.BlockMonitor, prefix: String = "") {

        CacheHelper.encode("${prefix}$sampleRate", blockMonitor.sampleRate)
        CacheHelper.encode("${prefix}$attributeSampleRate", blockMonitor.attributeSampleRate)
        CacheHelper.encode("${prefix}$inputSampleRate", blockMonitor.inputSampleRate)
        CacheHelper.encode("${prefix}$uiLagThreshold", blockMonitor.uiLagThreshold)
        CacheHelper.encode("${prefix}$uiLagStackThreshold", blockMonitor.uiLagStackThreshold)

        run {
            // A null whitelist is written as count 0 with no items, so it loads back as an empty
            // list.
            CacheHelper.encode("${prefix}$sampleWhiteList", blockMonitor.sampleWhiteList?.size ?: 0)
            blockMonitor.sampleWhiteList?.forEachIndexed { index, reason ->
                CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", reason)
            }
        }

        // Each value has its own key, so the order of these writes does not affect what load
        // returns.
        CacheHelper.encode("${prefix}$extraSampleRate", blockMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", blockMonitor.extraMaxSize)
    }
}
