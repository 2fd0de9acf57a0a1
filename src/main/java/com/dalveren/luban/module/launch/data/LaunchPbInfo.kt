/*
 * Wraps a LaunchInfo as a report task that is sent only as protobuf: getData and both JSON paths
 * return null, isHTTPData is false and isPbData is true. getPbData delegates to mapToPbData, which
 * builds common info for the Launch point and a Metric from the launch fields, then joins them
 * into one Data message.
 */
package com.dalveren.luban.module.launch.data

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class LaunchPbInfo(val launchInfo: LaunchInfo) : ReportTask {

    override fun getData(): EventInfo? {
        return null
    }

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override fun isHTTPData(): Boolean {
        return false
    }

    override fun isPbData(): Boolean {
        return true
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        // Any throwable while building either message becomes a null result, so a failed mapping
        // gives no payload instead of an error.
        return try {
            val pbInfo = CommonInfo().setPointId(CommonInfo.PointId.Launch)
                .updateCcmsVersion().toPBCommonInfo()
            // The default reportSource of -1 is sent as -1.0 in value28, and the running-task map
            // goes into dimension6 as a JSON string.
            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(launchInfo.eventType)
                .setValue28(launchInfo.reportSource.toDouble())
                .setDimension6(SafeGson.gson.toJsonSafely(launchInfo.runningTask))
                .build()
            DataOuterClass.Data.newBuilder().setMetric(metric).setCommon(pbInfo).build()
        } catch (e: Throwable) {
            null
        }
    }

    override fun taskName(): String {
        return "LAUNCH"
    }

    override fun toString(): String {
        return "LaunchPbInfo(launchInfo=$launchInfo)"
    }


}
