/*
 * Reports app launch data twice: once at once, and once after the configured launching duration on
 * the IO dispatcher. reportLaunchInfo builds a LaunchInfo from the report source and a map of
 * monitoring-task attributes. It then triggers the custom module's data-rate report and hands a
 * LaunchPbInfo to PbReporter, either immediately or through the regular report call.
 */
package com.dalveren.luban.module.launch.business

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.launch.LaunchEventType
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.gson.GsonHelper
import com.dalveren.luban.module.launch.data.LaunchInfo
import com.dalveren.luban.module.launch.data.LaunchPbInfo
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LaunchTracker
import com.dalveren.luban.threads.delay
import com.dalveren.monitor.trace.Tracer

class LaunchTask(property: TaskProperty) : BaseTask(property), LifeCycleCallback {

  companion object {
    private const val KEY_NON_FATAL = "NON_FATAL"
    private const val KEY_NATIVE_CRASH = "NATIVE_CRASH"
    private const val KEY_JAVA_CRASH = "JAVA_CRASH"
    private const val KEY_DRE_ERROR = "DRE_ERROR"
    private const val KEY_ANR = "ANR"
    private const val KEY_BLOCK = "BLOCK"
    private const val KEY_RN_CRASH2 = "RN_CRASH2"
    private const val TAG = "LAUNCH_Task"
  }

  override fun run() {
    // Tracer begin and end both depend on the same flag, so they always pair and only run on the
    // main thread.
    val isMainThread = Looper.getMainLooper() == Looper.myLooper()
    if (isMainThread) {
      Tracer.begin("run", "com/dalveren/luban/module/launch/business/LaunchTask", "runnable")
    }
    runInternal()
    if (isMainThread) {
      Tracer.end("run", "com/dalveren/luban/module/launch/business/LaunchTask", "runnable")
    }
  }

  private fun runInternal() {
    LLog.verbose(TAG, "LaunchTask run $property")
    // The task config must be a LaunchMonitor; any other type throws ClassCastException here.
    val toggleOn = (property.config as CcmsApmConfig.LaunchMonitor).launchingDuration
    val duration: Long
    // Debuggable builds wait twice as long, for example a launchingDuration of 15000 gives a delay
    // of 30000.
    if (AppContext.isDebuggable) {
      duration = toggleOn * 2
    } else {
      duration = toggleOn.toLong()
    }

    // The first report passes false, so it goes through PbReporter.report rather than
    // reportImmediately.
    reportLaunchInfo(
        LaunchEventType.LAUNCH_IMMEDIATELY.value,
        false)

    // The delay comes from the config, not from the event type's name.
    AppDispatchers.ioDispatcher.delay(duration) {
      reportLaunchInfo(
          LaunchEventType.LAUNCH_ONCE_15S_AFTER_IMMEDIATELY
              .value, false)
    }
  }

  /**
   * LaunchModule.reportNow also calls this with isReportImmediately true. The method's own elapsed
   * time is recorded in LaunchTracker at the end.
   */
  fun reportLaunchInfo(source: Int, isReportImmediately: Boolean) {
    val start = System.currentTimeMillis()
    val builder = LaunchInfo.builder
    val launchInfo = builder.build()
    launchInfo.reportSource = source

    // Entries from getTasks pass their moduleSampled flag to putAttributeIfMatched. Entries from
    // getActiveTasks pass property.autoStart to putAttributeValue. NON_FATAL is checked in both
    // passes, under the names CriticalNonfatal and Nonfatal.
    val runningTasks = try {
      LinkedHashMap<String, Int>().apply {
        TaskManagerFacade.getTasks().entries.forEach {
          when (it.key) {
            KEY_NATIVE_CRASH -> {
              builder.putAttributeIfMatched(it.value.moduleSampled, "NativeCrash", this)
            }
            KEY_JAVA_CRASH -> {
              builder.putAttributeIfMatched(it.value.moduleSampled, "JavaCrash", this)
            }
            KEY_NON_FATAL -> {
              builder.putAttributeIfMatched(it.value.moduleSampled, "CriticalNonfatal", this)
            }
            else -> {}
          }
        }

        TaskManagerFacade.getActiveTasks().entries.forEach {
          when (it.key) {
            KEY_DRE_ERROR -> {
              builder.putAttributeValue(this, "DreError", it.value.property.autoStart)
            }
            KEY_NON_FATAL -> {
              builder.putAttributeValue(this, "Nonfatal", it.value.property.autoStart)
            }
            KEY_ANR -> {
              builder.putAttributeValue(this, "ANR", it.value.property.autoStart)
            }
            KEY_BLOCK -> {
              builder.putAttributeValue(this, "Lag", it.value.property.autoStart)
            }
            KEY_RN_CRASH2 -> {
              builder.putAttributeValue(this, "RNCrash", it.value.property.autoStart)
            }
          }
        }
      }
    } catch (t: Throwable) {
      // Any failure while walking the tasks drops the partial entries, and an empty map is
      // reported instead of aborting.
      mapOf<String, Int>()
    }

    launchInfo.runningTask = runningTasks

    // Falls back to the registered factory when no implementation has been deployed yet.
    val customModuleApi: CustomModuleApi? = try {
      SpearStore.resolve(CustomModuleApi::class.java)
    } catch (t: Throwable) {
      null
    } ?: if (AppContext.isDebuggable) {
      SpearRegistry.factories[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
          ?: throw RuntimeException(
              "get ${CustomModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
    } else {
      try {
        SpearRegistry.factories[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
      } catch (t: Throwable) {
        null
      }
    }
    // Runs only when an instance was found; it asks for a data-rate report with enableMemory true
    // and enabled false.
    customModuleApi?.reportDataRate(
        enableMemory = true,
        enabled = false
    )

    // Both paths send a fresh LaunchPbInfo with the task's toggle and sample rate.
    if (isReportImmediately) {
      PbReporter.reportImmediately(
          task = LaunchPbInfo(launchInfo),
          toggle = property.toggleOn,
          sampleRate = getSampleRate(),
          false
      )
    } else {
      PbReporter.report(
          task = LaunchPbInfo(launchInfo),
          toggle = property.toggleOn,
          sampleRate = getSampleRate()
      )
    }

    // Debuggable builds log the whole launchInfo as JSON, followed by an end marker.
    if (AppContext.isDebuggable) {
      LLog.print("ShopeeAutomatedTesting", GsonHelper.toJson(launchInfo)
          .toString(), "LuBanLaunch")
      LLog.print("ShopeeAutomatedTesting", "LuBanLaunch-End", "LuBanLaunch")
    }

    LaunchTracker.addDuration(System.currentTimeMillis() - start, "LaunchModule.report", true)
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

  }

  override fun onActivityStarted(activity: Activity) {

  }

  override fun onActivityResumed(activity: Activity) {
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivityStopped(activity: Activity) {
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    super<LifeCycleCallback>.onActivitySaveInstanceState(activity, outState)
  }

  override fun onActivityDestroyed(activity: Activity) {
  }
}
