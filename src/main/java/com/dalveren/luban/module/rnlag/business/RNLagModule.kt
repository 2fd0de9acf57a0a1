/*
 * Connects host lifecycle callbacks to the RN lag task. The touch, React-context and tab callbacks
 * first check LaunchHelper.rnLagMonitorOn, then fetch the "RNLag" task from TaskManagerFacade once
 * and cache it in rnLagTask. onTabShow initializes the task for a page. Touches and React context
 * start are forwarded to the task's frame monitor while the task is started. onTabHide posts an
 * RNLagReportTask to FpsHandler and then clears the task's page state. The module also supplies
 * the task provider and the debug window button.
 */
package com.dalveren.luban.module.rnlag.business

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.rnlag.RNLagModuleApi
import com.dalveren.luban.api.ui.ButtonItem
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.fps.JsFrameManager
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProvider

class RNLagModule : RNLagModuleApi, Module {

    /**
     * Cached lazily on first use. It stays null, and the calls do nothing, while the task manager
     * has no "RNLag" task; a later call retries the lookup.
     */
    private var rnLagTask: RNLagTask? = null

    override fun dispatchTouchEvent(activity: Activity, ev: MotionEvent?) {
        if (LaunchHelper.rnLagMonitorOn) {
            if (rnLagTask == null) {
                rnLagTask = TaskManagerFacade.getTask("RNLag") as RNLagTask?
            }
            rnLagTask?.run {
                try {
                    if (started) {
                        // Touches reach the frame monitor only after the task has started, and any
                        // throwable is dropped so input dispatch carries on.
                        fpsCollector?.getFrameMonitor()?.dispatchTouchEvent(activity, ev)
                    }
                } catch (t: Throwable) {
                    //ignore
                }
            }
        }
    }

    override fun install() {
        LLog.v(TAG, "RNLagModule install")
        try {
            // At install the button is drawn in the off state, whatever rnLagMonitorOn holds.
            if (LaunchHelper.debugWindowEnabled) {
                UiModuleHolder.uiModule?.updateButton(
                    ButtonItem("RNLag"), false
                )
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onReactContextInitialized() {
        if (LaunchHelper.rnLagMonitorOn) {
            if (rnLagTask == null) {
                rnLagTask = TaskManagerFacade.getTask("RNLag") as RNLagTask?
            }
            rnLagTask?.run {
                try {
                    // Needs a page still held in activityRef, which onTabHide clears.
                    if (started && activityRef != null) {
                        if (LLog.isEnabled) {
                            LLog.v("RNLag_Task", "onReactContextInitialized")
                        }

                        // The monitor call is posted to FpsHandler instead of running here, and
                        // its failures are logged rather than thrown.
                        FpsHandler.post {
                            kotlin.runCatching {
                                fpsCollector?.getFrameMonitor()?.onReactContextInitialized()
                            }.onFailure {
                                LLog.e("RNLag_Task", "RN IDLE ALERT IS ERROR", it)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    //ignore
                }
            }
        }
    }

    override fun onTabHide(activityOrFragment: Context?, pageTracking: PageTrackingInfoProvider) {
        if (LaunchHelper.rnLagMonitorOn) {
            if (rnLagTask == null) {
                rnLagTask = TaskManagerFacade.getTask("RNLag") as RNLagTask?
            }
            if (activityOrFragment != null) {
                rnLagTask?.run {
                    // Non-activity contexts are ignored; the return exits onTabHide itself because
                    // run is inline.
                    if (activityOrFragment !is Activity) {
                        return
                    }
                    try {
                        if (started) {
                            if (isTrackableHomePage(activityOrFragment, pageTracking)) {
                                // Reports only when the page being hidden is the one the task is
                                // currently tracking.
                                if (currentPageId != null && currentPageId == pageTracking.getPageTrackingInfo().pageId) {
                                    if (LLog.isEnabled) {
                                        LLog.v("RNLag_Task", "onTabHide $currentPageId")
                                    }
                                    val fromPage = PageTrackerRegistry.getActiveTracker().getPageId()
                                    val currentTask = RNLagReportTask(
                                        this,
                                        activityOrFragment,
                                        pageTracking,
                                        fromPage)
                                    FpsHandler.post(currentTask)
                                    // Clearing both fields ends tracking, so a repeated hide of
                                    // the same page posts no second report.
                                    // onReactContextInitialized also skips until activityRef is
                                    // set again.
                                    currentPageId = null
                                    activityRef = null
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        //ignore
                    }
                }
            }
        }
    }

    override fun onTabShow(activityOrFragment: Context?, pageTracking: PageTrackingInfoProvider) {
        if (LaunchHelper.rnLagMonitorOn) {
            if (rnLagTask == null) {
                rnLagTask = TaskManagerFacade.getTask("RNLag") as RNLagTask?
            }
            if (activityOrFragment != null) {
                // A null context leaves any current tracking untouched.
                rnLagTask?.initialize(activityOrFragment,
                    pageTracking)
            }
        }
    }

    override fun setScrollingStatus(activity: Activity, status: Boolean) {
        try {
            if (activity != null) {
                // Not gated by rnLagMonitorOn: the activity's JS frame monitor, if there is one,
                // gets the scroll state in its touched flag.
                JsFrameManager.getFrameMonitor(activity)?.run {
                    touched?.set(status)
                }
            }
        } catch (e: Throwable) {
        }
    }

    override fun taskFactory(): TaskProvider {
        // Pairs the local on/off switch with the CcmsApmConfig rnlagMonitor value.
        return RnLagTaskProvider(
            LaunchHelper.rnLagMonitorOn,
            CcmsApmConfig.rnlagMonitor)
    }

    override fun taskFactories(): List<TaskProvider>? {
        return null
    }

    companion object {
        private const val TAG = "RNLag_Module"

        /**
         * The debug window's RNLag button: switches the RN lag monitor on or off and shows the new state on the
         * button.
         */
        @JvmStatic
        fun onRNLagButtonClick(uiModule: UIModuleApi, v: View?) {
            LaunchHelper.rnLagMonitorOn = !LaunchHelper.rnLagMonitorOn
            uiModule.updateButton(ButtonItem("RNLag"), LaunchHelper.rnLagMonitorOn)
        }
    }
}
