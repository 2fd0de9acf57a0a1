/*
 * Collects one full-load measurement per page or tab. Unless notCount is set, construction
 * attaches a gesture listener and a FullLoadTracker to a shared FullLoadInfo. A later user action
 * fills that info with timings and page identity, then passes it to FullLoadReporter. Actions
 * reach the model itself first, then each nested model in tabInfo recursively. Reporting needs a
 * tracker and a nonzero viewWillAppearTime, and once hasReported is set, later calls only notify
 * the tracker.
 */
package com.dalveren.luban.module.fullload.business

import android.app.Activity
import android.os.SystemClock
import com.dalveren.luban.api.fullload.UserAction
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.fullload.business.gesture.GestureRegistry
import com.dalveren.luban.module.fullload.business.monitor.FullLoadTracker
import com.dalveren.luban.module.fullload.data.FullLoadInfo

data class FullLoadModel(
    val activity: Activity,
    val pageId: String?,
    val tabInfo: MutableMap<String, FullLoadModel> = mutableMapOf(),// tab info
    var viewWillAppearTime: Long = 0,
    var currentPageId:String? = null,
    var notCount:Boolean = false
) {
    @JvmField
    var fullLoadInfo: FullLoadInfo = FullLoadInfo()
    var monitor: FullLoadTracker? = null

    init {
        // The listener is built only when the delegate is first read, which happens only inside
        // the notCount check, so models with notCount set never create one.
        val detector by synchronizedLazy { FullLoadGestureListener(this) }
        // for the new tab we should count full load when notCount -> false
        if (!notCount) {
            // Any failure while registering the listener or building the tracker is swallowed,
            // which can leave monitor null so reportFullLoad returns at once.
            kotlin.runCatching {
                fullLoadInfo.gestureListener = detector
                GestureRegistry.detect(activity, detector)

                monitor = FullLoadTracker(
                    activity,
                    fullLoadInfo
                    , viewWillAppearTime
                    , pageId)
            }
        }
    }
    fun dispatchUserAction(action: UserAction) {
        runCatching {
            reportFullLoad(action)
            // 每个tab要将action传递一遍
            val copy = mutableMapOf<String,FullLoadModel>()
            synchronized(tabInfo){
                copy.putAll(tabInfo)
            }
            copy.forEach{
                it.value.dispatchUserAction(action)
            }
        }
    }

    fun reportFullLoad(action: UserAction) {
        if (monitor == null) return

        if (viewWillAppearTime == 0L) return

        if (fullLoadInfo.hasReported) {
            monitor?.notifyStageViewLoadedAvailable()
            LLog.verbose("FullLoadModel", "report no, return ")
            return
        }
        kotlin.runCatching {
            // The flag is set before the pending check, so a call that finds no pending count
            // still uses up the single report.
            fullLoadInfo.hasReported = true
            monitor?.notifyStageViewLoadedAvailable()
            val pendingCount = monitor?.pendingCount?.get() ?: 0
            if (pendingCount <= 0) {
                if (LLog.enabled) {
                    LLog.verbose("FullLoadModel", "Full load time not calculated")
                }
                return
            }
            if (LLog.enabled) {
                LLog.verbose("FullLoadModel", "Calculated $pendingCount full load time")
            }

            val reportSysUpTime = SystemClock.uptimeMillis()
            fullLoadInfo.apply {
                this.reportTime = reportSysUpTime
                this.userAction = action
                // Example: viewWillAppearTime 1000 and uptime 3500 give an interactionTime of 2500
                // ms.
                this.interactionTime = reportSysUpTime - viewWillAppearTime
                this.fromPage = PageTrackerRegistry.getActiveTracker().getPageTag()
                this.toPage =
                    pageId ?: PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
                this.dreVersion = AppUtils2.hostBridge?.getDreBundleVersion(activity).orEmpty()
                LcpHelper.getTimeOfViewLoaded(activity.window.decorView)?.also { timeLoaded->
                    if (timeLoaded > 0 ) {
                        this.fullLoadTimeByBusiness = timeLoaded - viewWillAppearTime
                    }
                }
                eventId = LcpHelper.getPageUUID(toPage, activity)
                // firstReported is true only when toPage is not yet in FullLoadTask.pendingTabs;
                // the page is then added, so the next report for it is marked as not first.
                firstReported = FullLoadTask.pendingTabs.contains(toPage).not()
                if (firstReported) {
                    FullLoadTask.pendingTabs.add(toPage)
                }

                // A zero blankScreenTime falls back to the interaction time.
                if (blankScreenTime == 0L) {
                    blankScreenTime = this.interactionTime
                }
            }

            FullLoadReporter.addFullLoadInfo(activity, fullLoadInfo)
        }
    }
}
