/*
 * Turns a ClsInfo snapshot into a protobuf Data message for the report pipeline. Only the protobuf
 * path yields anything: isPbData is true, while getData and the JSON methods return null.
 * getPbData just runs mapToPbData, which builds a Metric from the ClsInfo fields and joins it with
 * a fresh CommonInfo. Fields are read when mapToPbData is called, so changes made to the ClsInfo
 * after this object is created still show up in the report.
 */
package com.dalveren.luban.module.cls.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

data class ClsPbInfo(
        val clsInfo: ClsInfo
) : ReportTask {

    override fun isHTTPData(): Boolean {
        return false
    }

    override fun isPbData(): Boolean {
        return true
    }

    override fun getData(): EventInfo? {
        return null
    }

    /**
     * Slot order matters to whoever reads the metric: maxHDiff goes to value5 and impactSize to
     * value6, so the slots do not follow the order in which ClsInfo declares its fields.
     */
    override suspend fun mapToPbData(): Data? {
        return run {
            try {
                val commonInfoPB = CommonInfo().toPBCommonInfo()
                val metricPb = Metric.newBuilder().apply {
                    eventType = clsInfo.eventType
                    value0 = clsInfo.clsScore
                    value1 = clsInfo.clsImpactScore
                    value2 = clsInfo.clsDistanceSocre
                    value3 = clsInfo.clsViewCount
                    value4 = clsInfo.clsCostTime
                    value5 = clsInfo.maxHDiff
                    value6 = clsInfo.impactSize
                    value7 = if (clsInfo.isResumed) {
                        1.0
                    } else 0.0
                    dimension0 = clsInfo.fromPage
                    dimension1 = clsInfo.toPage
                    dimension2 = clsInfo.clsMaxDistanceViewType
                    dimension3 = clsInfo.clsMaxDistanceViewInfo

                }.build()
                val data = Data.newBuilder().apply {
                    metric = metricPb
                    common = commonInfoPB
                }.build()

                data
            } catch (t: Throwable) {
                null
            }
        }
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): Data? {
        return mapToPbData()
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    override fun taskName(): String {
        return "CLS"
    }

    override fun reportUrl(): String {
        return super.reportUrl()
    }
}
