/*
 * Routes host-app events (new intents, restarts, key and touch input, tab show and hide, router
 * info, compute triggers) to the "LCP" task looked up in TaskManagerFacade, and to an optional
 * forced task this class creates itself. Nearly every entry returns early unless LaunchHelper.flag
 * is set, then resolves lcpTask on first use and forwards the event. forceEnableLcp starts a
 * forced task with both sample rates at 100, and only while "LAUNCH2" is active and "LCP" is not.
 * forceDisableLcp hands that task to a teardown on the immediate dispatcher. The debug and loading
 * queries read the per-activity model, switching to the shown tab's model when one is recorded.
 */
package com.dalveren.luban.module.lcp.business

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.api.lcp.LcpSequenceDebugItem
import com.dalveren.luban.api.lcp.LcpSequenceDebugOutput
import com.dalveren.luban.api.lcp.IRouterInfo as RouterInfo
import com.dalveren.luban.api.ui.ButtonItem
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.utils.breadcrumbs.Breadcrumbs
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.lcp.business.sequence.LcpSequence
import com.dalveren.luban.module.lcp.business.sequence.MomentSequence
import com.dalveren.luban.module.lcp.business.sequence.toRectFs
import com.dalveren.luban.module.lcp.data.LcpInfo
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.ThreadDispatcher
import com.dalveren.luban.threads.ThreadType
import com.dalveren.luban.threads.toDispatcher
import kotlinx.coroutines.launch

internal class LcpModule : LcpModuleApi, Module {

    /**
     * Filled from TaskManagerFacade.getTask("LCP") the first time a callback needs it; while no
     * such task exists it stays null and the lookup is retried on every call.
     */
    private var lcpTask: LcpTask? = null
    /**
     * Set only by forceEnableLcp and cleared only by forceDisableLcp; volatile so unsynchronized
     * readers such as onTouchWindow see the latest value.
     */
    @Volatile
    private var forceLcpTask: LcpTask? = null
    /**
     * Raised once per forced start and lowered by isForceEnableLcp after the forced task is gone.
     */
    @Volatile
    private var forceLcpTaskCount: Int = 0

    @Synchronized
    override fun forceEnableLcp() {
        // Exceptions are swallowed; the bare returns inside leave forceEnableLcp itself because
        // runCatching is inline.
        runCatching {
            if (!LaunchHelper.flag) {
                return
            }
            if (TaskManagerFacade.activeTasks.containsKey("LCP")) {
                return
            }
            if (!TaskManagerFacade.activeTasks.containsKey("LAUNCH2")) {
                return
            }
            if (forceLcpTask != null) {
                return
            }
            LLog.verbose(TAG, "forceEnableLcp")
            // Both sample rates are set to 100 on the result of copy(); when no lcpMonitor is
            // configured, a default LcpMonitor is used with its own rates.
            val forceLcpMonitor = CcmsApmConfig.lcpMonitor?.copy()?.apply {
                sampleRate = 100
                routerInfoSampleRate = 100
            } ?: CcmsApmConfig.LcpMonitor()
            val forceLcpProperty = TaskProperty(
                name = "LCP",
                dispatchType = 2,
                config = forceLcpMonitor,
                toggleOn = true,
                autoFinish = false,
                whiteList = listOf("FullLoad", "PAGE_EXIT")
            )
            forceLcpTask = LcpTask(forceLcpProperty, true, 5)
            forceLcpTaskCount += 1
            // The coroutine rereads forceLcpTask, so if forceDisableLcp nulls it before the
            // coroutine starts, run is skipped.
            LubanScope.launch(ThreadType.IMMEDIATE.toDispatcher()) {
                forceLcpTask?.run()
            }
        }
    }

    @Synchronized
    override fun isForceEnableLcp(): Boolean {
        // While the forced task exists, this answers true without touching the count.
        if (forceLcpTask != null) return true
        // Each forced start answers true once more after the task is gone
        if(forceLcpTaskCount > 0) {
            // Example: one enable, then one disable leaves the count at 1. The next call returns
            // true and drops it to 0, and the call after that returns false.
            forceLcpTaskCount -= 1
            return true
        }
        return false
    }

    @Synchronized
    override fun forceDisableLcp() {
        runCatching {
            LLog.verbose(TAG, "forceDisableLcp")
            if (forceLcpTask != null) {
                // The task is captured before the field is nulled so the dispatched teardown still
                // receives it. Clearing the field at once makes later callbacks stop forwarding to
                // it.
                val task = forceLcpTask
                ThreadDispatcher.dispatchLaunch(ThreadType.IMMEDIATE) {
                    onForceDisableFinished(task)
                }
                forceLcpTask = null
            }
        }
    }

    /**
     * Returns null when the flag is off, no LCP task exists, the activity has no model, or the
     * model has no sequence.
     */
    override fun getSequenceDebugInfo(activityId: Int): LcpSequenceDebugOutput? {
        if (!LaunchHelper.flag) {
            return null
        }
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        // Prefer the model of the currently shown tab, if there is one
        val model = lcpTask?.activityModels?.get(activityId)?.let { activityModel ->
            var current = activityModel
            if (current.currentPageId != null)
                // Lookup and swap happen under the tabInfo lock. If currentPageId has no entry in
                // tabInfo, the activity's own model is kept. The empty-string fallback only covers
                // currentPageId turning null after the check.
                synchronized(current.tabInfo) {
                    current.tabInfo[current.currentPageId
                        ?: ""]?.let { current = it }
                }
            current
        }
        val sequence = model?.sequence?.let { sequence ->
            synchronized(sequence) {
                // The moments are copied under the sequence lock so the mapping below does not
                // race with ongoing collection.
                val list = ArrayList(sequence.sequence)
                if (sequence.finished) {
                    // Only a finished sequence gets a stable index: the first element of
                    // findStablePair's pair, or -1 when it finds none. That index becomes
                    // lcpTimeIndex in the output.
                    val p = LcpSequence.findStablePair(list)
                    MomentSequence(p?.first ?: -1, list, sequence.startTime)
                } else {
                    MomentSequence(-1, list, sequence.startTime)
                }
            }
        }
        if (sequence == null) {
            return null
        }
        return LcpSequenceDebugOutput(
            lcpStartTime = sequence.timestamp,
            lcpTimeIndex = sequence.typeId,
            data = sequence.moments.map {
                // A moment without a callback reports zero counts and null view lists.
                LcpSequenceDebugItem(
                    time = it.time,
                    areaRateInternal = it.areaRate,
                    inScreenViewCount = it.callback?.inScreens?.size ?: 0,
                    computeAreaViewCount = it.callback?.computeAreas?.size ?: 0,
                    inScreenViews = it.callback?.inScreens?.let { views ->
                        views.toRectFs()
                    },
                    computeAreaViews = it.callback?.computeAreas?.let { views ->
                        views.toRectFs()
                    }
                )
            }
        )
    }

    /**
     * Returns 1 while the current model's lcpInfo has not been reported, and 0 once it has.
     * Returns -1 when the flag is off, no task exists, or the active tracker's pageIndex has no
     * model.
     */
    override fun isInPageLoading(): Int {
        if (!LaunchHelper.flag) {
            return -1
        }
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        val id = lcpTask?.activityModels?.get(PageTrackerRegistry.getActiveTracker().pageIndex)?.let { activityModel ->
            var current = activityModel
            if (current.currentPageId != null)
                synchronized(current.tabInfo) {
                    current.tabInfo[current.currentPageId ?: ""]?.let { current = it }
                }
            current
        }?.let {
            if (!it.lcpInfo.hasReported) 1 else 0
        }
        return id ?: -1
    }

    override fun onActivityNewIntent(activity: Activity, intent: Intent) {
        if (!LaunchHelper.flag) {
            return
        }
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        lcpTask?.onActivityNewIntent(activity)
        forceLcpTask?.onActivityNewIntent(activity)
    }

    /**
     * A restart is treated as a new intent, but only the normal task is told, not the forced one.
     */
    override fun onActivityRestart(activity: Activity) {
        if (!LaunchHelper.flag) {
            return
        }
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        lcpTask?.onActivityNewIntent(activity)
    }

    /**
     * The key, key-dispatch and touch hooks all funnel into onTouchWindow; the event itself is not
     * used.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent) {
        onTouchWindow(activity)
    }

    override fun dispatchKeyEvent(activity: Activity, event: KeyEvent) {
        onTouchWindow(activity)
    }

    override fun dispatchTouchEvent(activity: Activity, event: MotionEvent?) {
        onTouchWindow(activity)
    }

    override fun onTabHide(view: View, pageTracking: PageTrackingInfoProvider) {
        if (!LaunchHelper.flag) {
            return
        }
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        // Views without a context are skipped.
        view.context?.let {
            lcpTask?.onTabHide(view.context, pageTracking)
        }
    }

    override fun onTabShow(view: View, pageTracking: PageTrackingInfoProvider) {
        if (!LaunchHelper.flag) {
            return
        }
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        view.context?.let {
            lcpTask?.onTabShow(view.context, pageTracking)
        }
    }

    /**
     * Only when the debug window is enabled does this add an unselected "LCP" button; any failure
     * is printed and not rethrown.
     */
    override fun install() {
        LLog.verbose(TAG, "LcpModule install")
        runCatching {
            if (!LaunchHelper.debugWindowEnabled) return@runCatching
            UiModuleHolder.uiModule?.updateButton(
                ButtonItem(
                    label = "LCP"
                ),
                select = false
            )
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun onTouchWindow(activity: Activity) {
        if (!LaunchHelper.flag) {
            return
        }
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        // Each existing, enabled task gets reportActivity with 1.0; disabled tasks ignore the
        // input.
        lcpTask?.let { task ->
            if (task.enabled) {
                task.reportActivity(activity, 1.0)
            }
        }
        forceLcpTask?.let { task ->
            if (task.enabled) {
                task.reportActivity(activity, 1.0)
            }
        }
    }

    override fun setRouterInfo(router: RouterInfo) {
        if (!LaunchHelper.flag) {
            return
        }
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        // addRouter is called through LcpTask rather than on an instance, once per existing task,
        // so twice when both tasks exist.
        lcpTask?.let {
            LcpTask.addRouter(router)
        }
        forceLcpTask?.let {
            LcpTask.addRouter(router)
        }
    }

    /**
     * Built from the current flag and config with false and 0, unlike the true and 5 passed to the
     * forced LcpTask.
     */
    override fun taskFactory(): TaskProvider {
        return LcpTaskProvider(
            LaunchHelper.flag,
            CcmsApmConfig.lcpMonitor,
            false,
            0
        )
    }

    override fun taskFactories(): List<TaskProvider>? {
        return null
    }

    /**
     * needSequence is passed as sync to both tasks when they exist.
     */
    override fun triggerLcpCompute(activity: Activity, needSequence: Boolean) {
        if(!LaunchHelper.flag) return
        if (lcpTask == null) {
            lcpTask = TaskManagerFacade.getTask("LCP") as LcpTask?
        }
        lcpTask?.triggerLcpCompute(activity, sync = needSequence)
        forceLcpTask?.triggerLcpCompute(activity, sync = needSequence)
    }

    companion object {
        private const val TAG = "LCP_Module"

        @Suppress("UNUSED_PARAMETER")
        private fun onInstallButtonClick(api: UIModuleApi, view: View) {
            val lcpInfo = api.getCache("LCP") as LcpInfo?
            AppContext.context?.let { context ->
                api.showApmDetails(context, lcpInfo)
            }
        }

        /**
         * Acts only on a non-null task whose forceCollect is true. It disables the task and clears
         * maps held on LcpTask itself, so they are shared with the normal task. It stops each
         * model's sequence before dropping the models, then unregisters the task from the
         * lifecycle, foreground and breadcrumb listeners.
         */
        private fun onForceDisableFinished(task: LcpTask?) {
            kotlin.runCatching {
                if (task != null && task.forceCollect) {
                    LLog.verbose("LCP_Task", "LcpTask finish")
                    task.enabled = false
                    LcpTask.firstReportedPages.clear()
                    LcpTask.firstReportedInForegroundPages.clear()
                    LcpTask.routerInfoMap.clear()
                    task.tabViewBlackList.clear()
                    task.activityModels.forEach { (_, u) ->
                        u.sequence.stopCollecting()
                    }
                    task.activityModels.clear()
                    AppLifeCircleMgr.unregister(task)
                    AppForegroundMgr.unRegisterForegroundListener(task)
                    Breadcrumbs.unregisterListener(task)
                }
            }
        }
    }
}
