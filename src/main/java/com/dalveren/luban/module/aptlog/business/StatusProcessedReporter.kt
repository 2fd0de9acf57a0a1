/*
 * Records a report-track "status processed" event: track name, step label, the task's trace id or
 * "unknown", and the caller's payload text, with no error message or value.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType

class StatusProcessedReporter(
  private val task: LogTask,
  private val payload: String,
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.REPORT.typeName)
    it.recordText("3 - client - status processed")
    it.recordText(task.traceId ?: "unknown")
    it.recordText(payload)
  }

}
