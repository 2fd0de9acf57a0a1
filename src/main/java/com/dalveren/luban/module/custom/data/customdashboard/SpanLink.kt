package com.dalveren.luban.module.custom.data.customdashboard

import com.google.gson.annotations.SerializedName

/**
 * One span link of a report: the trace it belongs to and its link status as JSON.
 */
class SpanLink {

  @SerializedName("trace_id")
  var traceId: String = ""

  @SerializedName("span_link")
  var spanLink: String = ""
}
