/*
 * Native crash module on top of the portal base class. It gives the base the crash cache
 * directory, file lock, reporters, task provider and report-model builders, and gates reporting on
 * LaunchHelper switches. install sets the shared sampling flag from remote config. Upload
 * lifecycle callbacks pass to CrashEventReporter and log any throwable instead of letting it
 * escape. prepareReport converts history crashes under the file lock, and reportSync blocks the
 * caller until the upload job ends or a timeout passes.
 */
package com.dalveren.luban.module.nativecrash.business

import kotlin.random.Random
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.nativecrash.data.NativeCrashInfo
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.report.reporter_http.PortalReporter
import com.dalveren.luban.report.reporter_log.LogReporter
import com.dalveren.luban.report.reporter_log.LogReporterParam
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock

internal class NativeCrashModule : BasePortalModule2(), NativeCrashModuleApi {
    override fun install() {
        if (LLog.enabled) {
            LLog.verbose(TAG, "NativeCrashModule install")
        }
        // The outcome is stored in the companion flag shouldCollectData, which stays true until
        // install runs.
        val sampleRate = CcmsApmConfig.bugsnagMonitor?.nativeSampleRate ?: 0
        // A rate of 100 or more always collects, and 0, a negative rate or missing config never
        // does. Rates 1 to 99 collect only when Random.nextInt(100) is below the rate.
        shouldCollectData = (sampleRate >= 100
                || sampleRate > 0 && Random.nextInt(100) < sampleRate)
    }

    override fun taskFactory(): TaskProvider {
        // Gets the current native-crash switch and the monitor config, which may be null.
        return NativeCrashTaskProvider(LaunchHelper.nativeCrashOn, CcmsApmConfig.bugsnagMonitor)
    }

    override fun fileCacheDir(): FileCacheDir {
        // The directory is created on disk before the cache handle is returned, so callers can
        // write into it right away.
        return FileCacheService.getCache(FILE_DIR, CacheStrategies.largeCountStrategy).apply {
            toFile().mkdirsSafely()
        }
    }

    override fun cacheDir(): FileCacheDir {
        // Returns the inherited fileMgr, not a fresh handle from fileCacheDir().
        return fileMgr
    }

    override fun reporter(): ReportSampler {
        return PortalReporter
    }

    override fun fileLock(): Lock {
        return fileLock
    }

    override fun isExtractEventUuid(): Boolean = true

    override fun getBinaryArch(): String? {
            // Any throwable from the native call becomes null, including UnsatisfiedLinkError when
            // the external method is not bound.
            return try {
                realGetinaryArch()
            } catch (t: Throwable) {
                LLog.error(TAG, t, "getBinaryArch failed: ")
                null
            }
        }

    /**
     * A new LogReporter is built on each call and tagged with the native crash event type name.
     */
    override fun extraReporter(eventUUID: String, file: File, appVersion: String, buildUuid: String): ReportSampler {
        return LogReporter(eventUUID, file, EventType.NATIVE_CRASH.eventTypeName, appVersion, buildUuid)
    }

    override fun createInfo(json: String): ReportTask {
        return NativeCrashInfo(json)
    }

    override fun createExtraInfo(): ReportTask {
        return LogReporterParam()
    }

    override fun canReport(): Boolean {
        return LaunchHelper.nativeCrashOn
    }

    override fun canReportExtraData(): Boolean {
        return LaunchHelper.nativeCrashExtraReportEnabled
    }

    /**
     * Delegates the given path to the base class's bulk report of existing data.
     */
    override suspend fun reportExistsData(path: String) {
        reportAllExistsData(path)
    }

    override fun prepareReport() {
        // History conversion runs only when nativeCrashConvertEnabled is on, and convertHistory
        // holds the file lock while it runs.
        if (LaunchHelper.nativeCrashConvertEnabled) {
            convertHistory()
        }
    }

    override fun onConvertHistory(filePath: String, eventUUID: String) {
        // Each CrashEventReporter callback is wrapped so that a failure to build or send the event
        // is only logged and never breaks the report flow.
        try {
            CrashEventReporter.fromFile(filePath, ReportType.NATIVE_CRASH, eventUUID).reportConvertHistory()
        } catch (throwable: Throwable) {
            LLog.printThrowable(TAG, throwable)
        }
    }

    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        try {
            CrashEventReporter.fromFile(filePath, ReportType.NATIVE_CRASH, eventUUID).reportCrashInfoUploadPrepared()
        } catch (throwable: Throwable) {
            LLog.printThrowable(TAG, throwable)
        }
    }

    override fun onReportFileResult(filePath: String, status: ReportResult, responseInfo: String, scene: String, eventUUID: String) {
        try {
            CrashEventReporter.fromFile(filePath, ReportType.NATIVE_CRASH, eventUUID)
                    .reportCrashInfoUploadResult(status, responseInfo, scene)
        } catch (throwable: Throwable) {
            LLog.printThrowable(TAG, throwable)
        }
    }

    override suspend fun onReportSucceed(info: ReportTask) {
        // With no monitor config, rate 0 is passed to the log task.
        val logSampleRate = CcmsApmConfig.bugsnagMonitor?.nativeLogSampleRate ?: 0
        val params = LinkedHashMap<String, String>()
        params["event_uuid"] = getEventId(info)
        var api: AptLogModuleApi? = null
        // Any throwable from SpearStore is ignored, leaving api null for the fallback below.
        try {
            api = SpearStore.get(AptLogModuleApi::class.java)
        } catch (t: Throwable) {
            // falls back to the registered factory below
        }
        // Falls back to the SpearRegistry factory when SpearStore throws or has no instance.
        if (api == null) {
            // Once the app context is initialized, a missing factory or one returning another type
            // throws a RuntimeException out of onReportSucceed. Before that, such failures give
            // null and the log task is skipped.
            if (AppContext.isInitialized) {
                api = SpearRegistry.factories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                        ?: throw RuntimeException("get ${AptLogModuleApi::class.java.simpleName}" +
                                " before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                api = try {
                    SpearRegistry.factories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
        }
        // Nothing happens when no AptLogModuleApi could be obtained.
        api?.handleLogTask(
                AptLogSource.NATIVE_CRASH,
                logSampleRate,
                params,
                null,
        )
    }

    override fun onReportExtraDataResult(filePath: String, status: ReportResult, responseInfo: String, scene: String, eventUUID: String) {
        try {
            CrashEventReporter.fromFile(filePath, ReportType.NATIVE_CRASH, eventUUID)
                    .reportExtraDataUploadResult(status, responseInfo, scene)
        } catch (throwable: Throwable) {
            LLog.printThrowable(TAG, throwable)
        }
    }

    override fun reportNativeCrashExtraData(eventUUID: String, file: File?, scene: String) {
        reportExtraData(eventUUID, file, scene)
    }

    override fun testNativeCrash() {
        NativeCrashCommon.testNativeCrash()
    }

    override fun reportSync(file: File?, eventUUID: String): Boolean {
        // The latch is counted down only by the job's completion handler and is the only record of
        // whether the job finished in time.
        val latch = CountDownLatch(1)
        val job = reportData(
                file,
                ReportChannel.RUNTIME.value,
                eventUUID,
        )
        LLog.info(TAG, "reportSync, job $job")
        // A null job means no wait at all, and the method returns false because the latch is still
        // at 1.
        if (job != null) {
            job.invokeOnCompletion {
                latch.countDown()
            }
            LLog.info(TAG, "reportSync, wait")
            try {
                LLog.info(TAG, "reportSync, wait")
                // Waits at most 4000 ms. The boolean from await is ignored, and the result is read
                // from the latch count afterwards.
                latch.await(4000, TimeUnit.MILLISECONDS)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // For example, a job that ends after 1 s leaves count 0 and gives true. One still running
        // at 4 s leaves count 1 and gives false, and that job is not cancelled here.
        val isSync = latch.count <= 0
        if (LLog.enabled) {
            LLog.verbose(TAG, if (isSync) "reportSync, onCompletion" else "reportSync, timeout")
        }
        return isSync
    }

    override fun convertHistoricalExtraData(reportDir: File) {
        NativeCrashConverter.convertExtraData(reportDir)
    }

    private fun convertHistory() {
        // The lock returned by fileLock() is held for the whole conversion, so it cannot overlap
        // other code holding the same lock.
        fileLock().withLock {
            // Passes the cache path and this module to the converter.
            NativeCrashConverter.convertHistoryCrashes(cacheDir().getPath(), this)
        }
    }

    private external fun realGetinaryArch(): String
    companion object {
        private const val FILE_DIR = "native_crash"
        private const val TAG = "NATIVE_CRASH_Module"
        /**
         * Companion state is shared by every instance. It defaults to true and is overwritten on
         * each install.
         */
        var shouldCollectData = true
    }
}
