/*
 * Holds a span's link state as Gson-serialized fields, kept in CustomEvent.spanMap. CustomSpan
 * advances stage only from its expected value, and useAutoLinkType switches internalType from the
 * manual to the auto constant.
 */
package com.dalveren.luban.module.custom.data.customdashboard

import com.google.gson.annotations.SerializedName

class SpanLinkStatus {

  @SerializedName("internal_type")
  private var internalType = com.dalveren.luban.module.custom.data.customdashboard.SpanLinkStatus.Companion.TRACE_MANUAL_LINK

  @SerializedName("stage")
  var stage = SpanStage.UNKNOWN

  fun useAutoLinkType() {
    internalType = com.dalveren.luban.module.custom.data.customdashboard.SpanLinkStatus.Companion.TRACE_AUTO_LINK
  }

  companion object {
    private const val TRACE_MANUAL_LINK = ""
    private const val TRACE_AUTO_LINK = "trace_auto_link"
  }

}
