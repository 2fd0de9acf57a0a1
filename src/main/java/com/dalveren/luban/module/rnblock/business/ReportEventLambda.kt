/*
 * Writes one React Native block event to a custom metric recorder. It records two numbers, the
 * block duration and the task threshold, then four texts: the event UUID, the current page name,
 * the stack frames as JSON and the bundle version.
 */
package com.dalveren.luban.module.rnblock.business

import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry

class ReportEventLambda(
    private val startTime: Long,
    private val stackInfo: Pair<Long, List<String>>,
    private val task: RNBlockTask,
    private val commonInfo: CommonInfo
) : (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder) {
        // The duration is startTime minus the stack timestamp, so 1500 - 1200 records 300.
        recorder.recordValue((startTime - stackInfo.first).toDouble())
        recorder.recordValue(task.blockThreshold.toDouble())
        recorder.recordText(commonInfo.eventUUID)
        recorder.recordText(
            PageTrackerRegistry.getActiveTracker().getActivityPageName(task.activityRef?.get()))
        recorder.recordText(SafeGson.toJsonSafely(stackInfo.second) ?: "")
        recorder.recordText(AppUtils2.getBundleVersion2())
    }
}
