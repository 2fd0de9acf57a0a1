/*
 * Records whether crash info was generated. It writes the stage tag and event name, then either
 * "fail" with the message or "success" with a blank entry, so each branch writes four fields.
 */
package com.dalveren.luban.report

import com.dalveren.luban.api.custom.CustomMetricRecorder

class CrashInfoGeneratedReport(private val success: Boolean, private val message: String) :
    (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder) {
        recorder.recordText("stage1")
        recorder.recordText("crash_info_generated")
        if (!success) {
            recorder.recordText("fail")
            recorder.recordText(message)
        } else {
            recorder.recordText("success")
            recorder.recordText("")
        }
    }
}
