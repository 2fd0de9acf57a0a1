/*
 * Saves and restores DenominatorReportMonitor settings through CacheHelper. Three ints go under
 * keys made of the prefix and a name, and the whitelist of strings is stored as a count followed
 * by indexed entries. Load starts from a fresh object, so a null decode leaves 0 and a zero count
 * leaves an empty list. Save writes the same keys in field order.
 */
package com.dalveren.luban.ccms.caches.DenominatorReportMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DenominatorReportMonitorCache {
    val sampleRate = "DenominatorReportMonitor_sampleRate"
    val sampleWhiteList = "DenominatorReportMonitor_sampleWhiteList"
    val extraSampleRate = "DenominatorReportMonitor_extraSampleRate"
    val extraMaxSize = "DenominatorReportMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.DenominatorReportMonitor {
        return CcmsApmConfig.DenominatorReportMonitor().apply {
            this.sampleRate = CacheHelper.decodeInt("$prefix${DenominatorReportMonitorCache.sampleRate}", this.sampleRate) ?: 0
            this.sampleWhiteList = let {
                val list = mutableListOf<String>()
                // A zero or negative count gives an empty range, so no entries are read.
                for (i in 0 until (CacheHelper.decodeInt("$prefix${DenominatorReportMonitorCache.sampleWhiteList}", 0) ?: 0)) {
                    // Entry keys put an underscore between prefix and name, so prefix "x" with i=2
                    // reads "x_DenominatorReportMonitor_sampleWhiteList_2". A null entry becomes
                    // an empty string, so the list length always equals the count.
                    list.add(CacheHelper.decodeString("${prefix}_" + DenominatorReportMonitorCache.sampleWhiteList + "_$i", "") ?: "")
                }
                return@let list
            }
            this.extraSampleRate = CacheHelper.decodeInt("$prefix${DenominatorReportMonitorCache.extraSampleRate}", this.extraSampleRate) ?: 0
            this.extraMaxSize = CacheHelper.decodeInt("$prefix${DenominatorReportMonitorCache.extraMaxSize}", this.extraMaxSize) ?: 0
        }
    }

    fun save(denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix${DenominatorReportMonitorCache.sampleRate}", denominatorReportMonitor.sampleRate)
        // The count is written before the entries. A null list stores 0, so load returns an empty
        // list rather than null.
        CacheHelper.encode("$prefix${DenominatorReportMonitorCache.sampleWhiteList}", denominatorReportMonitor.sampleWhiteList?.size ?: 0)
        // These entry keys must match the ones load builds, including the underscore after the
        // prefix that the count key lacks.
        denominatorReportMonitor.sampleWhiteList?.forEachIndexed { index, element -> CacheHelper.encode("${prefix}_" + DenominatorReportMonitorCache.sampleWhiteList + "_$index", element) }
        CacheHelper.encode("$prefix${DenominatorReportMonitorCache.extraSampleRate}", denominatorReportMonitor.extraSampleRate)
        CacheHelper.encode("$prefix${DenominatorReportMonitorCache.extraMaxSize}", denominatorReportMonitor.extraMaxSize)
    }
}
