package com.dalveren.app.dynamic.activity

import android.os.SystemClock
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.DynamicView

/**
 * Render callback for the first template of a dynamic page: logs the result and reports the
 * template's render time, counted from [startTime].
 */
class RenderCallback(
    private val activity: DynamicBaseActivity,
    private val templates: List<HomeTemplate>,
    private val startTime: Long
) : DynamicView.RenderCallback {
    override fun onResult(state: Boolean) {
        val pageId = activity.getPageInfo().pageId
        val templateId = templates[0].templateId
        Logger2.info(
            "DynamicBaseActivity",
            "pageId: $pageId templateId $templateId onRender result: $state, timecost=${SystemClock.elapsedRealtime() - startTime}ms"
        )
        E2eFlowReporter.reportExpressionFlow(startTime, pageId, templateId, "render")
    }
}
