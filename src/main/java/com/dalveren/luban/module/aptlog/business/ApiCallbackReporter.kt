/*
 * Records one report-track event for an API callback as positional fields: track name, step label,
 * the task's trace id or "unknown", payload, error message, then the code as a double.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType

class ApiCallbackReporter(
  private val task: LogTask,
  private val payload: String,
  private val errMsg: String,
  private val code: Int,
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.REPORT.typeName)
    it.recordText("2 - client - apt callback")
    it.recordText(task.traceId ?: "unknown")
    it.recordText(payload)
    it.recordText(errMsg)
    it.recordValue(code.toDouble())
  }

}
