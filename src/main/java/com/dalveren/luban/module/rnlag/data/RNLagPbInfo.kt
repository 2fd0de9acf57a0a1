/*
 * Wraps an RNLagInfo as a protobuf-only ReportTask. mapToPbData copies the sample's fields into
 * numbered metric slots, builds a CommonInfo tagged with the JSFluency point and the sample's
 * dreVersion, and packs both into one Data message. getPbData and getJsonData just delegate to the
 * mapping methods, so the JSON path always yields null.
 */
package com.dalveren.luban.module.rnlag.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class RNLagPbInfo(val lagInfo: RNLagInfo) : ReportTask {

    /**
     * Numeric fields go into value slots as doubles and text fields into dimension slots;
     * beyondDrop3DurationOverall and totalDuration are stored as strings through Double.toString,
     * so 12.5 becomes "12.5". Any Throwable while building makes the method return null instead of
     * throwing. This includes a null handed to a generated protobuf setter, which can come from
     * the nullable pageId, uiStack, dropFrames or dropFramesOverall.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(lagInfo.eventType)
                .setDimension0(lagInfo.pageId)
                .setValue0(lagInfo.jsAvgFps)
                .setValue1(lagInfo.jsMaxFps)
                .setValue2(lagInfo.jsMinFps)
                .setValue6(lagInfo.total4PlusFrameStutters.toDouble())
                .setValue21(lagInfo.refreshRate.toDouble())
                .setValue26(lagInfo.beyondDrop3DurationScrolling.toDouble())
                .setValue27(lagInfo.totalDurationScrolling.toDouble())
                .setValue28(lagInfo.firstScrollTime)
                .setDimension3(lagInfo.uiStack)
                .setDimension4(lagInfo.dropFrames)
                .setDimension12(lagInfo.dropFramesOverall)
                .setDimension13(lagInfo.beyondDrop3DurationOverall.toString())
                .setDimension14(lagInfo.totalDuration.toString())
                .setDimension15(lagInfo.fromPage)
                .setExtra(lagInfo.getExtraInfoWithSample())
                .build()

            // resetDreVersion is applied before the conversion, so the common block carries the
            // version recorded with this sample.
            val info = CommonInfo()
                .setPointId(CommonInfo.PointId.JSFluency)
                .resetDreVersion(lagInfo.dreVersion).toPBCommonInfo()

            val data = DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(info)
                .build()

            return data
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

    /**
     * Together with isHTTPData returning false, this marks the task for the protobuf channel,
     * matching mapToJsonData returning null.
     */
    override fun isPbData(): Boolean {
        return true
    }

    override fun taskName(): String {
        return "RNLag"
    }

    /**
     * Returns the wrapped RNLagInfo instance itself, so later changes to it are visible through
     * this task.
     */
    override fun getData(): EventInfo {
        return lagInfo
    }

    override fun toString(): String {
        return "RNLagInfo(lagInfo=$lagInfo)"
    }
}
