package com.dalveren.luban.module.fullload.data

import com.dalveren.luban.api.custom.TraceTaskType
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.ReportTask.ReportTaskHelper
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * A page's full-load record as the protobuf report FullLoadReporter sends. Reports only as
 * protobuf, because isPbData is true and mapToJsonData returns null. The stages are sent as their
 * times and update reasons only: their debug info holds live views. A full-load record carries no
 * event type of its own: it is sent under the page-loading one (TraceTaskType.PAGELOADING).
 */
data class FullLoadPbInfo(val fullLoadInfo: FullLoadInfo) : ReportTask {

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override fun getData(): EventInfo = fullLoadInfo

    override fun isPbData(): Boolean = true

    override fun isHTTPData(): Boolean = false

    override fun reportUrl(): String = ReportTaskHelper.getSignatureUrl()

    override fun taskName(): String = "FULL_LOAD"

    override fun onPreReport() {
        ReportTaskHelper.preReport(this)
    }

    override suspend fun mapToJsonData(): String? = null

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        // Any exception while building yields a null payload rather than propagating.
        return runCatching {
            val info = fullLoadInfo
            val commonInfo = CommonInfo().setPointId(CommonInfo.PointId.AndroidLcp)
                .resetDreVersion(info.dreVersion).toPBCommonInfo()
            val stages = info.loadTimeStages.map {
                mapOf(
                    "load_time" to it.loadTime,
                    "image_load_time" to it.imageLoadTime,
                    "is_full_load" to it.isFullLoad,
                    "update_reason" to it.updateReason.value
                )
            }
            // Booleans are sent as 1.0 or 0.0; a page with no stage yet sends 0.0 for its rates.
            val metric = DataOuterClass.Metric.newBuilder().setEventType(TraceTaskType.PAGELOADING.value)
                .setValue2(info.fullLoadTime.toDouble())
                .setValue3(info.blankScreenTime.toDouble())
                .setValue4(info.interactionTime.toDouble())
                .setValue5(info.fullLoadTimeByBusiness.toDouble())
                .setValue6(info.userAction.ordinal.toDouble())
                .setValue7((info.loadInfo?.imageLoadTime ?: 0L).toDouble())
                .setValue8(info.loadInfo?.areaRate ?: 0.0)
                .setValue9(info.loadInfo?.visibleAreaRate ?: 0.0)
                .setValue10(info.firstFullLoadTime.toDouble())
                .setValue14(if (info.firstReported) 1.0 else 0.0)
                .setDimension0(info.fromPage)
                .setDimension1(info.toPage)
                .setDimension4(info.screenShotImageString.orEmpty())
                .setDimension5(info.userAction.name)
                .setDimension6(info.dreVersion)
                .setDimension7(info.eventId)
                .setDimension8(if (info.stagesEnabled) SafeGson.toJsonSafely(stages) else "")
                .setExtra(info.getExtraInfoWithSample()).build()
            DataOuterClass.Data.newBuilder().setMetric(metric).setCommon(commonInfo).build()
        }.getOrNull()
    }
}
