package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.custom.CustomMetricRecorder

/**
 * A tracker stage that the host reports (AptLogModule.reportLogTrackerInfoWithTrackType). The
 * fields follow the other track reporters: type, stage, trace id, stage info, error, then the state.
 */
class TrackEvent(
  private val trackState: Int,
  private val trackType: String,
  private val stage: String,
  private val traceId: String,
  private val stageInfo: String,
  private val errorInfo: String,
): (CustomMetricRecorder) -> Unit {

  override fun invoke(it: CustomMetricRecorder) {
    it.recordText(trackType)
    it.recordText(stage)
    it.recordText(traceId)
    it.recordText(stageInfo)
    it.recordText(errorInfo)
    it.recordValue(trackState.toDouble())
  }

}
