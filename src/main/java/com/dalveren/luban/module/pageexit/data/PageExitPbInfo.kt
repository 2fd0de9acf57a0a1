/*
 * Wraps a PageExitInfo as a protobuf-only report: mapToPbData packs its timings, counters and page
 * names into a Metric next to common info keyed by the event type, the JSON path yields null, and
 * the get methods just delegate to the map methods.
 */
package com.dalveren.luban.module.pageexit.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

data class PageExitPbInfo(val info: PageExitInfo) : ReportTask {
    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun mapToPbData(): Data? {
        // Any exception while building turns into a null result instead of propagating.
        return runCatching {
            val commonInfo = CommonInfo()
                .setPointId(info.eventType)
                .toPBCommonInfo()
            // All values, including the two counts, are sent as doubles; value7 carries the reason
            // code that report stored in pauseCount.
            val metrics = Metric.newBuilder()
                .setEventType(info.eventType)
                .setValue0(info.startTime.toDouble())
                .setValue1(info.endTime.toDouble())
                .setValue2(info.duration.toDouble())
                .setValue3(info.loadStartTime.toDouble())
                .setValue4(info.loadEndTime.toDouble())
                .setValue5(info.lastActiveTime.toDouble())
                .setValue6(info.timeoutCount.toDouble())
                .setValue7(info.pauseCount.toDouble())
                .setDimension0(info.pageName)
                .setDimension1(info.pageUrl)
                .setExtra(info.getExtraInfoWithSample())
                .build()
            Data.newBuilder()
                .setMetric(metrics)
                .setCommon(commonInfo)
                .build()
        }.getOrNull()
    }

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): Data? {
        return mapToPbData()
    }

    override fun getData(): EventInfo {
        return info
    }

    override fun isHTTPData(): Boolean {
        return false
    }

    override fun isPbData(): Boolean {
        return true
    }

    override fun taskName(): String {
        return "PAGE_EXIT"
    }
}
