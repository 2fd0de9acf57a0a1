package com.dalveren.luban.module.task

import android.os.Looper
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.ccms.ISampleCcmsConfig
import com.dalveren.luban.common.model.MonitorType
import com.dalveren.luban.common.observer.MonitorObserver
import com.dalveren.luban.common.utils.sample.SampleUtils

abstract class BaseTask(override val property: TaskProperty) : TaskRunnable {

  open fun getOriginSampleRate(): Int {
    return 0
  }

  override val moduleSampled: Int = -1

  /**
   * Returns 0 when sampling is disabled. Otherwise it uses a fixed rate per task name, or the
   * config's rate when sampleByName is false. Names missing from the table get 100.
   */
  fun getSampleRate(): Int {
    if (property.sampleDisabled) {
      return 0
    }

    // only tasks on the sample name list are fully sampled here, all others are dropped
    if (LaunchHelper.whiteListSampleEnabled && !SampleUtils.sampled() && property.whiteListEnabled) {
      return if (property.name in (SampleUtils.sampleNameList.value ?: listOf<String>())) 100 else 0
    }

    if (property.sampleByName) {
      when (property.name) {
        "NON_FATAL" -> return 1000
        "HTTP" -> return 1000
        "OKTCP" -> return 1000
        "FRAME_GRAPH" -> return 10000
        "FOCUS_WINDOW" -> return 10000
        "JS_FRAME_GRAPH" -> return 10000
        else -> return 100
      }
    } else {
      // Configs that don't implement ISampleCcmsConfig fall back to getOriginSampleRate, which is
      // 0 unless a subclass overrides it.
      val sampleRate = if (property.config is ISampleCcmsConfig) {
        (property.config as ISampleCcmsConfig).sampleRate
      } else {
        getOriginSampleRate()
      }
      return sampleRate
    }
  }

  /**
   * The rate getSampleRate() works out, read as a property by the Kotlin tasks. Its JVM getter has
   * another name so that it does not clash with getSampleRate().
   */
  @get:JvmName("sampleRateValue")
  val sampleRate: Int
    get() = getSampleRate()

  override fun beforeRun() {

  }

  override fun run() {
    // Trace markers are written only on the main thread, and begin and end must stay paired around
    // the observer call.
    var isMain = Looper.getMainLooper() === Looper.myLooper()
    if (isMain) {
      com.dalveren.monitor.trace.Tracer.begin("run", "com/dalveren/luban/module/task/BaseTask", "runnable")
    }
    MonitorObserver.onMonitorStart(MonitorType.fromName(property.name))
    if (isMain) {
      com.dalveren.monitor.trace.Tracer.end("run", "com/dalveren/luban/module/task/BaseTask", "runnable")
    }
  }

  override fun beforeFinish() {

  }
}
