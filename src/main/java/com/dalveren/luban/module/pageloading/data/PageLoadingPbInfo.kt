/*
 * Wraps one PageLoadingInfo and turns it into the protobuf Data record reported under
 * PAGE_LOADING. The record holds a Metric with the event type, load time, detection end type,
 * algorithm, page names, original image and sampled extra info, plus common info tagged with the
 * Android page-loading point id.
 */
package com.dalveren.luban.module.pageloading.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.CommonInfo.PointId
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

data class PageLoadingPbInfo(val pageloadingInfo : PageLoadingInfo) : ReportTask {

    override fun isPbData(): Boolean = true

    override fun isHTTPData(): Boolean = false

    override suspend fun getPbData(): Data? = mapToPbData()

    override suspend fun getJsonData(): String? = mapToJsonData()

    /**
     * Long and Int fields become doubles for the value slots. Any exception while building,
     * including one from getExtraInfoWithSample or the common info, is caught by runCatching and
     * gives null instead of failing the report.
     */
    override suspend fun mapToPbData(): Data? {
        return runCatching {
            Data.newBuilder()
                .setMetric(
                    Metric.newBuilder()
                        .setEventType(pageloadingInfo.eventType)
                        .setValue2(pageloadingInfo.bizBizLoadTime.toDouble())
                        .setValue13(pageloadingInfo.detectionEndType.toDouble())
                        .setValue17(pageloadingInfo.imageDetectionAlgorithm.toDouble())
                        .setDimension0(pageloadingInfo.fromPage)
                        .setDimension1(pageloadingInfo.toPage)
                        .setDimension4(pageloadingInfo.originalImage) // 原图
                        .setExtra(pageloadingInfo.getExtraInfoWithSample())
                        .build()
                ).setCommon(
                    CommonInfo()
                        .setPointId(PointId.AndroidPageLoading)
                        .updateCcmsVersion()
                        .toPBCommonInfo()
                )
                .build()
        }.getOrNull()
    }

    override suspend fun mapToJsonData(): String? = null

    /**
     * Hands back the wrapped instance, whose own getData returns null.
     */
    override fun getData(): EventInfo = pageloadingInfo

    override fun onPreReport() {
        super.onPreReport()
    }

    override fun reportUrl(): String = super.reportUrl()

    override fun taskName(): String = "PAGE_LOADING"
}
