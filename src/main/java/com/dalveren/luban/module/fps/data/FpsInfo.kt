package com.dalveren.luban.module.fps.data

import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType

/**
 * One FPS report of a page or scenario, filled in by FpsCollector when monitoring ends.
 */
class FpsInfo(val eventType: Int = 1009) : EventInfo(MonitorType.FPS) {

    override val extraConfig: BaseSampleCcmsConfig?
        get() = CcmsApmConfig.uiMonitor

    var avgFps: Int = 0

    var minFps: Long = 0

    var maxFps: Int = 0

    var refreshRate: Int = 0

    var totalDurationScrolling: Long = 0

    var beyondDrop3DurationScrolling: Long = 0

    var totalDuration: Long = 0

    var beyondDrop3DurationOverall: Long = 0

    var pageTag: String? = null

    var fromPage: String = ""

    var scenarioTag: String? = null

    var firstScrollTime: Long = 0

    var dropFrames: String? = null

    var dropFramesOverall: String? = null

    var newDropScrollFrames: String? = null

    var newDropFramesOverall: String? = null

    var uiStack: String? = null

    var eventId: String? = null

    var dreVersion: String = ""

    var singleScrollCount: Int = 0

    var singleScrollInfo: String? = null

    override fun toString(): String {
        return "FpsInfo(eventType=$eventType, pageTag=$pageTag, fromPage=$fromPage, scenarioTag=$scenarioTag, " +
            "avgFps=$avgFps, minFps=$minFps, maxFps=$maxFps, refreshRate=$refreshRate, " +
            "totalDurationScrolling=$totalDurationScrolling, beyondDrop3DurationScrolling=$beyondDrop3DurationScrolling, " +
            "totalDuration=$totalDuration, beyondDrop3DurationOverall=$beyondDrop3DurationOverall, " +
            "firstScrollTime=$firstScrollTime, dropFrames=$dropFrames, dropFramesOverall=$dropFramesOverall, " +
            "newDropScrollFrames=$newDropScrollFrames, newDropFramesOverall=$newDropFramesOverall, " +
            "singleScrollCount=$singleScrollCount, eventId=$eventId)"
    }
}
