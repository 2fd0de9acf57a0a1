/*
 * Stores and restores a CcmsApmConfig.NMLog through CacheHelper, pairing each of its nine fields
 * with a key name below. save writes every field under the prefix plus its key, and load reads
 * them back into a new instance. The prefix passed to both calls must match for them to reach the
 * same values.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.NMLog

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NMLogCache {

    /**
     * Each key carries the NMLog_ tag, which keeps it distinct from the MAPS_ and NMCeiling_ keys
     * used by the sibling caches.
     */
    val memoryLogSampleRate = "NMLog_memoryLogSampleRate"
    /**
     * The 64- and 32-bit limits have separate keys, so each one is saved and loaded on its own.
     */
    val monitorLogAllocSizeLimit64 = "NMLog_monitorLogAllocSizeLimit64"
    val monitorLogAllocSizeLimit32 = "NMLog_monitorLogAllocSizeLimit32"
    val monitorLogAllocSizeStackLimit64 = "NMLog_monitorLogAllocSizeStackLimit64"
    val monitorLogAllocSizeStackLimit32 = "NMLog_monitorLogAllocSizeStackLimit32"
    val maxBufferSize = "NMLog_maxBufferSize"
    val maxSwapBufferSize = "NMLog_maxSwapBufferSize"
    val writeLogInterval = "NMLog_writeLogInterval"
    val maxLogFileSize = "NMLog_maxLogFileSize"

    /**
     * Each read passes the field's constructed value as the default, so keys that were never saved
     * leave the class defaults in place. The trailing 0 applies only if decoding returns null.
     */
    fun load(prefix: String = ""): CcmsApmConfig.NMLog {
        return CcmsApmConfig.NMLog().apply {
            memoryLogSampleRate =
                CacheHelper.decodeInt(prefix + NMLogCache.memoryLogSampleRate, memoryLogSampleRate) ?: 0
            monitorLogAllocSizeLimit64 = CacheHelper.decodeInt(
                prefix + NMLogCache.monitorLogAllocSizeLimit64,
                monitorLogAllocSizeLimit64
            ) ?: 0
            monitorLogAllocSizeLimit32 = CacheHelper.decodeInt(
                prefix + NMLogCache.monitorLogAllocSizeLimit32,
                monitorLogAllocSizeLimit32
            ) ?: 0
            monitorLogAllocSizeStackLimit64 = CacheHelper.decodeInt(
                prefix + NMLogCache.monitorLogAllocSizeStackLimit64,
                monitorLogAllocSizeStackLimit64
            ) ?: 0
            monitorLogAllocSizeStackLimit32 = CacheHelper.decodeInt(
                prefix + NMLogCache.monitorLogAllocSizeStackLimit32,
                monitorLogAllocSizeStackLimit32
            ) ?: 0
            maxBufferSize = CacheHelper.decodeInt(prefix + NMLogCache.maxBufferSize, maxBufferSize) ?: 0
            maxSwapBufferSize =
                CacheHelper.decodeInt(prefix + NMLogCache.maxSwapBufferSize, maxSwapBufferSize) ?: 0
            // writeLogInterval is the one Long here and is read with decodeLong. Changing its type
            // means changing both this call and the value save stores.
            writeLogInterval =
                CacheHelper.decodeLong(prefix + NMLogCache.writeLogInterval, writeLogInterval) ?: 0
            maxLogFileSize = CacheHelper.decodeInt(prefix + NMLogCache.maxLogFileSize, maxLogFileSize) ?: 0
        }
    }

    /**
     * Write order does not matter because each field has its own key. Adding a field to NMLog
     * needs a key constant plus matching lines here and in load.
     */
    fun save(nMLog: CcmsApmConfig.NMLog, prefix: String = "") {
        nMLog.run {
            CacheHelper.encode(prefix + NMLogCache.memoryLogSampleRate, memoryLogSampleRate)
            CacheHelper.encode(prefix + NMLogCache.monitorLogAllocSizeLimit64, monitorLogAllocSizeLimit64)
            CacheHelper.encode(prefix + NMLogCache.monitorLogAllocSizeLimit32, monitorLogAllocSizeLimit32)
            CacheHelper.encode(
                prefix + NMLogCache.monitorLogAllocSizeStackLimit64,
                monitorLogAllocSizeStackLimit64
            )
            CacheHelper.encode(
                prefix + NMLogCache.monitorLogAllocSizeStackLimit32,
                monitorLogAllocSizeStackLimit32
            )
            CacheHelper.encode(prefix + NMLogCache.maxBufferSize, maxBufferSize)
            CacheHelper.encode(prefix + NMLogCache.maxSwapBufferSize, maxSwapBufferSize)
            CacheHelper.encode(prefix + NMLogCache.writeLogInterval, writeLogInterval)
            CacheHelper.encode(prefix + NMLogCache.maxLogFileSize, maxLogFileSize)
        }
    }

}
