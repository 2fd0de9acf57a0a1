/*
 * Handles the render result for one list template's DynamicView. It stores the template's index as
 * the context's last node id and reports render timing. For the last index in the list it calls
 * the activity, which reports TTI and hides the loading view.
 */
package com.dalveren.app.dynamic.activity

import android.os.SystemClock
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.DynamicView
import com.ixbevo.dynamic.ExtJsonData
import com.dalveren.app.e2ereporting.E2eFlowReporter

class ListRenderCallback(
    private val view: DynamicView,
    private val index: Int,
    private val activity: DynamicBaseListActivity,
    private val template: HomeTemplate,
    private val startTime: Long,
    private val templates: List<HomeTemplate>,
    private val templateData: ExtJsonData
) : DynamicView.RenderCallback {
    override fun onResult(rcdRet: Boolean) {
        view.template?.duContext?.lastNodeId = index
        val pageId = activity.viewModel.pageId
        E2eFlowReporter.reportExpressionFlow(
            startTime,
            pageId,
            template.templateId,
            "render"
        )
        Logger2.e(
            DynamicBaseListActivity.TAG,
            "[${activity.viewModel.pageId}] [bind] end.[renderWithTemplate] OnRenderCallback. tmpId=${template.templateId}, timecost=${SystemClock.elapsedRealtime() - startTime}ms, result: $rcdRet"
        )
        // With three templates only index 2 triggers, whether rcdRet is true or false.
        if (index == templates.size - 1) {
            activity.onListTemplatesRender(templateData)
        }
    }
}
