/*
 * Maps the three leak-detection settings to and from CacheHelper, one key each, formed by
 * appending a fixed name to the caller's prefix. Load and save must use the same prefix to reach
 * the same entries.
 */
package com.dalveren.luban.ccms.caches.KoomMonitor.Leak

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LeakCache {
    val sampleRate = "Leak_sampleRate"
    val maxDetectedCount = "Leak_maxDetectedCount"
    val sampleInterval = "Leak_sampleInterval"

    fun load(prefix: String = ""): CcmsApmConfig.KoomMonitor.Leak {
        val leak = CcmsApmConfig.KoomMonitor.Leak()

        leak.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", leak.sampleRate) ?: 0
        leak.maxDetectedCount = CacheHelper.decodeInt("$prefix$maxDetectedCount", leak.maxDetectedCount) ?: 0
        // The interval is kept as a Long on both sides. A null decode falls back to 0L, not the
        // object's default.
        leak.sampleInterval = CacheHelper.decodeLong("$prefix$sampleInterval", leak.sampleInterval) ?: 0L
        return leak
    }

    fun save(leak: CcmsApmConfig.KoomMonitor.Leak, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", leak.sampleRate)
        CacheHelper.encode("$prefix$maxDetectedCount", leak.maxDetectedCount)
        CacheHelper.encode("$prefix$sampleInterval", leak.sampleInterval)
    }
}
