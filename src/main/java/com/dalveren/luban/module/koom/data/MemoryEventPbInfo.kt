/*
 * Wraps a MemoryEventInfo as a ReportTask that offers protobuf output only. getPbData builds a
 * Data message from two parts: a Metric copied field by field from the event, and the common info.
 * The JSON and EventInfo getters return null. isPbData returning true and isHTTPData returning
 * false tell the reporter which path to take.
 */
package com.dalveren.luban.module.koom.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

class MemoryEventPbInfo(private val memoryEventInfo: MemoryEventInfo) : ReportTask {

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): Data? {
        return mapToPbData()
    }

    override fun getData(): EventInfo? {
        return null
    }

    override fun isPbData(): Boolean {
        return true
    }

    override fun isHTTPData(): Boolean {
        return false
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    /**
     * Any throwable while building the common info or the message is swallowed and null is
     * returned, so callers must handle a missing payload.
     */
    override suspend fun mapToPbData(): Data? {
        try {
            val commonInfo = CommonInfo().toPBCommonInfo()
            // The Int value is converted to Double for setValue0, for example -1 becomes -1.0.
            val metric = Metric.newBuilder()
                .setEventType(memoryEventInfo.eventType)
                .setValue0((memoryEventInfo.value).toDouble())
                .setDimension0(memoryEventInfo.dimension0)
                .setDimension1(memoryEventInfo.dimension1)
                .setDimension2(memoryEventInfo.dimension2)
                .setDimension3(memoryEventInfo.dimension3)
                .build()
            return Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
                .build()
        } catch (t: Throwable) {
        }
        return null
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    override fun taskName(): String {
        return "KoomEventListenerTask"
    }

    override fun reportUrl(): String {
        return super.reportUrl()
    }
}
