/*
 * Records a report-track "status did upload" event in the same layout as reportLogDidUpload: track
 * name, step label, trace id or "unknown", payload, error message and the code as a double. Here
 * the code is recorded as given rather than mapped.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType

class StatusUploadedReporter(
  private val task: LogTask,
  private val payload: String,
  private val errMsg: String,
  private val code: Int,
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.REPORT.typeName)
    it.recordText("5 - client - status did upload")
    it.recordText(task.traceId ?: "unknown")
    it.recordText(payload)
    it.recordText(errMsg)
    it.recordValue(code.toDouble())
  }

}
