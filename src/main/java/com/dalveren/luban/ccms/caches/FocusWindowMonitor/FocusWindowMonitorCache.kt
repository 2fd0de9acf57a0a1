package com.dalveren.luban.ccms.caches.FocusWindowMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one FocusWindowMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object FocusWindowMonitorCache {
    val sampleRate = "FocusWindowMonitor_sampleRate"
    val virtualNavigationBar = "FocusWindowMonitor_virtualNavigationBar"
    val bindServiceTimes = "FocusWindowMonitor_bindServiceTimes"
    val timeoutThreshold = "FocusWindowMonitor_timeoutThreshold"
    val delayBindTime = "FocusWindowMonitor_delayBindTime"
    val optTimes = "FocusWindowMonitor_optTimes"
    val backKeyTimes = "FocusWindowMonitor_backKeyTimes"
    val inputDownTimes = "FocusWindowMonitor_inputDownTimes"
    val activityStartTimes = "FocusWindowMonitor_activityStartTimes"
    val activityResumeDuration = "FocusWindowMonitor_activityResumeDuration"
    val activityPauseDuration = "FocusWindowMonitor_activityPauseDuration"
    val defaultDarkMode = "FocusWindowMonitor_defaultDarkMode"
    val pauseAfterFocusWindow = "FocusWindowMonitor_pauseAfterFocusWindow"
    val lowMemoryThreshold = "FocusWindowMonitor_lowMemoryThreshold"
    val noteLog = "FocusWindowMonitor_noteLog"
    val supportP = "FocusWindowMonitor_supportP"
    val fixNonLaunch = "FocusWindowMonitor_fixNonLaunch"
    val nonColdTimeoutThreshold = "FocusWindowMonitor_nonColdTimeoutThreshold"
    val nonColdDelayBindTime = "FocusWindowMonitor_nonColdDelayBindTime"
    val startProcessThreshold = "FocusWindowMonitor_startProcessThreshold"
    val skipLiveStreaming = "FocusWindowMonitor_skipLiveStreaming"
    val skipSpecialPause = "FocusWindowMonitor_skipSpecialPause"
    val skipRedundantPause = "FocusWindowMonitor_skipRedundantPause"
    val focusWindowThreshold = "FocusWindowMonitor_focusWindowThreshold"
    val extraSampleRate = "FocusWindowMonitor_extraSampleRate"
    val extraMaxSize = "FocusWindowMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.FocusWindowMonitor {
        val focusWindowMonitor = CcmsApmConfig.FocusWindowMonitor()

        focusWindowMonitor.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", focusWindowMonitor.sampleRate) ?: 0
        focusWindowMonitor.virtualNavigationBar = CacheHelper.decodeBoolean("${prefix}$virtualNavigationBar", focusWindowMonitor.virtualNavigationBar) ?: false
        focusWindowMonitor.bindServiceTimes = CacheHelper.decodeInt("${prefix}$bindServiceTimes", focusWindowMonitor.bindServiceTimes) ?: 0
        focusWindowMonitor.timeoutThreshold = CacheHelper.decodeLong("${prefix}$timeoutThreshold", focusWindowMonitor.timeoutThreshold) ?: 0L
        focusWindowMonitor.delayBindTime = CacheHelper.decodeLong("${prefix}$delayBindTime", focusWindowMonitor.delayBindTime) ?: 0L
        focusWindowMonitor.optTimes = CacheHelper.decodeInt("${prefix}$optTimes", focusWindowMonitor.optTimes) ?: 0
        focusWindowMonitor.backKeyTimes = CacheHelper.decodeInt("${prefix}$backKeyTimes", focusWindowMonitor.backKeyTimes) ?: 0
        focusWindowMonitor.inputDownTimes = CacheHelper.decodeInt("${prefix}$inputDownTimes", focusWindowMonitor.inputDownTimes) ?: 0
        focusWindowMonitor.activityStartTimes = CacheHelper.decodeInt("${prefix}$activityStartTimes", focusWindowMonitor.activityStartTimes) ?: 0
        focusWindowMonitor.activityResumeDuration = CacheHelper.decodeLong("${prefix}$activityResumeDuration", focusWindowMonitor.activityResumeDuration) ?: 0L
        focusWindowMonitor.activityPauseDuration = CacheHelper.decodeLong("${prefix}$activityPauseDuration", focusWindowMonitor.activityPauseDuration) ?: 0L
        focusWindowMonitor.defaultDarkMode = CacheHelper.decodeBoolean("${prefix}$defaultDarkMode", focusWindowMonitor.defaultDarkMode) ?: false
        focusWindowMonitor.pauseAfterFocusWindow = CacheHelper.decodeBoolean("${prefix}$pauseAfterFocusWindow", focusWindowMonitor.pauseAfterFocusWindow) ?: false
        focusWindowMonitor.lowMemoryThreshold = CacheHelper.decodeLong("${prefix}$lowMemoryThreshold", focusWindowMonitor.lowMemoryThreshold) ?: 0L
        focusWindowMonitor.noteLog = CacheHelper.decodeBoolean("${prefix}$noteLog", focusWindowMonitor.noteLog) ?: false
        focusWindowMonitor.supportP = CacheHelper.decodeBoolean("${prefix}$supportP", focusWindowMonitor.supportP) ?: false
        focusWindowMonitor.fixNonLaunch = CacheHelper.decodeBoolean("${prefix}$fixNonLaunch", focusWindowMonitor.fixNonLaunch) ?: false
        focusWindowMonitor.nonColdTimeoutThreshold = CacheHelper.decodeLong("${prefix}$nonColdTimeoutThreshold", focusWindowMonitor.nonColdTimeoutThreshold) ?: 0L
        focusWindowMonitor.nonColdDelayBindTime = CacheHelper.decodeLong("${prefix}$nonColdDelayBindTime", focusWindowMonitor.nonColdDelayBindTime) ?: 0L
        focusWindowMonitor.startProcessThreshold = CacheHelper.decodeLong("${prefix}$startProcessThreshold", focusWindowMonitor.startProcessThreshold) ?: 0L
        focusWindowMonitor.skipLiveStreaming = CacheHelper.decodeBoolean("${prefix}$skipLiveStreaming", focusWindowMonitor.skipLiveStreaming) ?: false
        focusWindowMonitor.skipSpecialPause = CacheHelper.decodeBoolean("${prefix}$skipSpecialPause", focusWindowMonitor.skipSpecialPause) ?: false
        focusWindowMonitor.skipRedundantPause = CacheHelper.decodeBoolean("${prefix}$skipRedundantPause", focusWindowMonitor.skipRedundantPause) ?: false
        focusWindowMonitor.focusWindowThreshold = CacheHelper.decodeLong("${prefix}$focusWindowThreshold", focusWindowMonitor.focusWindowThreshold) ?: 0L
        focusWindowMonitor.extraSampleRate = CacheHelper.decodeInt("${prefix}$extraSampleRate", focusWindowMonitor.extraSampleRate) ?: 0
        focusWindowMonitor.extraMaxSize = CacheHelper.decodeInt("${prefix}$extraMaxSize", focusWindowMonitor.extraMaxSize) ?: 0

        return focusWindowMonitor
    }

    fun save(focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", focusWindowMonitor.sampleRate)
        CacheHelper.encode("${prefix}$virtualNavigationBar", focusWindowMonitor.virtualNavigationBar)
        CacheHelper.encode("${prefix}$bindServiceTimes", focusWindowMonitor.bindServiceTimes)
        CacheHelper.encode("${prefix}$timeoutThreshold", focusWindowMonitor.timeoutThreshold)
        CacheHelper.encode("${prefix}$delayBindTime", focusWindowMonitor.delayBindTime)
        CacheHelper.encode("${prefix}$optTimes", focusWindowMonitor.optTimes)
        CacheHelper.encode("${prefix}$backKeyTimes", focusWindowMonitor.backKeyTimes)
        CacheHelper.encode("${prefix}$inputDownTimes", focusWindowMonitor.inputDownTimes)
        CacheHelper.encode("${prefix}$activityStartTimes", focusWindowMonitor.activityStartTimes)
        CacheHelper.encode("${prefix}$activityResumeDuration", focusWindowMonitor.activityResumeDuration)
        CacheHelper.encode("${prefix}$activityPauseDuration", focusWindowMonitor.activityPauseDuration)
        CacheHelper.encode("${prefix}$defaultDarkMode", focusWindowMonitor.defaultDarkMode)
        CacheHelper.encode("${prefix}$pauseAfterFocusWindow", focusWindowMonitor.pauseAfterFocusWindow)
        CacheHelper.encode("${prefix}$lowMemoryThreshold", focusWindowMonitor.lowMemoryThreshold)
        CacheHelper.encode("${prefix}$noteLog", focusWindowMonitor.noteLog)
        CacheHelper.encode("${prefix}$supportP", focusWindowMonitor.supportP)
        CacheHelper.encode("${prefix}$fixNonLaunch", focusWindowMonitor.fixNonLaunch)
        CacheHelper.encode("${prefix}$nonColdTimeoutThreshold", focusWindowMonitor.nonColdTimeoutThreshold)
        CacheHelper.encode("${prefix}$nonColdDelayBindTime", focusWindowMonitor.nonColdDelayBindTime)
        CacheHelper.encode("${prefix}$startProcessThreshold", focusWindowMonitor.startProcessThreshold)
        CacheHelper.encode("${prefix}$skipLiveStreaming", focusWindowMonitor.skipLiveStreaming)
        CacheHelper.encode("${prefix}$skipSpecialPause", focusWindowMonitor.skipSpecialPause)
        CacheHelper.encode("${prefix}$skipRedundantPause", focusWindowMonitor.skipRedundantPause)
        CacheHelper.encode("${prefix}$focusWindowThreshold", focusWindowMonitor.focusWindowThreshold)
        CacheHelper.encode("${prefix}$extraSampleRate", focusWindowMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", focusWindowMonitor.extraMaxSize)
    }
}
