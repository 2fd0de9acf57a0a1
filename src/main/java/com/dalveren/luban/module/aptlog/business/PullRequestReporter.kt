/*
 * Records a pull-track request event: track name, step label, an empty trace slot, then the task
 * id as given.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType

class PullRequestReporter(
  private val taskId: String
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.PULL.typeName)
    it.recordText("0 - client - pull req")
    it.recordText("")
    it.recordText(taskId)
  }

}
