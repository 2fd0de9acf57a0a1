package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType
import kotlin.jvm.internal.Ref

/**
 * Stage 2 of the REPORT track. The fields follow the other REPORT reporters: type, stage, trace
 * id, payload, message, value.
 */
class ApiCallbackReporter(
  private val task: LogTask,
  private val payload: String,
  private val errMsg: Ref.ObjectRef<String>,
  private val code: Ref.IntRef,
): (CustomMetricRecorder) -> Unit {

  // errMsg and code are read when the event is recorded
  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.REPORT.typeName)
    it.recordText("2 - client - apt callback")
    it.recordText(task.traceId ?: "unknown")
    it.recordText(payload)
    it.recordText(errMsg.element)
    it.recordValue(code.element.toDouble())
  }

}
