/*
 * Talks to the log-collection backend for one device. It pulls pending log tasks, accepts tasks
 * pushed as string maps, uploads a task's log files as multipart form requests, and reports task
 * status back. Pulled and pushed tasks are marked FETCHED, given their source and handed to a
 * LogTaskHandler; any extra pulled tasks are marked CANCELED and reported through
 * notifyTaskStatus. Each step emits AptLogTracker events, and each event call is wrapped so a
 * tracking failure does not stop the request flow. Upload results reach the caller's
 * UploadCallback on the main thread, failed files can be queued with ReUploadHandler, and a stored
 * last-task key in MMKV is cleared once an APM-sourced task delivers a file.
 */
package com.dalveren.luban.module.aptlog.business

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlin.random.Random
import com.google.gson.Gson
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.aptlog.LogTaskHandler
import com.dalveren.luban.api.aptlog.LogTaskState
import com.dalveren.luban.api.aptlog.UploadCallback
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.common.utils.gson.GsonHelper
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.aptlog.data.LogConfigResponse
import com.dalveren.luban.module.aptlog.data.LogNotifyRequest
import java.io.File
import java.util.Locale
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Headers.Companion.headersOf

/**
 * Holds no per-task state, only two lazily created values; app, user, device and OS details are
 * read fresh on every request.
 */
internal object LogUploadHandler {

    private const val TAG = "LogUploadHandler"

    /**
     * Created on first use and bound to the main looper, so upload results are delivered on the
     * main thread whichever dispatcher runs upload.
     */
    private val mainHandler by synchronizedLazy { Handler(Looper.getMainLooper()) }

    // Pull tracking is sampled by the configured rate (percent).
    private val pullTrackEnabled by synchronizedLazy {
        // A missing log-report config falls back to 0, which turns pull tracking off. For a rate
        // of 30, nextInt(100) yields 0 to 99 and tracking is on for 30 of those 100 values.
        val pullTrackSampleRate = CcmsApmConfig.logReport?.pullTrackSampleRate ?: 0
        // Decided once, on first use, so every pull in this process is either tracked or not. A
        // rate of 100 or more always tracks, and 0 or less never does. Between those, the rate is
        // compared against Random.nextInt(100).
        pullTrackSampleRate >= 100 || pullTrackSampleRate > 0 && Random.nextInt(100) < pullTrackSampleRate
    }

    /**
     * Runs block until it returns DELIVERED or maxColl attempts are used, with no delay between
     * attempts. The first attempt always runs, so a maxColl of 0 or less still makes one call, and
     * a thrown exception counts as an attempt. On exhaustion the latest returned result wins over
     * any exception: with maxColl 2, an UNDELIVERED result followed by a throw returns that
     * UNDELIVERED pair. Only when every attempt threw is an UNDELIVERED pair built from the last
     * error's message, or an empty string.
     */
    private suspend fun runRequestWithRetries(
        maxColl: Int,
        block: suspend () -> Pair<ReportResult, String>,
    ): Pair<ReportResult, String> {
        var attempt = 0
        var lastError: Throwable? = null
        var lastResult: Pair<ReportResult, String>? = null
        while (true) {
            try {
                lastResult = block()
                if (lastResult.first == ReportResult.DELIVERED) {
                    return lastResult
                }
            } catch (e: Throwable) {
                LLog.print(TAG, "runRequestWithRetries -> $e")
                lastError = e
            }
            // Reached only after a non-delivered result or an exception; a DELIVERED result has
            // already returned.
            LLog.verbose(TAG, "attempts->${++attempt}")
            if (attempt >= maxColl) {
                return lastResult ?: Pair(
                    ReportResult.UNDELIVERED,
                    lastError?.message ?: ""
                )
            }
        }
    }

    /**
     * Sends one task's current state to the server as a JSON status request. Three tracking events
     * frame the send: processed, will-upload and uploaded. A missing task id, token, message or
     * trace id is sent as 0, an empty string, an empty string or "unknown". The region is
     * upper-cased and defaults to "ID".
     */
    private suspend fun notifyTaskStatus(task: LogTask) {
        LLog.verbose(TAG, "notifyTaskStatus")
        val params = LogNotifyRequest(
            AppUtils2.getDeAppId2(),
            AppUtils2.getUserId2(),
            AppUtils2.getDeviceId3(),
            task.taskId ?: 0L,
            task.taskToken ?: "",
            task.state.code,
            task.origin.code,
            task.taskMsg ?: "",
            AppUtils2.getVersionName(),
            AppUtils2.getPackageVersionName(),
            DeviceInfoUtils.defaultLocale.toString(),
            1,
            AppUtils2.getRegion()?.uppercase(Locale.ROOT) ?: "ID",
            "Android ${Build.VERSION.RELEASE}",
            DeviceInfoUtils.deviceModel,
            Build.BRAND ?: "",
            task.traceId ?: "unknown"
        )

        runCatching {
            AptLogTracker.reportEvent(StatusProcessedReporter(task, AptLogTracker.buildTaskPayload(task, null)))
        }.onFailure {
            LLog.print("AptLogTracker", "onStatusProcessed, err msg: ${it.message}")
        }
        val paramsJson = GsonHelper.toJson(params)
        LLog.verbose(TAG, "taskStatusInfo: $paramsJson")
        runCatching {
            AptLogTracker.reportEvent(StatusWillUploadReporter(task, AptLogTracker.buildTaskPayload(task, null)))
        }.onFailure {
            LLog.print("AptLogTracker", "onStatusWillUpload, err msg: ${it.message}")
        }

        // Sent once, without retries. The result is only tracked and not returned, so a caller
        // such as pullLogConfig carries on whether or not it was delivered.
        val (reportResult, errMsg) = AptLogReporter().generateReport(TaskStatusInfo(paramsJson))
        runCatching {
            val code = (if (reportResult == ReportResult.DELIVERED) {
                AptLogTracker.UploadErrorCode.SUCCESS
            } else {
                AptLogTracker.UploadErrorCode.UNKNOWN_ERROR
            }).code
            val taskDetail = AptLogTracker.buildTaskPayloadWithFiles(task, null)
            // The error text goes into the uploaded event only when delivery failed.
            val msg = if (code != AptLogTracker.UploadErrorCode.SUCCESS.code) errMsg else ""
            AptLogTracker.reportEvent(StatusUploadedReporter(task, taskDetail, msg, code))
        }.onFailure {
            LLog.print("AptLogTracker", "onStatusDidUpload, err msg: ${it.message}")
        }
    }

    /**
     * Fetches pending tasks with a GET that carries app, user, device, version, language and OS
     * details, then dispatches them to config. It returns quietly when no response was parsed or
     * the task list is null or empty. When sampling has enabled pull tracking, both the request
     * body and the response are tracked.
     */
    suspend fun pullLogConfig(config: LogTaskHandler) {
        val configDetail = mutableMapOf<String, Any>()
        configDetail["app_id"] = AppUtils2.getDeAppId2()
        configDetail["user_id"] = AppUtils2.getUserId2()
        configDetail["device_id"] = AppUtils2.getDeviceId3()
        configDetail["apm_sdk_version"] = AppUtils2.getVersionName()
        configDetail["app_version"] = AppUtils2.getPackageVersionName()
        configDetail["app_lang"] = DeviceInfoUtils.defaultLocale.toString()
        configDetail["os_type"] = 1
        configDetail["os_region"] = AppUtils2.getRegion()?.uppercase(Locale.ROOT) ?: "ID"
        configDetail["os_version"] = "Android ${Build.VERSION.RELEASE}"

        if (pullTrackEnabled) {
            val requestBodyJson = GsonHelper.toJson(configDetail)
            runCatching {
                AptLogTracker.reportEvent(PullRequestReporter(requestBodyJson))
            }.onFailure {
                LLog.print("AptLogTracker", "report request pull task failed, err: ${it.message}")
            }
        }

        // The first element is null when no response was parsed. The second element carries the
        // error text that is passed to the response event.
        val pullLogConfigResponse = AptLogReporter(method = HttpMethod.GET)
            .report(PullConfigInfo(configDetail), LogConfigResponse::class.java)

        val pullLogConfig = pullLogConfigResponse.first
        val errMsg = pullLogConfigResponse.second

        if (pullTrackEnabled) {
            // Only statusCode 0 counts as success. A null response also maps to UNKNOWN_ERROR,
            // because a null status never equals 0.
            val status = (if (pullLogConfig?.statusCode == 0) {
                AptLogTracker.UploadErrorCode.SUCCESS
            } else {
                AptLogTracker.UploadErrorCode.UNKNOWN_ERROR
            }).code

            val pullLogConfigJson = GsonHelper.toJson(pullLogConfig)
            runCatching {
                AptLogTracker.reportEvent(PullResponseReporter(pullLogConfigJson, errMsg, status))
            }.onFailure {
                LLog.print("AptLogTracker", "onResponsePullTask, err msg: ${it.message}")
            }
        }

        if (pullLogConfig == null) return
        val list = pullLogConfig.taskList
        if (list.isNullOrEmpty()) return
        LLog.verbose(TAG, "taskList size: ${list.size}")
        // Only the first task is handled; the remaining ones are reported as canceled.
        list.forEachIndexed { index, task ->
            if (index == 0) {
                // The task is marked before the received event and the handoff, so both see a
                // fetched, polling-sourced task with its extras set up.
                task.state = LogTaskState.FETCHED
                task.origin = AptLogSource.POLLING
                task.initExtras()
                runCatching {
                    AptLogTracker.reportEvent(PullReceivedReporter(task))
                }.onFailure {
                    LLog.print("AptLogTracker", "onPullReceived, err msg: ${it.message}")
                }
                // The first task is handed over alone, as a one-element list.
                config.handleTasks(listOf(task))
            } else {
                val cancelTask = list[index]
                // For a list of three tasks, the second and the third are each marked CANCELED and
                // reported in turn. pullLogConfig returns only after both status notifications
                // have finished.
                cancelTask.state = LogTaskState.CANCELED
                cancelTask.origin = AptLogSource.POLLING
                cancelTask.initExtras()
                runCatching {
                    AptLogTracker.reportEvent(PullReceivedReporter(cancelTask))
                }.onFailure {
                    LLog.print("AptLogTracker", "onPullReceived, err msg: ${it.message}")
                }
                LLog.verbose(TAG, "cancelTask: $cancelTask")
                notifyTaskStatus(cancelTask)
            }
        }
    }

    /**
     * A task pushed to this device (its fields under their serialized names) is handled as a pulled
     * one: marked fetched, tracked as received and handed to handler.
     */
    fun handlePushTask(map: Map<String, String>, handler: LogTaskHandler) {
        // Round-trips the map through JSON so its keys are matched against LogTask's serialized
        // field names. Gson parses each string value into the field's type. If Gson yields null,
        // the method returns with no tracking and no handoff.
        val task = Gson().fromJson(Gson().toJson(map), LogTask::class.java) ?: return
        task.state = LogTaskState.FETCHED
        task.origin = AptLogSource.PUSH
        task.initExtras()
        runCatching {
            AptLogTracker.reportEvent(PushReceivedReporter(task))
        }.onFailure {
            LLog.print("AptLogTracker", "onPushReceived, err msg: ${it.message}")
        }
        handler.handleTasks(listOf(task))
    }

    /**
     * Uploads each file of the task as its own multipart request and reports a map from file to
     * delivered flag. Every file starts as false, so a missing file, a file whose request could
     * not be built and an undelivered file all read false. Listing the same file twice leaves a
     * single entry. After the uploads, failed files may be renamed and queued for re-upload, and
     * an APM-sourced task may clear the stored last-task key.
     */
    suspend fun upload(
        files: List<File>,
        task: LogTask,
        callback: UploadCallback,
    ) {
        LLog.verbose(TAG, "upload start ")
        val fileUploadMap = mutableMapOf<File, Boolean>()
        files.forEach { file ->
            fileUploadMap[file] = false
        }

        // Anything thrown outside the per-file try stops the loop, for example by the upload
        // request or a tracker call. onFailure then posts the map as filled so far, and files not
        // yet reached stay false.
        runCatching {
            for (file in files) {
                // A missing file is tracked as a failed processing step and skipped; no request is
                // made for it.
                if (!file.exists()) {
                    LLog.verbose(TAG, "file ${file.name} not exist")
                    AptLogTracker.reportLogProcessed(
                        task,
                        file,
                        "file not exist",
                        AptLogTracker.UploadErrorCode.UNKNOWN_ERROR.code
                    )
                    continue
                }

                var requestBody: MultipartBody
                try {
                    // The MD5 is computed before the body is built and is sent as file_md5 beside
                    // the file. Any failure here or while building the parts is tracked as a
                    // failed processing step, and the loop moves on to the next file.
                    val md5 = Md5Utils.md5File(file)
                    LLog.verbose(TAG, "file path: ${file.path}, md5: $md5")
                    // The file part is sent as text/plain. The other parts are created with a null
                    // media type and carry plain values.
                    val requestFile: RequestBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), file)
                    val multipartFile = MultipartBody.Part.createFormData(
                        "file",
                        file.name,
                        requestFile
                    )
                    val appIdBody = RequestBody.create(null, AppUtils2.getDeAppId2().toString())
                    val taskIdBody = RequestBody.create(null, (task.taskId ?: 0L).toString())
                    val taskTokenBody = RequestBody.create(null, task.taskToken ?: "")
                    val taskSourceBody = RequestBody.create(null, task.origin.code.toString())
                    val userIdBody = RequestBody.create(null, AppUtils2.getUserId2())
                    val deviceIdBody = RequestBody.create(null, AppUtils2.getDeviceId3())
                    val sdkVersionBody = RequestBody.create(null, AppUtils2.getVersionName())
                    val appVersionBody = RequestBody.create(null, AppUtils2.getPackageVersionName())
                    val appLangBody = RequestBody.create(null, DeviceInfoUtils.defaultLocale.toString())
                    val osTypeBody = RequestBody.create(null, "1")
                    val osVersionBody = RequestBody.create(null, "Android ${Build.VERSION.RELEASE}")
                    val osRegionBody = RequestBody.create(null, AppUtils2.getRegion() ?: "ID")
                    val deviceModelBody = RequestBody.create(null, DeviceInfoUtils.deviceModel)
                    val deviceBrandBody = RequestBody.create(null, Build.BRAND ?: "")
                    // The task's extras are serialized to one JSON string for the extra_map field.
                    val extraMapBody = RequestBody.create(null, Gson().toJson(task.extras))
                    val traceIdBody = RequestBody.create(null, task.traceId ?: "unknown")
                    val md5Body = RequestBody.create(null, md5)

                    requestBody = MultipartBody.Builder()
                        .addPart(multipartFile)
                        .addPart(formDataHeaders("app_id"), appIdBody)
                        .addPart(formDataHeaders("task_id"), taskIdBody)
                        .addPart(formDataHeaders("task_token"), taskTokenBody)
                        .addPart(formDataHeaders("user_id"), userIdBody)
                        .addPart(formDataHeaders("device_id"), deviceIdBody)
                        .addPart(formDataHeaders("task_source"), taskSourceBody)
                        .addPart(formDataHeaders("apm_sdk_version"), sdkVersionBody)
                        .addPart(formDataHeaders("app_version"), appVersionBody)
                        .addPart(formDataHeaders("app_lang"), appLangBody)
                        .addPart(formDataHeaders("os_type"), osTypeBody)
                        .addPart(formDataHeaders("os_region"), osRegionBody)
                        .addPart(formDataHeaders("os_version"), osVersionBody)
                        .addPart(formDataHeaders("device_model"), deviceModelBody)
                        .addPart(formDataHeaders("device_brand"), deviceBrandBody)
                        .addPart(formDataHeaders("extra_map"), extraMapBody)
                        .addPart(formDataHeaders("trace_id"), traceIdBody)
                        .addPart(formDataHeaders("file_md5"), md5Body)
                        .setType(MultipartBody.FORM)
                        .build()
                    // The processed event is tracked as a success only after the whole body has
                    // been built.
                    AptLogTracker.reportLogProcessed(task, file, "", AptLogTracker.UploadErrorCode.SUCCESS.code)
                } catch (e: Throwable) {
                    LLog.print(TAG, "process log file failed, err: ${e.message}")
                    AptLogTracker.reportLogProcessed(
                        task,
                        file,
                        e.message.toString(),
                        AptLogTracker.UploadErrorCode.UNKNOWN_ERROR.code
                    )
                    continue
                }

                AptLogTracker.reportLogWillUpload(task, file)
                // With LaunchHelper.pollRetryLogTask set, each file gets up to two attempts
                // through runRequestWithRetries; otherwise it gets exactly one.
                val (reportResult, errMsg) = if (LaunchHelper.pollRetryLogTask) {
                    runRequestWithRetries(2) {
                        AptLogReporter(body = requestBody).generateReport(UploadFileInfo())
                    }
                } else {
                    AptLogReporter(body = requestBody).generateReport(UploadFileInfo())
                }
                AptLogTracker.reportLogDidUpload(task, file, errMsg, reportResult)
                if (reportResult == ReportResult.DELIVERED) {
                    fileUploadMap[file] = true
                } else {
                    // Tasks that are already re-uploads are not renamed, and their failed files
                    // are not queued again below.
                    if (LaunchHelper.pollRetryLogTask && task.origin != AptLogSource.RE_UPLOAD) {
                        FileOperations.renameFile(file, "${file.name}_reupload")
                        LLog.verbose(TAG, "file name: ${file.name}")
                    }
                    fileUploadMap[file] = false
                }
            }

            LLog.verbose(TAG, "upload before call back")
            // Posted after the loop, so the callback receives every file's result in one call. It
            // does not wait for the re-upload bookkeeping that follows.
            mainHandler.post { callback.onUploadResult(fileUploadMap) }

            if (LaunchHelper.pollRetryLogTask && task.origin != AptLogSource.RE_UPLOAD) {
                // Paths come from the File keys as they were passed in. For example, with files a
                // and b where only b failed, the saved list holds just b's path.
                val failedPaths = fileUploadMap.filter { !it.value }.map { it.key.path }
                if (failedPaths.isNotEmpty()) {
                    ReUploadHandler.saveFailedFileInfo(task, ArrayList(failedPaths))
                }
            }
        }.onFailure {
            LLog.print(TAG, "upload, err: ${it.message}")
            mainHandler.post { callback.onUploadResult(fileUploadMap) }
        }

        LLog.verbose(TAG, "isApmSource: ${task.origin.isApmSource()}")
        // Only APM-sourced tasks touch the stored task key, and one delivered file is enough. With
        // three files and one of them delivered, isUploadSuccess is true.
        if (task.origin.isApmSource()) {
            val isUploadSuccess = fileUploadMap.any { it.value }
            LLog.verbose(TAG, "isUploadSuccess: $isUploadSuccess")
            if (isUploadSuccess) {
                LLog.verbose("AptLogUtils", "removeKey , task: $task")
                runCatching {
                    val taskKey = AptLogHelper.toKey(task)
                    val lastKey = MmkvManager.getString("luban_last_apt_log_upload_task_key")
                    // The stored key and time are cleared only when the stored key is this task's
                    // key; another task's saved key is left in place.
                    if (lastKey.equals(taskKey, ignoreCase = false)) {
                        MmkvManager.putValue("luban_last_apt_log_upload_task_key", "")
                        MmkvManager.putValue("luban_last_apt_log_upload_task_time_key", 0L)
                    } else {
                        LLog.verbose(
                            "AptLogUtils",
                            "current task key: $taskKey not match the last save key: $lastKey, skip!"
                        )
                    }
                }.onFailure {
                    LLog.print("AptLogUtils", "removeKey, err: ${it.message}")
                }
            }
        }
    }

    /**
     * Builds the headers for a plain form field. The file part gets its own headers from
     * createFormData, which also carries the filename.
     */
    private fun formDataHeaders(name: String): Headers = headersOf(
        "Content-Disposition",
        "form-data; name=\"$name\"",
        "Content-Transfer-Encoding",
        "binary"
    )
}
