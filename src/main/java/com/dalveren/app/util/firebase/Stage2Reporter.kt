/*
 * Records "stage2" and "firebase_crash_info_file_saved", then the key and the value, on the
 * recorder it is invoked with; a null value is recorded as an empty string.
 */
package com.dalveren.app.util.firebase

import com.dalveren.luban.api.custom.CustomMetricRecorder

class Stage2Reporter(private val key: String, private val value: String?) : (CustomMetricRecorder) -> Unit {
    override fun invoke(customMetric: CustomMetricRecorder) {
        customMetric.recordText("stage2")
        customMetric.recordText("firebase_crash_info_file_saved")
        customMetric.recordText(key)
        customMetric.recordText(value ?: "")
    }
}
