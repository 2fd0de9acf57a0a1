/*
 * Writes a core service start outcome as six text fields in a fixed order: stage tag, event name,
 * start result, cost in ms, detail, then the ok flag as the text true or false.
 */
package com.dalveren.luban.report

import com.dalveren.luban.api.custom.CustomMetricRecorder

class CoreServiceStartResultReport(
    private val startResult: Int,
    private val costMs: Long,
    private val detail: String,
    private val ok: Boolean
) : (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder) {
        recorder.recordText("stage21")
        recorder.recordText("core_service_start_result")
        recorder.recordText("$startResult")
        recorder.recordText("$costMs")
        recorder.recordText(detail)
        recorder.recordText("$ok")
    }
}
