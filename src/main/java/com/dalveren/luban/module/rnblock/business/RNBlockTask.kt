/*
 * Watches the React Native JS queue thread of the foreground page for stalls and reports each one
 * with a JS frame graph. run() decides once, from the toggle and sample rate, whether monitoring
 * is on and loads the thresholds. The resume and pause callbacks then post to FpsHandler to start
 * or stop one ThreadBlockWatchDog per React context. dumpJsFrameGraph counts the blocks, throttles
 * reports and stops the page's detector after too many blocks. pageBlockCount and lastBlockTime
 * are shared with stopDetector, which resets them.
 */
package com.dalveren.luban.module.rnblock.business

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.RandomGenerator
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.api.jsframegraph.JsFrameGraphType
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.block.ThreadBlockWatchDog
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.monitor.trace.Tracer
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class RNBlockTask constructor(property: TaskProperty) : BaseTask(property), LifeCycleCallback {
  /**
   * Stays false until run() sets it, so any lifecycle callback that arrives before run() does
   * nothing.
   */
  var monitorEnabled = false
  /**
   * Falls back to 0 when no RNBlockMonitor config is present; the check pageBlockCount >= 0 then
   * stops the detector on the first block.
   */
  private var maxPageBlockCount: Int = 0
  private var pageBlockCount = 0
  var blockThreshold: Long = 0
  private var blockReportInterval: Long = 0
  private var lastBlockTime: Long = 0
  private var goForwardTime: Long = 0
  var activityRef: WeakReference<Activity>? = null
  /**
   * Keyed by the ReactContext hash code, so each React context has at most one live detector.
   */
  private val detectors: ConcurrentHashMap<Int, RNBlockDetector> = ConcurrentHashMap()


  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
  override fun onActivityStarted(activity: Activity) {}

  override fun onActivityResumed(activity: Activity) {
    if (monitorEnabled) {
      // Posting to FpsHandler keeps every change to activityRef and detectors on that handler's
      // thread, in the same order as the resume and pause events.
      FpsHandler.post(Runnable {
        activityRef = WeakReference(activity)
        startDetector()
      })
    }
  }

  override fun onActivityPaused(activity: Activity) {
    if (monitorEnabled) {
      FpsHandler.post(Runnable {
        stopDetector()
      })
    }
  }

  override fun onActivityStopped(activity: Activity) {
  }

  override fun onActivityDestroyed(activity: Activity) {}

  override fun run() {
    val isScrop = Looper.getMainLooper() == Looper.myLooper()
    if (isScrop) {
      Tracer.begin(
        "run",
        "com/dalveren/luban/module/rnblock/business/RNBlockTask",
        "runnable"
      )
    }
    val toggleOn = property.toggleOn

    // When sampling is disabled, a rate of 100 is forced, so only the toggle decides.
    val sr = if (property.sampleDisabled) 100 else sampleRate

    // With sr = 30, nextInt(100) yields 0..99, and 30 of those values are below 30. An sr of 0 or
    // less never enables monitoring, and an sr of 100 or more enables it without drawing a random
    // number.
    val enable = toggleOn && (sr >= 100 || (sr > 0 && RandomGenerator.nextInt(100) < sr))
    monitorEnabled = enable
    if (!monitorEnabled) {
      LLog.verbose(
        TAG,
        "RNBlockTask drop RN_BLOCK_Task info, toggleOn $toggleOn, sample rate $sr"
      )
      // Tracer.end mirrors the begin above, so the trace section closes on this early return as
      // well.
      if (isScrop) {
        Tracer.end(
          "run",
          "com/dalveren/luban/module/rnblock/business/RNBlockTask",
          "runnable"
        )
      }
      return
    }

    LLog.verbose(
      TAG,
      "RNBlockTask run install, config:$sr"
    )


    val config = property.config
    // A config of any other type gives the defaults: 0 blocks, 1000 ms threshold, 10000 ms
    // interval and 1000 ms alignment.
    val monitorConfig = config as? CcmsApmConfig.RNBlockMonitor
    maxPageBlockCount = monitorConfig?.maxPageBlockCount ?: 0
    blockThreshold = monitorConfig?.blockThreshold ?: 1000L
    blockReportInterval = monitorConfig?.blockReportInterval ?: 10000L
    goForwardTime = monitorConfig?.goForwardTime ?: 1000L

    if (isScrop) {
      Tracer.end("run", "com/dalveren/luban/module/rnblock/business/RNBlockTask", "runnable")
    }
  }

  suspend fun dumpJsFrameGraph(
    beginTime: Long,
    endTime: Long,
    context: ReactContext,
    thread: Thread?
  ) {
    // Counted before any checks, so blocks with a null thread or a throttled report still count
    // toward maxPageBlockCount.
    pageBlockCount += 1
    if (LLog.isDebug) {
      LLog.verbose("RN_BLOCK_Task", "page block count: $pageBlockCount")
    }
    if (thread != null) {
      // only report when the previous block ended more than blockReportInterval ago
      if (endTime - blockReportInterval > lastBlockTime) {
        try {
          val commonInfo = PortalDataCollector.createCommonInfo()
          val moduleApi = SpearStore.resolve(JSFrameGraphModuleApi::class.java)
          val result = moduleApi?.dump(
            context,
            thread,
            type = JsFrameGraphType.BLOCK,
            eventUUID = commonInfo.eventUUID,
            dumpStartMs = beginTime,
            dumpEndMs = endTime,
            alignMs = goForwardTime,
            commonInfo = commonInfo
          )
          // An event is sent only when the first value of the dump result is positive.
          if (result != null && result.first.toLong() > 0) {
            reportBlockEvent(ReportEventLambda(endTime, result, this, commonInfo))
          }
          if (LLog.isDebug) {
            LLog.verbose(
              TAG,
              "block time is $blockThreshold" + "ms" +
                ", beginTime: $beginTime, endTime: $endTime, cost:" + (endTime - beginTime) +
                " " +
                "report result of js frame graph: $result"
            )
          }
        } catch (t: Throwable) {
          LLog.error(TAG, t, "report js frame graph failed!")
          ExceptionReporter2.reportError(t)
        }
      } else {
        if (LLog.isDebug) {
          LLog.verbose(
            TAG,
            "it has not been more than ${blockReportInterval}ms since the last block."
          )
        }
      }
    }
    // Updated even when the report was skipped, so blocks that keep coming within the interval
    // keep delaying the next report.
    lastBlockTime = endTime
    // With maxPageBlockCount 3, the third block stops the detector and halts frame graph
    // collection for the thread.
    if (pageBlockCount >= maxPageBlockCount) {
      if (LLog.isDebug) {
        LLog.verbose(
          TAG,
          "the rn block page count threshold $pageBlockCount is exceeded, the page may be " +
            "severely block. Stop " +
            "monitoring for rn block and rapid collection of JS stacks."
        )
      }
      stopDetector()
      if (thread != null) {
        val moduleApi = SpearStore.resolve(JSFrameGraphModuleApi::class.java)
        moduleApi?.suspendJSFrameGraph(thread)
      }
    }
  }

  private fun reportBlockEvent(reportEventLambda: ReportEventLambda) {
    try {
      // 9083 is the RN block event id
      SpearStore.resolve(CustomModuleApi::class.java)
        ?.newEvent(9083)
        ?.apply {
          // The lambda fills the event's fields before start() sends it.
          reportEventLambda(this)
          start()
        } ?: run {
        LLog.print("RN_BLOCK_Task", "Fail to Create RNBlockEvent(9083).")
      }
    } catch (e: Throwable) {
      LLog.printThrowable("RN_BLOCK_Task", e)
    }
  }

  internal fun startDetector() {
    try {
      // Without a live activity there is no context to look up, so nothing starts.
      val curActivity = activityRef?.get() ?: return
      val reactContext = AppUtils2.hostBridge?.getReactContext(curActivity)
      val reactInstanceKey = reactContext.hashCode()
      reactContext ?: return
      // A repeated resume on the same context keeps the existing detector rather than adding a
      // second one.
      if (detectors.containsKey(reactInstanceKey)) {
        return
      }
      if (LLog.isDebug) {
        LLog.verbose(TAG, "startRNBlockDetector")
      }
      // Stays null when the JS queue thread is not a MessageQueueThreadImpl; the null is passed to
      // the watchdog as it is.
      val thread = reactContext.catalystInstance?.reactQueueConfiguration?.jsQueueThread?.let {
        (it as? MessageQueueThreadImpl)?.looper?.thread
      }
      val blockListener = WatchDogCoroutine(this, reactContext)
      val unblockListener = JsQueueRunner(reactContext)
      // blockThreshold is read here, when the detector is built, so it uses the value that run()
      // loaded.
      val detector = ThreadBlockWatchDog(
        blockThreshold,
        thread,
        blockListener,
        unblockListener
      )
      detectors[reactInstanceKey] = RNBlockDetector(detector)
    } catch (t: Throwable) {
      LLog.error(TAG, t, "error")
    }
  }

  private fun stopDetector() {
    try {
      val curActivity = activityRef?.get() ?: return
      val reactContext = AppUtils2.hostBridge?.getReactContext(curActivity)
      val reactInstanceKey = reactContext.hashCode()
      reactContext ?: return
      if (!detectors.containsKey(reactInstanceKey)) {
        return
      }
      if (LLog.isDebug) {
        LLog.verbose(TAG, "stopRNBlockDetector")
      }
      // Clears the running flag before removing the entry, so the detector object is told to stop
      // even after the map drops it.
      detectors[reactInstanceKey]?.running = false
      detectors.remove(reactInstanceKey)
      // Resets the per-page counters, so the next started page begins with no blocks and no
      // throttling window.
      pageBlockCount = 0
      lastBlockTime = 0
    } catch (t: Throwable) {
      LLog.error(TAG, t, "error")
    }
  }

  companion object {
    private const val TAG = "RN_BLOCK_Task"
  }
}
