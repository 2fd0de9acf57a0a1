/*
 * Dumps a JS sampling profile of a given thread into a JSON file in the cache directory, named
 * after the event, then hands that file off for upload in the background. dumpAndReport builds the
 * file names and a ProfileReport that carries the event metadata. It wraps JSProfile.dumpToFiles
 * with two crash-event reports and launches the upload on the IO dispatcher only when the dump
 * returned a result and the stack file exists. The cache directory is looked up once through the
 * module API and shared by every call; any thrown failure yields null.
 */
package com.dalveren.luban.module.jsframegraph.business

import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.api.jsframegraph.JsFrameGraphType
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.fastjsstack.JSProfile
import com.dalveren.luban.fastjsstack.ProfileReport
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.launch
import java.io.File

object JSFrameGraphManager {
  private const val TAG = "JS_FRAME_GRAPH"

  /**
   * Resolved once on first use; if the API or its directory is absent this stays null, and
   * File(null, name) then treats the name as a plain relative path.
   */
  private val cacheDirLazy: Lazy<FileCacheDir?> = synchronizedLazy {
    SpearRegistry.getApi<JSFrameGraphModuleApi>()?.cacheDir()
  }

  suspend fun dumpAndReport(
    context: ReactContext,
    thread: Thread,
    type: JsFrameGraphType,
    eventId: String?,
    eventStartTime: Long?,
    eventEndTime: Long?,
    goForwardTime: Long?,
    commonInfo: CommonInfo?,
  ): Pair<Long, List<String>>? {
    return try {
      // Failing to read the cache directory name only changes the file prefix to unknown; it
      // doesn't abort the dump.
      val cacheDirName = try {
        FileCacheExtensionHolder.instance.getCacheDirName()
      } catch (t: Throwable) {
        "unknown"
      }
      // For example, prefix p, type name t and event id e give p_t_e_M.json; a null eventId is
      // written into the name as the text null.
      val stackFileName = "${cacheDirName}_${type.getNameString()}_${eventId}_M.json"
      val stackFile = File(cacheDirLazy.value?.toFile(), stackFileName)
      // The extra debug dump is only written in debuggable builds
      val debugFile = if (AppContext.isDebuggable) {
        // The suffix swap places the debug file beside the stack file, so p_t_e_M.json becomes
        // p_t_e_debug.json.
        File(cacheDirLazy.value?.toFile(), stackFileName.replace("_M.json", "_debug.json"))
      } else {
        null
      }
      val otherData = ProfileReport.OtherData().apply {
        this.eventId = eventId
        this.eventType = type.getNameString()
        // Missing event times are stored as -1 rather than left unset.
        this.eventStartTime = eventStartTime ?: -1
        this.eventEndTime = eventEndTime ?: -1
        this.goForwardTime = goForwardTime ?: -1
        this.buildId = AppUtils2.getBuildUuid()
      }
      val profileReport = ProfileReport().apply {
        this.otherData = otherData
        this.commonInfo = commonInfo
        this.dumpFile = debugFile
        this.stackFile = stackFile
      }
      // Failures of these two reports are swallowed so they can never stop or replace the dump
      // itself.
      try {
        CrashEventReporter(System.currentTimeMillis().toString(), ReportType.JS_FRAME_GRAPH, eventId ?: "NoId").reportDumpPreDump()
      } catch (t: Throwable) {
      }
      val dumpResult = JSProfile.dumpToFiles(context, thread, profileReport)
      try {
        CrashEventReporter(System.currentTimeMillis().toString(), ReportType.JS_FRAME_GRAPH, eventId ?: "NoId").reportDumpSampling(dumpResult != null, stackFile.exists())
      } catch (t: Throwable) {
      }
      // The upload is fire-and-forget: the function returns dumpResult without waiting for
      // reportFrameGraphData to finish.
      if (dumpResult != null && stackFile.exists()) {
        LLog.i(TAG, "dump_text p:${stackFile.path}")
        LubanScope.launch(AppDispatchers.ioDispatcher) {
          SpearRegistry.getApi<JSFrameGraphModuleApi>()?.reportFrameGraphData(
            stackFile,
            ReportChannel.RUNTIME.value,
            eventId ?: "NoId",
          )
        }
      }
      LLog.i(TAG, "dumpResult:$dumpResult")
      dumpResult
    } catch (t: Throwable) {
      LLog.i(TAG, "dumpFrameGraph, err: ${t.message}")
      ExceptionReporter2.reportError(t)
      return null
    }
  }
}
