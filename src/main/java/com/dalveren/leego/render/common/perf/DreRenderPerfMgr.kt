/*
 * Gathers per-template render timings and expression parse durations, then emits them as one JSON
 * report. templateLoads appends samples and, once isPreloadTemplateFinished is set, also counts
 * each as a lazy load, while expParse adds to the parse time. collectTemplatePerfData drains the
 * buffer and resets both counters, so each report covers only what was recorded since the previous
 * call.
 */
package com.dalveren.leego.render.common.perf

import com.alibaba.fastjson.JSON
import com.dalveren.leego.render.common.perf.data.DreLcpData
import com.dalveren.leego.render.common.perf.data.DrePerfTemplateData

object DreRenderPerfMgr {

    private var templatePerfs = mutableListOf<DrePerfTemplateData>()

    private var lazyTemplateCount = 0

    private var expParsingTime = 0L

    // 标记预加载模版是否加载完成
    var isPreloadTemplateFinished: Boolean = false

    fun collectTemplatePerfData(): String {
        return try {
            val lcpData = DreLcpData(
                ArrayList<DrePerfTemplateData>(),
                lazyTemplateCount,
                isPreloadTemplateFinished,
                expParsingTime
            )
            synchronized(templatePerfs) {
                if (templatePerfs.size > 1) {
                    templatePerfs.sortByDescending { it.dur }
                }
                // Keeps at most the 20 slowest samples: 35 recorded gives 20 and 7 gives 7, and
                // clear() then drops the rest.
                val filterSize = if (20 > templatePerfs.size) templatePerfs.size else 20
                for (i in 0 until filterSize) {
                    lcpData.templateInfos.add(templatePerfs[i])
                }
                templatePerfs.clear()
            }
            JSON.toJSONString(lcpData)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }.also {
            // The counters reset even when serialisation fails, in which case an empty string is
            // returned.
            expParsingTime = 0L
            lazyTemplateCount = 0
        }
    }

    fun templateLoads(data: DrePerfTemplateData) {
        try {
            synchronized(templatePerfs) { templatePerfs.add(data) }
            if (isPreloadTemplateFinished) {
                countTemplateLoadAfterPreloads()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun countTemplateLoadAfterPreloads() {
        ++lazyTemplateCount
    }

    fun expParse(dur: Long) {
        expParsingTime += dur
    }
}
