/*
 * Records that a dump was skipped by sampling, writing the stage tag, the event name and the
 * sample value as decimal text.
 */
package com.dalveren.luban.report

import com.dalveren.luban.api.custom.CustomMetricRecorder

class DumpSamplingNotHitReport(private val sampleValue: Int) : (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder) {
        recorder.recordText("stage98_2")
        recorder.recordText("dump_sampling_not_hit_sample")
        recorder.recordText("$sampleValue")
    }
}
