/*
 * Holds the fields of one custom dashboard span, which CustomDashboardPbInfo copies into a
 * protobuf metric, so any field left at its empty-string or zero default is sent as that default.
 */
package com.dalveren.luban.module.custom.data.customdashboard

class CustomDashboardInfo(val eventType: Int) {
  var eventName: String = ""
  var traceId: String = ""
  var spanType: String = ""
  var spanId: String = ""
  var parentSpanType: String = ""
  var parentSpanId: String = ""
  var statusCode: Int = 0
  var statusMsg: String = ""
  var productLine: String = ""
  var layer: String = ""
  var module: String = ""
  var startTime: Long = 0
  var endTime: Long = 0
  var referType: Int = 0
  var linkMetric: Int = 0
  var customTags: Map<String, String> = emptyMap()
  var customLogs: List<CustomLog> = listOf()
  var spanLinks: List<SpanLink> = listOf()
}
