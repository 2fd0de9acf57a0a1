/*
 * Records the fixed text entries "stage3" and "firebase_crash_info_upload_prepared" on the given
 * recorder, in that order.
 */
package com.dalveren.app.util.firebase

import com.dalveren.luban.api.custom.CustomMetricRecorder

object Stage3Reporter : (CustomMetricRecorder) -> Unit {
    override fun invoke(customMetric: CustomMetricRecorder) {
        customMetric.recordText("stage3")
        customMetric.recordText("firebase_crash_info_upload_prepared")
    }
}
