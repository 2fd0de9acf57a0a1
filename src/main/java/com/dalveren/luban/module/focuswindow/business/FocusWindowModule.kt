/*
 * Adapts the module framework's callbacks onto FocusWindowTask, which is looked up lazily from
 * TaskManagerFacade under the key FOCUS_WINDOW. Each forwarding method wraps its work in
 * runCatching and does nothing when no task is registered, so task errors never reach the caller.
 * onAppAttachStart records an adjusted start uptime into FocusWindowConfig. The two skip checks
 * compare an activity's hashCode with the task's pauseActivityHash before flagging the activity
 * through reflection.
 */
package com.dalveren.luban.module.focuswindow.business

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.luban.threads.LubanScope
import kotlin.math.min
import kotlinx.coroutines.launch
import com.dalveren.luban.module.focuswindow.server.FocusWindowLogger

internal class FocusWindowModule : FocusWindowModuleApi, Module {
  companion object {
    private const val TAG = "FOCUS_WINDOW_Module"
  }

  override fun install() {
    LLog.verbose(TAG, "FocusWindowModule install")
  }

  /**
   * The getter caches the task once it is found; while it is null, every access asks
   * TaskManagerFacade again.
   */
  private var task: FocusWindowTask? = null
    get() {
      if (field == null) {
        field = TaskManagerFacade.getTask("FOCUS_WINDOW") as FocusWindowTask?
      }
      return field
    }

  override fun taskFactory(): TaskProvider {
    return FocusWindowTaskProvider(LaunchHelper.focusWindowProperty, CcmsApmConfig.focusWindowMonitor)
  }

  override fun taskFactories(): List<TaskProvider>? {
    return null
  }

  override fun getLog(): MutableList<String>? {
    return runCatching {
      FocusWindowLogger.getLogs()
    }.getOrNull()
  }

  override fun onAppAttachStart(application: Application, startUptime: Long) {
    val currentUptime = SystemClock.uptimeMillis()
    // A non-positive startUptime falls back to the current uptime, and a start later than now is
    // clamped to now. For example, on the main thread with startUptime 0, uptime 10000 and 300 ms
    // of thread CPU time, the result is min(10000, 9700) = 9700; off the main thread the
    // subtraction is skipped.
    var fixedUptime = if (startUptime <= 0) currentUptime else min(startUptime, currentUptime)
    fixedUptime = min(
        fixedUptime,
        (if (Looper.getMainLooper() == Looper.myLooper()) {
          // 主线程上减去当前线程已运行的 CPU 时间
          fixedUptime - SystemClock.currentThreadTimeMillis()
        } else Long.MAX_VALUE)
    )
    FocusWindowConfig.appAttachUptime = fixedUptime
  }

  override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
    runCatching {
      val task = this.task ?: return
      task.onWindowFocusChanged(activity, hasFocus)
    }
  }

  override fun setLaunch2Page(businessId: String) {
    runCatching {
      val task = this.task ?: return
      task.skipBusiness(businessId)
    }
  }

  override fun stopFocusWindowModule() {
    runCatching {
      val task = this.task ?: return
      // stop runs later on the main dispatcher, so this call returns before the task has stopped.
      LubanScope.launch(AppDispatchers.mainDispatcher) {
        task.stop()
      }
    }
  }

  override fun isSkipPauseActivity(activity: Activity): Boolean {
    runCatching {
      val task = this.task ?: return false
      // Returns true only when the task has flagged a skipped pause for this exact activity hash
      // and the reflective write succeeded; any exception yields false.
      if (task.pauseSkipped && activity.hashCode() == task.pauseActivityHash) {
        val ret = markSkipActivity(activity)
        return ret
      }
    }
    return false
  }

  override fun isSkipResumeActivity(activity: Activity): Boolean {
    runCatching {
      val task = this.task ?: return false
      if (task.skipNextResume && activity.hashCode() == task.pauseActivityHash) {
        val ret = markSkipActivity(activity)
        return ret
      }
    }
    return false
  }

  // 通过反射将 Activity.mCalled 置为 true
  private fun markSkipActivity(activity: Activity): Boolean {
    // Android's Activity checks mCalled after lifecycle callbacks such as onPause and onResume,
    // and throws SuperNotCalledException when it is false. A reflection failure is reported and
    // returns false.
    return try {
      ReflectUtils.setField(Activity::class.java, "mCalled", activity, true)
      true
    } catch (e: Throwable) {
      ExceptionReporter2.reportError(e)
      false
    }
  }
}
