/*
 * Records "stage1" and "firebase_crash_info_generated", then the key and the value, on the
 * recorder it is invoked with; a null value is recorded as an empty string.
 */
package com.dalveren.app.util.firebase

import com.dalveren.luban.api.custom.CustomMetricRecorder

class Stage1Reporter(private val key: String, private val value: String?) : (CustomMetricRecorder) -> Unit {
    override fun invoke(customMetric: CustomMetricRecorder) {
        customMetric.recordText("stage1")
        customMetric.recordText("firebase_crash_info_generated")
        customMetric.recordText(key)
        customMetric.recordText(value ?: "")
    }
}
