/*
 * Persists a CcmsApmConfig.NMCeiling as four numeric values through CacheHelper, each under an
 * optional prefix plus a fixed key. load rebuilds a new instance from the same keys.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.NMCeiling

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NMCeilingCache {

    val maxIssueThreshold = "NMCeiling_maxIssueThreshold"
    val nativePssThreshold = "NMCeiling_nativePssThreshold"
    val vssThreshold32 = "NMCeiling_vssThreshold32"
    val thresholdInternal = "NMCeiling_thresholdInternal"

    /**
     * A missing key falls back to the value the instance was constructed with, and 0 is used only
     * if decoding yields null.
     */
    fun load(prefix: String = ""): CcmsApmConfig.NMCeiling {
        return CcmsApmConfig.NMCeiling().apply {
            maxIssueThreshold = CacheHelper.decodeInt(prefix + NMCeilingCache.maxIssueThreshold, maxIssueThreshold)
                ?: 0
            nativePssThreshold = CacheHelper.decodeInt(prefix + NMCeilingCache.nativePssThreshold, nativePssThreshold)
                ?: 0
            vssThreshold32 = CacheHelper.decodeInt(prefix + NMCeilingCache.vssThreshold32, vssThreshold32) ?: 0
            // thresholdInternal is the only field read with decodeLong, so load and save must
            // agree on the numeric type stored under each key.
            thresholdInternal = CacheHelper.decodeLong(prefix + NMCeilingCache.thresholdInternal, thresholdInternal)
                ?: 0
        }
    }

    /**
     * Every field written here needs a matching read in load under the same key, or its value is
     * lost on reload.
     */
    fun save(nMCeiling: CcmsApmConfig.NMCeiling, prefix: String = "") {
        nMCeiling.run {
            CacheHelper.encode(prefix + NMCeilingCache.maxIssueThreshold, maxIssueThreshold)
            CacheHelper.encode(prefix + NMCeilingCache.nativePssThreshold, nativePssThreshold)
            CacheHelper.encode(prefix + NMCeilingCache.vssThreshold32, vssThreshold32)
            CacheHelper.encode(prefix + NMCeilingCache.thresholdInternal, thresholdInternal)
        }
    }

}
