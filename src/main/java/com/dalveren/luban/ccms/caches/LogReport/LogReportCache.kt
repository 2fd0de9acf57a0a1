/*
 * Writes a CcmsApmConfig.LogReport to CacheHelper as flat entries and reads it back. Scalar fields
 * are stored under the prefix plus their key, and the white list is stored as a count plus one
 * indexed entry per item.
 */
package com.dalveren.luban.ccms.caches.LogReport

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LogReportCache {
    val sampleRate = "LogReport_sampleRate"
    val pullTrackSampleRate = "LogReport_pullTrackSampleRate"
    val pollPullConfigInterval = "LogReport_pollPullConfigInterval"
    val pollRetryLogTaskInterval = "LogReport_pollRetryLogTaskInterval"
    val sampleWhiteList = "LogReport_sampleWhiteList"

    fun load(
        prefix: String = "",
    ): CcmsApmConfig.LogReport {
        // A missing entry keeps the fresh LogReport's default, and a null decode falls back to 0.
        return CcmsApmConfig.LogReport().also { logReport ->
            logReport.sampleRate = CacheHelper.decodeInt("${prefix}${sampleRate}", logReport.sampleRate) ?: 0
            logReport.pullTrackSampleRate = CacheHelper.decodeInt("${prefix}${pullTrackSampleRate}", logReport.pullTrackSampleRate) ?: 0
            logReport.pollPullConfigInterval = CacheHelper.decodeLong("${prefix}${pollPullConfigInterval}", logReport.pollPullConfigInterval) ?: 0L
            logReport.pollRetryLogTaskInterval = CacheHelper.decodeLong("${prefix}${pollRetryLogTaskInterval}", logReport.pollRetryLogTaskInterval) ?: 0L
            logReport.sampleWhiteList = mutableListOf<String>().apply {
                // Reads exactly the stored number of items and turns null items into empty
                // strings. For prefix "x" and count 1, the item key is
                // x_LogReport_sampleWhiteList_0.
                repeat(CacheHelper.decodeInt("${prefix}${sampleWhiteList}", 0) ?: 0) {
                    add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
                }
            }
        }
    }

    fun save(
        logReport: CcmsApmConfig.LogReport,
        prefix: String = "",
    ) {
        CacheHelper.encode("${prefix}${sampleRate}", logReport.sampleRate)
        CacheHelper.encode("${prefix}${pullTrackSampleRate}", logReport.pullTrackSampleRate)
        CacheHelper.encode("${prefix}${pollPullConfigInterval}", logReport.pollPullConfigInterval)
        CacheHelper.encode("${prefix}${pollRetryLogTaskInterval}", logReport.pollRetryLogTaskInterval)
        // The count is written before the items. A null list saves count 0, which load turns into
        // an empty list.
        CacheHelper.encode("${prefix}${sampleWhiteList}", logReport.sampleWhiteList?.size ?: 0)
        logReport.sampleWhiteList?.forEachIndexed { index, s ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
        }
    }
}
