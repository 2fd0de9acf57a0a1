/*
 * Stores one CcmsApmConfig.ApplicationExitMonitor in CacheHelper as flat key/value entries and
 * rebuilds it. save writes each scalar under the prefix plus a fixed key, and each list as a count
 * plus one entry per index. load reads the same keys back, so both calls must get the same prefix.
 */
package com.dalveren.luban.ccms.caches.ApplicationExitMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object ApplicationExitMonitorCache {
    /**
     * Key names. The prefix is put directly in front of them, with no separator, for scalars and
     * list counts.
     */
    val sampleRate = "ApplicationExitMonitor_sampleRate"
    val sampleWhiteList = "ApplicationExitMonitor_sampleWhiteList"
    val reportReasonList = "ApplicationExitMonitor_reportReasonList"
    val extraSampleRate = "ApplicationExitMonitor_extraSampleRate"
    val extraMaxSize = "ApplicationExitMonitor_extraMaxSize"

    /**
     * Each scalar passes the value of a freshly built config as the fallback to decode.
     */
    fun load(prefix: String = ""): CcmsApmConfig.ApplicationExitMonitor {
        val applicationExitMonitor = CcmsApmConfig.ApplicationExitMonitor()

        // A null from decodeInt becomes 0, not the fallback.
        applicationExitMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", applicationExitMonitor.sampleRate) ?: 0

        // List entries are stored as a count under the base key and one value per "<prefix>_<key>_<index>"
        applicationExitMonitor.sampleWhiteList = ArrayList<String>().apply {
            // The stored count limits the reads, so items beyond it are never loaded. For example,
            // prefix "p" with two items stores "pApplicationExitMonitor_sampleWhiteList"=2 and the
            // items under "p_ApplicationExitMonitor_sampleWhiteList_0" and "_1".
            val size = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            repeat(size) {
                // A missing item becomes an empty string, so the list length still equals the
                // count.
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "")
            }
        }

        applicationExitMonitor.reportReasonList = ArrayList<Int>().apply {
            val size = CacheHelper.decodeInt("${prefix}$reportReasonList", 0) ?: 0
            repeat(size) {
                add(CacheHelper.decodeInt("${prefix}_${reportReasonList}_$it", 0) ?: 0)
            }
        }

        applicationExitMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", applicationExitMonitor.extraSampleRate) ?: 0
        applicationExitMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", applicationExitMonitor.extraMaxSize) ?: 0

        return applicationExitMonitor
    }

    fun save(applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor, prefix: String = "") {

        CacheHelper.encode("${prefix}$sampleRate", applicationExitMonitor.sampleRate)

        run {
            // A null list is saved as count 0 with no items, so load returns an empty list rather
            // than null.
            CacheHelper.encode("${prefix}$sampleWhiteList", applicationExitMonitor.sampleWhiteList?.size ?: 0)
            applicationExitMonitor.sampleWhiteList?.forEachIndexed { index, reason ->
                CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", reason)
            }
        }

        run {
            CacheHelper.encode("${prefix}$reportReasonList", applicationExitMonitor.reportReasonList?.size ?: 0)
            applicationExitMonitor.reportReasonList?.forEachIndexed { index, reason ->
                CacheHelper.encode("${prefix}_${reportReasonList}_$index", reason)
            }
        }

        CacheHelper.encode("${prefix}$extraSampleRate", applicationExitMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", applicationExitMonitor.extraMaxSize)
    }
}
