/*
 * Routes app and activity lifecycle callbacks into launch timing state kept in LaunchInfo2 and
 * into the Launch2Task registered under "LAUNCH2". The application attach and onCreate callbacks
 * stamp uptime values into LaunchInfo2. The end of onCreate also registers an activity caller
 * listener, initializes LaunchInfo2 and restores the previous launch on the IO dispatcher. Input
 * events, enter-animation and fully-drawn callbacks and report requests are forwarded to the task.
 * Extra info maps pass straight to LaunchInfo2, the live-stream map only after a sample-rate
 * check.
 */
package com.dalveren.luban.module.launch2.business

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.launch2.data.ActivityCallerListener
import com.dalveren.luban.module.launch2.data.ActivityCallerInfoCollector
import com.dalveren.luban.module.launch2.data.Launch2Info
import com.dalveren.luban.module.launch2.data.LaunchInfo2
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LaunchTracker
import com.dalveren.luban.threads.delay
import text.LogHelper

class Launch2Module : Launch2ModuleApi, Module {
  /**
   * Cached by getTask once the lookup finds a task; while it stays null, every call looks it up
   * again.
   */
  private var task: Launch2Task? = null

  override fun dispatchKeyEvent(activity: Activity, event: KeyEvent) {
    getTask()?.onUserInteraction(activity)
  }

  override fun dispatchTouchEvent(activity: Activity, ev: MotionEvent) {
    getTask()?.onUserInteraction(activity)
  }

  override fun install() {
    LLog.verbose(TAG, "Launch2Module install")
  }

  override fun onKeyDown(
    activity: Activity,
    keyCode: Int,
    event: KeyEvent
  ) {
    getTask()?.onUserInteraction(activity)
  }

  override fun onTouchEvent(activity: Activity, event: MotionEvent) {
    getTask()?.onUserInteraction(activity)
  }

  override fun setExtraInfo1(info: MutableMap<String, Any?>) {
    runCatching {
      // Tracker data is stored under "luban" and then cleared. If toJson throws, the clear is
      // skipped and the error is only logged, and setExtraInfo below still runs.
      info["luban"] = LaunchTracker.toJson()
      LaunchTracker.clear()
    }.apply {
      exceptionOrNull()?.let {
        LLog.print(TAG, "setExtraInfo1 error", it)
      }
    }

    LaunchInfo2.setExtraInfo(info)
  }

  override fun setLaunch2Endpoint(businessId: String, lastTime: Long) {
    LaunchInfo2.cache[businessId] = lastTime
  }

  override fun setLaunch2Page(businessId: String) {
    LaunchInfo2.launchTag = businessId
  }

  override fun setLiveStreamExtraInfo(info: Map<String, Any?>) {
    // A missing config counts as rate 0. A rate of 100 or more always passes, a rate of 0 or less
    // always returns, and any rate in between passes only when SamplingHelper.a(100) returns less
    // than it.
    val sampleRate = CcmsApmConfig.launch2Monitor?.sampleRateLiveStream ?: 0
    if (sampleRate < 100) {
      if (sampleRate <= 0 || com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) >= sampleRate) return
    }
    LLog.verbose(TAG, "setLiveStreamExtraInfo $info")
    LaunchInfo2.setLastExtraInfo(info)
  }

  override fun setExtraInfo2(info: Map<String, Any?>) {
    LaunchInfo2.setAltExtraInfo(info)
  }

  override fun taskFactory(): TaskProvider {
    return Launch2TaskProvider(LaunchHelper.launch2MonitorOn, CcmsApmConfig.launch2Monitor)
  }

  override fun taskFactories(): List<TaskProvider>? {
    return null
  }

  override fun checkClodLaunch() {
    LLog.verbose(TAG, "module checkClodLaunch")
    LaunchInfo2.initialize()
  }

  override fun getLaunchType(): Int {
    // No task, or a launch type other than these three, reports 0.
    return when (getTask()?.launchType ?: Launch2Info.LaunchType.UNKNOWN) {
      Launch2Info.LaunchType.COLD -> 1
      Launch2Info.LaunchType.HOT -> 2
      Launch2Info.LaunchType.WARM -> 3
      else -> 0
    }
  }

  override fun onActivityEnterAnimationComplete(activity: Activity) {
    // Without a task nothing is marked; a null result from SamplingHelper.c is also skipped by the
    // safe call.
    val task = getTask() ?: return
    if (LLog.debugEnabled) {
      LLog.verbose("LAUNCH2_Task", "onActivityEnterAnimationComplete $activity")
    }
    (com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.c(activity, task.activityKey) as Launch2Info.Entry?)
      ?.markEnterAnimationEnd(SystemClock.uptimeMillis())
  }

  override fun onActivityReportFullyDrawn(activity: Activity) {
    val task = getTask() ?: return
    if (LLog.debugEnabled) {
      LLog.verbose("LAUNCH2_Task", "onActivityReportFullyDrawn $activity")
    }
    (com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.c(activity, task.activityKey) as Launch2Info.Entry?)
      ?.markFullyDrawn(SystemClock.uptimeMillis())
  }

  override fun onAppAttachEnd(context: Context) {
    LaunchInfo2.stopTime = SystemClock.uptimeMillis()
    LLog.print("LAUNCH2_Task", "appAttachEnd")
  }

  override fun onAppAttachStart(
    context: Context,
    attachTimeMills: Long,
    createTim: Long
  ) {
    // A non-positive attach time falls back to the current uptime.
    LaunchInfo2.resumeTime = if (attachTimeMills <= 0) SystemClock.uptimeMillis() else attachTimeMills
    LaunchInfo2.createdTime = createTim
    // Subtracts the thread's CPU time from uptime, e.g. uptime 5000 and thread time 1200 give
    // 3800. Off the main thread the value is -1.
    LaunchInfo2.startTime =
      if (Looper.getMainLooper() == Looper.myLooper())
        SystemClock.uptimeMillis() - SystemClock.currentThreadTimeMillis()
      else
        -1L
    LLog.print("LAUNCH2_Task", "appAttachStart")
  }

  override fun onAppOnCreateEnd(application: Application) {
    LaunchInfo2.destroyTime = SystemClock.uptimeMillis()
    LLog.print("LAUNCH2_Task", "onAppOnCreateEnd")
    // The apply receiver is not used inside the block; a failed listener registration is logged as
    // a warning and does not stop the initialization below.
    ActivityCallerInfoCollector.callerHandler.apply {
      try {
        AppLifeCircleMgr.register(ActivityCallerListener())
      } catch (t: Throwable) {
        LLog.warn("LAUNCH2_ActivityCallerInfo", "exception : ${t.message}")
      }
    }
    LaunchInfo2.initialize()
    // run on background
    AppDispatchers.ioDispatcher.delay(0L) {
      LaunchInfo2.restoreLastLaunch()
    }
  }

  override fun onAppOnCreateStart(application: Application) {
    LaunchInfo2.appCreateStartTime = SystemClock.uptimeMillis()
    LLog.print("LAUNCH2_Task", "onAppOnCreateStart")
  }

  override fun reportNow(activity: Activity?, reason: Int) {
    val task = getTask() ?: return
    // Reports only while LogHelper is disabled and the task is enabled. Pending message 1 is
    // removed first so that the manual report takes its place.
    if (!LogHelper.enabled && task.enabled) {
      task.handler.removeMessages(1)

      val reasons = Launch2Info.ReportReason.values()
      // A reason index outside the enum's range falls back to USER, e.g. -1 maps to USER.
      task.reportLaunch(Launch2Task.keyOf(activity),
        if (reason < 0 || reason >= reasons.size) Launch2Info.ReportReason.USER else reasons[reason])
    }
  }

  private fun getTask(): Launch2Task? {
    if (null == task) {
      task = TaskManagerFacade.getTask("LAUNCH2") as Launch2Task?
    }
    return task
  }

  companion object {
    private const val TAG = "LAUNCH2_Module"
  }
}
