/*
 * Records a dump sampling decision as five text fields: stage tag, event name, sampled and dumped
 * as true/false text, then the sample rate.
 */
package com.dalveren.luban.report

import com.dalveren.luban.api.custom.CustomMetricRecorder

class DumpSamplingResultReport(val sampled: Boolean, val dumped: Boolean, private val sampleRate: Int) :
    (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder) {
        recorder.recordText("stage98")
        recorder.recordText("dump_sampling_result")
        recorder.recordText(sampled.toString())
        recorder.recordText(dumped.toString())
        recorder.recordText("$sampleRate")
    }
}
