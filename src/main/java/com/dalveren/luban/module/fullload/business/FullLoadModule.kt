/*
 * Connects activity, tab and input callbacks and the debug window to the full-load task, acting
 * only while the full-load switch is on. The isTaskOn getter looks the task up by name from the
 * task manager on first use and caches it in fullLoadTask, so event handlers read isTaskOn before
 * touching the task. Key presses and touches become user actions or gesture events, and tab
 * visibility updates the task's current tab. getLoadTimeDebugInfo turns the task's recorded stages
 * into debug output.
 */
package com.dalveren.luban.module.fullload.business

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.fullload.FullLoadModuleApi
import com.dalveren.luban.api.fullload.LoadTimeDebugItem
import com.dalveren.luban.api.fullload.LoadTimeDebugOutput
import com.dalveren.luban.api.fullload.UserAction
import com.dalveren.luban.api.fullload.toRects
import com.dalveren.luban.api.ui.ButtonItem
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.fullload.data.FullLoadInfo
import com.dalveren.luban.module.fullload.business.gesture.GestureRegistry
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProvider

class FullLoadModule : FullLoadModuleApi, Module {
    /**
     * Stays null until a lookup succeeds, so callers use safe calls even when isTaskOn is true.
     */
    private var fullLoadTask: FullLoadTask? = null

    // Feature switch; also looks the task up on first use
    private val isTaskOn: Boolean
        get() {
            // The switch is read on every access. A null lookup result is not cached, so the next
            // access retries, and turning the switch off does not clear a task that is already
            // cached.
            if (LaunchHelper.fullLoadOn) {
                if (fullLoadTask == null) {
                    fullLoadTask = TaskManagerFacade.getTask("FullLoad") as FullLoadTask?
                }
                return true
            }
            return false
        }

    override fun install() {
        LLog.v(TAG, "FullLoadModule install")
        // Debug buttons are added only when the debug button switch is on. Any failure while
        // adding them is swallowed, so install does not throw from here.
        try {
            if (LaunchHelper.isDebugButtonOn) {
                UiModuleHolder.uiModule?.run {
                    // The first button shows the cached full-load info, which may be null, in the
                    // details view.
                    updateButton(
                        ButtonItem(
                            label = "FullLoad",
                            clickable = { _ ->
                                val fullLoadInfo = getCache("FullLoad") as FullLoadInfo?
                                AppContext.context?.let {
                                    showApmDetails(it, fullLoadInfo)
                                }
                            }
                        ),
                        false
                    )
                    // The second button opens the full-load debug view for the app context;
                    // nothing happens when no context is available.
                    updateButton(
                        ButtonItem(
                            label = "open FullLoad debug",
                            clickable = { _ ->
                                val fullLoadInfo = getCache("FullLoad") as FullLoadInfo?
                                AppContext.context?.let {
                                    showFullLoadDetails(
                                        it
                                    )
                                }
                            }
                        ),
                        true
                    )
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns null when the switch is off, when no page state exists for the id, when the state
     * has no monitor, or when the snapshot is null. Otherwise it returns one item per recorded
     * stage, in stage order.
     */
    override fun getLoadTimeDebugInfo(fullLoadId: Int): LoadTimeDebugOutput? {
        if (isTaskOn) {
            val findState = fullLoadTask?.findPageState(fullLoadId)
            val snapshot = findState?.monitor?.toLoadTimeStageSnapshot()
            if (snapshot != null) {
                // Fields are copied as they are, except three. The update reason becomes its
                // value, and the loaded and unloaded view lists become rect lists and stay null
                // when absent.
                val stage = snapshot.stages.map {
                    LoadTimeDebugItem(
                        loadTime = it.loadTime,
                        isFullLoad = it.isFullLoad,
                        fullState = it.fullState,
                        imgCount = it.imgCount,
                        imgVisibleCount = it.imgVisibleCount,
                        imgAreaRate = it.imgAreaRate,
                        textCount = it.textCount,
                        textVisibleCount = it.textVisibleCount,
                        textAreaRate = it.textAreaRate,
                        videoCount = it.videoCount,
                        videoVisibleCount = it.videoVisibleCount,
                        videoAreaRate = it.videoAreaRate,
                        webCount = it.webCount,
                        webVisibleCount = it.webVisibleCount,
                        webAreaRate = it.webAreaRate,
                        controlCount = it.controlCount,
                        visibleControlCount = it.visibleControlCount,
                        areaRate = it.areaRate,
                        updateReason = it.updateReason.value,
                        loadedViews = it.debugInfo?.loadedViews?.let { view -> view.toRects() },
                        unloadedViews = it.debugInfo?.unloadedViews?.let { view -> view.toRects() }
                    )
                }
                return LoadTimeDebugOutput(
                        data = stage,
                        pageId = snapshot.pageId
                )
            } else {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * A new provider is built on each call from the current switch and full-load config.
     */
    override fun taskFactory(): TaskProvider =
        FullLoadTaskProvider(
            LaunchHelper.fullLoadOn,
            CcmsApmConfig.fullLoadMonitor
        )

    override fun taskFactories(): List<TaskProvider>? = null

    override fun onActivityNewIntent(activity: Activity, intent: Intent) {
        // Only loads the task; a new intent needs no further handling
        isTaskOn
    }

    /**
     * The activity is removed from the reporter only when the task exists and is enabled.
     */
    override fun onActivityRestart(activity: Activity) {
        if (isTaskOn) {
            fullLoadTask?.apply {
                if (enabled) {
                    FullLoadReporter.removeActivity(activity)
                }
            }
        }
    }

    /**
     * Key events carry no motion, so they are counted as a plain touch action.
     */
    override fun dispatchKeyEvent(activity: Activity, event: KeyEvent) {
        onTouchWindow(activity, null)
    }

    /**
     * A null motion event is handled like a key press, as a touch action rather than a gesture.
     */
    override fun dispatchTouchEvent(activity: Activity, event: MotionEvent?) {
        onTouchWindow(activity, event)
    }

    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent) {
        onTouchWindow(activity, null)
    }

    /**
     * Initializes the task with the tab's context and tracking info without checking the task's
     * enabled flag.
     */
    override fun onTabShow(tabContentView: View, pageTrackingInfoProvider: PageTrackingInfoProvider) {
        if (!isTaskOn) return
        val context = tabContentView.context ?: return
        fullLoadTask?.apply {
            initialize(context, pageTrackingInfoProvider)
        }
    }

    /**
     * Clears the task's current tab only when it matches the hidden tab's page id, so hiding a tab
     * that is not current leaves it set.
     */
    override fun onTabHide(tabContentView: View, pageTrackingInfoProvider: PageTrackingInfoProvider) {
        if (!isTaskOn) return
        val context = tabContentView.context ?: return
        fullLoadTask?.apply {
            if (!enabled) return
            if (tabName != null && tabName == pageTrackingInfoProvider.pageTrackingInfo.pageId) {
                if (LLog.isEnabled) {
                    LLog.v("FullLoad_Task", "onTabHide $tabName")
                }
                tabName = null
            }
        }
    }

    /**
     * Real motion events go to the gesture registry, and a null event is dispatched as
     * UserAction.TOUCH. Both are ignored while the task is off, missing or disabled.
     */
    fun onTouchWindow(activity: Activity, event: MotionEvent?) {
        if (!isTaskOn) return
        fullLoadTask?.apply {
            if (!enabled) return
            if (event != null) {
                GestureRegistry.onTouchEvent(activity, event)
            } else {
                dispatchUserAction(activity, UserAction.TOUCH)
            }
        }
    }

    companion object {
        private const val TAG = "FullLoad_Module"

        /** A click on the full-load details entry: the debug UI shows the details. */
        @JvmStatic
        fun onFullLoadDetailsClick(ui: com.dalveren.luban.api.ui.UIModuleApi, view: View) = ui.showFullLoadDetails(view.context)
    }
}
