/*
 * Tracks LCP timing for each activity and for tab pages inside it, and sends one report per model
 * through PbReporter. run() applies the CcmsApmConfig.LcpMonitor config, makes the sampling
 * decisions for the task and for router-info collection, and registers the lifecycle, foreground
 * and breadcrumb listeners. Activity callbacks then create an LcpModel keyed by the activity's
 * hashCode and stamp start, resume, focus and first-draw times once each. initialize and onTabShow
 * add tab models under that model's tabInfo. On pause or stop, reportActivity reports the activity
 * model and then every tab model. Each report fills LcpInfo on the calling thread and finishes the
 * sequence, router and upload work on the IO dispatcher.
 */
package com.dalveren.luban.module.lcp.business

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import com.facebook.react.uimanager.ThemedReactContext
import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.api.lcp.IRouterInfo as RouterInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.ViewTreeTraversal
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.breadcrumbs.BreadcrumbActivityListener
import com.dalveren.luban.common.utils.breadcrumbs.Breadcrumbs
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageFlag
import com.dalveren.luban.common.utils.page.PageInitializer
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.screen.ScreenUtils2
import com.dalveren.luban.module.lcp.business.sequence.LcpSequence
import com.dalveren.luban.module.lcp.data.LcpInfo
import com.dalveren.luban.module.lcp.data.LcpPbInfo
import com.dalveren.luban.module.lcp.data.RouterInfo as LcpRouterInfo
import com.dalveren.luban.module.lcp.data.TransferPage
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.toggle.ToggleConfig
import com.dalveren.monitor.trace.Tracer
import com.dalveren.app.apm.launch.LaunchHelper
import kotlinx.coroutines.launch

/**
 * remainingRetries is decremented once per report made while forceCollect is set; reaching zero
 * force-disables LCP through LcpModuleApi.
 */
class LcpTask(
    property: TaskProperty,
    val forceCollect: Boolean,
    private var remainingRetries: Int
) : BaseTask(property),
    LifeCycleCallback,
    PageInitializer,
    PageFlag,
    BreadcrumbActivityListener,
    ForegroundListener {
    /**
     * Companion state is shared by every LcpTask instance for the life of the process.
     */
    companion object {
        private const val LCP_TASK = "LCP_Task"

        /**
         * Holds page ids that have been reported at least once in this process, so a report's
         * firstReported is true only for a page's first report; nothing here clears it.
         */
        val firstReportedPages = mutableSetOf<String>()
        /**
         * Cleared by onBackground, so firstReportedInForeground is true for a page's first report
         * in each foreground period.
         */
        val firstReportedInForegroundPages = mutableSetOf<String>()

        /**
         * router info record, for SPD analysis in future
         */
        private var routerInfoSampleHit = false
        /**
         * Replaced in run() from config; collectRouterInfo returns null for these pages as
         * targets, and appends them as passed-through entries.
         */
        private var transferPageList = listOf<String>()
        /**
         * Keyed by target page id, and a null key is allowed; collectRouterInfo reads the null-key
         * entry as the page the route started from.
         */
        val routerInfoMap: MutableMap<String?, RouterInfo> = mutableMapOf()

        /**
         * Calls made before run() sets routerInfoSampleHit, or when sampling missed, are dropped.
         */
        fun addRouter(router: RouterInfo) {
            if (!routerInfoSampleHit) {
                LLog.verbose(LCP_TASK) { "set fail, router info sample not hit" }
                return
            }
            // Each call replaces the previous router recorded for the same target page.
            routerInfoMap[router.toPage] = router
            LLog.verbose(LCP_TASK) { "add router ${router.toPage}" }
        }
    }

    /**
     * Returns null when router sampling missed, when pageId is a transfer page, or when no router
     * was recorded for pageId. An exception inside the block is caught, and the LcpRouterInfo is
     * still returned, even if setTransferPages did not run.
     */
    private fun collectRouterInfo(pageId: String?): LcpRouterInfo? {
        if (!routerInfoSampleHit) {
            LLog.verbose(LCP_TASK) { "not collect router, router info sample not hit" }
            return null
        }
        if (transferPageList.contains(pageId)) {
            LLog.verbose(LCP_TASK) { "cur page is transfer page, not collect router" }
            return null
        }
        val lcpRouterInfo = LcpRouterInfo()
        // runCatching is inline, so the `return null` below leaves collectRouterInfo itself and
        // does not just end the block.
        runCatching {
            routerInfoMap[pageId]?.apply {
                // This is a new list, so appending the transfer entry below leaves the router's
                // own pages unchanged.
                val previousList = mutableListOf<TransferPage>()
                pages?.let { previousList.addAll(it) }
                // Uptime-based; a null routeStartTime counts from 0, e.g. uptime 50000 and routeStartTime
                // 48000 give 2000 ms.
                val duration = SystemClock.uptimeMillis() - (routeStartTime ?: 0L)
                // The wall-clock time of this collection, not of the route start, while duration
                // uses uptime.
                val startTimeInMillis = System.currentTimeMillis()
                // The entry stored under the null key becomes the start page when
                // present; if it is a transfer page it is also appended, ending now.
                val lastTabPageId = routerInfoMap[null].also {
                    if (it != null && transferPageList.contains(it.toPage)) {
                        previousList.add(
                            TransferPage(
                                pageId = it.toPage,
                                start = it.routeStartTime,
                                end = SystemClock.uptimeMillis(),
                                type = 0
                            )
                        )
                    }
                }?.toPage
                // The start page falls back to the router's fromPage when no null-key entry
                // exists, and the end page is an empty string for a null pageId.
                lcpRouterInfo.setTransferPages(
                    startPageId = lastTabPageId ?: fromPage,
                    endPageId = pageId ?: "",
                    startTimeInMillis = startTimeInMillis,
                    duration = duration,
                    previousList = previousList
                )
            } ?: return null
        }
        return lcpRouterInfo
    }

    /**
     * Keyed by Activity.hashCode(); tab models are not stored here but in the activity model's
     * tabInfo.
     */
    val activityModels = mutableMapOf<Int, LcpModel>()

    val screenHeight: Int by synchronizedLazy {
        ScreenUtils2.getScreenHeight()
    }

    val screenWidth: Int by synchronizedLazy {
        AppContext.context?.resources!!.displayMetrics.widthPixels
    }

    /**
     * Tab page ids from config, merged in run(); initialize skips these pages unless the host
     * bridge asks for repeat tab reporting.
     */
    val tabViewBlackList = mutableSetOf<String>()
    /**
     * Activity class names that get no model; it is replaced in run() only when the config list is
     * non-empty.
     */
    private var lcpBlackList = arrayListOf<String>()

    /**
     * Set once by sampling in run(); every lifecycle and tab callback checks it first, so all of
     * them do nothing before run() or when sampling missed.
     */
    var enabled: Boolean = false

    /**
     * Copied from config; together with needDisableLcp it triggers an immediate Launch2 report.
     */
    private var uploadLaunch2 = false

    /**
     * Null when the activity was filtered out, destroyed, or created while the task was disabled.
     */
    fun getActivityModel(activity: Activity): LcpModel? {
        return activityModels[activity.hashCode()]
    }

    /**
     * Filters, in order: activities with checkPageVisible true, blacklisted class names, and pages
     * the active tracker already tracks. The new model's lcpViewWillAppearTime defaults to the
     * current uptime, which becomes the base for lcpUserTime.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (enabled) {
            val isTransparentActivity = PageTrackerRegistry.getActiveTracker().checkPageVisible(activity)
            LLog.verbose(LCP_TASK) {
                "onActivityCreated->${activity.javaClass.name}, isTransparentActivity->$isTransparentActivity"
            }
            // checkPageVisible returns a nullable value; null goes on and is stored as
            // isTransparentActivity = false.
            if (isTransparentActivity == true) {
                return
            }

            var isBlackListActivity = false
            try {
                isBlackListActivity = lcpBlackList.contains(activity.javaClass.name)
            } catch (e: Throwable) {
            }

            if (isBlackListActivity) {
                LLog.verbose(LCP_TASK) {
                    "isBlackListActivity ${activity.javaClass.name}, skip LCP monitoring"
                }
                return
            }

            if (PageTrackerRegistry.getActiveTracker().isTrackedPage(activity)) {
                return
            }

            // A model already under this hash is removed and none is added, so this activity has
            // no model until onActivityNewIntent creates one.
            if (activityModels.containsKey(activity.hashCode())) {
                activityModels.remove(activity.hashCode())
                return
            }

            activityModels[activity.hashCode()] = LcpModel(
                activity,
                null,
                activity.hashCode(),
                LcpInfo(),
                isTransparentActivity ?: false
            )

            if (AppContext.isInitialized) {
                LLog.verbose(
                    LCP_TASK,
                    "onActivityCreated $activity#${activity.hashCode()} ${
                        getActivityModel(activity)?.lcpViewWillAppearTime
                    } "
                )
            }
        }
    }

    /**
     * Uses the same filters as onActivityCreated, but it always replaces any existing model, so
     * timing and collection restart from the new intent.
     */
    fun onActivityNewIntent(activity: Activity) {
        if (enabled) {
            val isTransparentActivity = PageTrackerRegistry.getActiveTracker().checkPageVisible(activity)
            LLog.verbose(
                LCP_TASK,
                "onActivityNewIntent->${activity.javaClass.name}, isTransparentActivity->$isTransparentActivity"
            )
            if (isTransparentActivity == true) {
                return
            }

            var isBlackListActivity = false
            try {
                isBlackListActivity = lcpBlackList.contains(activity.javaClass.name)
            } catch (e: Throwable) {
            }

            if (isBlackListActivity) {
                LLog.verbose(LCP_TASK) {
                    "isBlackListActivity ${activity.javaClass.name}, skip LCP monitoring"
                }
                return
            }

            if (PageTrackerRegistry.getActiveTracker().isTrackedPage(activity)) {
                return
            }

            if (activityModels.containsKey(activity.hashCode())) {
                activityModels.remove(activity.hashCode())
            }
            activityModels[activity.hashCode()] = LcpModel(
                activity,
                null,
                activity.hashCode(),
                LcpInfo(),
                isTransparentActivity ?: false
            )

            if (AppContext.isInitialized) {
                LLog.verbose(
                    LCP_TASK,
                    "onActivityNewIntent $activity#${activity.hashCode()} ${
                        getActivityModel(
                            activity
                        )?.lcpViewWillAppearTime
                    }"
                )
            }
        }
    }

    /**
     * Runs a traversal for the activity's sequence on demand; it does nothing when the activity
     * has no model.
     */
    fun triggerLcpCompute(activity: Activity, sync: Boolean) {
        getActivityModel(activity)?.sequence?.let {
            LLog.info(LCP_TASK, "User Trigger Lcp Compute. Sync: $sync")
            // `with` puts the sequence's members in scope, so `monitor` is that sequence's
            // monitor; the lambda returned by traverseActivity, if any, runs immediately.
            with(it) {
                ViewTreeTraversal.traverseActivity(activity, sync, listOf(monitor))?.invoke()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (enabled) {
            getActivityModel(activity)?.run {
                // Zero means unset, so only the first start is stamped and later restarts keep the
                // original time.
                if (lcpInfo.onStartTime == 0L) {
                    LLog.verbose(LCP_TASK) {
                        "onActivityStarted $activity#${activity.hashCode()}"
                    }
                    lcpInfo.onStartTime = SystemClock.uptimeMillis()
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (enabled) {
            getActivityModel(activity)?.run {
                // Only the first resume is stamped, for the same reason as onStartTime.
                if (lcpInfo.onResumeTime == 0L) {
                    LLog.verbose(LCP_TASK) {
                        "onActivityResumed $activity#${activity.hashCode()}"
                    }
                    lcpInfo.onResumeTime = SystemClock.uptimeMillis()
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (enabled) {
            // Pause and stop both call reportActivity; hasReported makes the call at stop a no-op
            // for models already reported at pause.
            reportActivity(activity, POSITION_FROM_ON_ACTIVITY_PAUSED)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (enabled) {
            reportActivity(activity, POSITION_FROM_ON_ACTIVITY_STOPPED)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (enabled) {
            // Removing the entry lets a later activity with the same hashCode start with a fresh
            // model.
            activityModels.remove(activity.hashCode())
        }
    }

    override fun onBreadcrumbEnter(activity: Activity) {
        if (enabled) {
            getActivityModel(activity)?.run {
                // This is only reached when run() added this task as a Breadcrumbs listener; the
                // focus time is stamped once.
                if (lcpInfo.onFocusWindowChange == 0L) {
                    LLog.verbose(LCP_TASK) {
                        "onWindowFocus $activity#${activity.hashCode()}"
                    }
                    lcpInfo.onFocusWindowChange = SystemClock.uptimeMillis()
                }
            }
        }
    }

    override fun onBreadcrumbExit(activity: Activity) {
        if (enabled) {
            getActivityModel(activity)?.run {
                // The exit time is recorded as firstDraw, and only once.
                if (lcpInfo.firstDraw == 0L) {
                    LLog.verbose(LCP_TASK) {
                        "onFirstFrame $activity#${activity.hashCode()}"
                    }
                    lcpInfo.firstDraw = SystemClock.uptimeMillis()
                }
            }
        }
    }

    override fun onForeground(from: String?) {
    }

    override fun onBackground(to: String?) {
        if (enabled) {
            // Clearing this makes the next report of each page count as first in the new
            // foreground period.
            firstReportedInForegroundPages.clear()
        }
    }

    /**
     * Reports the activity model first and then each tab model, passing the same reportSource to
     * all.
     */
    fun reportActivity(activity: Activity, reportSource: Double) {
        val activityModel = getActivityModel(activity) ?: return
        // reporting dreBundleVersion
        activityModels[activity.hashCode()]?.lcpInfo?.dreBundleVersion =
            AppUtils2.hostBridge?.getDreBundleVersion(activity) ?: ""

        // report activity
        reportModel(activity, activityModel, reportSource)

        // report tab
        val tabMap = mutableMapOf<String, LcpModel>()
        // A snapshot of tabInfo is taken while holding the map's monitor, and the reports run
        // outside the lock.
        synchronized(activityModel.tabInfo) {
            tabMap.putAll(activityModel.tabInfo)
        }
        tabMap.entries.forEach { entry ->
            entry.value.let { model ->
                reportModel(activity, model, reportSource)
                if (AppContext.isInitialized) {
                    LLog.verbose(
                        LCP_TASK,
                        "report tabModel:${model} hasReported:${model.lcpInfo.hasReported} isTransparentActivity:${model.isTransparentActivity}"
                    )
                }
            }
        }

        // Set again here so the activity model is marked even when reportModel returned early for
        // a transparent model.
        activityModel.lcpInfo.hasReported = true
    }

    private fun reportModel(
        activity: Activity,
        model: LcpModel,
        reportSource: Double
    ) {
        // Skipped models still have their sequence stopped, so collection ends on pause or stop
        // either way.
        if (model.lcpInfo.hasReported || model.isTransparentActivity) {
            model.sequence.stopCollecting()
            LLog.verbose(LCP_TASK, "report no, return ")
            return
        }

        runCatching {
            model.sequence.stopCollecting()
            // hasReported is set before any background work starts, so a second call for this
            // model returns at the check above.
            model.lcpInfo.hasReported = true

            // re-collect the last sequence when configured
            if (androidx.core.a_2.f?.forceCollectLastSequence == true &&
                !ToggleConfig.isDisabled
            ) {
                with(model.sequence) {
                    ViewTreeTraversal.traverseActivity(activity, true, listOf(monitor))
                }?.invoke()
            }

            val lcpInfo = model.lcpInfo
            lcpInfo.reportSource = reportSource
            lcpInfo.isLayout = model.isLayout
            // Uptime elapsed since the model was created; for example, a model made at 10000 and
            // reported at 12500 gives 2500.0.
            lcpInfo.lcpUserTime =
                SystemClock.uptimeMillis() - model.lcpViewWillAppearTime.toDouble()
            // toPage prefers the model's pageId, which is set for tab models, over the tracker's
            // page id for the activity.
            lcpInfo.fromPage = PageTrackerRegistry.getActiveTracker().getPageTag()
            lcpInfo.toPage = model.pageId ?: PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
            val toPage = lcpInfo.toPage
            if (!ToggleConfig.isDisabled) {
                lcpInfo.eventId = LcpHelper.getPageUUID(toPage, activity)
            }
            // For example, the first report of page "A" gives true and adds it, and every later
            // report of "A" gives false.
            lcpInfo.firstReported = toPage !in firstReportedPages
            if (lcpInfo.firstReported) {
                firstReportedPages.add(toPage)
            }
            lcpInfo.firstReportedInForeground =
                toPage !in firstReportedInForegroundPages
            if (lcpInfo.firstReportedInForeground) {
                firstReportedInForegroundPages.add(toPage)
            }
            lcpInfo.startTime = model.lcpViewWillAppearTime
            lcpInfo.force = forceCollect

            // The rest runs on the IO dispatcher after reportModel returns, and any exception is
            // swallowed by runCatching.
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                runCatching {
                    if (AppContext.isInitialized) {
                        LLog.verbose(
                            LCP_TASK,
                            "report $reportSource  pageId=${
                                model.pageId ?: PageTrackerRegistry.getActiveTracker().pageIdOf(
                                    activity
                                )
                            } activity=$activity#${activity.hashCode()} lcpViewWillAppearTime=${model.lcpViewWillAppearTime}"
                        )
                    }

                    // With the toggle on, the sequence JSON and screenshot are copied in;
                    // otherwise eventId is computed here instead and attachSequence fills lcpInfo.
                    if (!ToggleConfig.isDisabled) {
                        model.lcpInfo.lcpSequenceInfo = model.sequence.buildSequenceJson()
                        model.lcpInfo.screenshotImageString = model.sequence.screenshot
                    } else {
                        lcpInfo.eventId = LcpHelper.getPageUUID(toPage, activity)
                        model.sequence.attachSequence(
                            model.lcpInfo,
                            androidx.core.a_2.f?.forceCollectLastSequence ?: false
                        )
                    }
                    // Null unless router sampling hit and a router was recorded for toPage.
                    lcpInfo.routerInfo =
                        collectRouterInfo(pageId = lcpInfo.toPage.also {
                            lcpInfo.startTime
                        })

                    PbReporter.report(
                        LcpPbInfo(lcpInfo), property.toggleOn, 100
                    )
                    LLog.logObject(lcpInfo, LCP_TASK, "collect lcp info:")

                    // cache for the debug window
                    try {
                        if (LaunchHelper.debugCacheEnabled) {
                            UiModuleHolder.uiModule?.saveCache("LCP", lcpInfo)
                        }
                    } catch (e: Throwable) {
                    }

                    // disable lcp
                    val needDisableLcp = lcpInfo.routerInfo?.customDic?.any {
                        it?.containsKey("httpurl") ?: false
                    } ?: false
                    if (forceCollect) {
                        // The decrement is done under the task's lock because reports finish
                        // concurrently on IO. With remainingRetries 3, the third forced report
                        // reaches 0 and disables LCP, and tab reports count too.
                        val retriesLeft = synchronized(this@LcpTask) { --remainingRetries }
                        if (needDisableLcp || retriesLeft <= 0) {
                            SpearRegistry.get<LcpModuleApi>()?.forceDisableLcp()
                        }
                    }

                    // report launch2 immediately
                    if (needDisableLcp && uploadLaunch2) {
                        SpearRegistry.get<Launch2ModuleApi>()?.reportNow(
                            activity,
                            3
                        )
                    }
                }
            }
        }
    }

    override fun run() {
        // Tracer begin and end are only called on the main thread, with matching arguments.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/lcp/business/LcpTask", "runnable")
        }
        super.run()
        LLog.verbose(LCP_TASK, "LcpTask run $property")

        // The config must be a CcmsApmConfig.LcpMonitor; any other type throws ClassCastException
        // here.
        val lcpMonitor = property.config as CcmsApmConfig.LcpMonitor
        with(lcpMonitor) {
            diffPercentWidth
            diffPercentHeight
            diffPercentY
            bannerToggle
            removeImageSdkRestriction
        }

        // Stored where reportModel reads forceCollectLastSequence.
        androidx.core.a_2.f = lcpMonitor

        // A rate of 100 or more always enables the task, and 0 or less never does. Otherwise, for
        // example with rate 30, it is enabled when SamplingHelper.a(100) returns a value below 30.
        val sampleRate = this.sampleRate
        // sample hit
        enabled =
            (sampleRate >= 100 || (sampleRate > 0 && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sampleRate))
        if (enabled) {
            lcpMonitor.apply {
                // Config entries are added to the task's own set, so entries already in it are
                // kept.
                this@LcpTask.tabViewBlackList.addAll(this.tabViewBlackList)
            }
            lcpMonitor.lcpBlackList?.let {
                if (it.isNotEmpty()) {
                    lcpBlackList.clear()
                    lcpBlackList.addAll(it)
                }
            }

            // Only a sampled-in task receives breadcrumb enter and exit, so focus and first-draw
            // times stay 0 otherwise.
            Breadcrumbs.addListener(this)
        }

        // router info switch setup
        val routerInfoSampleRate = lcpMonitor.routerInfoSampleRate
        // This equals rate >= 100 || (rate > 0 && SamplingHelper.a(100) < rate), decided
        // independently of `enabled`; a rate of 100 hits without calling SamplingHelper.a.
        routerInfoSampleHit = !(
            routerInfoSampleRate < 100 &&
                (
                    routerInfoSampleRate <= 0 ||
                        com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) >= routerInfoSampleRate
                    )
            )
        transferPageList = lcpMonitor.transferPageList
        uploadLaunch2 = lcpMonitor.uploadLaunch2

        // Lifecycle and foreground callbacks are registered for forceCollect or a sampled-in task;
        // otherwise LCP is force-disabled.
        if (forceCollect || enabled) {
            // register callback
            AppLifeCircleMgr.register(this)
            AppForegroundMgr.registerForegroundListener(this)
        } else {
            SpearRegistry.get<LcpModuleApi>()?.forceDisableLcp()
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/lcp/business/LcpTask", "runnable")
        }
    }

    /**
     * Creates or resets a tab model under the activity's model. A page seen again is re-measured
     * only when the host bridge asks for repeat tab reporting, and otherwise it just stops being
     * the current page.
     */
    override fun initialize(context: Context, info: PageTrackingInfoProvider) {
        if (!enabled) return

        val currentActivity = when (context) {
            is Activity -> {
                context
            }

            is ThemedReactContext -> {
                context.currentActivity
            }

            else -> {
                null
            }
        }
        val pageId = info.pageTrackingInfo.pageId
        // The result is nullable; only true counts as a request to report again.
        val needShowOnShowReportForRcTab =
            AppUtils2.hostBridge?.shouldTabLcpRepeatReport(pageId)
        // Elvis binds tighter than ||, so a match in either the common config list or this task's
        // list puts the page on the blacklist.
        if (CcmsApmConfig.commonConfig?.tabViewBlackList?.contains(pageId) ?: false ||
            tabViewBlackList.contains(pageId)
        ) {
            // 如果在黑名单内,且不需要TabChange上报,则直接过滤掉
            if (needShowOnShowReportForRcTab != true) {
                return
            }
        }

        // The activity comes from an Activity or a ThemedReactContext's currentActivity; without
        // it, or without its model, no tab is tracked.
        if (currentActivity == null) return
        val model = getActivityModel(currentActivity) ?: return

        if (!model.tabInfo.containsKey(pageId)) {
            model.currentPageId = pageId
            model.tabInfo[pageId] = LcpModel(
                currentActivity,
                pageId,
                currentActivity.hashCode(),
                LcpInfo()
            )

            if (AppContext.isInitialized) {
                LLog.verbose(
                    LCP_TASK,
                    "OnTabShow pageTracking:$pageId activity:$currentActivity#${currentActivity.hashCode()} lcpViewWillAppearTime:${
                        model.tabInfo[pageId]?.lcpViewWillAppearTime
                    }"
                )
            }
        } else {
            if (needShowOnShowReportForRcTab == true) {
                model.currentPageId = pageId
                // The old tab model's sequence is stopped before it is replaced, and the new model
                // restarts timing from now.
                model.tabInfo[pageId]?.sequence?.stopCollecting()
                model.tabInfo[pageId] = LcpModel(
                    currentActivity,
                    pageId,
                    currentActivity.hashCode(),
                    LcpInfo()
                )
            } else {
                // The existing tab model is kept as it is and will still be reported with the
                // activity.
                model.currentPageId = null
            }
        }
    }

    /** A tab shown: its page starts being measured, as a page given to [initialize]. */
    fun onTabShow(context: Context, info: PageTrackingInfoProvider) = initialize(context, info)

    /** A tab hidden: its measurement stops, and it is no longer the activity's current page. */
    fun onTabHide(context: Context, info: PageTrackingInfoProvider) {
        // The activity is resolved the same way as in initialize.
        if (!enabled) return
        val currentActivity = when (context) {
            is Activity -> context
            is ThemedReactContext -> context.currentActivity
            else -> null
        } ?: return
        val model = getActivityModel(currentActivity) ?: return
        val pageId = info.pageTrackingInfo.pageId
        // The model is not marked reported, so reportActivity still reports it later.
        model.tabInfo[pageId]?.sequence?.stopCollecting()
        if (model.currentPageId == pageId) {
            model.currentPageId = null
        }
    }

    /**
     * An activity model has a null pageId and uses tabInfo, while tab models carry their pageId
     * and the same activity and hashCode. As a data class, its equality covers only the
     * constructor values, not the sequence.
     */
    data class LcpModel(
        val activity: Activity,
        val pageId: String?,
        val activityHasCode: Int,
        var lcpInfo: LcpInfo,
        var isTransparentActivity: Boolean = false,
        val lcpViewWillAppearTime: Long = SystemClock.uptimeMillis(),
        val tabInfo: MutableMap<String, LcpModel> = mutableMapOf(),
        var currentPageId: String? = null,
        var isLayout: Boolean = false
    ) {
        /**
         * Each model owns one LcpSequence built from its activity, start time and pageId.
         */
        val sequence = LcpSequence(
            activity = activity,
            startTime = lcpViewWillAppearTime,
            pageId = pageId
        )
    }
}

/**
 * Passed as reportSource by onActivityPaused and onActivityStopped, and stored in
 * LcpInfo.reportSource.
 */
const val POSITION_FROM_ON_ACTIVITY_PAUSED = 2.0
const val POSITION_FROM_ON_ACTIVITY_STOPPED = 2.0
