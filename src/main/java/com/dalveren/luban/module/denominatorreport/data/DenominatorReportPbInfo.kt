package com.dalveren.luban.module.denominatorreport.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

data class DenominatorReportPbInfo(val info: DenominatorReportInfo) : ReportTask {
    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun mapToPbData(): Data? {
        return runCatching {
            val commonInfo = CommonInfo()
                .setPointId(info.eventType)
                .resetDreVersion(info.dreBundleVersion)
                .toPBCommonInfo()
            // value0 holds the state; dimensions hold bundle name, bundle version and engine version.
            val metrics = Metric.newBuilder()
                .setEventType(info.eventType)
                .setValue0(info.dreState.toDouble())
                .setDimension0(info.dreBundleName)
                .setDimension1(info.dreBundleVersion)
                .setDimension2(info.dreEngineVersion)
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
        return "DENOMINATOR_REPORT"
    }
}
