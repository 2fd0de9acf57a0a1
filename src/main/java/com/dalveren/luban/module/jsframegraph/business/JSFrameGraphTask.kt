package com.dalveren.luban.module.jsframegraph.business

import android.app.Activity
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.fastjsstack.FastJSStack
import com.dalveren.luban.fastjsstack.JSProfile
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import java.lang.ref.WeakReference

class JSFrameGraphTask(property: TaskProperty) : PortalTask(property), LifeCycleCallback {

  var initialized: Boolean = false
  /**
   * Held weakly so a paused or destroyed activity can still be collected.
   */
  internal var lastActivity: WeakReference<Activity>? = null

  override fun run() {
    LLog.verbose(TAG, "JSFrameGraphTask run: $property")
    val config = property.getConfig<CcmsApmConfig.JSProfileMonitor>()
    // On a sampling miss, initialized stays false, so the lifecycle callbacks do nothing.
    if (!hitTheSamplingRate()) {
      if (LLog.debugEnabled) {
        LLog.v(TAG, "JSFrameGraphTask drop $TAG info, sample rate ${getSampleRate()}")
      }
      return
    }
    // Missing config passes 0 for all three limits.
    val maxStackLength = config?.getMaxStackLength() ?: 0
    val interval = config?.getInterval() ?: 0
    val maxStackCount = config?.getMaxStackCount() ?: 0
    try {
      // -2: no application context available, -3: initialization threw
      JSProfile.sampleState.set(
        AppContext.context?.let {
          FastJSStack.initIfNeed(it, maxStackLength, interval, maxStackCount)
        } ?: -2
      )
      // Only set when initIfNeed did not throw.
      JSProfile.samplingInfo = JSProfile.SamplingInfo(maxStackLength, interval, maxStackCount)
    } catch (t: Throwable) {
      JSProfile.sampleState.set(-3)
    }

    LLog.v("JS_FRAME_GRAPH", "init result ${JSProfile.sampleState.get()}")
    val finalState = JSProfile.sampleState.get()
    // Only state 0 counts as success. Any other state leaves initialized false.
    if (finalState != 0) {
      if (LLog.debugEnabled) {
        LLog.v(TAG, "JSProfile initialization failed, init result $finalState")
      }
      return
    }
    initialized = true
  }

  override suspend fun reportAllExistsData(eventId: String) {
    SpearRegistry.getApi<JSFrameGraphModuleApi>()?.reportExistsData(eventId)
  }

  override fun onActivityResumed(activity: Activity) {
    kotlin.runCatching {
      if (initialized) {
        // lastActivity is only assigned inside FpsHandler.post blocks.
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
          // Identity check, so a late pause of an older activity does not clear a newer one.
          if (lastActivity?.get() === activity) {
            lastActivity = null
          }
        }
      }
    }
  }

  companion object {
    private const val TAG = "JS_FRAME_GRAPH_Task"
  }
}
