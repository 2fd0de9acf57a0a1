/*
 * Connects the FPS task to tab, touch and scene callbacks, and adds an FPS button to the debug
 * window when that window is enabled. Each callback except install and the scroll methods returns
 * early unless LaunchHelper.apmOn, looks up the "FPS" task lazily into fpsTask, and acts only when
 * that task reports isInstalled. Tab hide stops the monitor for the tracked page, flushes
 * FpsCollectorRegistry and clears trackedPage; scene start and stop are posted to FpsHandler only
 * for sampled scenarios. Throwables in the tab-hide, touch and scene paths are caught and dropped.
 */
package com.dalveren.luban.module.fps.business

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.renreren.login.v2.ui.activity.SwitchRunnable
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.fps.FpsModuleApi
import com.dalveren.luban.api.ui.ButtonItem
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.fps.FpsStateDispatcher
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.fps.business.monitors.FpsCollectorRegistry
import com.dalveren.luban.module.fps.business.monitors.SceneMonitorTask
import com.dalveren.luban.module.fps.business.monitors.SceneStopTask
import com.dalveren.luban.module.fps.data.FpsInfo
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProvider

internal class FpsModule : FpsModuleApi, Module {

  /**
   * Cached task; stays null until TaskManagerFacade.getTask("FPS") returns one, and each callback
   * retries the lookup while it is null.
   */
  private var fpsTask: FpsTask? = null

  /**
   * Reads LaunchHelper.apmOn and CcmsApmConfig.uiMonitor at call time and passes their current
   * values to the provider.
   */
  override fun taskFactory(): TaskProvider {
    return FpsTaskProvider(LaunchHelper.apmOn, CcmsApmConfig.uiMonitor)
  }

  /**
   * Always null here; the single provider comes from taskFactory.
   */
  override fun taskFactories(): List<TaskProvider>? = null

  /**
   * The button is added only when the debug window is enabled; a throwable from the update goes to
   * printStackTrace, whose body is empty.
   */
  override fun install() {
    LLog.verbose(TAG, "FpsModule install")
    try {
      if (LaunchHelper.debugWindowEnabled) {
        UiModuleHolder.uiModule?.updateButton(ButtonItem("FPS"), false)
      }
    } catch (t: Throwable) {
      printStackTrace(t)
    }
  }

  /**
   * Unlike the other callbacks there is no try block, so an exception from initialize reaches the
   * caller.
   */
  override fun onTabShow(context: Context?, pageTracking: PageTrackingInfoProvider) {
    if (!LaunchHelper.apmOn || context !is Activity) {
      return
    }
    if (fpsTask == null) {
      fpsTask = TaskManagerFacade.getTask("FPS") as FpsTask?
    }
    fpsTask?.initialize(context, pageTracking)
  }

  override fun onTabHide(context: Context?, pageTracking: PageTrackingInfoProvider) {
    if (!LaunchHelper.apmOn || context !is Activity) {
      return
    }
    if (fpsTask == null) {
      fpsTask = TaskManagerFacade.getTask("FPS") as FpsTask?
    }
    // Local copy shadows the field so the non-null task is used for the rest of the method.
    val fpsTask = fpsTask ?: return
    if (context is Activity) {
      try {
        if (fpsTask.isInstalled) {
          // 当前窗口不是可监控的 Activity，忽略
          if (!fpsTask.isTrackablePage(context, pageTracking)) {
            return
          }
          // 如果跟踪的 Page 不是同一个，跳过检测
          if (fpsTask.trackedPage == null || fpsTask.trackedPage != pageTracking.getPageTrackingInfo().pageName) {
            return
          }

          // Checking LLog.enabled first skips building the message string when logging is off.
          if (LLog.enabled) {
            LLog.verbose("FPS_Task", "onTabHide ${fpsTask.trackedPage}")
          }
          // Stop, flush, then clear trackedPage; once it is null, a repeated hide for the same
          // page returns at the page check above.
          fpsTask.monitor?.stopMonitor(context, pageTracking)

          FpsCollectorRegistry.flush()
          fpsTask.trackedPage = null // 设置为 null
        }
      } catch (t: Throwable) {
      }
    }
  }

  // Click handler for the FPS button of the debug window.
  private fun handleInstallClick(uiModule: UIModuleApi, view: View?) {
    // The cached FpsInfo may be null and is passed on as is; details open only when
    // AppContext.context is non-null.
    val latestData = uiModule.getCache("FPS") as FpsInfo?
    val context = AppContext.context
    if (context != null) {
      uiModule.showApmDetails(context, latestData)
    }
  }

  override fun dispatchTouchEvent(activity: Activity, event: MotionEvent?) {
    if (!LaunchHelper.apmOn) {
      return
    }
    if (fpsTask == null) {
      fpsTask = TaskManagerFacade.getTask("FPS") as FpsTask?
    }
    val fpsTask = fpsTask ?: return
    // A null monitor or frame monitor simply skips forwarding through the safe calls.
    try {
      if (fpsTask.isInstalled) {
        fpsTask.monitor?.getFrameMonitor()?.onTouchEvent(activity, event)
      }
    } catch (t: Throwable) {
    }
  }

  private fun printStackTrace(t: Throwable) {
    // Stack traces are suppressed.
  }

  /**
   * Posted to FpsHandler with no apmOn or install check, unlike the scene methods.
   */
  override fun addHomeScrollTag(key: String, tag: String) {
    FpsHandler.post(SwitchRunnable(5, key, tag))
  }

  /**
   * Runs on ThreadUtils2.executor, not on FpsHandler.
   */
  override fun setScrollingStatus(status: Boolean, duration: Int) {
    ThreadUtils2.executor.execute(FpsStateDispatcher(status, duration))
  }

  override fun startScene(scenario: String, collectEnabled: Boolean) {
    if (!LaunchHelper.apmOn) {
      return
    }
    if (fpsTask == null) {
      fpsTask = TaskManagerFacade.getTask("FPS") as FpsTask?
    }
    val fpsTask = fpsTask ?: return
    try {
      if (fpsTask.isInstalled) {
        // Blank names are ignored; for example "feed" missing from sampledScenarios only logs
        // "feed does not hit sample" and posts nothing.
        if (scenario.isNotBlank()) {
          if (fpsTask.sampledScenarios.contains(scenario)) {
            FpsHandler.post(SceneMonitorTask(collectEnabled, scenario))
          } else {
            if (LLog.enabled) {
              LLog.verbose("FPS_Task", "$scenario does not hit sample")
            }
          }
        }
      }
    } catch (t: Throwable) {
    }
  }

  override fun stopScene(scenario: String) {
    if (!LaunchHelper.apmOn) {
      return
    }
    if (fpsTask == null) {
      fpsTask = TaskManagerFacade.getTask("FPS") as FpsTask?
    }
    val fpsTask = fpsTask ?: return
    try {
      if (fpsTask.isInstalled) {
        if (scenario.isNotBlank()) {
          if (fpsTask.sampledScenarios.contains(scenario)) {
            // The page name is read on the calling thread when stopScene runs and handed to
            // SceneStopTask; unsampled stops are dropped silently.
            val pageName = PageTrackerRegistry.getActiveTracker().pageName
            FpsHandler.post(SceneStopTask(scenario, pageName))
          }
        }
      }
    } catch (t: Throwable) {
    }
  }

  /**
   * onInfoCardInstallClick works on a new FpsModule; handleInstallClick reads only its arguments
   * and AppContext, so no cached task is needed.
   */
  companion object {
    /**
     * Used only by the install log; other logs here use "FPS_Task".
     */
    private const val TAG = "FPS_Module"

    /** The FPS button of the debug window was clicked: its details show. */
    @JvmStatic
    fun onInfoCardInstallClick(uiModule: UIModuleApi, view: View?) = FpsModule().handleInstallClick(uiModule, view)
  }
}
