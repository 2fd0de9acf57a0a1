/*
 * Writes a core service binder result to a CustomMetricRecorder as six text fields in a fixed
 * order: stage tag, event name, result, cost in ms, detail, then service flag.
 */
package com.dalveren.luban.report

import com.dalveren.luban.api.custom.CustomMetricRecorder

class CoreServiceBinderResultReport(
    private val result: Int,
    private val serviceFlag: Int,
    private val costMs: Long,
    private val detail: String
) : (CustomMetricRecorder) -> Unit {

    override fun invoke(recorder: CustomMetricRecorder) {
        recorder.recordText("stage22")
        recorder.recordText("core_service_binder_result")
        recorder.recordText("$result")
        recorder.recordText("$costMs")
        recorder.recordText(detail)
        recorder.recordText("$serviceFlag")
    }
}
