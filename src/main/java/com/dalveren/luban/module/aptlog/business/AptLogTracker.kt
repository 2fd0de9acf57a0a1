/*
 * Builds JSON task payloads and emits report-track metric events for the log processed,
 * will-upload and did-upload steps. Each report method builds its payload with buildTaskPayload
 * and passes a block to reportEvent. reportEvent looks up the custom-metric API, opens an event,
 * lets the block write its ordered text fields and optional value, then stops the event. Each
 * report method and reportEvent catch any Throwable and only log it, so a tracking failure does
 * not reach the caller. The nested enums supply the track names and the upload result codes.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.gson.GsonHelper
import java.io.File

internal object AptLogTracker {

  private const val TAG = "AptLogTracker"

  /**
   * Uses the same keys as buildTaskPayload but writes every file's path under "file_paths". A null
   * list omits the key, while an empty list gives an empty array. Returns "" if serialization
   * yields null.
   */
  @JvmStatic
  fun buildTaskPayloadWithFiles(task: LogTask, files: List<File>?): String {
    val payload = mutableMapOf<String, Any?>(
      "task_id" to task.taskId,
      "task_source" to task.origin.code,
      "task_status" to task.state.code,
    )
    if (task.extras != null) {
      payload["extra_map"] = task.extras
    }
    if (files != null) {
      payload["file_paths"] = files.map { it.path }
    }
    return GsonHelper.toJson(payload) ?: ""
  }

  /**
   * task_id, task_source and task_status are always written, the last two as codes. extra_map and
   * file_path are added only when they are non-null.
   */
  @JvmStatic
  fun buildTaskPayload(task: LogTask, file: File?): String {
    val payload = mutableMapOf<String, Any?>(
      "task_id" to task.taskId,
      "task_source" to task.origin.code,
      "task_status" to task.state.code,
    )
    if (task.extras != null) {
      payload["extra_map"] = task.extras
    }
    if (file != null) {
      payload["file_path"] = file.path
    }
    return GsonHelper.toJson(payload) ?: ""
  }

  @JvmStatic
  fun reportLogDidUpload(
    task: LogTask,
    file: File,
    errMsg: String,
    status: ReportResult
  ) {
    try {
      // Only DELIVERED maps to SUCCESS (0). Every other result becomes UNKNOWN_ERROR (1), so the
      // other error codes are never produced here.
      val errorCode = if (status == ReportResult.DELIVERED) {
        UploadErrorCode.SUCCESS
      } else {
        UploadErrorCode.UNKNOWN_ERROR
      }.code
      val payload = buildTaskPayload(task, file)
      // A successful upload records an empty error message even if the caller passed one.
      val finalErrMsg = if (errorCode == UploadErrorCode.SUCCESS.code) "" else errMsg
      reportEvent {
        it.recordText(TrackType.REPORT.typeName)
        it.recordText("5 - client - log did upload")
        it.recordText(task.traceId ?: "unknown")
        it.recordText(payload)
        it.recordText(finalErrMsg)
        it.recordValue(errorCode.toDouble())
      }
    } catch (e: Throwable) {
      LLog.print(TAG, "onLogDidUpload, err msg: ${e.message}")
    }
  }

  @JvmStatic
  fun reportLogProcessed(
    task: LogTask,
    file: File,
    errMsg: String,
    code: Int,
  ) {
    try {
      val payload = buildTaskPayload(task, file)
      reportEvent {
        it.recordText(TrackType.REPORT.typeName)
        it.recordText("3 - client - log processed")
        it.recordText(task.traceId ?: "unknown")
        it.recordText(payload)
        it.recordText(errMsg)
        it.recordValue(code.toDouble())
      }
    } catch (e: Throwable) {
      LLog.print(TAG, "onLogProcessed, err msg: ${e.message}")
    }
  }

  @JvmStatic
  fun reportLogWillUpload(task: LogTask, file: File) {
    try {
      val payload = buildTaskPayload(task, file)
      reportEvent {
        it.recordText(TrackType.REPORT.typeName)
        it.recordText("4 - client - log will upload")
        it.recordText(task.traceId ?: "unknown")
        it.recordText(payload)
      }
    } catch (e: Throwable) {
      LLog.print(TAG, "onLogWillUpload, err msg: ${e.message}")
    }
  }

  @JvmStatic
  fun reportEvent(block: (CustomMetricRecorder) -> Unit) {
    try {
      // A resolution failure is turned into null so that the provider fallback below can run.
      var api: CustomModuleApi? = try {
        SpearStore.resolve(CustomModuleApi::class.java)
      } catch (e: Throwable) {
        null
      }
      if (api == null) {
        // fall back to the provider registered for the class; in debug a missing one is an error
        api = if (AppContext.isDebuggable) {
          SpearRegistry.providers[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
            ?: throw RuntimeException(
              "get " + CustomModuleApi::class.java.name +
                " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
            )
        } else {
          try {
            SpearRegistry.providers[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
          } catch (e: Throwable) {
            null
          }
        }
      }
      // If the API or the event is null, the block never runs and only a verbose line is logged.
      // stop() is called only after the block returns normally, and anything the block throws is
      // logged by the outer catch.
      val event = api?.newEvent(9075)
      if (event != null) {
        block(event)
        event.stop()
      } else {
        LLog.verbose(TAG, "Fail to Create CrashEvent(9075)")
      }
    } catch (e: Throwable) {
      LLog.printThrowable(TAG, e)
    }
  }

  enum class TrackType(val typeName: String) {
    PULL("APT Pull Track"),
    REPORT("APT Report Track")
  }

  enum class UploadErrorCode(val code: Int) {
    SUCCESS(0),
    UNKNOWN_ERROR(1),
    SERIALIZATION_ERROR(2),
    NETWORK_ERROR(3),
    FORMAT_ERROR(4),
    BUSINESS_ERROR(5)
  }
}
