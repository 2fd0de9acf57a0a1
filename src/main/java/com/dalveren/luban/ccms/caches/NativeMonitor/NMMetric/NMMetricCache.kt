/*
 * Maps each integer field of CcmsApmConfig.NMMetric to its own CacheHelper key, built as an
 * optional prefix plus a fixed constant. load starts from a fresh NMMetric and replaces each field
 * with the stored value. save writes each field back under the same key. Because both methods
 * derive keys the same way, a config saved with prefix "A" is only read back by load("A"). A
 * different prefix gives a separate set of keys in the same store.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.NMMetric

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NMMetricCache {
    /**
     * Each constant is the key suffix for the field of the same name; renaming one orphans values
     * already stored under the old key.
     */
    val memoryMetricSampleRate = "NMMetric_memoryMetricSampleRate"
    val monitorMetricAllocSizeLimit = "NMMetric_monitorMetricAllocSizeLimit"
    val monitorMetricMinDuration = "NMMetric_monitorMetricMinDuration"
    val monitorMetricMaxDuration = "NMMetric_monitorMetricMaxDuration"
    val memoryDumpIssueSampleRate = "NMMetric_memoryDumpIssueSampleRate"
    val monitorMetricAllocSizeStackLimit64 = "NMMetric_monitorMetricAllocSizeStackLimit64"
    val monitorMetricAllocSizeStackLimit32 = "NMMetric_monitorMetricAllocSizeStackLimit32"
    val monitorMetricEnableTid = "NMMetric_monitorMetricEnableTid"

    /**
     * Reads all eight fields independently, so a missing key affects only its own field.
     */
    fun load(prefix: String = ""): CcmsApmConfig.NMMetric {
        val nMMetric = CcmsApmConfig.NMMetric()
        // The freshly built instance's own value is passed as the default, so an unstored key
        // keeps the class default. The trailing 0 applies only if decodeInt returns null.
        nMMetric.memoryMetricSampleRate = CacheHelper.decodeInt(prefix + memoryMetricSampleRate, nMMetric.memoryMetricSampleRate) ?: 0
        nMMetric.monitorMetricAllocSizeLimit = CacheHelper.decodeInt(prefix + monitorMetricAllocSizeLimit, nMMetric.monitorMetricAllocSizeLimit) ?: 0
        nMMetric.monitorMetricMinDuration = CacheHelper.decodeInt(prefix + monitorMetricMinDuration, nMMetric.monitorMetricMinDuration) ?: 0
        nMMetric.monitorMetricMaxDuration = CacheHelper.decodeInt(prefix + monitorMetricMaxDuration, nMMetric.monitorMetricMaxDuration) ?: 0
        nMMetric.memoryDumpIssueSampleRate = CacheHelper.decodeInt(prefix + memoryDumpIssueSampleRate, nMMetric.memoryDumpIssueSampleRate) ?: 0
        nMMetric.monitorMetricAllocSizeStackLimit64 = CacheHelper.decodeInt(prefix + monitorMetricAllocSizeStackLimit64, nMMetric.monitorMetricAllocSizeStackLimit64) ?: 0
        nMMetric.monitorMetricAllocSizeStackLimit32 = CacheHelper.decodeInt(prefix + monitorMetricAllocSizeStackLimit32, nMMetric.monitorMetricAllocSizeStackLimit32) ?: 0
        nMMetric.monitorMetricEnableTid = CacheHelper.decodeInt(prefix + monitorMetricEnableTid, nMMetric.monitorMetricEnableTid) ?: 0
        return nMMetric
    }

    /**
     * Writes all eight fields unconditionally, overwriting earlier values under the same prefix.
     */
    fun save(nMMetric: CcmsApmConfig.NMMetric, prefix: String = "") {
        CacheHelper.encode(prefix + memoryMetricSampleRate, nMMetric.memoryMetricSampleRate)
        CacheHelper.encode(prefix + monitorMetricAllocSizeLimit, nMMetric.monitorMetricAllocSizeLimit)
        CacheHelper.encode(prefix + monitorMetricMinDuration, nMMetric.monitorMetricMinDuration)
        CacheHelper.encode(prefix + monitorMetricMaxDuration, nMMetric.monitorMetricMaxDuration)
        CacheHelper.encode(prefix + memoryDumpIssueSampleRate, nMMetric.memoryDumpIssueSampleRate)
        CacheHelper.encode(prefix + monitorMetricAllocSizeStackLimit64, nMMetric.monitorMetricAllocSizeStackLimit64)
        CacheHelper.encode(prefix + monitorMetricAllocSizeStackLimit32, nMMetric.monitorMetricAllocSizeStackLimit32)
        CacheHelper.encode(prefix + monitorMetricEnableTid, nMMetric.monitorMetricEnableTid)
    }
}
