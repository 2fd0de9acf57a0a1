/*
 * Implements the log-report module API by gating each request on a remote toggle plus a sample
 * draw made once per module instance, then passing tasks to the host bridge or to LogUploadHandler
 * on the IO dispatcher. logReportInit schedules a delayed check of the last saved task and two
 * optional polling loops, one pulling log config and one retrying failed files. handleLogTask
 * saves each new task to MMKV before asking the host to upload it. uploadLogsWithFilePath reports
 * a tracking event first and then launches the real upload, and answers with every file mapped to
 * false when a gate rejects it.
 */
package com.dalveren.luban.module.aptlog

import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.RandomGenerator
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.aptlog.AptLogFailureListener
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.aptlog.LogTaskHandler
import com.dalveren.luban.api.aptlog.LogTaskState
import com.dalveren.luban.api.aptlog.UploadCallback
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.aptlog.business.AptLogHelper
import com.dalveren.luban.module.aptlog.business.ApiCallbackReporter
import com.dalveren.luban.module.aptlog.business.AptLogTracker
import com.dalveren.luban.module.aptlog.business.LogUploadHandler
import com.dalveren.luban.module.aptlog.business.ReUploadHandler
import com.dalveren.luban.module.aptlog.business.TrackEvent
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.SuspendTask
import com.dalveren.luban.threads.delay
import com.dalveren.luban.threads.runOrRepeat
import java.io.File
import kotlinx.coroutines.launch

class AptLogModule : AptLogModuleApi {

    companion object {
        private const val TAG = "AptLogModule"
    }

    /**
     * Drawn once on first access and then cached, so an instance either reports for its whole life
     * or never does. A missing config counts as 100, any rate of 0 or below never hits, and rate
     * 30 hits only when nextInt(100) returns 0 to 29, because && binds tighter than ||.
     */
    private val hitLogReportSample by synchronizedLazy {
        val sampleRate = CcmsApmConfig.logReport?.sampleRate ?: 100
        sampleRate >= 100 || sampleRate > 0 && RandomGenerator.nextInt(100) < sampleRate
    }

    // 处理拉取到的日志任务, 逐个交给宿主上传
    private val logTaskHandler = object : LogTaskHandler {
        // Only the first task is logged, but every task goes to uploadLog with no failure
        // listener. If hostBridge is null, the tasks are dropped without a log line.
        override fun handleTasks(taskLists: List<LogTask>?) {
            if (taskLists.isNullOrEmpty()) {
                LLog.verbose(TAG, "taskLists is null or empty")
                return
            }

            LLog.verbose(TAG, "logTaskHandler task: ${taskLists[0]}")
            taskLists.forEach {
                AppUtils2.hostBridge?.uploadLog(it, null)
            }
        }
    }

    /**
     * The toggle is checked first, so the lazy sample draw is delayed until the toggle is on.
     */
    private fun canReportLog(): Boolean {
        if (LaunchHelper.reportLogToggle.not()) {
            LLog.warn(TAG, "report log toggle is off, skip!")
            return false
        }

        return if (hitLogReportSample) {
            true
        } else {
            // This reads the config again, so the rate in the log can differ from the one that was
            // cached at draw time.
            LLog.warn(TAG, "not hit sample, log report sample rate is ${CcmsApmConfig.logReport?.sampleRate ?: 100}")
            false
        }
    }

    /**
     * Returns true only for tasks already marked reported whose source has a configured rate of
     * exactly 0. A missing bugsnagMonitor gives null == 0, which is false, so such tasks still
     * upload, as do sources not listed here.
     */
    private fun checkApmRetryTaskSample(task: LogTask): Boolean {
        // 非apm重试任务
        if (task.reported.not()) return false

        return when (task.origin) {
            AptLogSource.ANR -> {
                CcmsApmConfig.bugsnagMonitor?.anrLogSampleRate == 0
            }

            AptLogSource.NATIVE_CRASH -> {
                CcmsApmConfig.bugsnagMonitor?.nativeLogSampleRate == 0
            }

            AptLogSource.JAVA_CRASH -> {
                CcmsApmConfig.bugsnagMonitor?.javaLogSampleRate == 0
            }

            AptLogSource.CRITICAL_NONFATAL -> {
                CcmsApmConfig.bugsnagMonitor?.nonFatalCriticalLogRate == 0
            }

            else -> false
        }
    }

    // 延迟10秒后检查上次未完成的上传任务
    private fun retryFailedLogTask() {
        // Runs once, 10000 ms later, on the IO dispatcher, without blocking the init call.
        AppDispatchers.ioDispatcher.delay(10000L) {
            AptLogHelper.checkUploadAptLog()
        }
    }

    private fun tryPollPullConfig() {
        if (LaunchHelper.pollPullLogConfig.not()) {
            LLog.verbose(TAG, "tryPollPullConfig, 'poll_pull_log_config' toggle is off, skip!")

            return
        }
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            val delayTime = CcmsApmConfig.logReport?.pollPullConfigInterval ?: 300000L
            // Intervals are clamped to at least 10000 ms, so a configured 5000 becomes 10000 and a
            // missing value gives 300000.
            val pollDelayTime = if (delayTime < 10000L) 10000L else delayTime
            // The toggle is read once at launch and passed to SuspendTask together with the
            // interval, and runOrRepeat drives the repetition from there.
            val task = SuspendTask(
                {
                    LLog.verbose(TAG, "try pull log config")
                    // Pulled tasks go to logTaskHandler, which forwards each one to the host
                    // bridge.
                    LogUploadHandler.pullLogConfig(logTaskHandler)
                },
                LaunchHelper.pollPullLogConfig,
                pollDelayTime
            )
            task.runOrRepeat()
        }
    }

    private fun tryPollUploadFailedFile() {
        if (LaunchHelper.pollRetryLogTask.not()) {
            LLog.verbose(TAG, "tryPollUploadFailedFile, 'poll_retry_log_task' toggle is off, skip!")

            return
        }
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            val delayTime = CcmsApmConfig.logReport?.pollRetryLogTaskInterval ?: 300000L
            // This uses the same 10000 ms floor and 300000 ms default as the config poll, but
            // reads its own interval setting.
            val pollDelayTime = if (delayTime < 10000L) 10000L else delayTime
            val task = SuspendTask(
                {
                    LLog.verbose(TAG, "retry failed apt log task")
                    ReUploadHandler.retryUploadFailedFiles()
                },
                LaunchHelper.pollRetryLogTask,
                pollDelayTime
            )
            task.runOrRepeat()
        }
    }

    /**
     * 没有推送数据时拉取日志配置, 否则处理推送中的日志任务
     */
    override fun fetchLogTaskWithMap(map: Map<String, String>?, handler: LogTaskHandler) {
        // On rejection only a warning is logged, and the caller's handler is never invoked.
        if (!canReportLog()) {
            LLog.warn(TAG, "fetchLogTaskWithMap failed")
            return
        }
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            // Only a null map triggers a config pull. Any non-null map, even an empty one, is
            // treated as a push payload.
            when (map) {
                null -> {
                    LogUploadHandler.pullLogConfig(handler)
                }

                else -> {
                    LogUploadHandler.handlePushTask(map, handler)
                }
            }
        }
    }

    override fun handleLogTask(
        source: AptLogSource,
        priority: Int,
        extraInfoMap: Map<String, String>?,
        failureListener: AptLogFailureListener?
    ) {
        // Only APM-origin sources pass through the toggle and module sample gate, so other sources
        // go straight to the priority sample below.
        if (source.isApmSource() && canReportLog().not()) {
            LLog.warn(TAG, "source ${source.name} is from apm inner business, toggle 'apmUploadLog' is off")
            failureListener?.onFailed("apm inner task, toggle 'apmUploadLog' is off")
            return
        }

        // The priority is used as a percent and drawn fresh on every call: 100 or more always
        // hits, 0 or less never does, and 25 hits when nextInt(100) is below 25.
        val hit = priority >= 100 || priority > 0 && RandomGenerator.nextInt(100) < priority
        if (hit.not()) {
            LLog.verbose(TAG, "handleLogTask not hit sample rate, $priority for ${source.name}")
            failureListener?.onFailed("not hit sample rate, $priority for ${source.name}")
            return
        }
        val task = LogTask.create()
        task.origin = source
        task.state = LogTaskState.CREATED
        task.extras = extraInfoMap?.toMutableMap()

        try {
            LLog.verbose("AptLogUtils", "before upload, task: $task")
            // 保存任务, 以便下次启动时重新上传
            val serializedTask = AptLogHelper.serializeTask(task)
            // Because one fixed key is used, each call replaces the task saved before it. An empty
            // serialization leaves the earlier saved task in place.
            if (serializedTask.isNotEmpty()) {
                MmkvManager.putString("luban_last_apt_log_upload_task_key", serializedTask)
                MmkvManager.putLong("luban_last_apt_log_upload_task_time_key", System.currentTimeMillis())
            }
            AppUtils2.hostBridge?.uploadLog(task, failureListener)
        } catch (e: Throwable) {
            LLog.print("AptLogUtils", "err: ${e.message}")
        }
    }

    /**
     * 初始化后, 上报日志逻辑
     */
    override fun logReportInit() {
        // The delayed check is scheduled first, and each polling loop is launched on its own,
        // skipped when its toggle is off.
        retryFailedLogTask()
        tryPollPullConfig()
        tryPollUploadFailedFile()
    }

    override fun reportLogTrackerInfoWithTrackType(
        trackType: String,
        stage: String,
        traceId: String,
        stageInfo: String,
        errorInfo: String,
        trackState: Int
    ) {
        LLog.verbose("AptLogTracker", "reportExtraTrackEvent, trackType: $trackType, stage:$stage, traceId:$traceId")
        // Errors from tracking are swallowed, so this call never throws to its caller.
        try {
            AptLogTracker.reportEvent(TrackEvent(trackState, trackType, stage, traceId, stageInfo, errorInfo))
        } catch (e: Throwable) {
            LLog.print("AptLogTracker", "reportExtraTrackEvent, err msg: ${e.message}")
        }
    }

    override fun uploadLogsWithFilePath(files: List<File>, task: LogTask, callback: UploadCallback) {
        if (canReportLog().not()) {
            LLog.warn(TAG, "uploadLogsWithFilePath failed")
            // Every file is reported as not uploaded.
            val resultMap = files.associateWith { false }
            callback.onUploadResult(resultMap)
            return
        }

        // Like the canReportLog branch above, every file is reported as not uploaded.
        if (checkApmRetryTaskSample(task)) {
            LLog.warn(TAG, "is apm retry task and sample rate is 0, skip!")
            callback.onUploadResult(files.associateWith { false })
            return
        }

        try {
            val payload = AptLogTracker.buildTaskPayloadWithFiles(task, files)
            var code = 0
            var msg = ""
            // The code stays 0 unless the state orders at or after FAILED or the file list is
            // empty. An empty list with a normal state gets the error code with an empty msg.
            if (task.state >= LogTaskState.FAILED || files.isEmpty()) {
                code = AptLogTracker.UploadErrorCode.UNKNOWN_ERROR.code
            }
            // Only FAILED, CANCELED and EXPIRED set a message, so any other state at or past
            // FAILED reports the error code with an empty msg.
            when (task.state) {
                LogTaskState.FAILED -> {
                    msg = "task failed"
                }

                LogTaskState.CANCELED -> {
                    msg = "task canceled"
                }

                LogTaskState.EXPIRED -> {
                    msg = "task expired"
                }

                else -> {}
            }
            AptLogTracker.reportEvent(
                ApiCallbackReporter(
                    task,
                    payload,
                    msg,
                    code
                )
            )
        } catch (e: Throwable) {
            // A tracking failure does not stop the upload that follows.
            LLog.print("AptLogTracker", "onAptCallback, err msg: ${e.message}")
        }

        // The upload runs asynchronously, so this method returns at once, and the callback is left
        // to LogUploadHandler.upload.
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            LogUploadHandler.upload(files, task, callback)
        }
    }
}
