/*
 * Records a pull-track response event: track name, step label, an empty trace slot, the task id,
 * the given payload text, and the code converted to a double.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.aptlog.business.AptLogTracker.TrackType

class PullResponseReporter(
  private val taskId: String,
  private val payload: String,
  private val code: Int
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(TrackType.PULL.typeName)
    it.recordText("1 - client - pull resp")
    it.recordText("")
    it.recordText(taskId)
    it.recordText(payload)
    it.recordValue(code.toDouble())
  }

}
