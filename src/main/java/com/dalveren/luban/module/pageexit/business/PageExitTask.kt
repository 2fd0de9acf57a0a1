/*
 * Watches activity lifecycle, background and breadcrumb callbacks to record per activity when it
 * was started, resumed, paused and loaded, and reports a PageExitPbInfo when a page is paused or
 * stays started for 30 seconds. run decides once whether this session is sampled; every callback
 * returns early when it is not, and the breadcrumb listener is only registered when it is. State
 * lives in activityInfos, keyed by activity hashCode, plus the shared pauseTime, isFirstStart and
 * timeoutJob fields. A report needs the activity's start count above 1 and goes out at most once
 * per start.
 */
package com.dalveren.luban.module.pageexit.business

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper
import kotlin.random.Random
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.utils.breadcrumbs.Breadcrumbs
import com.dalveren.luban.common.utils.breadcrumbs.BreadcrumbActivityListener
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.pageexit.data.PageExitInfo
import com.dalveren.luban.module.pageexit.data.PageExitPbInfo
import com.dalveren.luban.module.pageexit.data.PageExitReason
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.delay
import com.dalveren.monitor.trace.Tracer
import kotlinx.coroutines.Job
import java.util.concurrent.ConcurrentHashMap

class PageExitTask(
    property: TaskProperty,
) : BaseTask(property), LifeCycleCallback, ForegroundListener,
    BreadcrumbActivityListener {

    companion object {
        private const val TAG = "PAGE_EXIT_Task"

        /**
         * How long a started activity may go without a pause before report is called with the
         * TIMEOUT reason.
         */
        private const val DELAY = 30 * 1000L
    }

    /**
     * Set once in run; while false every callback is a no-op.
     */
    var sampled = false
    /**
     * Concurrent because report also runs from the IO dispatcher; each callback's ?: return skips
     * an activity whose lookup yields null.
     */
    val activityInfos: MutableMap<Int, PageExitInfo> = ConcurrentHashMap()
    /**
     * Holds only the most recently scheduled timeout; each onActivityStarted replaces it and
     * onActivityPaused cancels it.
     */
    var timeoutJob: Job? = null
    /**
     * Uptime of the last pause of any activity; the next start copies it into that activity's
     * startTime, so startTime can come from a different activity.
     */
    var pauseTime: Long = 0
    /**
     * True at construction and after each onBackground; the next start resets that activity's
     * timeoutCount to 1 and clears the flag.
     */
    var isFirstStart = true

    override fun run() {
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/pageexit/business/PageExitTask", "runnable")
        }
        LLog.logObject(property, TAG, "PageExitTask run:")

        // With sampling disabled, any session with monitoring enabled is sampled. Otherwise a rate
        // of 100 or more always samples, 1..99 depends on Random.nextInt(100), and 0 or below never
        // samples.
        sampled = if (property.sampleDisabled) {
            LaunchHelper.monitorEnabled
        } else {
            val sampleRate = sampleRate
            (sampleRate in 1..99 && Random.nextInt(100) < sampleRate || sampleRate >= 100)
                    && LaunchHelper.monitorEnabled
        }
        if (sampled) {
            Breadcrumbs.addListener(this)
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/pageexit/business/PageExitTask", "runnable")
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (!sampled) return
        if (LLog.enabled) {
            LLog.verbose(TAG, "onActivityCreated $activity#${activity.hashCode()}")
        }
        // A second create for a hash code already in the map removes the entry instead of
        // replacing it, so that activity is not tracked until another create adds it back.
        if (activityInfos.containsKey(activity.hashCode())) {
            activityInfos.remove(activity.hashCode())
        } else {
            activityInfos[activity.hashCode()] = PageExitInfo(0)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!sampled) return
        val pageExitInfo = SamplingHelper.c(activity, activityInfos) as PageExitInfo? ?: return
        if (LLog.enabled) {
            LLog.verbose(TAG, "onActivityStarted $activity#${activity.hashCode()}")
        }
        // Example: a start at uptime 5000 after a pause at 4200 gives endTime 5000 and startTime
        // 4200.
        pageExitInfo.endTime = SystemClock.uptimeMillis()
        pageExitInfo.startTime = pauseTime
        // The first start after launch or onBackground overrides this count to 1, and report needs
        // more than 1, so a freshly created activity's first start never reports but its second
        // one does.
        pageExitInfo.timeoutCount++
        pageExitInfo.isTimeout = false
        if (isFirstStart) {
            pageExitInfo.timeoutCount = 1
            isFirstStart = false
        }
        // Runs on the IO dispatcher after 30 seconds; if a pause cancels it first, only the PAUSE
        // report is made.
        timeoutJob = AppDispatchers.ioDispatcher.delay(
            delayMillis = DELAY,
            runnable = { report(PageExitReason.TIMEOUT.value, activity) }
        )
    }

    override fun onActivityResumed(activity: Activity) {
        if (!sampled) return
        val pageExitInfo = SamplingHelper.c(activity, activityInfos) as PageExitInfo? ?: return
        if (LLog.enabled) {
            LLog.verbose(TAG, "onActivityResumed $activity#${activity.hashCode()}")
        }
        // Stores the resume uptime itself, which the report later sends as its duration value.
        pageExitInfo.duration = SystemClock.uptimeMillis()
        pageExitInfo.pageUrl = PageTrackerRegistry.getActiveTracker().getPageUrl()
    }

    override fun onActivityPaused(activity: Activity) {
        if (!sampled) return
        val pageExitInfo = SamplingHelper.c(activity, activityInfos) as PageExitInfo? ?: return
        if (LLog.enabled) {
            LLog.verbose(TAG, "onActivityPaused $activity#${activity.hashCode()}")
        }
        pauseTime = SystemClock.uptimeMillis()
        pageExitInfo.pageName = PageTrackerRegistry.getActiveTracker().getActivityPageName(activity)

        // Report before cancelling: if the timeout already reported, isTimeout makes this call
        // return without a second report.
        report(PageExitReason.PAUSE.value, activity)
        timeoutJob?.cancel()
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (!sampled) return
        if (LLog.enabled) {
            LLog.verbose(TAG, "onActivityDestroyed $activity#${activity.hashCode()}")
        }
        // Removing the entry makes later callbacks for this activity skip it and lets a new create
        // add a fresh one.
        activityInfos.remove(activity.hashCode())
    }

    override fun onForeground(activity: String?) {}

    override fun onBackground(activity: String?) {
        if (!sampled) return
        if (LLog.enabled) {
            LLog.verbose(TAG, "onBackground $activity")
        }
        // The next onActivityStarted will reset its activity's timeoutCount to 1.
        isFirstStart = true
    }

    override fun onBreadcrumbEnter(activity: Activity) {
        if (!sampled) return
        val pageExitInfo = SamplingHelper.c(activity, activityInfos) as PageExitInfo? ?: return
        if (LLog.enabled) {
            LLog.verbose(TAG, "onWindowFocus $activity#${activity.hashCode()}")
        }
        pageExitInfo.loadEndTime = SystemClock.uptimeMillis()
    }

    override fun onBreadcrumbExit(activity: Activity) {
        if (!sampled) return
        val pageExitInfo = SamplingHelper.c(activity, activityInfos) as PageExitInfo? ?: return
        if (LLog.enabled) {
            LLog.verbose(TAG, "onFirstFrame $activity#${activity.hashCode()}")
        }
        pageExitInfo.loadStartTime = SystemClock.uptimeMillis()
    }

    /**
     * Synchronized so the isTimeout check-then-set cannot interleave between the pause path and
     * the timeout path on the IO dispatcher; reason is stored in pauseCount and sent as value7.
     */
    @Synchronized
    fun report(reason: Int, activity: Activity) {
        val pageExitInfo = SamplingHelper.c(activity, activityInfos) as PageExitInfo? ?: return
        if (pageExitInfo.isTimeout) {
            if (LLog.enabled) {
                LLog.verbose(TAG, "has reported, return")
            }
            return
        }
        if (pageExitInfo.timeoutCount > 1) {
            pageExitInfo.lastActiveTime = SystemClock.uptimeMillis()
            pageExitInfo.pauseCount = reason
            pageExitInfo.isTimeout = true
            PbReporter.report(PageExitPbInfo(pageExitInfo), property.toggleOn, 100)
        }
    }
}
