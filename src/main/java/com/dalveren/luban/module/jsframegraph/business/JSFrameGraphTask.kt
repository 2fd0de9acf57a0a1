/*
 * Task that, when it wins a sampling draw, initializes the JS stack sampler with limits from its
 * config and records the outcome in JSProfile's shared state. Only a state of 0 marks the task
 * initialized. After that, resume and pause callbacks posted through FpsHandler keep a weak
 * reference to the activity in front. initJSProfile later uses that activity to find its React
 * context's JS queue thread and start sampling it, so it only acts after run() succeeded and a
 * page was resumed. Reporting of data already stored is delegated to the module API.
 */
package com.dalveren.luban.module.jsframegraph.business

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.fastjsstack.FastJSStack
import com.dalveren.luban.fastjsstack.JSProfile
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import java.lang.ref.WeakReference
import kotlin.random.Random

class JSFrameGraphTask(property: TaskProperty) : PortalTask(property), LifeCycleCallback {

  /**
   * Set only when the sampler reported state 0; until then the lifecycle callbacks do nothing.
   */
  var initialized: Boolean = false
  /**
   * Written only inside FpsHandler-posted blocks; held weakly so a finished activity can still be
   * collected.
   */
  internal var lastActivity: WeakReference<Activity>? = null

  override fun run() {
    LLog.verbose(TAG, "JSFrameGraphTask run: $property")
    // A missing or differently typed config gives null, so each limit below falls back to 0.
    val config = property.config as? CcmsApmConfig.JSProfileMonitor
    if (!hitTheSamplingRate()) {
      if (LLog.debugEnabled) {
        LLog.v(TAG, "JSFrameGraphTask drop $TAG info, sample rate ${getSampleRate()}")
      }
      return
    }
    val maxStackLength = config?.maxStackLength ?: 0
    val interval = config?.interval ?: 0L
    val maxStackCount = config?.maxStackCount ?: 0L
    try {
      // -2: no application context available, -3: initialization threw
      JSProfile.sampleState.set(
        AppContext.context?.let {
          FastJSStack.initIfNeed(it, maxStackLength, interval, maxStackCount)
        } ?: -2
      )
      // Recorded only when initIfNeed returned without throwing, whatever state it returned.
      JSProfile.samplingInfo = JSProfile.SamplingInfo(interval = interval, maxCount = maxStackCount, maxStackLength = maxStackLength)
    } catch (t: Throwable) {
      JSProfile.sampleState.set(-3)
    }

    LLog.v("JS_FRAME_GRAPH", "init result ${JSProfile.sampleState.get()}")
    val finalState = JSProfile.sampleState.get()
    // Any nonzero state, including -2 and -3, leaves initialized false, so lastActivity is never
    // set and initJSProfile returns early.
    if (finalState != 0) {
      if (LLog.debugEnabled) {
        LLog.v(TAG, "JSProfile initialization failed, init result $finalState")
      }
      return
    }
    initialized = true
  }

  /** The task's rate is per ten thousand (10000 for JS_FRAME_GRAPH by name): 10000 or more always hits, 0 or less never. */
  // guess: the per-ten-thousand scale, from BaseTask's by-name rate table
  private fun hitTheSamplingRate(): Boolean {
    val rate = getSampleRate()
    // For example, with a rate of 2500, nextInt(10000) yields 0 to 9999 and only 0 to 2499 hit,
    // about a quarter of runs.
    return rate >= 10000 || (rate > 0 && Random.nextInt(10000) < rate)
  }

  /**
   * Starts sampling the JS thread of the React context in front (the last resumed activity's), once
   * that context is ready. Nothing happens without a resumed React page or a JS queue thread.
   */
  fun initJSProfile(context: Context?) {
    val activity = lastActivity?.get() ?: return
    val reactContext = AppUtils2.hostBridge?.getReactContext(activity) ?: return
    // A JS queue thread of any other type makes the cast null and aborts, as does a missing
    // catalyst instance or queue configuration.
    val thread = (reactContext.catalystInstance?.reactQueueConfiguration?.jsQueueThread as? MessageQueueThreadImpl)
      ?.looper?.thread ?: return
    LLog.v(TAG, "initJSProfile, start sampling thread ${thread.id}, context: $context")
    FastJSStack.startSampling(thread.id)
  }

  override suspend fun reportAllExistsData(eventId: String) {
    SpearRegistry.getApi<JSFrameGraphModuleApi>()?.reportExistsData(eventId)
  }

  override fun onActivityResumed(activity: Activity) {
    // runCatching discards any exception from checking or posting, so the lifecycle dispatch that
    // calls this is not interrupted.
    kotlin.runCatching {
      if (initialized) {
        FpsHandler.post {
          lastActivity = WeakReference(activity)
        }
      }
    }
  }

  override fun onActivityPaused(activity: Activity) {
    kotlin.runCatching {
      if (initialized) {
        FpsHandler.post {
          // The reference is cleared only if the paused activity is still the recorded one, so an
          // activity resumed more recently is kept.
          if (lastActivity?.get() === activity) {
            lastActivity = null
          }
        }
      }
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

  override fun onActivityStarted(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {}

  override fun onActivityDestroyed(activity: Activity) {}

  companion object {
    private const val TAG = "JS_FRAME_GRAPH_Task"
  }
}
