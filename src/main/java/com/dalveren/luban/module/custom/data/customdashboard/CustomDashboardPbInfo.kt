/*
 * Turns one CustomDashboardInfo into a protobuf Data report task named CUSTOM_DASHBOARD.
 * mapToPbData copies the five numeric fields into value0 to value4 as doubles and the ten string
 * fields into dimension0 to dimension9. It writes the tags, logs and span links as JSON into
 * dimension10 to dimension12 and adds common info whose point id is the event type. The task
 * offers only the protobuf form: the JSON and EventInfo paths return null and isHTTPData is false.
 */
package com.dalveren.luban.module.custom.data.customdashboard

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

internal class CustomDashboardPbInfo(
  val customDashboardInfo: CustomDashboardInfo
) : ReportTask {
  override suspend fun mapToPbData(): Data? {
    // An exception while building the common info, serializing to JSON or building the message
    // makes the whole result null instead of a partial Data.
    return kotlin.runCatching {
      val commonInfo = CommonInfo().setPointId(customDashboardInfo.eventType).toPBCommonInfo()
      val metricBuilder = Metric
        .newBuilder()
        .setEventType(customDashboardInfo.eventType)
        .setValue0(customDashboardInfo.statusCode.toDouble())
        .setValue1(customDashboardInfo.startTime.toDouble())
        .setValue2(customDashboardInfo.endTime.toDouble())
        .setValue3(customDashboardInfo.referType.toDouble())
        .setValue4(customDashboardInfo.linkMetric.toDouble())
        .setDimension0(customDashboardInfo.eventName)
        .setDimension1(customDashboardInfo.traceId)
        .setDimension2(customDashboardInfo.spanType)
        .setDimension3(customDashboardInfo.spanId)
        .setDimension4(customDashboardInfo.parentSpanType)
        .setDimension5(customDashboardInfo.parentSpanId)
        .setDimension6(customDashboardInfo.statusMsg)
        .setDimension7(customDashboardInfo.productLine)
        .setDimension8(customDashboardInfo.layer)
        .setDimension9(customDashboardInfo.module)
        .setDimension10(SafeGson.gson.toJsonSafely(customDashboardInfo.customTags))
        .setDimension11(SafeGson.gson.toJsonSafely(customDashboardInfo.customLogs))
        .setDimension12(SafeGson.gson.toJsonSafely(customDashboardInfo.spanLinks))
      return@runCatching Data
        .newBuilder()
        .setMetric(metricBuilder.build())
        .setCommon(commonInfo)
        .build()
    }.getOrNull()
  }

  override suspend fun mapToJsonData(): String? {
    return null
  }

  /**
   * Builds a fresh Data on each call rather than caching one, so changes made to
   * customDashboardInfo before a later call are included.
   */
  override suspend fun getPbData(): Data? {
    return mapToPbData()
  }

  override fun isPbData(): Boolean {
    return true
  }

  override suspend fun getJsonData(): String? {
    return mapToJsonData()
  }

  override fun isHTTPData(): Boolean {
    return false
  }

  override fun reportUrl(): String {
    return super.reportUrl()
  }

  override fun getData(): EventInfo? {
    return null
  }

  override fun onPreReport() {
    super.onPreReport()
  }

  override fun taskName(): String {
    return "CUSTOM_DASHBOARD"
  }
}
