/*
 * Implements the looper module API by checking a runtime toggle and environment flags, then
 * passing the work to a touch-event monitor, an event tracker and a data collector. Each method
 * that calls into those helpers catches every Throwable and logs it, so a failure never reaches
 * the caller. It also hands out a cache directory and one shared lock so callers can coordinate
 * file access. It builds its task provider from the toggle and the remote config.
 */
package com.dalveren.luban.module.looper.business

import android.app.Application
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.looper.business.monitor.TouchEventMonitor
import com.dalveren.luban.module.task.TaskProvider
import java.io.File
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class LooperModule : LooperModuleApi, Module {

    override fun startInputAnrProtectV3Early(
        application: Application,
        running: Boolean,
        intervalTimeoutMs: Long,
        useProcessingTime: Boolean,
        delayThresholdMs: Long,
        sampleIntervalMs: Long,
        pauseResumeWindowMs: Long,
        enablePauseProtect: Boolean,
        pauseProtectNeedCount: Boolean,
        needExtraThread: Boolean,
        needExtraResetThread: Boolean,
        dropMaxFixMessage: Boolean,
        dropMaxRunCount: Int,
        enableRecorder: Boolean,
        mainThreadReport: Boolean,
        recordImage: Boolean
    ) {
        // When running is false, none of the other fifteen parameters are used and only a log line
        // is written.
        if (running) {
            LLog.verbose(TAG, "start early input v3 protector")
            TouchEventMonitor.startInputAnrProtect(
                application, intervalTimeoutMs, useProcessingTime,
                delayThresholdMs, sampleIntervalMs, pauseResumeWindowMs,
                enablePauseProtect, pauseProtectNeedCount, needExtraThread, needExtraResetThread,
                dropMaxFixMessage, dropMaxRunCount, enableRecorder, mainThreadReport, recordImage
            )
        } else {
            LLog.verbose(TAG, "do not start early input v3 protector")
        }
    }

    override fun isListeningToFd(active: Boolean): Boolean {
        return try {
            TouchEventMonitor.isListeningToFd(active)
        } catch (e: Throwable) {
            LLog.e(TAG) { "isListeningToFd, err: ${e.message}" }
            false
        }
    }

    override fun dumpMessageQueue(
        path: String?,
        isForeground: Boolean,
        suffix: String,
        timestamp: Long
    ) {
        try {
            // The toggle is checked before the path, so a disabled monitor returns quietly even
            // when the path is null and logs no error.
            if (!LaunchHelper.looperMonitorOn) {
                LLog.verbose(TAG) { "dumpMessageQueue, looperMonitorOn toggle off" }
                return
            }
            if (path == null) {
                LLog.e(TAG) { "dumpMessageQueue, filePath is null!" }
                return
            }
            LLog.verbose(TAG) { "dumpMessageQueue" }
            // The request is reported before collection starts, so it is still recorded if
            // collecting then throws.
            EventTracker.reportRequestDumpMessage(timestamp)
            DataCollector.collectMessages(File(path), isForeground, suffix, timestamp)
            LLog.verbose(TAG) { "dumpMessageQueue end" }
        } catch (e: Throwable) {
            LLog.e(TAG) { "dumpMessageQueue, err: ${e.message}" }
        }
    }

    override fun onAnrDetected(anrFilePath: String?, timestamp: Long) {
        try {
            LLog.verbose(TAG) {
                "onAnrDetected, anrFilePath: $anrFilePath, toggle: ${LaunchHelper.looperMonitorOn}"
            }

            if (!LaunchHelper.looperMonitorOn) {
                LLog.verbose(TAG) { "onAnrDetected, looperMonitorOn toggle off" }
                return
            }

            // Continues only if the app is debuggable or isLiveEnv is exactly false. A null
            // isLiveEnv counts as live, so a non-debuggable build with an unknown environment
            // returns here.
            if (!AppContext.isDebuggable && AppContext.isLiveEnv != false) {
                LLog.verbose(TAG) { "onAnrDetected, collect data only work in debug env" }
                return
            }

            if (anrFilePath == null) {
                LLog.e(TAG) { "onAnrDetected, anrFilePath is null!" }
                return
            }

            LLog.verbose("LOOPER_DataCollector") {
                "DataCollector::onAnrDetected, anrFilePath: $anrFilePath"
            }
            // The "anr" label and an AnrCollector built with the detection timestamp tell
            // DataCollector how to handle this file.
            DataCollector.collect("anr", anrFilePath, AnrCollector(timestamp))
        } catch (e: Throwable) {
            LLog.e(TAG) { "onAnrDetected, err: ${e.message}" }
        }
    }

    override fun cacheDir(): FileCacheDir {
        // The same key is looked up on every call, and mkdirsSafely runs each time, so the
        // directory is recreated if it was deleted after an earlier call.
        return FileCacheService.getCache(key = "anr_block_data", cleanStrategy = CacheStrategies.fetchStrategy).apply {
            toFile().mkdirsSafely()
        }
    }

    /**
     * The lock is created once under synchronization, so every fileLock call on this module
     * instance returns the same ReentrantLock.
     */
    private val lock: ReentrantLock by synchronizedLazy { ReentrantLock() }
    override fun fileLock(): Lock {
        return lock
    }

    override fun install() {
        LLog.verbose(TAG, "LooperModule install")
    }

    /**
     * Returns null instead of a list; the provider is supplied through taskFactory.
     */
    override fun taskFactories(): List<TaskProvider>? {
        return null
    }

    override fun taskFactory(): TaskProvider {

        // The toggle and the config are read on each call, so each new provider reflects their
        // values at that moment.
        return LooperTaskProvider(
            LaunchHelper.looperMonitorOn,
            CcmsApmConfig.looperMonitor
        )
    }

    companion object {
        private const val TAG = "LOOPER_Module"
    }
}
