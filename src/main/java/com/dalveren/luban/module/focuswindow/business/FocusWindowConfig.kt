/*
 * Holds the tunables for focus-window monitoring as process-wide mutable properties with built-in
 * defaults. applyConfig first copies every value from the remote CcmsApmConfig.FocusWindowMonitor.
 * Then, when the current Build.MODEL has an entry in specialModelMap, it overwrites a subset from
 * that entry's colon-separated numbers. selectDelayBindTime reads the result to pick a bind delay,
 * and the live-tab flag is fetched from the host bridge on first demand.
 */
package com.dalveren.luban.module.focuswindow.business

import android.os.Build
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.focuswindow.server.FocusWindowLogger

internal object FocusWindowConfig {
  /** The uptime the app's attach started at, set by FocusWindowModule.onAppAttachStart. */
  var appAttachUptime = 0L
  /**
   * The defaults below stay in effect until applyConfig runs; readers see whatever value was last
   * written.
   */
  var bindServiceTimes = 1
  var timeoutThreshold = 5000L
  var delayBindTime = 4000L
  var optTimes = 1
  var backKeyTimes = 1
  var inputDownTimes = 1
  var activityStartTimes = 1
  var activityPauseDuration = 5000L
  var activityResumeDuration = 5000L
  var pauseAfterFocusWindow = false
  var noteLog = false
  var supportP = false
  var fixNonLaunch = false
  var skipLiveStreaming = false
  var skipSpecialPause = false
  var skipRedundantPause = false
  var darkModeWhiteList: List<String> = emptyList()
  var lowMemoryThreshold = 400_000L
  var pageBlackList: List<String> = emptyList()
  var nonColdTimeoutThreshold = 3500L
  var nonColdDelayBindTime = 3000L
  var startProcessThreshold = 3000L
  var focusWindowThreshold = 3000L
  var virtualNavigationBar = true
  /**
   * The host bridge is queried inside the lazy initializer, and a null bridge or a thrown error
   * leaves the flag false. Logging comes after the assignment, so a failure while logging keeps
   * the value already read.
   */
  private val autoEnterLiveTabLazy = synchronizedLazy {
    var autoEnterLiveTab = false
    try {
      autoEnterLiveTab = AppUtils2.hostBridge?.isAutoEnterLiveTab() ?: false
      FocusWindowLogger.append { "auto enter live tab: $autoEnterLiveTab" }
    } catch (e: Throwable) {
    }
    autoEnterLiveTab
  }

  fun getAutoEnterLiveTab(): Boolean {
    return autoEnterLiveTabLazy.value
  }

  fun applyConfig(config: CcmsApmConfig.FocusWindowMonitor) {
    bindServiceTimes = config.bindServiceTimes
    timeoutThreshold = config.timeoutThreshold
    delayBindTime = config.delayBindTime
    optTimes = config.optTimes
    backKeyTimes = config.backKeyTimes
    inputDownTimes = config.inputDownTimes
    activityStartTimes = config.activityStartTimes
    activityResumeDuration = config.activityResumeDuration
    activityPauseDuration = config.activityPauseDuration
    darkModeWhiteList = config.darkModeWhiteList
    config.defaultDarkMode
    pauseAfterFocusWindow = config.pauseAfterFocusWindow
    lowMemoryThreshold = config.lowMemoryThreshold
    pageBlackList = config.pageBlackList
    noteLog = config.noteLog
    supportP = config.supportP
    fixNonLaunch = config.fixNonLaunch
    nonColdTimeoutThreshold = config.nonColdTimeoutThreshold
    nonColdDelayBindTime = config.nonColdDelayBindTime
    startProcessThreshold = config.startProcessThreshold
    skipLiveStreaming = config.skipLiveStreaming
    skipSpecialPause = config.skipSpecialPause
    skipRedundantPause = config.skipRedundantPause
    focusWindowThreshold = config.focusWindowThreshold
    virtualNavigationBar = config.virtualNavigationBar
    // Per-model override: the string is taken only when specialModelMap has Build.MODEL as a key.
    // Otherwise specialConf is null and the method returns with just the general values applied.
    val specialConf =
      config.specialModelMap.takeIf { it.containsKey(Build.MODEL) }?.get(Build.MODEL)
    // Each colon-separated part becomes an Int, and an unparseable part becomes 0; fewer than nine
    // parts drops the whole override. For example, "2:6000:4500:1:1:1:1:5000:5000" sets the first
    // nine fields, and a ten-part string still sets only those nine. An eleven-part string also
    // sets the two non-cold values from its tenth and eleventh parts.
    val confList = specialConf?.split(":")?.map {
      kotlin.runCatching { it.toInt() }.getOrDefault(0)
    }?.takeIf { it.size >= 9 } ?: return
    bindServiceTimes = confList[0]
    timeoutThreshold = confList[1].toLong()
    delayBindTime = confList[2].toLong()
    optTimes = confList[3]
    backKeyTimes = confList[4]
    inputDownTimes = confList[5]
    activityStartTimes = confList[6]
    activityResumeDuration = confList[7].toLong()
    activityPauseDuration = confList[8].toLong()
    if (confList.size >= 11) {
      nonColdTimeoutThreshold = confList[9].toLong()
      nonColdDelayBindTime = confList[10].toLong()
    }
    // Reached only when the per-model override was applied, since the early return above skips it.
    if (LLog.isDebug) {
      LLog.verbose(
          "FOCUS_WINDOW_Task",
          "update special config" +
              ", bindServiceTimes:$bindServiceTimes" +
              ", timeoutThreshold:$timeoutThreshold" +
              ", delayBindTime:$delayBindTime" +
              ", optTimes:$optTimes" +
              ", backKeyTimes:$backKeyTimes" +
              ", inputDownTimes:$inputDownTimes" +
              ", activityStartTimes:$activityStartTimes" +
              ", activityResumeDuration:$activityResumeDuration" +
              ", activityPauseDuration:$activityPauseDuration" +
              ", nonColdTimeoutThreshold:$nonColdTimeoutThreshold" +
              ", nonColdDelayBindTime:$nonColdDelayBindTime"
      )
    }
  }

  /**
   * Any positive activity count chooses nonColdDelayBindTime, and zero or a negative count chooses
   * delayBindTime. With the defaults, 2 activities give 3000 and 0 gives 4000.
   */
  fun selectDelayBindTime(numActivities: Int): Long {
    return if (numActivities > 0) {
      if (LLog.isDebug) {
        LLog.verbose("FOCUS_WINDOW_Task", "use nonColdDelayBindTime:$nonColdDelayBindTime")
      }
      nonColdDelayBindTime.toLong()
    } else {
      delayBindTime.toLong()
    }
  }
}
