package com.dalveren.app.dynamic.template

import com.dalveren.app.dynamic.DynamicPageManager
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.dynamo.template.DynamoTemplateHelper

object TemplateMetrics {
    @JvmStatic
    fun addTemplateTags(labelMap: LabelMap, pageId: String) {
        val pageStorage = DynamicPageManager.pageStorage
        // Only an explicit true flag counts as prepackaged; a missing or false entry reports
        // "cache".
        val type = if (pageStorage.pageFlags.contains(pageId) && pageStorage.pageFlags[
                pageId] == true) "prepackage" else "cache"
        labelMap.put("template_type", type)
        labelMap.put("page_id", pageId)
        val manifest = DynamoTemplateHelper.getManifest(pageId)
        // Without a manifest the version label is sent as an empty string.
        val version = manifest?.templateVersion ?: ""
        labelMap.put("version", version)
    }

    /**
     * Reports the duration of one step (name) of a dynamic page's flow under the metric
     * metricName, with the step's status (such as "success", "failed" or "tti").
     */
    @JvmStatic
    fun reportDuration(metricName: String, name: String, durationTime: Long, status: String) {
        val labelMap = LabelMap()
        labelMap["name"] = name
        labelMap["status"] = status
        labelMap["release_platform"] = "dynamo"
        CyberEyeManager.reportMetric(MetricFactory.eventDuration(metricName, durationTime, labelMap))
    }
}
