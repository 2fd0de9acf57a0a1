/*
 * Records one custom dashboard span. Page data is copied from a shared CustomDashboardData, and
 * tags and timed logs are collected only while CustomEvent.sampled is true. end turns everything
 * into a CustomDashboardInfo for PbReporter. Starting and ending also move the span's link stage
 * in CustomEvent.spanMap, keyed by pageName, from INIT to START to END. end reads startTime, which
 * stays 0 if the span was never started.
 */
package com.dalveren.luban.module.custom.data.customdashboard

import com.dalveren.luban.api.custom.CustomTracer
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.report.reporter_pb.PbReporter

class CustomSpan(commonInfo: CustomDashboardData) : CustomTracer {

  private var startTime: Long = 0
  private var endTime: Long = 0
  private var info = CustomDashboardData()
  private var tags = mutableMapOf<String, String>()
  private var logs = mutableListOf<CustomLog>()
  private var links = mutableListOf<SpanLink>()

  /**
   * Nine fields are copied here. sampleCount and shopId are set later by end, and itemId,
   * sessionId and userId by resume, start and pause.
   */
  init {
    with(info) {
      pageName = commonInfo.pageName
      pageTitle = commonInfo.pageTitle
      appVersion = commonInfo.appVersion
      deviceId = commonInfo.deviceId
      followSource = commonInfo.followSource
      networkType = commonInfo.networkType
      eventCount = commonInfo.eventCount
      extraInfo = commonInfo.extraInfo
      errorType = commonInfo.errorType
    }
  }

  override fun end() {
    try {
      if (LLog.enabled) {
        LLog.verbose(
          TAG, "end: ${info.pageName}"
        )
      }
      // This needs stage START to write END; if the stage is anything else it is left alone, but
      // the span is still flushed.
      updateLinkStatus(SpanStage.START, SpanStage.END)
      endTime = System.currentTimeMillis()
      // flush sends sampleCount as statusCode and shopId as statusMsg, so in the report these two
      // are always 0 and empty.
      info.sampleCount = 0
      info.shopId = ""
      flush()
    } catch (_: Throwable) { }
  }

  /**
   * Delegates to startSpan, so it moves the stage from INIT to START and stamps startTime.
   */
  override fun finish() = startSpan()

  fun startSpan() {
    try {
      updateLinkStatus(SpanStage.INIT, SpanStage.START)
      startTime = System.currentTimeMillis()
      if (LLog.enabled) {
        LLog.verbose(
          TAG, "start: ${info.pageName}"
        )
      }
    } catch (_: Throwable) { }
  }

  private fun updateLinkStatus(from : SpanStage, to: SpanStage) {
    // Compare-and-set on the shared map: called with START and END, a stage of START becomes END,
    // while any other stage or a missing pageName entry or linkStatus only logs and returns.
    if (com.dalveren.luban.module.custom.data.customdashboard.CustomEvent.spanMap[info.pageName]?.linkStatus?.stage != from) {
      if (LLog.enabled) {
        LLog.verbose(
          TAG, "updateSpanLinksStatus: ${info.pageName}, $from not fetch"
        )
      }
      return
    }
    com.dalveren.luban.module.custom.data.customdashboard.CustomEvent.spanMap[info.pageName]?.linkStatus?.stage = to
    if (LLog.enabled) {
      LLog.verbose(
        TAG, "updateSpanLinksStatus: ${info.pageName}, $to"
      )
    }
  }

  private fun flush() {
    val info = CustomDashboardInfo(info.eventCount)
    with(info) {
      statusCode = this@CustomSpan.info.sampleCount
      startTime = this@CustomSpan.startTime
      endTime  = this@CustomSpan.endTime
      // Fields go across under other names, for example pageName becomes spanId, and the two enums
      // are sent as their value.
      referType = this@CustomSpan.info.followSource.value
      linkMetric = this@CustomSpan.info.errorType.value
      eventName = this@CustomSpan.info.extraInfo
      traceId = this@CustomSpan.info.networkType
      spanType = this@CustomSpan.info.pageTitle
      spanId = this@CustomSpan.info.pageName
      parentSpanType = this@CustomSpan.info.deviceId
      parentSpanId = this@CustomSpan.info.appVersion
      statusMsg = this@CustomSpan.info.shopId
      productLine = this@CustomSpan.info.itemId
      layer = this@CustomSpan.info.sessionId
      module = this@CustomSpan.info.userId
      customTags = this@CustomSpan.tags
      customLogs = this@CustomSpan.logs
      // Builds one SpanLink per spanMap entry, holding its traceId and its linkStatus as Gson JSON
      // (an empty string if that gives null). Each is appended to the links field rather than a
      // fresh list. If anything throws, the entries added so far are used.
      spanLinks = runCatching {
        with(CustomEvent.spanMap.values.toList()) {
          for (index in indices) {
            links.add(
              SpanLink().apply {
                traceId = this@with[index].traceId
                spanLink = SafeGson.gson.toJsonSafely(this@with[index].linkStatus) ?: ""
              }
            )
          }
          links
        }
      }.getOrElse { links }
    }
    // The report is sent only when this flag is true.
    if (androidx.core.b_2.h) {
      PbReporter.report(CustomDashboardPbInfo(info), true)
    }
  }

  override fun start() {
    // Each setter below logs and changes nothing when CustomEvent.sampled is false.
    if (CustomEvent.sampled.not()) {
      LLog.print(TAG, "setLayerName: ${info.eventCount} not hit sample")
      return
    }
    // flush sends this as layer.
    runCatching { info.sessionId = "APM" }
  }

  override fun pause() {
    if (CustomEvent.sampled.not()) {
      LLog.print(TAG, "setModuleName: ${info.eventCount} not hit sample")
      return
    }
    // flush sends this as module.
    runCatching { info.userId = "DeviceLabelService" }
  }

  override fun setAttribute(key: String, value: String) {
    if (CustomEvent.sampled.not()) {
      LLog.print(TAG, "addCustomTagValue: ${info.eventCount} not hit sample")
      return
    }
    // A repeated key overwrites the earlier value.
    runCatching { tags[key] = value }
  }

  override fun resume() {
    if (CustomEvent.sampled.not()) {
      LLog.print(TAG, "setProductLine: ${info.eventCount} not hit sample")
      return
    }
    // flush sends this as productLine.
    runCatching { info.itemId = "APMS" }
  }

  override fun addEvent(log: String) {
    if (CustomEvent.sampled.not()) {
      LLog.print(TAG, "addCustomSpanLog: ${info.eventCount} not hit sample")
      return
    }
    runCatching {
      logs.add(
        CustomLog().apply {
          content = log
          timestamp = System.currentTimeMillis()
        }
      )
    }
  }

  companion object {
    private const val TAG = "CUSTOM_DASHBOARD_CustomSpan"
  }
}
