/*
 * Watches activity lifecycle callbacks and window-focus changes and reports each transition to
 * FocusWindowClient as a FocusWindowEvent with an uptime timestamp, a page name and a flag. run()
 * decides once whether this process is sampled and eligible, applies the config, registers for
 * lifecycle callbacks and schedules the client's first status message. The callbacks share this
 * instance's mutable state: the last focus and resume times, the hashes of the current and focused
 * activities, the pause-skip flags and a list of started activity names. Before a pause is
 * reported, the main looper's pending messages are read by reflection to find a queued resume for
 * the same activity; if one is found, that report is skipped.
 */
package com.dalveren.luban.module.focuswindow.business

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.text.format.DateUtils
import android.util.ArrayMap
import android.view.View
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.base.reflect.ReflectiveInvoker
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.lifecycle.ActivityLifecycleListener
import com.dalveren.luban.common.lifecycle.ActivityLifecycleRegistry
import com.dalveren.luban.common.model.common.ProcessInfoUtils
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.screen.ScreenUtils2
import com.dalveren.luban.module.focuswindow.data.FocusWindowEvent
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.luban.toggle.ToggleConfig
import com.dalveren.monitor.trace.Tracer
import com.dalveren.luban.module.focuswindow.server.FocusWindowLogger

class FocusWindowTask(property: TaskProperty) : BaseTask(property), ActivityLifecycleListener {

  /**
   * Set only by run(); while false, onWindowFocusChanged and skipBusiness do nothing.
   */
  private var sampled = false
  /**
   * Uptime of the last focus gain, 0 until the first one; pause and resume reports are suppressed
   * within FocusWindowConfig.focusWindowThreshold of it.
   */
  private var lastFocusTime = 0L
  /**
   * Set by onActivityPostCreated and reset to 0 on each focus gain, so a positive value means that
   * callback ran after the last focus.
   */
  private var lastResumeTime = 0L
  private var currentActivityHash = 0
  /**
   * Hash of an activity showing a blacklisted page; it is kept only while that same activity stays
   * current and is otherwise cleared in onActivityPostCreated.
   */
  private var focusedActivityHash = 0
  /**
   * These three are set together when a pause is judged redundant and all cleared in
   * onActivityPostCreated.
   */
  var pauseActivityHash = 0
  var pauseSkipped = false
  var skipNextResume = false
  /**
   * Simple class names added in onActivityPostResumed and removed one occurrence at a time in
   * onActivityPostStarted; duplicates are possible, and LAUNCH and FOCUS reports wait for the list
   * to be empty.
   */
  private val startedActivities = ArrayList<String>()

  /**
   * Evaluated once, when the task is constructed.
   */
  private val isMainProcess = ProcessInfoUtils.isMainProcess()

  /**
   * Only LAUNCH or FOCUS is ever stored; it picks LAUNCH versus PAUSE for the pause report.
   */
  private var currentState = FocusWindowEvent.LAUNCH

  companion object {

    /**
     * Uses the public Looper.queue above M and reads the mQueue field by reflection otherwise; any
     * failure is reported and yields null, which disables the redundancy check.
     */
    private fun getMainMessageQueue(focusWindowTask: FocusWindowTask): MessageQueue? {
      return try {
        val looper = Looper.getMainLooper()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
          looper.queue
        } else {
          ReflectUtils.getField(Looper::class.java, looper, "mQueue") as MessageQueue?
        }
      } catch (t: Throwable) {
        ExceptionReporter2.reportError(t)
        null
      }
    }

    @Suppress("DEPRECATION")
    fun isLightStatusBar(activity: Activity): Boolean {
      // True when the toggle forces it, or when the light-status-bar bit is set in the decor
      // view's system UI visibility.
      return ToggleConfig.lightStatusBarEnabled || (activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0
    }
  }

  private val hasNavigationBar by synchronizedLazy { ScreenUtils2.hasNavigationBar() }

  /**
   * Reads the mActivities map from the object ReflectiveInvoker yields for ActivityThread, with an
   * empty ArrayMap as the default; a failure is reported and leaves null, so no record lookup can
   * succeed.
   */
  private val activityRecords by synchronizedLazy {
    try {
      ReflectUtils.getFieldOrDefault(
          ReflectiveInvoker(Class.forName("android.app.ActivityThread"))(),
          ArrayMap<Any?, Any?>(),
          "mActivities"
      ) as ArrayMap<Any?, Any?>?
    } catch (throwable: Throwable) {
      ExceptionReporter2.reportError(throwable)
      null
    }
  }

  private val messageQueue by synchronizedLazy { getMainMessageQueue(this) }

  /**
   * Each of these class lookups resolves once; null makes the redundancy check for the matching
   * SDK range return false.
   */
  private val clientTransactionClass by synchronizedLazy {
    try {
      Class.forName("android.app.servertransaction.ClientTransaction")
    } catch (throwable: Throwable) {
      ExceptionReporter2.reportError(throwable)
      null
    }
  }

  private val activityClientRecordClass by synchronizedLazy {
    try {
      Class.forName("android.app.ActivityThread\$ActivityClientRecord")
    } catch (throwable: Throwable) {
      ExceptionReporter2.reportError(throwable)
      null
    }
  }

  private val someArgsClass by synchronizedLazy {
    try {
      Class.forName("com.android.internal.os.SomeArgs")
    } catch (throwable: Throwable) {
      ExceptionReporter2.reportError(throwable)
      null
    }
  }

  /*
   * A pause is treated as redundant when the main message queue already holds
   * a pending resume for the same activity; then the next pause and resume are skipped.
   */
  @Suppress("ComplexMethod")
  override fun onActivityPreStarted(activity: Activity) {
    if (isBaseActivity(activity)) {
      val startTime = SystemClock.uptimeMillis()
      var isRedundant = false
      // All four must hold: a skip option is on (skipSpecialPause only for the focused blacklisted
      // activity), launchCount is within bindServiceTimes * optTimes (e.g. 3 * 2 allows up to 6),
      // the client is binding or bound, and a resume has followed the last focus or the focus is
      // under 5 seconds old.
      if ((FocusWindowConfig.skipRedundantPause || (FocusWindowConfig.skipSpecialPause && activity.hashCode() == focusedActivityHash)) &&
          FocusWindowClient.launchCount <= FocusWindowConfig.bindServiceTimes * FocusWindowConfig.optTimes &&
          FocusWindowClient.run { binding || bound } &&
          (lastResumeTime > 0 || (lastFocusTime != 0L && startTime - lastFocusTime < 5 * DateUtils.SECOND_IN_MILLIS))
      ) {
        isRedundant = run checkRedundancy@{
          if (messageQueue != null && activityClientRecordClass != null) {
            try {
              val sdkInt = Build.VERSION.SDK_INT
              var checkRedundancy1 = false
              var checkRedundancy2 = false
              // From API 28 a queued resume is matched as a message with code 159 carrying a
              // ClientTransaction; from 24 to 27 it is code 107 with a SomeArgs; below 24 it is
              // code 107, whose obj itself serves as the key.
              if (sdkInt >= 28) {
                if (clientTransactionClass == null) {
                  FocusWindowLogger.append { "ClientTransactionClazz is null" }
                  return@checkRedundancy false
                }
                checkRedundancy1 = true
              } else if (sdkInt >= 24) {
                if (someArgsClass == null) {
                  FocusWindowLogger.append { "SomeArgsClazz is null" }
                  return@checkRedundancy false
                }
                checkRedundancy2 = true
              }
              // Walks the queue's pending messages as a linked list through each message's next
              // field, from the head stored in mMessages.
              var msg = ReflectUtils.getField(
                  MessageQueue::class.java,
                  messageQueue,
                  "mMessages"
              ) as Message?
              while (msg != null) {
                // Only messages for ActivityThread's handler are examined; all others are passed
                // over.
                if (msg.target?.javaClass?.name == "android.app.ActivityThread\$H") {
                  val key = when {
                    checkRedundancy1 -> if (msg.what == 159 && msg.obj?.javaClass?.name == "android.app.servertransaction.ClientTransaction" && ReflectUtils.getField(
                          clientTransactionClass!!,
                          msg.obj,
                          "mLifecycleStateRequest"
                      )?.javaClass?.name == "android.app.servertransaction.ResumeActivityItem"
                    ) ReflectUtils.getField(
                        clientTransactionClass!!, msg.obj, "mActivityToken"
                    ) else null

                    checkRedundancy2 -> if (msg.what == 107 && msg.obj?.javaClass?.name == "com.android.internal.os.SomeArgs") ReflectUtils.getField(
                        someArgsClass!!, msg.obj, "arg1"
                    ) else null

                    else -> if (msg.what == 107) msg.obj else null
                  }
                  // The first message that yields a key decides the result: true only if the
                  // record found under that key holds this same activity, and false for a
                  // different activity or a missing record.
                  if (key != null) {
                    val rec = activityRecords?.get(key)
                    if (rec != null) {
                      val curActivity =
                          ReflectUtils.getField(activityClientRecordClass!!, rec, "activity")
                      if (activity == curActivity) {
                        LLog.verbose("FOCUS_WINDOW_Task") { "pause transaction is redundant $activity" }
                        return@checkRedundancy true
                      }
                      LLog.verbose("FOCUS_WINDOW_Task") { "pause transaction is normal1 $activity $curActivity" }
                      return@checkRedundancy false
                    }
                    LLog.verbose("FOCUS_WINDOW_Task") { "pause transaction is normal2 $activity" }
                    return@checkRedundancy false
                  }
                }
                msg =
                    ReflectUtils.getField(Message::class.java, msg, "next") as Message?
              }
            } catch (t: Throwable) {
              // A reflection failure is reported and the result falls through to false.
              ExceptionReporter2.reportError(t)
            }
          }
          LLog.verbose("FOCUS_WINDOW_Task") { "pause transaction is normal3 $activity" }
          false
        }
      }
      // A redundant pause reports nothing and arms the skip flags that onActivityPostCreated later
      // clears.
      if (isRedundant) {
        FocusWindowLogger.append { "set skip next pause and resume" }
        pauseActivityHash = activity.hashCode()
        pauseSkipped = true
        skipNextResume = true
      } else {
        // For example, with a threshold of 500, lastFocusTime 1000 and now 1600, the gap of 600 is
        // reported; the event stays LAUNCH until a focus has been seen.
        if (startTime - lastFocusTime > FocusWindowConfig.focusWindowThreshold) {
          FocusWindowClient.reportStatus(
              if (currentState == FocusWindowEvent.LAUNCH) FocusWindowEvent.LAUNCH else FocusWindowEvent.PAUSE,
              startTime,
              getPageName(activity),
              isLightStatusBar(activity)
          )
        } else {
          LLog.verbose("FOCUS_WINDOW_Task") { "beforeOnPause not exceeding focus window threshold" }
        }
      }
    }
    LLog.verbose("FOCUS_WINDOW_Task") { "beforeOnPause $activity" }
  }

  override fun onActivityPostStarted(activity: Activity) {
    startedActivities.remove(activity::class.java.simpleName)
    // FOCUS is reported only when removing this name empties the list and the activity is a base
    // activity.
    if (startedActivities.isEmpty() && isBaseActivity(activity)) {
      FocusWindowClient.reportStatus(
          FocusWindowEvent.FOCUS,
          SystemClock.uptimeMillis(),
          getPageName(activity),
          true
      )
    }
    LLog.verbose("FOCUS_WINDOW_Task") { "beforeOnStop $activity" }
  }

  override fun onActivityStarted(activity: Activity) {
    if (isBaseActivity(activity)) {
      currentActivityHash = activity.hashCode()
      // Runs only when no other name is in the list: a blacklisted page reports STOP unless
      // skipSpecialPause is on, in which case the activity is remembered as focused and LAUNCH is
      // reported.
      if (startedActivities.isEmpty()) {
        val pageName = getPageName(activity)
        val startTime = SystemClock.uptimeMillis()
        if (!FocusWindowConfig.skipSpecialPause && FocusWindowConfig.pageBlackList.contains(
                pageName
            )
        ) {
          LLog.verbose("FOCUS_WINDOW_Task") { "skip $pageName" }
          FocusWindowClient.reportStatus(
              FocusWindowEvent.STOP,
              startTime,
              pageName,
              true
          )
        } else {
          if (FocusWindowConfig.pageBlackList.contains(
                  pageName
              )
          ) {
            focusedActivityHash = currentActivityHash
          }
          FocusWindowClient.reportStatus(
              FocusWindowEvent.LAUNCH,
              SystemClock.uptimeMillis(),
              pageName,
              if (FocusWindowConfig.darkModeWhiteList.contains(pageName)) false else isLightStatusBar(
                  activity
              )
          )
          currentState = FocusWindowEvent.LAUNCH
        }
      }
    }
    LLog.verbose("FOCUS_WINDOW_Task") { "beforeOnCreate $activity" }
  }

  override fun onActivityPostCreated(activity: Activity) {
    if (isBaseActivity(activity)) {
      currentActivityHash = activity.hashCode()
      val startTime = SystemClock.uptimeMillis()
      // Reported as RESUME; the flag is true when skipRedundantPause is on, or when
      // skipSpecialPause is on and this is the remembered activity, since && binds tighter than
      // ||.
      if (startTime - lastFocusTime > FocusWindowConfig.focusWindowThreshold) {
        FocusWindowClient.reportStatus(
            FocusWindowEvent.RESUME,
            startTime,
            getPageName(activity),
            FocusWindowConfig.skipRedundantPause || FocusWindowConfig.skipSpecialPause && currentActivityHash == focusedActivityHash
        )
      } else {
        LLog.verbose("FOCUS_WINDOW_Task") { "afterOnResume not exceeding focus window threshold" }
      }
      if (focusedActivityHash != currentActivityHash) {
        focusedActivityHash = 0
      }
      pauseActivityHash = 0
      pauseSkipped = false
      skipNextResume = false
      lastResumeTime = startTime
    }
    LLog.verbose("FOCUS_WINDOW_Task") { "afterOnResume $activity" }
  }

  /**
   * Repeats onActivityStarted's LAUNCH/STOP logic and then records the name; the name is added
   * even for activities that are not base activities.
   */
  override fun onActivityPostResumed(activity: Activity) {
    if (isBaseActivity(activity)) {
      currentActivityHash = activity.hashCode()
      if (startedActivities.isEmpty()) {
        val pageName = getPageName(activity)
        val startTime = SystemClock.uptimeMillis()
        if (!FocusWindowConfig.skipSpecialPause && FocusWindowConfig.pageBlackList.contains(
                pageName
            )
        ) {
          LLog.verbose("FOCUS_WINDOW_Task") { "skip $pageName" }
          FocusWindowClient.reportStatus(
              FocusWindowEvent.STOP,
              startTime,
              pageName,
              true
          )
        } else {
          if (FocusWindowConfig.pageBlackList.contains(
                  pageName
              )
          ) {
            focusedActivityHash = currentActivityHash
          }
          FocusWindowClient.reportStatus(
              FocusWindowEvent.LAUNCH,
              SystemClock.uptimeMillis(),
              pageName,
              if (FocusWindowConfig.darkModeWhiteList.contains(pageName)) false else isLightStatusBar(
                  activity
              )
          )
          currentState = FocusWindowEvent.LAUNCH
        }
      }
    }
    startedActivities.add(activity::class.java.simpleName)
    LLog.verbose("FOCUS_WINDOW_Task") { "beforeOnStart $activity" }
  }

  override fun onActivityResumed(activity: Activity) {
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivityStopped(activity: Activity) {
  }

  override fun onActivityDestroyed(activity: Activity) {
  }

  override fun onActivityPreCreated(activity: Activity) {
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
  }

  override fun onActivitySaveInstanceState(activity: Activity) {
  }

  /**
   * Falls back to the class's simple name when the tracker returns "NoActivity" or "Application".
   */
  fun getPageName(activity: Activity): String {
    var pageName = PageTrackerRegistry.getActiveTracker().getActivityPageName(activity)
    if (pageName == "NoActivity" || pageName == "Application") {
      pageName = activity.javaClass.simpleName
    }
    return pageName
  }

  fun isBaseActivity(activity: Activity): Boolean {
    // False when no host bridge is set.
    return AppUtils2.hostBridge?.isBaseActivity(activity) ?: false
  }

  override fun onActivityPreResumed(activity: Activity) {
  }

  fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
    // Each focus gain by a base activity restarts the threshold window and clears lastResumeTime,
    // which the redundancy condition reads.
    if (sampled && hasFocus && isBaseActivity(activity)) {
      val focusTime = SystemClock.uptimeMillis()
      lastFocusTime = focusTime
      lastResumeTime = 0
      FocusWindowClient.reportStatus(
          FocusWindowEvent.FOCUS,
          focusTime,
          getPageName(activity),
          true
      )
      currentState = FocusWindowEvent.FOCUS
      LLog.verbose("FOCUS_WINDOW_Task") { "onWindowFocusChanged $activity" }
    }
  }

  /** Stops the monitoring: no more lifecycle callbacks, no more binds, and the core is told STOP. */
  fun stop() {
    ActivityLifecycleRegistry.unregister(this)
    FocusWindowClient.stopped = true
    FocusWindowClient.reportStatus(FocusWindowEvent.STOP, SystemClock.uptimeMillis(), "")
  }

  fun skipBusiness(businessId: String) {
    try {
      // For a blacklisted business id, either remembers the current activity as focused
      // (skipSpecialPause) or reports STOP; any exception is logged, not thrown.
      if (sampled && FocusWindowConfig.pageBlackList.contains(businessId)) {
        LLog.verbose("FOCUS_WINDOW_Task") { "skip $businessId" }
        if (FocusWindowConfig.skipSpecialPause) {
          focusedActivityHash = currentActivityHash
        } else {
          FocusWindowClient.reportStatus(
              FocusWindowEvent.STOP,
              SystemClock.uptimeMillis(),
              businessId,
              true
          )
        }
      }
    } catch (throwable: Throwable) {
      LLog.error("FOCUS_WINDOW_Task", throwable) { "setLaunch2Page failed!" }
    }
  }

  @Suppress("ComplexMethod", "ForbiddenComment", "LongMethod")
  override fun run() {
    // Tracing is started and ended only on the main thread, so begin and end always pair up.
    val isMainThread = Looper.getMainLooper() == Looper.myLooper()
    if (isMainThread) {
      Tracer.begin("run", "com/dalveren/luban/module/focuswindow/business/FocusWindowTask", "runnable")
    }

    val sampleRate = sampleRate
    sampled =
        sampleRate >= 10_000 || (sampleRate > 0 && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(10_000) < sampleRate)

    val startTime = SystemClock.uptimeMillis()
    var delayBindTime = 0L
    // A config of another type, or none, falls back to a default FocusWindowMonitor.
    val config =
        property.config as? CcmsApmConfig.FocusWindowMonitor
            ?: CcmsApmConfig.FocusWindowMonitor()

    try {
      if (!sampled) {
        LLog.verbose("FOCUS_WINDOW_Task") { "FocusWindowTask drop FOCUS_WINDOW_Task info, sample rate ${this.sampleRate}" }
        return
      }
      val sdkInt = Build.VERSION.SDK_INT

      // Each gate below clears sampled and returns; the finally block still logs the outcome.
      if (sdkInt < Build.VERSION_CODES.Q && !config.supportP) {
        sampled = false
        LLog.verbose("FOCUS_WINDOW_Task") {
          "FocusWindowTask drop FOCUS_WINDOW_Task info, it currently does not support os versions below android 10"
        }
        return
      }

      if (config.osVersionWhiteList.isNotEmpty() && !config.osVersionWhiteList.contains(sdkInt)) {
        sampled = false
        LLog.log(
            "FOCUS_WINDOW_Task",
            "FocusWindowTask drop FOCUS_WINDOW_Task info, os version $sdkInt does not meet the requirements"
        )
        return
      }

      // A non-main process also unregisters, so no lifecycle callbacks reach this task there.
      if (!isMainProcess) {
        sampled = false
        ActivityLifecycleRegistry.unregister(this)
        LLog.verbose("FOCUS_WINDOW_Task") {
          "FocusWindowTask drop FOCUS_WINDOW_Task info, it's not on the main process"
        }
        return
      }

      // The config is applied before registering, so every callback reads the applied
      // FocusWindowConfig values.
      FocusWindowConfig.applyConfig(config)
      ActivityLifecycleRegistry.register(this)

      // the delay is shortened by the time already passed since app launch
      delayBindTime = if (FocusWindowConfig.appAttachUptime > 0L) {
        FocusWindowConfig.selectDelayBindTime(0) - (startTime - FocusWindowConfig.appAttachUptime)
      } else {
        FocusWindowConfig.selectDelayBindTime(0)
      }
      FocusWindowClient.sendStatusMessage(
          delayBindTime,
          FocusWindowConfig.appAttachUptime,
          true,
      )
    } finally {
      // Runs on every exit, including the early returns, where delayBindTime is still 0.
      FocusWindowLogger.logEnabled = config.noteLog
      FocusWindowLogger.appendAt(
          FocusWindowConfig.appAttachUptime
      ) { "app launch" }
      FocusWindowLogger.appendAt(startTime) {
        "installed:${sampled}, delay:${delayBindTime}, FocusWindowTask run $config"
      }
      if (isMainThread) {
        Tracer.end("run", "com/dalveren/luban/module/focuswindow/business/FocusWindowTask", "runnable")
      }
    }
  }
}
