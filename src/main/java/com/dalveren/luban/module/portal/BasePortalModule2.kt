/*
 * Uploads report files cached under this module's directory and deletes each one once it is
 * delivered. JSON files go through reporter() and "_M.zip" files through extraReporter().
 * reportAllExistsData walks the directory in sorted order while holding fileLock and hands each
 * file to reportData or reportExtraData. Each of those starts an upload coroutine in LubanScope
 * and passes every outcome to the onReportFileResult or onReportExtraDataResult hooks. Subclasses
 * supply the directory, the reporters and the task objects, and turn optional behaviour on through
 * the flag methods.
 */
package com.dalveren.luban.module.portal

import com.google.gson.Gson
import com.dalveren.luban.base.filecache.extension.readText
import com.dalveren.luban.base.filecache.extension.readWithHandler
import com.dalveren.luban.base.filecache.extension.walkSorted
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.LubanScope
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BasePortalModule2 : Module {

  companion object {
    private const val TAG = "BasePortalModule"
  }

  /**
   * A reentrant lock lets removeFile, called from a catch block inside reportData's withLock, take
   * the lock again on the same thread. Upload coroutines that call removeFile wait until the
   * walking thread releases it.
   */
  val fileLock: Lock by synchronizedLazy { ReentrantLock() }

  val fileMgr: FileCacheDir by synchronizedLazy { fileCacheDir() }

  /**
   * The Boolean from delete() is ignored, and any throwable is logged and swallowed so callers
   * carry on.
   */
  internal fun removeFile(file: File) {
    try {
      fileLock.withLock {
        file.delete()
      }
    } catch (t: Throwable) {
      LLog.error(TAG,t, "removeFile ${file.path} failed ")
    }
  }

  /**
   * Only immediate subdirectories are passed on. A missing root, a root that is a plain file, or a
   * null listing does nothing.
   */
  private fun prepareReportExtraData() {
    fileLock.withLock {
      val directory = File(fileCacheDir().getPath())
      if (directory.exists() && directory.isDirectory) {
        directory.listFiles { file: File -> file.isDirectory }?.forEach {
          convertHistoricalExtraData(it)
        }
      }
    }
  }

  @Suppress("TooGenericExceptionCaught")
  fun reportAllExistsData(scene: String = ReportChannel.DEFAULT.value) {
    // job keeps only the last upload started. appVer and buildUuid keep the values from the last
    // JSON file parsed and are reused for every extra-data report.
    var job: Job? = null
    var appVer = ""
    var buildUuid = ""
    if (canReport()) {
      prepareReport()
      fileLock.withLock {
        // A file with no parent gives null == false, which is false, so it is skipped just like
        // files inside a ".deleted" folder.
        fileMgr.toFile().walkSorted(false)
            .filter { it.name.endsWith(".json") && it.parent?.endsWith(".deleted") == false }
            .forEach { file ->
              if (isExtractEventUuid()) {
                // For "a_b_E1_M.json", splitting the name gives [a, b, E1, M.json], so 4 parts and
                // args[2] = "E1" is the event id. Names with three or fewer parts fall through to
                // JSON parsing.
                if (file.nameWithoutExtension.endsWith("_M")){
                  val args = file.name.split("_")
                  if (args.size > 3) {
                    job = reportData(file, scene, args[args.size - 2])
                    return@forEach
                  }
                }

                // Unreadable or malformed JSON yields null, and the app defaults are used instead.
                val data = try {
                  val jsonStr = file.readText()
                  SafeGson.fromJsonSafely(PortalInfo::class.java, jsonStr)
                } catch (e: Throwable) {
                  null
                }
                try {
                  // get(0) throws on an empty pages list. The catch then leaves both values as
                  // they were, because appVer is assigned first.
                  appVer = data?.pages?.get(0)?.commonInfo?.appVersion ?: AppUtils2.getPackageVersionName()
                  buildUuid = data?.pages?.get(0)?.appInfo?.buildUuid ?: AppUtils2.getBuildUuid()
                } catch (e: Throwable) {
                  // keep the values read so far
                }

                // firstOrNull means an empty pages list gives "NoId" here without throwing.
                val eventUuid = data?.pages?.firstOrNull()?.eventUuid ?: "NoId"
                job = reportData(file, scene, eventUuid)
                return@forEach
              }

              job = reportData(file, scene)
            }
      }
    }

    if (canReportExtraData()) {
      // The wait happens only off the main thread and only if an upload was started. Just the last
      // job is awaited, so earlier uploads may still be running.
      if (!ThreadUtils2.isMainThread() && job != null) {
        val latch = CountDownLatch(1)
        // The handler also runs on cancellation. The timeout ends the wait after 5000 ms whatever
        // the job state, and await's result is ignored.
        job?.invokeOnCompletion {
          latch.countDown()
        }
        try {
          LLog.info(TAG, "reportAllExistsData, wait")
          latch.await(5000L, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
          // stop waiting and report the extra data anyway
        }
      }
      prepareReportExtraData()
      fileLock.withLock {
        fileMgr.toFile().walkSorted(false)
            .filter { it.name.endsWith("_M.zip") }
            .forEach {
              if (isExtractEventUuid()) {
                // The whole path is split, so underscores in folder names add parts.
                // "/c/x_y_E1_M.zip" gives [/c/x, y, E1, M.zip], and args[2] = "E1". Paths with
                // three or fewer parts are skipped entirely.
                val args = it.path.split("_")
                if (args.size > 3) {
                  reportExtraData(args[args.size - 2], it, scene, appVer, buildUuid)
                }
                return@forEach
              }
              reportExtraData("NoId", it, scene, appVer, buildUuid)
            }
      }
    }
  }

  /**
   * Returns null when reporting is off, the file is null or not ".json", the file is empty, or
   * reading fails. Otherwise it returns the started upload job.
   */
  fun reportData(
      file: File?,
      scene: String = ReportChannel.DEFAULT.value,
      eventUUID: String = "NoId"
  ): Job? {
    if (!canReport()) {
      return null
    }
    if (file != null && file.name.endsWith(".json")) {
      LLog.verbose(TAG, "report file path->${file.path} ")
      val path = file.path
      onPrepareReportFile(path, eventUUID)
      var job: Job? = null
      fileLock.withLock {
        file.readWithHandler({ inputStream ->
          try {
            val stringBuilder = StringBuilder()
            // lineSequence strips line terminators, so the lines are joined with no newlines
            // between them.
            inputStream.lineSequence().forEach { line ->
              stringBuilder.append(line)
            }
            // An empty file stays on disk. Its failure goes through onReportFileResult.
            if (stringBuilder.isEmpty()) {
              val path = file.path
              onReportFileResult(path, ReportResult.FAILURE, "data is null", scene, eventUUID)
            } else {
              val data = stringBuilder.toString()
              val info = createInfo(data)
              stringBuilder.setLength(0)
              // launch returns at once, so the result is handled later on another coroutine. The
              // lock is not held there, and removeFile takes it again.
              job = LubanScope.launch {
                val result = reporter().generateReport(info)
                val status = result.first
                val resID = result.second
                onReportFileResult(file.path, status, resID, scene, eventUUID)
                // The file is removed only when delivered, and before onReportSucceed runs.
                if (status == ReportResult.DELIVERED) {
                  removeFile(file)
                  onReportSucceed(info)
                }
              }
            }
          } catch (e: OutOfMemoryError) {
            // OOM and IO errors keep the file on disk as UNDELIVERED so a later walk retries it.
            // Any other throwable deletes it as FAILURE.
            LLog.error(TAG, e, "Encountered OOM delivering payload, falling back to persist on disk")
            onReportFileResult(file.path, ReportResult.UNDELIVERED, "Report data OOM: ${e.message}", scene, eventUUID)
          } catch (e: IOException) {
            LLog.error(TAG, e, "IOException encountered in request")
            onReportFileResult(
                file.path,
                ReportResult.UNDELIVERED,
                "Report data IOException: ${e.message}",
                scene,
                eventUUID
            )
          } catch (e: Throwable) {
            LLog.error(TAG, e, "Unexpected error delivering payload")
            removeFile(file)
            onReportFileResult(
                file.path,
                ReportResult.FAILURE,
                "Report data fail. Throwable: ${e.message}",
                scene,
                eventUUID
            )
          }
        }, {
          // The second lambda is the read-error path. It deletes the file and reports FAILURE.
          LLog.error(TAG, it, "safelyRead error")
          removeFile(file)
          onReportFileResult(
              file.path,
              ReportResult.FAILURE,
              "Report data fail. Throwable: ${it.message}",
              scene,
              eventUUID
          )
        })
      }
      return job
    }
    return null
  }

  /**
   * Default arguments are evaluated on each call. The method returns silently when extraReporter
   * or createExtraInfo gives null.
   */
  fun reportExtraData(
      eventUUID: String,
      file: File?,
      scene: String = ReportChannel.DEFAULT.value,
      appVersion: String = AppUtils2.getPackageVersionName(),
      buildUuid: String = AppUtils2.getBuildUuid()
  ) {
    if (!canReport()) {
      return
    }

    if (file != null && file.name.endsWith(".zip")) {
      val reporter = extraReporter(eventUUID, file, appVersion, buildUuid)
      val info = createExtraInfo()
      if (reporter == null || info == null) {
        return
      }
      LLog.verbose(TAG, "report extra file path->${file.path} ")

      fileLock.withLock {
        // These catch blocks cover only what is thrown while starting the coroutine. Failures
        // inside generateReport surface through the coroutine's scope instead.
        try {
          LubanScope.launch {
            val result = reporter.generateReport(info)
            val status = result.first
            val resID = result.second
            onReportExtraDataResult(file.path, status, resID, scene, eventUUID)
            // A zip that is not delivered stays on disk and is picked up again on the next
            // reportAllExistsData.
            if (status == ReportResult.DELIVERED) {
              LLog.verbose(TAG, "reportExtraData status is $status and remove extra file ${file.path}")
              removeFile(file)
            }else {
              LLog.verbose(TAG,"reportExtraData status is $status, file is ${file.path}, info is $resID")
            }
          }
        } catch (e: OutOfMemoryError) {
          LLog.error(TAG, e, "Encountered OOM delivering payload, falling back to persist on disk")
          onReportExtraDataResult(
              file.path,
              ReportResult.UNDELIVERED,
              "Report extra data OOM: ${e.message}",
              scene,
              eventUUID
          )
        } catch (e: IOException) {
          LLog.error(TAG, e, "IOException encountered in request")
          onReportExtraDataResult(
              file.path,
              ReportResult.UNDELIVERED,
              "Report extra data IOException: ${e.message}",
              scene,
              eventUUID
          )
        } catch (e: Throwable) {
          LLog.error(TAG, e, "Unexpected error delivering payload")
          removeFile(file)
          onReportExtraDataResult(
              file.path,
              ReportResult.FAILURE,
              "Report extra data fail. Throwable: ${e.message}",
              scene,
              eventUUID
          )
        }
      }
    }
  }

  /**
   * Used for every JSON file. The returned pair holds the status and a response string.
   */
  abstract fun reporter(): ReportSampler

  /**
   * Built per zip file. Returning null skips that file.
   */
  abstract fun extraReporter(eventUUID: String, file: File, appVer: String, buildUuid: String): ReportSampler?

  abstract fun fileCacheDir(): FileCacheDir

  open fun onPrepareReportFile(filePath: String, eventUUID: String) {}

  open fun onReportFileResult(
      filePath: String,
      status: ReportResult,
      responseInfo: String,
      scene: String,
      eventUUID: String
  ) {
  }

  open fun onReportExtraDataResult(
      filePath: String,
      status: ReportResult,
      responseInfo: String,
      scene: String,
      eventUUID: String
  ) {
  }

  open fun prepareReport() {}

  /**
   * Runs inside the upload coroutine after the JSON file has been removed.
   */
  open suspend fun onReportSucceed(info: ReportTask) {}

  abstract fun createInfo(json: String): ReportTask
  abstract fun createExtraInfo(): ReportTask?

  suspend fun getEventId(info: ReportTask): String {
    // Any failure, such as an unparsable payload or an empty pages list, leaves the result as an
    // empty string.
    var eventId = ""
    try {
      val temp = info.mapToJsonData()
      val p = Gson().fromJson(temp, PortalInfo::class.java)
      eventId = p.pages?.get(0)?.eventUuid ?: ""
    } catch (e: Throwable) {
      LLog.verbose(TAG, "getEventId, error: ${e.message}")
    }
    return eventId
  }

  open fun onConvertHistory(filePath: String, eventUUID: String) {}

  open fun convertHistoricalExtraData(reportDir: File) {}

  /**
   * When true, event ids are taken from "_M" file names or from the JSON contents. Otherwise every
   * report uses "NoId".
   */
  open fun isExtractEventUuid(): Boolean = false

  open fun canReport(): Boolean = true

  /**
   * Off by default, so zip reporting and the wait for uploads are skipped unless a subclass
   * enables them.
   */
  open fun canReportExtraData(): Boolean = false

  override fun install() {}

  override fun taskFactories(): List<TaskProvider>? = null

  override fun taskFactory(): TaskProvider? = null
}
