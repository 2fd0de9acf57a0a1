/*
 * Samples process memory per page and reports it each time a sampling cycle ends. A
 * ResettableTimer built from the memory config calls onTick every sample interval, which adds
 * cycle samples and per-page tick counts to one shared MemoryInfo. onFinish, a return to
 * foreground, an activity stop and trim-memory callbacks close the cycle: they record end memory
 * tagged with a MemoryReportScene ordinal and report a copy. run must come first, because its
 * delayed coroutine records base memory, starts the timer and sets started; the stop, foreground
 * and trim callbacks return early until then. Memory work is launched on one coroutine scope
 * backed by AppDispatchers.singleDispatcher.
 */
package com.dalveren.luban.module.memory.business

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.component.ComponentCallbacksListener
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageFlag
import com.dalveren.luban.common.utils.page.PageInitializer
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.module.memory.data.MemoryInfo
import com.dalveren.luban.module.memory.data.PageMemorySnapshot
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.timer.CountdownListener
import com.dalveren.luban.threads.timer.ResettableTimer
import com.dalveren.monitor.trace.Tracer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class MemoryUsageTask(property: TaskProperty) :
    BaseTask(property),
    LifeCycleCallback,
    ForegroundListener,
    ComponentCallbacksListener,
    CountdownListener,
    PageInitializer,
    PageFlag {

    // 使用 Lazy 进行延迟初始化
    private val handler by lazy {
        // Bound to the main looper; it posts the activity-stop work and schedules or cancels the
        // background timeout runnable.
        AsyncHandler(Looper.getMainLooper(), false)
    }

    // 使用 Lazy 进行延迟初始化
    private val memoryInfoLazy = synchronizedLazy {
        MemoryInfo()
    }

    // 使用 Lazy 进行延迟初始化
    private val timerLazy = synchronizedLazy {
        val config = property.config as CcmsApmConfig.MemoryUsageMonitor
        val reportInterval = config.reportInterval
        val sampleInterval = config.sampleInterval
        // The timer's count is how many samples fit in one report period, e.g. reportInterval
        // 60000 with sampleInterval 5000 gives 12 ticks before onFinish.
        val timerCount = reportInterval / sampleInterval
        LLog.verbose(
            TAG,
            "timer count is $timerCount millisInFuture is $reportInterval, " +
                " countDownInterval is $sampleInterval"
        )
        // Passing this as the CountdownListener routes the timer's onTick and onFinish callbacks
        // back into this task.
        ResettableTimer(timerCount, sampleInterval, this, coroutineScope)
    }

    // 使用 Lazy 进行延迟初始化
    private val backgroundTimeoutLazy = synchronizedLazy {
        MemoryUsageTaskRunnable(this)
    }

    // 使用 Lazy 进行延迟初始化
    private val coroutineScopeLazy = synchronizedLazy {
        CoroutineScope(AppDispatchers.singleDispatcher)
    }

    /**
     * Set on every onBackground call; onForeground clears it after sending the ENTER_FOREGROUND
     * report, so only a return from background triggers that report.
     */
    internal var wasInBackground = false
    /**
     * Starts true and is decided once in beforeRun; while true, run returns without starting
     * sampling.
     */
    private var skipWhenBackground = true

    /**
     * Volatile because it is written at the end of the run coroutine and read by the lifecycle and
     * trim callbacks as a gate.
     */
    @Volatile
    private var started = false

    override fun beforeRun() {
        // isAppForeground may return null; comparing with true makes both null and false count as
        // background, so the task is skipped.
        this.skipWhenBackground = AppForegroundMgr.isAppForeground() != true
        LLog.verbose(
            TAG,
            "beforeRun: is App in foreground, ${AppForegroundMgr.isAppForeground()}"
        )
    }

    override fun initialize(context: Context, pageTrackingInfoProvider: PageTrackingInfoProvider) {
        LLog.verbose(TAG, "onTabSwitch")
        // Stores a fresh snapshot under key -1 and the tracked page id, on the task's coroutine
        // scope.
        coroutineScope.launch {
            pageMemoryMap.put(
                -1,
                (pageTrackingInfoProvider.pageTrackingInfo.pageId),
                PageMemorySnapshot.Factory.capture()
            )
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        coroutineScope.launch {
            val pageName = PageTrackerRegistry.getActiveTracker().getActivityPageName(activity)
            pageMemoryMap.put(-1, pageName, PageMemorySnapshot.Factory.capture())
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (!started) {
            LLog.verbose(TAG, "task not started")
            return
        }
        // The work is posted to the main looper and then launched on the task scope, so it runs
        // after the stop callback returns.
        handler.post {
            coroutineScope.launch {
                val memoryInfo = memoryInfo
                val state = TabState.BACKGROUND
                memoryInfo.tabState = state
                memoryInfo.recordPageEndMemory(MemoryReportScene.ACTIVITY_STOP.ordinal)
                // A copy is reported because the same MemoryInfo is reset and given a new base
                // right after, which would otherwise change the reported data.
                memoryInfo.copy().reportSelf()
                memoryInfo.reset()
                memoryInfo.recordPageBaseMemory()
                // Restarting the timer begins a fresh report period that lines up with the new
                // base memory.
                timerLazy.value.reset()
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onBackground(trigger: String?) {
        LLog.verbose(TAG, "enter background")
        // Schedules the timeout runnable ten minutes (600000 ms) later; onForeground removes it if
        // the app returns sooner.
        handler.postDelayed(backgroundTimeoutLazy.value, 10 * 60 * 1000L)
        this.wasInBackground = true
    }

    override fun onFinish() {
        LLog.verbose(TAG, "onFinish")
        doReport(MemoryReportScene.NORMAL.ordinal)
    }

    override fun onForeground(trigger: String?) {
        if (!started) {
            LLog.verbose(TAG, "task not started")
            return
        }

        if (wasInBackground) {
            LLog.info(TAG, "back to foreground")
            doReport(MemoryReportScene.ENTER_FOREGROUND.ordinal)
            wasInBackground = false
        } else {
            LLog.info(TAG, "first enter foreground")
        }
        // Runs on every foreground event after started, including the first, so any pending
        // background timeout is cancelled.
        handler.removeCallbacks(backgroundTimeoutLazy.value)
    }

    override fun run() {
        var isTracing = false
        // Tracing is used only when run executes on the main thread, and every exit path below
        // ends the trace it began.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            isTracing = true
            Tracer.begin(
                "run",
                "com/dalveren/luban/module/memory/business/MemoryUsageTask",
                "runnable"
            )
        }

        if (skipWhenBackground) {
            LLog.verbose(TAG, " start task from background, skip")
            if (isTracing) {
                Tracer.end("run", "com/dalveren/luban/module/memory/business/MemoryUsageTask", "runnable")
            }
            return
        }
        // Toggle and sample rate are copied before sampling begins, so reports from this run use
        // these values.
        reportToggleOn = property.toggleOn
        reportSampleRate = sampleRate
        LLog.verbose(TAG, "memory report run: $property")

        coroutineScope.launch {
            val startRecordDelay = (property.config as CcmsApmConfig.MemoryUsageMonitor).startRecordDelay
            delay(startRecordDelay)
            memoryInfo.recordPageBaseMemory()
            timerLazy.value.start()
            // Set only after the base memory is recorded and the timer has started, so earlier
            // callbacks never report a cycle that has no base.
            started = true
        }
        if (isTracing) {
            Tracer.end("run", "com/dalveren/luban/module/memory/business/MemoryUsageTask", "runnable")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
        if (!started) {
            LLog.verbose(TAG, "task not started")
            return
        }

        coroutineScope.launch {
            LLog.verbose(TAG, "onTrimMemory, level:$level")
            memoryInfo.warningLevel = level
            memoryInfo.recordPageEndMemory(MemoryReportScene.LOW_MEMOEY_WARNING.ordinal)
            memoryInfo.copy().reportSelf()
            // Only the warning level is cleared afterwards; the cycle and timer keep running,
            // unlike the stop and doReport paths.
            memoryInfo.warningLevel = -1
        }
    }

    override fun onTick(cur: Long, sum: Long) {
        LLog.verbose(TAG, "onTick: cur:$cur, sum: $sum")
        // Each tick adds one cycle sample; the next statement counts ticks per page id, starting a
        // missing entry at 0 before adding 1.
        this.memoryInfo.recordPageCycleMemory()
        // count the ticks spent on the current page
        memoryInfo.pageIdCountMap[PageTrackerRegistry.getActiveTracker().pageId] =
            (memoryInfo.pageIdCountMap[PageTrackerRegistry.getActiveTracker().pageId] ?: 0) + 1
    }

    /**
     * Closes the current cycle with the given scene ordinal, reports a copy, then resets and
     * re-bases the MemoryInfo and restarts the timer, all in one launched coroutine.
     */
    fun doReport(reason: Int) {
        coroutineScope.launch {
            memoryInfo.recordPageEndMemory(reason)
            memoryInfo.copy().reportSelf()
            memoryInfo.reset()
            memoryInfo.recordPageBaseMemory()
            timerLazy.value.reset()
        }
    }

    val memoryInfo: MemoryInfo
        get() = this.memoryInfoLazy.value

    val coroutineScope: CoroutineScope
        get() = this.coroutineScopeLazy.value

    /**
     * Reading this property creates the timer if needed, which casts property.config to
     * CcmsApmConfig.MemoryUsageMonitor.
     */
    val timer: ResettableTimer
        get() = this.timerLazy.value

    private companion object {
        private const val TAG = "MEMORY_MemoryUsageTask"
    }
}
