/*
 * Records the fixed text entries "stage0" and "firebase_crash_captured" on the given recorder, in
 * that order.
 */
package com.dalveren.app.util.firebase

import com.dalveren.luban.api.custom.CustomMetricRecorder

object Stage0Reporter : (CustomMetricRecorder) -> Unit {
    override fun invoke(customMetric: CustomMetricRecorder) {
        customMetric.recordText("stage0")
        customMetric.recordText("firebase_crash_captured")
    }
}
