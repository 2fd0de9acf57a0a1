/*
 * Wraps an LcpInfo as a protobuf-only report task. getPbData builds a Data message from a
 * CommonInfo and a Metric filled from the event, and getJsonData yields null. The report URL and
 * the pre-report step come from ReportTaskHelper.
 */
package com.dalveren.luban.module.lcp.data

import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.ReportTask.ReportTaskHelper
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.base.gson.SafeGson

data class LcpPbInfo(val lcpInfo: LcpInfo) : ReportTask {
    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override fun getData(): EventInfo? =
        lcpInfo

    /**
     * The task reports as protobuf data, not HTTP; the JSON path always returns null.
     */
    override fun isPbData(): Boolean =
        true
    override fun isHTTPData(): Boolean =
        false

    override fun reportUrl(): String {
        return ReportTaskHelper.getSignatureUrl()
    }

    override fun taskName(): String {
        return "LCP"
    }

    override fun onPreReport() {
        ReportTaskHelper.preReport(this)
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        // runCatching turns any exception raised while building the common info or the metric into
        // a null result, so getPbData returns null instead of throwing.
        return runCatching {
            val commonInfo = CommonInfo().setPointId(CommonInfo.PointId.AndroidLcp)
                .resetDreVersion(lcpInfo.dreBundleVersion).toPBCommonInfo()
            // Booleans go into numeric slots as 1.0 or 0.0, and times and counters go in as
            // doubles. A missing routerInfo or transferStartTime gives 0.0 in value23, and
            // routerInfo is passed to SafeGson for dimension8.
            val metric = DataOuterClass.Metric.newBuilder().setEventType(lcpInfo.eventType)
                .setValue2(lcpInfo.lcpUserTime.toDouble()).setDimension0(lcpInfo.fromPage)
                .setDimension1(lcpInfo.toPage).setDimension3(lcpInfo.lcpSequenceInfo)
                .setDimension4(lcpInfo.screenshotImageString)
                .setDimension6(lcpInfo.dreBundleVersion).setDimension7(lcpInfo.eventId)
                .setDimension8(SafeGson.toJsonSafely(lcpInfo.routerInfo))
                .setValue12(lcpInfo.reportSource.toDouble()).setValue14(if (lcpInfo.firstReported) 1.0 else 0.0)
                .setValue4(if (lcpInfo.isLayout) 1.0 else 0.0).setValue21(lcpInfo.firstDraw.toDouble())
                .setValue22(lcpInfo.onFocusWindowChange.toDouble())
                .setValue23(lcpInfo.routerInfo?.transferStartTime?.toDouble() ?: 0.0)
                .setValue24(lcpInfo.startTime.toDouble())
                .setValue25(lcpInfo.onStartTime.toDouble())
                .setValue26(lcpInfo.onResumeTime.toDouble())
                .setValue27(if (lcpInfo.firstReportedInForeground) 1.0 else 0.0)
                .setValue28(if (lcpInfo.force) 1.0 else 0.0)
                .setExtra(lcpInfo.getExtraInfoWithSample()).build()

            DataOuterClass.Data.newBuilder().setMetric(metric).setCommon(commonInfo).build()
        }.getOrNull()
    }
}
