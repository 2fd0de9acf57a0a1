/*
 * Keeps full-load timing state for each Activity, keyed by its hashCode, and for home-tab pages
 * shown inside an Activity. run() decides once, from the remote config and a sample rate, whether
 * tracking is enabled, and every lifecycle, background and tab callback returns early until it is.
 * Activity creation stores a FullLoadModel and stamps its start time, while later lifecycle
 * callbacks forward UserAction values and record phases with FullLoadReporter. initialize() adds a
 * per-tab model the first time a tab page shows, and findPageState then prefers that tab model
 * over the Activity model.
 */
package com.dalveren.luban.module.fullload.business

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import com.facebook.react.uimanager.ThemedReactContext
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper
import kotlin.random.Random
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.fullload.UserAction
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.page.PageFlag
import com.dalveren.luban.common.utils.page.PageInitializer
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.module.fullload.business.gesture.GestureRegistry
import com.dalveren.luban.module.fullload.business.monitor.FullLoadTracker
import com.dalveren.luban.module.fullload.data.FullLoadPhase
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer

internal class FullLoadTask(
    property: TaskProperty
) : BaseTask(property), LifeCycleCallback, ForegroundListener, PageInitializer, PageFlag {

    /**
     * Set only in run(), so callbacks that arrive before run() finishes are ignored.
     */
    var enabled: Boolean = false

    /**
     * Filled in onActivityCreated and emptied on destroy or on a repeated create for the same
     * hash; unlike tabInfo, it is accessed without locking.
     */
    private val activityStates: MutableMap<Int, FullLoadModel> = mutableMapOf()

    // 主页tab是否已经曝光
    var tabName: String? = null
    /**
     * Filled from config.tabViewBlackList in run(); pages listed here still dispatch TAB_SHOW but
     * get no tab model.
     */
    private val tabBlackList = mutableSetOf<String>()

    /**
     * Returns null for an unknown Activity; otherwise, if currentPageId names an entry in tabInfo
     * (for example "home" with a "home" entry), that tab model is returned, else the Activity
     * model itself.
     */
    fun findPageState(hashCode: Int): FullLoadModel? {
        val activityModel = activityStates[hashCode] ?: return null
        val pageId = activityModel.currentPageId
        if (pageId != null) {
            synchronized(activityModel.tabInfo) {
                val tabModel = activityModel.tabInfo[activityModel.currentPageId ?: ""]
                if (tabModel != null) {
                    return tabModel
                }
            }
        }
        return activityModel
    }

    fun dispatchUserAction(activity: Activity, action: UserAction) {
        SamplingHelper.c(activity, activityStates)?.dispatchUserAction(action)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (!enabled) return
        // Returns unless checkPageVisible yields exactly false, so a null result also skips the
        // Activity.
        if (PageTrackerRegistry.getActiveTracker().checkPageVisible(activity) != false) return
        if (PageTrackerRegistry.getActiveTracker().isTrackedPage(activity)) return
        // A create for a hash already present ends the old model with EXIT_PAGE and drops it
        // without creating a replacement.
        if (activityStates.containsKey(activity.hashCode())) {
            dispatchUserAction(activity, UserAction.EXIT_PAGE)
            activityStates.remove(activity.hashCode())
            return
        }

        val model = FullLoadModel(
            activity = activity,
            pageId = null,
            notCount = AppUtils2.hostBridge?.isHomeActivity(activity) ?: false
        )
        activityStates[activity.hashCode()] = model
        if (LLog.isDebugEnabled) {
            LLog.verbose("FullLoad_Task", "onActivityCreated $activity#${activity.hashCode()}")
        }
        // Only counted pages get a start time, and the zero check keeps an existing one; the
        // monitor, if present, gets the same uptime value.
        if (!model.notCount &&
            model.viewWillAppearTime == 0L
        ) {
            val uptime = SystemClock.uptimeMillis()
            model.viewWillAppearTime = uptime
            model.monitor?.startTime = uptime
            if (LLog.isDebugEnabled) {
                LLog.verbose(
                    "FullLoadModel",
                    "setViewWillAppearTime ${model.activity}#${model.activity.hashCode()} " +
                        "${model.viewWillAppearTime}"
                )
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (!enabled) return
        // EXIT_PAGE is dispatched while the entry is still in activityStates, which is passed to
        // that lookup, so it has to come before the removal.
        dispatchUserAction(activity, UserAction.EXIT_PAGE)
        activityStates.remove(activity.hashCode())
        GestureRegistry.removeDetector(activity)
        FullLoadReporter.recordLifecycle(activity, FullLoadPhase.DESTROY)
    }

    override fun onActivityPaused(activity: Activity) {
        if (!enabled) return
        // Pause and stop both dispatch ENTER_NEXT_PAGE; onBackground later rewrites that value to
        // ENTER_BACKGROUND in the reporter's records.
        dispatchUserAction(activity, UserAction.ENTER_NEXT_PAGE)
        FullLoadReporter.recordLifecycle(activity, FullLoadPhase.PAUSE)
    }

    override fun onActivityResumed(activity: Activity) {
        if (!enabled) return
        FullLoadReporter.removeActivity(activity)

        // Debug status is refreshed only when the resolved model has both loadInfo and a monitor.
        val model = findPageState(activity.hashCode()) ?: return
        model.fullLoadInfo.loadInfo?.let { loadInfo ->
            if (model.monitor != null) {
                FullLoadTracker.updateDebugStatus(loadInfo)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!enabled) return
        FullLoadReporter.removeActivity(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (!enabled) return
        dispatchUserAction(activity, UserAction.ENTER_NEXT_PAGE)
        FullLoadReporter.recordLifecycle(activity, FullLoadPhase.STOP)
    }

    override fun onBackground(source: String?) {
        if (!enabled) return
        // Any exception thrown while walking the reporter's map is swallowed.
        kotlin.runCatching {
            FullLoadReporter.activityInfoMap.values.forEach { infos ->
                infos.forEach { info ->
                    if (info.userAction == UserAction.ENTER_NEXT_PAGE) {
                        info.userAction = UserAction.ENTER_BACKGROUND
                    }
                }
            }
        }
    }

    override fun onForeground(source: String?) {
        // do nothing
    }

    override fun run() {
        // The trace begin and end calls are both guarded by this one flag, so they stay paired.
        val isMainThread = Looper.getMainLooper() == android.os.Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/fullload/business/FullLoadTask", "runnable")
        }

        super.run()
        LLog.verbose("FullLoad_Task", "FullLoadTask run $property")

        val config: CcmsApmConfig.FullLoadMonitor = property.config as CcmsApmConfig.FullLoadMonitor
        // When sampling is disabled for the task, the config's UUID-based rate replaces the task's
        // own rate.
        val sampleRate = if (property.sampleDisabled) config.sampleRateWithUUID else this.sampleRate
        // With fullLoadOn true and sampleRate 30, Random.nextInt(100) returns 0 to 99 and enables
        // tracking for 30 of those 100 values; a rate of 100 or more always enables it, and 0 or
        // less never does.
        enabled = LaunchHelper.fullLoadOn && (
            (sampleRate.let { it >= 100 } ||
                (
                    sampleRate.let {
                        it > 0 && Random.nextInt(100).let { r -> r < sampleRate }
                    }
                    ))
            )
        LLog.verbose("FullLoad_Task", "hit sample rate: $enabled, toggle:${LaunchHelper.fullLoadOn} sampleRate:${sampleRate}%")

        if (enabled) {
            androidx.appcompat.a_2.v = config
            tabBlackList.addAll(config.tabViewBlackList)
        }

        if (isMainThread)
            Tracer.end("run", "com/dalveren/luban/module/fullload/business/FullLoadTask", "runnable")
    }

    // 主页tab使用
    override fun initialize(context: Context, info: PageTrackingInfoProvider) {
        if (!enabled) return
        val activity = context as? Activity ?: (context as? ThemedReactContext)?.currentActivity

        val pageId = info.getPageTrackingInfo().pageId
        // The common-config blacklist returns before any action is dispatched, whereas
        // tabBlackList is checked only after TAB_SHOW has gone out.
        if (CcmsApmConfig.commonConfig?.tabViewBlackList?.contains(pageId) == true) return

        if (activity == null) return
        val activityModel = SamplingHelper.c(activity, activityStates) ?: return

        // Nothing in this class clears tabName, so once one tab is accepted every later call
        // returns here.
        if (tabName != null) {
            return
        }
        dispatchUserAction(activity, UserAction.TAB_SHOW)
        FullLoadReporter.updateUserAction(activity, UserAction.TAB_SHOW)

        if (tabBlackList.contains(pageId)) return

        tabName = info.getPageTrackingInfo().pageId
        // Pointing currentPageId at the tab makes findPageState return the tab model from now on.
        activityModel.currentPageId = pageId
        if (!activityModel.tabInfo.containsKey(pageId)) {
            // A first visit creates the tab model with the current uptime as its start.
            activityModel.tabInfo[pageId] = FullLoadModel(activity, pageId, viewWillAppearTime = SystemClock.uptimeMillis())
            if (LLog.isDebugEnabled) {
                LLog.verbose("FullLoad_Task", "OnTabShow pageTracking:${tabName} activity:$activity#${activity.hashCode()} viewWillAppearTime:${activityModel.tabInfo[pageId]?.viewWillAppearTime}")
            }
        } else {
            // A tab seen before only refreshes debug status, under the same loadInfo-and-monitor
            // condition as onActivityResumed.
            activityModel.tabInfo[pageId]?.let { tabModel ->
                tabModel.fullLoadInfo.loadInfo?.let { loadInfo ->
                    if (tabModel.monitor != null) {
                        FullLoadTracker.updateDebugStatus(loadInfo)
                    }
                }
            }
        }
    }

    companion object {
        var pendingTabs = mutableSetOf<Any>()
    }

}
