package com.dalveren.luban.module.fps.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * The protobuf report of one FpsInfo, tagged AndroidFps.
 */
data class FpsPbInfo(val fpsInfo: FpsInfo) : ReportTask {

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(fpsInfo.eventType)
                .setDimension0(fpsInfo.pageTag ?: "")
                .setValue0(fpsInfo.avgFps.toDouble())
                .setValue1(fpsInfo.maxFps.toDouble())
                .setValue2(fpsInfo.minFps.toDouble())
                .setValue21(fpsInfo.refreshRate.toDouble())
                .setValue26(fpsInfo.beyondDrop3DurationScrolling.toDouble())
                .setValue27(fpsInfo.totalDurationScrolling.toDouble())
                .setValue28(fpsInfo.firstScrollTime.toDouble())
                .setDimension3(fpsInfo.uiStack ?: "")
                .setDimension4(fpsInfo.dropFrames ?: "")
                .setDimension12(fpsInfo.dropFramesOverall ?: "")
                .setDimension13(fpsInfo.beyondDrop3DurationOverall.toString())
                .setDimension14(fpsInfo.totalDuration.toString())
                .setDimension15(fpsInfo.fromPage)
                .setDimension16(fpsInfo.scenarioTag ?: "")
                .setDimension17(fpsInfo.newDropScrollFrames ?: "")
                .setDimension18(fpsInfo.newDropFramesOverall ?: "")
                .setDimension19(fpsInfo.singleScrollInfo ?: "")
                .setExtra(fpsInfo.getExtraInfoWithSample())
                .build()

            val info = CommonInfo()
                .setPointId(CommonInfo.PointId.AndroidFps)
                .resetDreVersion(fpsInfo.dreVersion).toPBCommonInfo()

            DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(info)
                .build()
        } catch (e: Throwable) {
            null
        }
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override fun isHTTPData(): Boolean {
        return false
    }

    override fun isPbData(): Boolean {
        return true
    }

    override fun taskName(): String {
        return "FPS"
    }

    override fun getData(): EventInfo {
        return fpsInfo
    }
}
