/*
 * Records whether crash info was saved to a file, using four text fields. A failure writes "fail"
 * and the message; a success writes "success" and a blank entry, so both outcomes write four
 * fields.
 */
package com.dalveren.luban.report

import com.dalveren.luban.api.custom.CustomMetricRecorder

class CrashInfoFileSavedReport(private val success: Boolean, private val message: String) :
    (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder) {
        recorder.recordText("stage2")
        recorder.recordText("crash_info_file_saved")
        if (!success) {
            recorder.recordText("fail")
            recorder.recordText(message)
        } else {
            recorder.recordText("success")
            recorder.recordText("")
        }
    }
}
