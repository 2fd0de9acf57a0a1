/*
 * Records a report-track "status will upload" event: track name, step label, the task's trace id
 * or "unknown", and the given payload, with no error message or value, like reportLogWillUpload.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType

class StatusWillUploadReporter(
  private val task: LogTask,
  private val payload: String,
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.REPORT.typeName)
    it.recordText("4 - client - status will upload")
    it.recordText(task.traceId ?: "unknown")
    it.recordText(payload)
  }

}
