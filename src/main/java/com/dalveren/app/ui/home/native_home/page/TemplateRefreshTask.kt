/*
 * A Runnable that applies a new template list to the home view's adapter. It does nothing while
 * guidance is showing. If different templates are already shown, it counts the event and resets
 * the adapter. It then pushes the templates together with the page's biz data, and may finally try
 * to show a popup.
 */
package com.dalveren.app.ui.home.native_home.page

import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.template.TemplateMetrics
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory

class TemplateRefreshTask(
    val homeView: NativeHomeView,
    val animated: Boolean,
    val forceRefresh: Boolean,
    val templates: List<HomeTemplate>
): Runnable {
    override fun run() {
        if (homeView.isShowingGuidance) return
        // Uses list equality. A first load into an empty or null template list skips both the
        // reset and the metric, and a null adapter also skips the update below.
        if (!homeView.homeAdapter?.templates.isNullOrEmpty() && homeView.homeAdapter?.templates != templates) {
            val pageId = NativeHomeRefreshManager.getHomePageId()
            val labels = LabelMap()
            labels.put("name", "forceRefreshTemplate")
            TemplateMetrics.addTemplateTags(labels, pageId)
            labels.put("release_platform", "dynamo")
            CyberEyeManager.reportMetric(MetricFactory.eventCounter(labels, "n_dynamic_ui_flow_duration"))
            homeView.resetAdapter()
        }
        homeView.homeAdapter?.updateDataAndRefresh(
                templates,
                DynamicPageManager.getPageBizData(NativeHomeRefreshManager.getHomePageId()),
                animated
        )
        // A popup is tried only on a forced refresh after the home page has rendered.
        if (forceRefresh && homeView.isHomeRendered) {
            homeView.popupManager.tryShowPopup()
        }
    }
}
