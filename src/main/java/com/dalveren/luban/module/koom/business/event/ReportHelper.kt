/*
 * Holds an in-memory map from report key to KoomInfo, which collects the data for one report
 * across two stages. recordTrackInfo creates the entry under a freshly generated key when an event
 * is detected, and recordDumpInfo later adds dump cost and fd and thread details under the same
 * key. Callers read infoCache directly to serialize and upload the entry.
 */
package com.dalveren.luban.module.koom.business.event

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.koom.data.KoomInfo
import java.io.File
import java.util.UUID

object ReportHelper {

    private const val TAG = "KOOM_ReportHelper"

    /**
     * Iteration follows insertion order.
     */
    val infoCache = LinkedHashMap<String, KoomInfo>()

    fun recordTrackInfo(
        reportType: ReportType,
        reportReason: List<String>,
        extraInfo: List<String>,
        leakClassName: List<String>,
        leakPageId: List<String>,
    ): String {
        LLog.verbose(TAG, "recordTrackInfo")
        val typeStr = reportType.name
        // Each call produces a new key with a random UUID, so the lookup below normally misses and
        // a fresh KoomInfo is filled in.
        val reportKey = generateLeakKey(typeStr)
        val info = infoCache[reportKey] ?: KoomInfo()
        info.reportKey = reportKey
        info.reportType = reportType.name
        info.dumpReason = reportReason
        info.dumpTime = System.currentTimeMillis()
        info.leakObjectKeys = extraInfo
        info.leakObjClassName = leakClassName
        info.leakPageId = leakPageId
        infoCache[reportKey] = info
        return reportKey
    }

    /**
     * Returns the key the dump info was stored under; an empty [reportKey] is
     * replaced by the hprof file name up to its first dot.
     */
    fun recordDumpInfo(
        reportKey: String,
        hprofFile: File,
        strip: Boolean,
        cost: Long,
        fdInfo: String,
        threadInfo: String
    ): String {
        LLog.debug(TAG, "recordDumpInfo")
        // For example, "abc.hprof" gives "abc". A file name with no dot makes indexOf return -1,
        // and substring then throws StringIndexOutOfBoundsException.
        val key = if (reportKey.isEmpty()) {
            val fileName = hprofFile.name
            fileName.substring(0, fileName.indexOf("."))
        } else {
            reportKey
        }
        val info = infoCache[key] ?: KoomInfo()
        info.reportKey = key
        info.dumpCost = cost
        info.strip = strip
        info.runningInfo.fdList = fdInfo
        info.runningInfo.threadList = threadInfo
        // Counts comma-separated items: "3,5,7" gives 3. An empty string still splits into one
        // element, so the count is 1.
        info.runningInfo.fdCount = fdInfo.split(",").size
        info.runningInfo.threadCount = threadInfo.split(",").size
        infoCache[key] = info
        return key
    }



    /**
     * reportKey: "<versionName>-<timestamp>-<type>-<uuid>"
     */
    fun generateLeakKey(type: String): String {
        LLog.verbose(TAG, "generateLeakKey")
        val uuid = UUID.randomUUID().toString()
        val timeStamp = System.currentTimeMillis()
        // A null package info or versionName puts the text "null" at the start of the key.
        val version = AppUtils2.getPackageInfo()?.versionName
        return "$version-$timeStamp-$type-$uuid"
    }
}
