/*
 * Holds one sample of page-level JS fluency measurements (frame rates, stutter counts, scrolling
 * and overall drop durations, drop-frame summaries and the UI stack) as mutable properties that
 * are filled in after construction. The extraConfig getter links each sample to the rnlagMonitor
 * remote config.
 */
package com.dalveren.luban.module.rnlag.data

import com.dalveren.luban.api.rnlag.BaseRNLagInfo
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Only eventType is a constructor property, so the generated equals, hashCode and copy consider it
 * alone, and copy() resets every body property to its default.
 */
data class RNLagInfo(val eventType: Int = 1023) : BaseRNLagInfo() {
    var pageId: String? = null

    var uiStack: String? = null

    var jsMaxFps: Double = 0.0

    var jsMinFps: Double = 0.0

    var jsAvgFps: Double = 0.0

    var total4PlusFrameStutters: Long = 0

    var dreVersion: String = ""

    var totalDurationScrolling: Long = 0

    var beyondDrop3DurationScrolling: Long = 0

    var refreshRate: Int = 0

    var firstScrollTime: Double = 0.0

    var fromPage: String = ""

    var dropFrames: String? = null

    var dropFramesOverall: String? = null

    var beyondDrop3DurationOverall: Double = 0.0

    var totalDuration: Double = 0.0

    /**
     * Produces multi-line text with one tab-indented field per line; dreVersion and
     * firstScrollTime are not included.
     */
    override fun toString(): String {
        return buildString {
            append("RNLagInfo(").append("\n\t eventType=").append(eventType)
                .append(", \n\t pageId=").append(pageId)
                .append(", \n\t fromPage=").append(fromPage)
                .append(", \n\t total4PlusFrameStutters=").append(total4PlusFrameStutters)
                .append(", \n\t jsMaxFps=").append(jsMaxFps)
                .append(", \n\t jsMinFps=").append(jsMinFps)
                .append(", \n\t jsAvgFps=").append(jsAvgFps)
                .append(", \n\t totalDurationScrolling=").append(totalDurationScrolling)
                .append("\n\t beyondDrop3DurationScrolling=").append(beyondDrop3DurationScrolling)
                .append("\n\t totalDuration=").append(totalDuration)
                .append("\n\t beyondDrop3DurationOverall=").append(beyondDrop3DurationOverall)
                .append("\n\t dropFrames=").append(dropFrames)
                .append("\n\t dropFramesOverall=").append(dropFramesOverall)
                .append("\n\t refreshRate=").append(refreshRate)
                .append("\n\t uiStack=").append(uiStack)
                .append(" \n)")
        }
    }

    /**
     * Evaluated on every access, so it returns whatever CcmsApmConfig.rnlagMonitor holds at that
     * moment rather than a value captured at construction.
     */
    override val extraConfig: BaseSampleCcmsConfig? get() {
        return CcmsApmConfig.rnlagMonitor
    }
}
