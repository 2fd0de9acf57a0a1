/*
 * Packages the end of a message collection run as a callback that reportEvent can run against a
 * CustomMetricRecorder.
 */
package com.dalveren.luban.module.looper.business

import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.module.looper.business.EventTracker.EventType

/**
 * 作用域: Message消息采集任务内部
 * 功能: 埋点-消息采集结束
 */
internal class MessageFinishedEvent(
    private val messageCount: Int,
    private val startTime: Long,
    private val endTime: Long,
    private val timedOut: Boolean,
) : (CustomMetricRecorder) -> Unit {
    /**
     * Writes the id, the count and both times as numbers, then the event name, and finally
     * timedOut as the text "true" or "false".
     */
    override fun invoke(recorder: CustomMetricRecorder) {
        recorder.recordValue(EventType.COLLECT_MESSAGE_FINISHED.eventId.toDouble())
        recorder.recordValue(messageCount.toDouble())
        recorder.recordValue(startTime.toDouble())
        recorder.recordValue(endTime.toDouble())
        recorder.recordText(EventType.COLLECT_MESSAGE_FINISHED.eventName)
        recorder.recordText(timedOut.toString())
    }
}
