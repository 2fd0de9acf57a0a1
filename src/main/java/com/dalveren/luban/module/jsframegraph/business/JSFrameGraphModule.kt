/*
 * Hooks JS frame-graph profiling into the portal module framework: it builds the task provider,
 * starts profiling once a React context exists, and dumps and uploads profiles on request. Every
 * profiling entry point first checks JSProfile.sampleState through initResult and does nothing
 * unless it is 0. Captured files go through a cached directory and are reported by
 * PortalReporterV2, while each upload stage is forwarded to CrashEventReporter tagged as
 * JS_FRAME_GRAPH. The task must be registered under "JS_FRAME_GRAPH" in TaskManagerFacade before
 * onReactContextInitialized can start profiling.
 */
package com.dalveren.luban.module.jsframegraph.business

import android.content.Context
import com.facebook.react.bridge.ReactContext
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper
import kotlin.random.Random
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.api.jsframegraph.JsFrameGraphType
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.fastjsstack.FastJSStack
import com.dalveren.luban.fastjsstack.JSProfile
import com.dalveren.luban.module.jsframegraph.business.reporter.JSFrameGraphInfo
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.report.reporter_http.PortalReporterV2
import java.io.File
import java.util.concurrent.locks.Lock

class JSFrameGraphModule : BasePortalModule2(), JSFrameGraphModuleApi {

  /**
   * Cached after the first lookup in onReactContextInitialized so later calls skip
   * TaskManagerFacade.
   */
  private var jsFrameGraphTask: JSFrameGraphTask? = null

  companion object {
    private const val FILE_DIR = "js_frame_graph"
    private const val TAG = "JS_FRAME_GRAPH_Module"
  }

  override fun install() {
    LLog.verbose(TAG, "FrameGraphModule install")
  }

  override suspend fun reportExistsData(filePath: String) {
    reportAllExistsData(filePath)
  }

  override fun taskFactory(): TaskProvider =
    JsFrameGraphTaskProvider(
      LaunchHelper.jsFrameGraph,
      CcmsApmConfig.jsProfileMonitor
    )


  override fun onReactContextInitialized() {
    // Skipped entirely when LaunchHelper.jsFrameGraph is off, and profiling starts only for a task
    // already marked initialized.
    if (LaunchHelper.jsFrameGraph) {
      jsFrameGraphTask = jsFrameGraphTask
        ?: TaskManagerFacade.getTask("JS_FRAME_GRAPH") as JSFrameGraphTask?
      jsFrameGraphTask?.let { task ->
        if (task.initialized) {
          if (LLog.debugEnabled) {
            LLog.verbose("JS_FRAME_GRAPH_Task", "onReactContextInitialized")
          }
          // initJSProfile runs later through FpsHandler with the application context, not on the
          // calling path.
          FpsHandler.post {
            val context = AppContext.context
            task.initJSProfile(context)
          }
        }
      }
    }
  }

  override fun reporter(): ReportSampler = PortalReporterV2

  override fun fileCacheDir(): FileCacheDir {
      // The directory is created on every call so writers can assume it exists; fileMgr and
      // fileLock below come from the base class.
      val cacheDir = FileCacheService.getCache(FILE_DIR, CacheStrategies.largeCountStrategy)
      cacheDir.toFile().mkdirsSafely()
      return cacheDir
    }

  override fun cacheDir(): FileCacheDir? = fileMgr

  override fun fileLock(): Lock? = fileLock

  /**
   * Re-read on every call, so a profiler that finishes initializing later is picked up without
   * restarting.
   */
  override fun initResult(): Int = JSProfile.sampleState.get()

  override fun createInfo(json: String): ReportTask {
    return JSFrameGraphInfo(json)
  }

  override fun createExtraInfo(): ReportTask? {
    return null
  }

  override fun reportFrameGraphData(file: File?, scene: String, eventUUID: String) {
    reportData(file, scene, eventUUID)
  }

  override fun suspendJSFrameGraph(thread: Thread) {
    // Sampling on the given thread is suspended only when profiling initialized with state 0.
    if (initResult() != 0) {
      LLog.verbose(
        TAG,
        "suspendJSFrameGraph, FastProfile init failed!, " +
            "init result: ${JSProfile.sampleState.get()}"
      )
      return
    }
    if (initResult() == 0) {
      FastJSStack.suspendSampling(thread.id)
    }
  }

  override suspend fun dump(
    context: Context,
    thread: Thread,
    type: JsFrameGraphType,
    stack: String?,
    anrId: Long?,
    recentCases: Long?,
    switchCountInMinute: Long?,
    ccmsConfig: Any?,
  ): Pair<Long, List<String>>? {
    if (initResult() != 0) {
      LLog.verbose(
        TAG,
        "dumpFrameGraph, FastProfile init failed!, " +
            "init result: ${JSProfile.sampleState.get()}"
      )
      return null
    }
    // Only a ReactContext is passed on to the dump calls; any other Context yields null.
    if (context !is ReactContext) {
      LLog.verbose(
        TAG,
        "dumpFrameGraph, context is not ReactContext"
      )
      return null
    }
    // Stays 0 for non-BLOCK types and when the config or its rate is missing, so such BLOCK dumps
    // never pass sampling.
    var blockSampleRate = 0
    when (type) {
      JsFrameGraphType.BLOCK -> {
        blockSampleRate = CcmsApmConfig.jsProfileMonitor?.blockSampleRate
          ?: 0
      }
      else -> {}
    }
    if (type == JsFrameGraphType.BLOCK) {
      // Rates of 1000 or more always pass, rates of 0 or less never pass. In between, the rate
      // must exceed Random.nextInt(1000).
      if (!(blockSampleRate >= 1000 || (blockSampleRate > 0 && SamplingHelper.a(
          1000
        ) < blockSampleRate))
      ) {
        LLog.verbose(
          TAG,
          "dumpFrameGraph, type: $type not hit sample rate $blockSampleRate"
        )
        // On a sampling miss, only a positive recentCases still dumps the current stack, passing
        // it as the third argument; 0, negative or null returns null.
        return recentCases?.takeIf { it > 0L }?.let { JSProfile.dumpCurrentStack(context, thread, it) }
      }
      // Arguments are forwarded as given: stack as eventId, anrId as eventStartTime, recentCases
      // as eventEndTime, switchCountInMinute as goForwardTime; ccmsConfig becomes null unless it
      // is a CommonInfo.
      return JSFrameGraphManager.dumpAndReport(
        context = context,
        thread = thread,
        type = type,
        eventId = stack,
        eventStartTime = anrId,
        eventEndTime = recentCases,
        goForwardTime = switchCountInMinute,
        commonInfo = ccmsConfig as? CommonInfo
      )
    }
    // Every type other than BLOCK returns null without dumping.
    return null
  }

  override fun onReportExtraDataResult(
    filePath: String,
    status: ReportResult,
    responseInfo: String,
    scene: String,
    eventUUID: String
  ) {
    // Failures in the upload-result bookkeeping are logged and swallowed so they never reach the
    // reporting caller; the two callbacks below do the same.
    runCatching {
      CrashEventReporter.fromFile(filePath, ReportType.JS_FRAME_GRAPH, eventUUID)
        .reportExtraDataUploadResult(status, responseInfo, scene)
    }.onFailure {
      LLog.printThrowable(TAG, it)
    }
  }

  override fun onReportFileResult(
    filePath: String,
    status: ReportResult,
    responseInfo: String,
    scene: String,
    eventUUID: String,
  ) {
    runCatching {
      CrashEventReporter.fromFile(filePath, ReportType.JS_FRAME_GRAPH, eventUUID)
        .reportCrashInfoUploadResult(status, responseInfo, scene)
    }.onFailure {
      LLog.printThrowable(TAG, it)
    }
  }

  override fun onPrepareReportFile(filePath: String, eventUUID: String) {
   runCatching {
      CrashEventReporter.fromFile(filePath, ReportType.JS_FRAME_GRAPH, eventUUID)
        .reportCrashInfoUploadPrepared()
    }.onFailure {
      LLog.printThrowable(TAG, it)
    }
  }

  /**
   * No extra reporter is supplied for frame-graph files.
   */
  override fun extraReporter(eventUUID: String, file: File, appVersion: String, buildUuid: String) = null
}
