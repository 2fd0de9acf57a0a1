/*
 * Decides by sample rate whether JS frame-rate lag monitoring runs, then drives an
 * RNLagJsFpsCollector from activity lifecycle and page-initialization callbacks. run() makes that
 * choice and, when the run is kept, sets started, reposts the FpsHandler runnable and builds the
 * collector; the callbacks do nothing until started is true. Non-home activities start monitoring
 * on resume and stop on pause, while home activities are started from initialize() for the first
 * trackable tab page. Collector work, including the scroll-detection switch in
 * updateNoDetectScrolling, is posted to FpsHandler, and errors thrown in the callbacks are
 * swallowed.
 */
package com.dalveren.luban.module.rnlag.business

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import kotlin.random.Random
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.fps.JsFrameManager
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageFlag
import com.dalveren.luban.common.utils.page.PageInitializer
import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.module.rnlag.business.monitors.RNLagJsFpsCollector
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer
import java.lang.ref.WeakReference

class RNLagTask(property: TaskProperty) : BaseTask(property), LifeCycleCallback, PageInitializer,
    PageFlag {
    var started = false
    var currentPageId: String? = null
    var activityRef: WeakReference<Activity>? = null
    var fpsCollector: RNLagJsFpsCollector? = null

    // Home page ids that are not treated as trackable tabs
    private val excludedPages: Set<String> by synchronizedLazy {
        HashSet<String>().apply {
            this.add("shopee/HOME_PAGE_FLOATING_BANNER")
        }
    }

    /**
     * True only when a host bridge exists, it reports the activity as the home activity, and the
     * provider's page id is not in excludedPages; a null bridge gives false.
     */
    fun isTrackableHomePage(
        activity: Activity,
        pageTrackingInfoProvider: PageTrackingInfoProvider
    ): Boolean {
        return AppUtils2.hostBridge?.isHomeActivity(activity) ?: false &&
                !this.excludedPages.contains(pageTrackingInfoProvider.pageTrackingInfo.pageId)
    }

    override fun run() {
        // Tracer.begin and Tracer.end are called only on the main thread, so each return path
        // below repeats the isMainThread check to keep them paired.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin(
                "run",
                "com/dalveren/luban/module/rnlag/business/RNLagTask",
                "runnable"
            )
        }
        val openRnLag = property.toggleOn
        LLog.v(
            "RNLag_Task",
            "RNLagTask run toggleOn:" + openRnLag + ", config:" + getSampleRate()
        )
        // Example: a rate of 30 keeps the run when Random.nextInt(100) returns 0 to 29, about 30%
        // of runs; a rate of 0 or less always drops it.
        val sampleRate = getSampleRate()
        // Kept when the rate is 100 or more, or when a random draw below 100 falls under the rate
        if (!(sampleRate >= 100 || sampleRate > 0 && Random.nextInt(100) < sampleRate)) {
            LLog.v(
                "RNLag_Task",
                "RNLagTask drop RNLag_Task info, sample rate " + getSampleRate()
            )
            if (isMainThread) {
                Tracer.end(
                    "run",
                    "com/dalveren/luban/module/rnlag/business/RNLagTask",
                    "runnable"
                )
            }
            return
        }
        LLog.v(
            "RNLag_Task",
            "RNLagTask run install toggleOn:" + openRnLag + ", config:" + getSampleRate()
        )
        // Set only on a kept run; the lifecycle callbacks and initialize() check it, so a dropped
        // run leaves all monitoring off.
        started = true
        val handler: Handler = FpsHandler.fpsHandler
        // Removing before posting means repeated calls leave at most one pending FpsHandler run on
        // its handler.
        handler.removeCallbacks(FpsHandler)
        handler.post(FpsHandler)
        fpsCollector = RNLagJsFpsCollector(property.toggleOn, LaunchHelper.isDebug)
        if (isMainThread) {
            Tracer.end(
                "run",
                "com/dalveren/luban/module/rnlag/business/RNLagTask",
                "runnable"
            )
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        super.onActivitySaveInstanceState(activity, bundle)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        try {
            if (started) {
                // Activities the active page tracker already tracks are left alone; home
                // activities are skipped below because initialize() starts their tab pages.
                if (PageTrackerRegistry.getActiveTracker().isTrackedPage(activity)) {
                    return
                }
                val handler: Handler = FpsHandler.fpsHandler
                handler.removeCallbacks(FpsHandler)
                handler.post(FpsHandler)
                if (AppUtils2.hostBridge == null || !AppUtils2.hostBridge!!.isHomeActivity(activity)) {
                    this.activityRef = WeakReference(activity)
                    // Posted so that updateNoDetectScrolling sets JsFrameManager.isSupported
                    // before startMonitor on the same FpsHandler thread; with a null provider, the
                    // page id comes from the activity if it is PageTrackable.
                    FpsHandler.post {
                        updateNoDetectScrolling(activity, null)
                        fpsCollector?.startMonitor(activity, null, false)
                    }
                }
            }
        } catch (throwable: Throwable) {
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            if (started) {
                if (PageTrackerRegistry.getActiveTracker().isTrackedPage(activity)) {
                    return
                }
                if (AppUtils2.hostBridge == null || !AppUtils2.hostBridge!!.isHomeActivity(activity)) {
                    this.activityRef = null
                    // Read on the calling thread before posting, so the stop is tagged with the
                    // page id at pause time rather than whatever the tracker reports when the
                    // posted block runs.
                    val latestPageId = PageTrackerRegistry.getActiveTracker().getPageId()
                    FpsHandler.post {
                        fpsCollector?.stopMonitor(activity, null, null, latestPageId)
                    }
                }
            }
        } catch (throwable: Throwable) {
        }
    }

    override fun initialize(context: Context, pageTracking: PageTrackingInfoProvider) {
        if (context !is Activity) {
            return
        }
        try {
            // The null check on currentPageId means only the first trackable home page starts a
            // monitor; later tabs are ignored while it holds a value.
            if (started && isTrackableHomePage(
                    context,
                    pageTracking
                ) && this.currentPageId == null
            ) {
                this.currentPageId = pageTracking.pageTrackingInfo.pageId
                this.activityRef = WeakReference(context)
                if (LLog.isEnabled) {
                    LLog.v("RNLag_Task", "onTabShow $currentPageId")
                }
                FpsHandler.post {
                    // Here the provider is passed, so its page id decides the scroll-detection
                    // flag ahead of the activity's own.
                    updateNoDetectScrolling(context, pageTracking)
                    fpsCollector?.startMonitor(context, currentPageId, false)
                }
            }
        } catch (throwable: Throwable) {
        }
    }

    // Turns scroll detection off for pages listed in the config
    fun updateNoDetectScrolling(
        activity: Activity?,
        hostBridgeWrapper: PageTrackingInfoProvider?
    ) {
        val config = property.config as CcmsApmConfig.RNLagMonitor
        // An empty list returns before any lookup and leaves JsFrameManager.isSupported as it was.
        if (config.noDetectScrollingPageList.isEmpty()) {
            return
        }
        var tarPageId: String? = null
        if (hostBridgeWrapper != null) {
            tarPageId = hostBridgeWrapper.pageTrackingInfo.pageId
        }
        if (tarPageId == null && activity != null && activity is PageTrackable) {
            tarPageId = (activity as PageTrackable).getPageTracking().pageTrackingInfo.pageId
        }
        if (tarPageId.isNullOrEmpty()) {
            return
        }
        // With the list ["a"], page "a" sets the flag false, so RNLagFrameMonitor.addListener
        // skips the scroll listener; any other page sets it true.
        JsFrameManager.isSupported = !config.noDetectScrollingPageList.contains(tarPageId)
    }
}
