/*
 * Turns a HermesInfo into a protobuf report. mapToPbData uses the event type both as the common
 * point id and as the metric's event type, puts the page id in dimension0 and the entry activity
 * memory map, as JSON made by SafeGson, in dimension1. As in the other memory tasks, the JSON path
 * returns null, any failure gives a null message, and the URL and the pre-report step come from
 * ReportTaskHelper.
 */
package com.dalveren.luban.module.memory.data.hermes

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.ReportTask.ReportTaskHelper
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * Equality follows hermesMemoryInfo, whose own equality looks only at eventType.
 */
data class HermesPbInfo(
    val hermesMemoryInfo: HermesInfo,

    ) : ReportTask {

    override fun isHTTPData() = false

    override fun isPbData() = true

    /**
     * The label says HermesMemoryInfo, not HermesPbInfo. The nested part is HermesInfo's
     * multi-line text.
     */
    override fun toString(): String {
        return "HermesMemoryInfo(hermesMemoryInfo=$hermesMemoryInfo)"
    }

    override fun taskName(): String = TASK_NAME

    override fun getData(): EventInfo? = null

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            // Unlike MemoryPbInfo, the point id here is the instance's eventType, 9084 unless the
            // constructor set another value.
            val commonInfo = CommonInfo()
                .setPointId(hermesMemoryInfo.eventType)
                .toPBCommonInfo()
            val metric =
                DataOuterClass.Metric.newBuilder()
                    .setEventType(hermesMemoryInfo.eventType)
                    .setDimension0(hermesMemoryInfo.pageId)
                    .setDimension1(SafeGson.toJsonSafely(hermesMemoryInfo.entryActivityMemory))
                    .build()
            val data = DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
                .build()
            data
        } catch (t: Throwable) {
            null
        }
    }

    override fun reportUrl(): String = ReportTaskHelper.getSignatureUrl()

    override fun onPreReport() {
        ReportTaskHelper.preReport(this)
    }

    companion object {
        /**
         * Matches HermesInfo's task name.
         */
        private const val TASK_NAME = "HERMES_MEMORY"
    }

}
