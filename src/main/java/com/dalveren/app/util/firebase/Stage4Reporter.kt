/*
 * Records "stage4" and "firebase_crash_info_upload_result", then the key and the value, on the
 * recorder it is invoked with; a null value is recorded as an empty string.
 */
package com.dalveren.app.util.firebase

import com.dalveren.luban.api.custom.CustomMetricRecorder

class Stage4Reporter(private val key: String, private val value: String?) : (CustomMetricRecorder) -> Unit {
    override fun invoke(customMetric: CustomMetricRecorder) {
        customMetric.recordText("stage4")
        customMetric.recordText("firebase_crash_info_upload_result")
        customMetric.recordText(key)
        customMetric.recordText(value ?: "")
    }
}
