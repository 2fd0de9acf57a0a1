/*
 * Records a response event as a callable: the event type, the request type as a Double, then two
 * texts.
 */
package com.dalveren.luban.module.devicelabel.business.label

import com.dalveren.luban.api.custom.CustomMetricRecorder

internal class ResponseEventReporter(
    private val requestType: Int,
    private val requestResult: String,
    private val errMsg: String
) : (CustomMetricRecorder) -> Unit {

    /**
     * Values are written in a fixed order, and the result text comes before the error message.
     */
    override fun invoke(recorder: CustomMetricRecorder) {
        recorder.recordValue(DeviceTypeTracker.EventType.RESPONSE.value)
        recorder.recordValue(requestType.toDouble())
        recorder.recordText(requestResult)
        recorder.recordText(errMsg)
    }
}
