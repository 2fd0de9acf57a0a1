/*
 * Records a report-track "push received" event with the same fields as the pull-received one:
 * track name, step label, trace id or "unknown", and a JSON task payload with no file paths.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType
import com.dalveren.luban.module.aptlog.business.AptLogTracker.buildTaskPayloadWithFiles

class PushReceivedReporter(
  private val task: LogTask
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.REPORT.typeName)
    it.recordText("1 - client - push received")
    it.recordText(task.traceId ?: "unknown")
    it.recordText(buildTaskPayloadWithFiles(task, null))
  }

}
