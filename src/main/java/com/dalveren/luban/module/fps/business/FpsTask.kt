/*
 * Samples whether frame-rate monitoring is installed for this run, then sets up the shared frame
 * machinery and an FpsCollector from the UiMonitor config. run must happen first, because
 * initialize and the resume and pause callbacks all return early until isInstalled is true and
 * monitor is set. Home activities start monitoring through initialize once their page name is
 * known. Other activities start monitoring on resume and stop and flush it on pause. Scroll
 * detection is switched per page through FrameManager.isScrollEnabled.
 */
package com.dalveren.luban.module.fps.business

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.Choreographer
import androidx.camera.camera2.internal.w0
import kotlin.random.Random
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.fps.FpsMonitor
import com.dalveren.luban.common.fps.FpsSettings
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageFlag
import com.dalveren.luban.common.utils.page.PageInitializer
import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.module.fps.business.monitors.FpsCollector
import com.dalveren.luban.module.fps.business.monitors.FpsCollectorRegistry
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.monitor.trace.Tracer

class FpsTask(property: TaskProperty) : BaseTask(property), LifeCycleCallback, PageInitializer, PageFlag {

    /**
     * Set by run only when the sample hits; the null-safe calls below skip start and stop while it
     * is null.
     */
    var monitor: FpsCollector? = null

    var isInstalled = false

    /**
     * The first trackable page handed to initialize; once set, every later initialize call returns
     * early.
     */
    var trackedPage: String? = null

    /**
     * Page names that isTrackablePage rejects even when the activity is the home activity.
     */
    private val noDetectPages by synchronizedLazy {
        hashSetOf(
            "shopee/HOME_PAGE_FLOATING_BANNER"
        )
    }

    /**
     * Result of the singleScrollSample draw in run; initialize combines it with the per-page
     * singleScrollPages list.
     */
    private var singleScrollEnabled = false

    /**
     * Scenarios whose own percent draw hit in run; each scenario is drawn once per run.
     */
    val sampledScenarios = hashSetOf<String>()

    fun isTrackablePage(activity: Activity, tracker: PageTrackingInfoProvider) : Boolean {
        // Elvis binds tighter than &&, so a null hostBridge gives false and the page is never
        // trackable.
        return AppUtils2.hostBridge?.isHomeActivity(activity) ?: false && !noDetectPages.contains(tracker.pageTrackingInfo.pageName)
    }

    private fun updateScrollDetection(activity: Activity?, tracker: PageTrackingInfoProvider?) {
        val configProperty = property.config as CcmsApmConfig.UiMonitor
        // With an empty list or no page name, FrameManager.isScrollEnabled keeps whatever value
        // the last page set.
        if (configProperty.noDetectScrollingPageList.isEmpty()) return
        // The tracker's page name is tried first; otherwise the name comes from the activity when
        // it is PageTrackable.
        val pageName = tracker?.pageTrackingInfo?.pageName ?: (activity as? PageTrackable)?.getPageTracking()?.pageTrackingInfo?.pageName
        if (pageName.isNullOrEmpty()) return
        FrameManager.isScrollEnabled = !configProperty.noDetectScrollingPageList.contains(pageName)
    }

    override fun initialize(context: Context, tracker: PageTrackingInfoProvider) {
        // The return inside runCatching leaves initialize itself, since runCatching is inline.
        if (context !is Activity) return
        runCatching {
            if (!isInstalled || !isTrackablePage(context, tracker) || trackedPage != null) return
            trackedPage = tracker.pageTrackingInfo.pageName
            if (property.config is CcmsApmConfig.UiMonitor) {
                val configProperty = property.config as CcmsApmConfig.UiMonitor
                // Single-scroll mode needs both the page to be listed and the run's sample to have
                // hit; for example, listed but not sampled gives false.
                FpsHandler.singleScrollEnabled = configProperty.singleScrollPages?.contains(trackedPage) == true && singleScrollEnabled
            }
            if (LLog.enabled) {
                LLog.verbose("FPS_Task", "onTabShow $trackedPage")
            }
            updateScrollDetection(context, tracker)
            monitor?.let {
                it.startMonitor(
                    context,
                    null,
                    AppUtils2.hostBridge?.isBaseActivity(context) ?: false
                )
            }
        }
    }

    override fun run() {
        // Tracing only covers runs on the main thread
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/fps/business/FpsTask", "runnable")
        }
        val sampleRate = getSampleRate()
        // Percent sample rate. At 100 or more the task always installs, at 0 or below it never
        // does, and Random.nextInt(100) is only called for rates in between.
        isInstalled = sampleRate >= 100 || sampleRate > 0 && Random.nextInt(100) < sampleRate
        if (LLog.enabled) {
            LLog.verbose("FPS_Task", "FpsTask run $property mIsInstalled:$isInstalled")
        }
        if (isInstalled) {
            // The flag is shared, so only the first installed run sets up the handler, the posting
            // and the lifecycle registration, even if several tasks run.
            if (FrameManager.initialized.compareAndSet(false, true)) {
                FpsHandler.fpsHandler.run {
                    // Removing first keeps at most one pending FpsHandler post on fpsHandler.
                    removeCallbacks(FpsHandler)
                    post(FpsHandler)
                }
                // The Choreographer work is posted from the main thread; on other threads it is
                // sent to the main looper first.
                if (ThreadUtils2.isMainThread()) {
                    FpsHandler.postAlways(
                        w0(
                            Choreographer.getInstance(),
                            16
                        )
                    )
                } else {
                    AsyncHandler(Looper.getMainLooper(), false)
                        .post {
                            FpsHandler.postAlways(
                                w0(
                                    Choreographer.getInstance(),
                                    16
                                )
                            )
                        }
                }
                AppLifeCircleMgr.register(FrameManager.lifeCycleCallback)
            }
            if (property.config is CcmsApmConfig.UiMonitor) {
                val configProperty = property.config as CcmsApmConfig.UiMonitor
                // An empty bucket list leaves FpsSettings.refreshRates and enabled as they were.
                if (configProperty.bucketList.isNotEmpty()) {
                    FpsSettings.refreshRates = configProperty.bucketList
                    FpsSettings.enabled = true
                }
                // Milliseconds to nanoseconds, for example 16 becomes 16,000,000.
                FpsSettings.frameIntervalNanos = configProperty.triggerFrameGraphThreshold * 1000000
                configProperty.frameGraphType
                FpsSettings.started = configProperty.enableDumpFastStack
            }
            monitor = FpsCollector(
                property.toggleOn,
                100,
                LaunchHelper.isAppLaunchErrFlag
            ).also {
                // The new collector is published so that FpsCollectorRegistry.flush in
                // onActivityPaused works on it.
                FpsCollectorRegistry.instance = it
            }
            if (property.config is CcmsApmConfig.UiMonitor) {
                val configProperty = property.config as CcmsApmConfig.UiMonitor
                configProperty.scenarioSampleRates.forEach {
                    val value = it.sampleRate
                    // Same percent rule as isInstalled. For example, 30 hits when nextInt(100)
                    // returns 0 to 29, about 30% of runs.
                    if (value >= 100 || value > 0 && Random.nextInt(100) < value) {
                        sampledScenarios.add(it.scenario)
                        if (LLog.enabled) {
                            LLog.verbose(
                                "FPS_Task",
                                "FpsTask run scenario:${it.scenario} hit sample"
                            )
                        }
                    } else {
                        if (LLog.enabled) {
                            LLog.verbose(
                                "FPS_Task",
                                "FpsTask run scenario:${it.scenario} does not hit sample"
                            )
                        }
                    }
                }
                // Same percent rule again, drawn independently of the task and scenario draws.
                singleScrollEnabled = configProperty.singleScrollSample >= 100 || configProperty.singleScrollSample > 0 && Random.nextInt(100) < configProperty.singleScrollSample
                FpsHandler.singleScrollLength = configProperty.singleScrollLength
                FpsHandler.singleScrollStringLength = configProperty.singleScrollStringLength
            }
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/fps/business/FpsTask", "runnable")
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Exceptions from the tracker or host bridge are caught by runCatching and dropped.
     */
    override fun onActivityResumed(activity: Activity) {
        runCatching {
            if (isInstalled) {
                // Pages handled by the active page tracker are skipped here.
                if (PageTrackerRegistry.getActiveTracker().isTrackedPage(activity)) return
                // Home activities are skipped because initialize starts them; a null hostBridge
                // counts as not home, so monitoring starts.
                if (AppUtils2.hostBridge?.isHomeActivity(activity) != true) {
                    updateScrollDetection(activity, null)
                    monitor?.let {
                        it.startMonitor(
                            activity,
                            null,
                            AppUtils2.hostBridge?.isBaseActivity(activity) ?: false
                        )
                    }
                }
            }
        }
    }

    /**
     * Mirrors onActivityResumed with the same skip checks, so only activities started there are
     * stopped here.
     */
    override fun onActivityPaused(activity: Activity) {
        runCatching {
            if (isInstalled) {
                if (PageTrackerRegistry.getActiveTracker().isTrackedPage(activity)) return
                if (AppUtils2.hostBridge?.isHomeActivity(activity) != true) {
                    monitor?.let {
                        it.stopMonitor(activity)
                    }
                    // Flushes the registered collector after each stop.
                    FpsCollectorRegistry.flush()
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
