/*
 * Records a report-track "pull received" event: track name, step label, the task's trace id or
 * "unknown", and a JSON task payload with no file paths, because null is passed for the list.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType
import com.dalveren.luban.module.aptlog.business.AptLogTracker.buildTaskPayloadWithFiles

class PullReceivedReporter(
  private val task: LogTask
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.REPORT.typeName)
    it.recordText("1 - client - pull received")
    it.recordText(task.traceId ?: "unknown")
    it.recordText(buildTaskPayloadWithFiles(task, null))
  }

}
