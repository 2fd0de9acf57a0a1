/*
 * Connects ANR reporting to a shared portal reporting base class. It supplies the cache directory,
 * file lock, reporters, task factory and record parsers that the base drives, and it turns
 * reporting on or off from launch flags. After a report succeeds, it passes a sampled log task to
 * the log module. Upload lifecycle callbacks go to a crash event reporter that is rebuilt from
 * each report file. `reportAnrData` blocks its caller on the base's reporting job for up to four
 * seconds, and `dumpAnrTrace` writes a trace through a native method into a caller-chosen folder
 * or a lazily created manual-dump cache.
 */
package com.dalveren.luban.module.anr.business

import android.os.Build
import android.text.TextUtils
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.anr.data.AnrInfo
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.report.reporter_http.PortalReporter
import com.dalveren.luban.report.reporter_log.LogReporter
import com.dalveren.luban.report.reporter_log.LogReporterParam
import kotlinx.coroutines.Job
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock

class AnrModule : BasePortalModule2(), AnrModuleApi {
    companion object {
        private const val TAG = "ANR_Module"

        private const val FILE_DIR = "anr"
        private const val MANUAL_FILE_DIR = "manual_dump_anr"
    }

    /**
     * Built once, under synchronization, on first use, and the factory creates the folder on disk
     * at that point, so callers of `dumpAnrTrace` never see a missing directory.
     */
    private val manualDumpTraceDir by synchronizedLazy(ManualDumpTraceDirFactory)

    /**
     * Returns the base class's `fileMgr` and does not resolve a cache through `fileCacheDir()`.
     */
    override fun cacheDir(): FileCacheDir {
        return fileMgr
    }

    override fun canReport(): Boolean {
        return LaunchHelper.anrOn
    }

    override fun createInfo(json: String): ReportTask {
        return AnrInfo(json)
    }

    override fun reporter(): ReportSampler {
        return PortalReporter
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): ReportSampler {
        return LogReporter(eventUUID, file, EventType.ANR.eventTypeName, appVersion, buildUuid)
    }

    override suspend fun onReportSucceed(task: ReportTask) {
        // With no monitor config or no rate set, the sample rate passed to the log module is 0.
        val sampleRate = CcmsApmConfig.bugsnagMonitor?.anrLogSampleRate ?: 0
        val extraData = mutableMapOf<String, String>().apply {
            put("event_uuid", getEventId(task))
        }

        // Any failure from the registry is swallowed here, so the factory fallback below still
        // gets a chance.
        var logApi: AptLogModuleApi? = try {
            SpearRegistry.getService(AptLogModuleApi::class.java)
        } catch (e: Throwable) {
            null
        }
        // Fall back to the registered factory when the service has not been deployed yet
        if (logApi == null) {
            // In debuggable builds, a missing factory or one that yields the wrong type throws,
            // exposing bad init order. In other builds, any failure leaves `logApi` null and the
            // log task is skipped without notice.
            logApi = if (AppContext.isDebuggable) {
                SpearRegistry.serviceFactories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                    ?: throw RuntimeException(
                        "get " + AptLogModuleApi::class.java.simpleName +
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.serviceFactories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                } catch (e: Throwable) {
                    null
                }
            }
        }

        logApi?.handleLogTask(
            AptLogSource.ANR,
            sampleRate,
            extraData,
            null
        )
    }

    override fun canReportExtraData(): Boolean {
        return LaunchHelper.anrExtraReportEnabled
    }

    override fun createExtraInfo(): ReportTask {
        return LogReporterParam()
    }

    override fun prepareReport() {
        // Holds the same lock that `fileLock()` hands to the base, so moving files cannot
        // interleave with other work guarded by it.
        fileLock.withLock {
            val dir = File(fileCacheDir().getPath())
            if (dir.exists() && dir.isDirectory) {
                // Only subfolders are passed on and loose files at the top level are ignored. If
                // `listFiles` returns null on an I/O error, nothing is moved.
                dir.listFiles { file ->
                    file.isDirectory
                }?.forEach { folder ->
                    AnrExtraConverter.moveUnreportedFile(folder)
                }
            }
        }
    }

    override fun fileLock(): Lock {
        return fileLock
    }

    override fun taskFactory(): TaskProvider {
        // Reads the flag and monitor config each time a provider is requested, so config changes
        // apply to the next provider.
        return AnrTaskProvider(LaunchHelper.anrOn, CcmsApmConfig.bugsnagMonitor)
    }

    override fun isExtractEventUuid(): Boolean = true

    override fun install() {
        LLog.verbose(TAG, "AnrModule install")
    }

    override fun convertHistoricalExtraData(reportDir: File) {
        AnrExtraConverter.zipAnrDir(reportDir)
    }

    override fun fileCacheDir(): FileCacheDir {
        // Resolves the cache on every call and makes sure its folder exists before returning it.
        val dir = FileCacheService.getCache(
            FILE_DIR,
            CacheStrategies.largeCountStrategy
        )
        dir.toFile().mkdirsSafely()
        return dir
    }

    override fun reportAnrExtraData(eventUUID: String, file: File?, scene: String) {
        reportExtraData(eventUUID, file, scene)
    }

    override fun getBuildId(soPath: String?, modifyTime: Long): String? {
        // A null or empty path returns null without reaching `AnrCommon`.
        if (soPath.isNullOrEmpty()) {
            return null
        }
        return AnrCommon.getBuildId(soPath, modifyTime)
    }

    override fun reportAnrData(file: File?, scene: String, eventUUID: String): Boolean {
        val latch = CountDownLatch(1)
        // If `reportData` returns null, no wait happens and the latch stays at 1, so the method
        // returns false.
        val job: Job? = reportData(file, scene, eventUUID)
        if (job != null) {
            // This handler runs whether the job completes, fails or is cancelled, so a true result
            // means the job ended, not that the upload succeeded.
            job.invokeOnCompletion {
                latch.countDown()
            }
            try {
                LLog.info(TAG, "reportAnrData, wait")
                // The boolean from `await` is ignored; the latch count read afterwards decides the
                // result, and an interrupt is only printed.
                latch.await(4000, TimeUnit.MILLISECONDS)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // For example, a job that finishes in 1.2 s leaves the count at 0 and returns true. A job
        // still running at 4 s leaves the count at 1 and returns false, and that job keeps running
        // in the background.
        val isFinished = latch.count <= 0
        if (isFinished) {
            if (LLog.enabled) {
                LLog.verbose(TAG, "data reporting complete")
            }
        } else {
            if (LLog.enabled) {
                LLog.verbose(TAG, "data reporting timeout")
            }
        }
        return isFinished
    }

    override suspend fun reportExistsData(sessionId: String) {
        reportAllExistsData(sessionId)
    }

    /**
     * Returns null when dumping is turned off or anything throws, and otherwise returns whatever
     * path the native dump gives back, which may be empty.
     */
    override fun dumpAnrTrace(saveDir: String?, sufferfix: String): String? {
        if (!LaunchHelper.anrDumpEnabled) {
            return null
        }
        return try {
            // A null or empty `saveDir` falls back to the manual-dump cache. A given path such as
            // "/data/x" becomes "/data/x/" so the native side gets a folder path that ends in a
            // slash.
            var anrFileDir = if (TextUtils.isEmpty(saveDir)) {
                manualDumpTraceDir.getPath()
            } else {
                saveDir!!
            }
            if (!anrFileDir.endsWith("/")) {
                anrFileDir += "/"
            }
            // `sufferfix` goes to the native `reason` parameter, and the SDK level is filled in
            // from the default.
            val anrPath = dumpForSigQuit(anrFileDir, sufferfix)
            if (TextUtils.isEmpty(anrPath)) {
                LLog.print(TAG, "dumpAnrTrace failed!")
            } else {
                LLog.verbose(TAG, "dumpAnrTrace success,file saved in $anrPath")
            }
            anrPath
        } catch (e: Throwable) {
            LLog.error(TAG, e, "dumpAnrTrace failed: ")
            null
        }
    }

    // Native trace dump; returns the path of the written file, or empty on failure
    private external fun dumpForSigQuit(anrPath: String, reason: String, sdk: Int = Build.VERSION.SDK_INT): String?

    override fun onReportFileResult(
        filePath: String,
        status: ReportResult,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        try {
            // Each callback builds a fresh reporter keyed by file, ANR type and event id. Any
            // error while building or reporting is logged and does not reach the upload pipeline.
            CrashEventReporter.Factory
                .fromFile(filePath, ReportType.ANR, eventUUID)
                .reportCrashInfoUploadResult(status, responseInfo, scene)
        } catch (e: Throwable) {
            LLog.printThrowable(TAG, e)
        }
    }

    override fun onReportExtraDataResult(
        filePath: String,
        status: ReportResult,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        try {
            CrashEventReporter.Factory
                .fromFile(filePath, ReportType.ANR, eventUUID)
                .reportExtraDataUploadResult(status, responseInfo, scene)
        } catch (e: Throwable) {
            LLog.printThrowable(TAG, e)
        }
    }

    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        try {
            CrashEventReporter.Factory
                .fromFile(filePath, ReportType.ANR, eventUUID)
                .reportCrashInfoUploadPrepared()
        } catch (e: Throwable) {
            LLog.printThrowable(TAG, e)
        }
    }

    /**
     * Uses the small-count cache strategy, unlike the large-count strategy of the main ANR folder,
     * and is only invoked through the synchronized lazy above.
     */
    private object ManualDumpTraceDirFactory : Function0<FileCacheDir> {
        override fun invoke(): FileCacheDir {
            val dir = FileCacheService.getCache(
                MANUAL_FILE_DIR,
                CacheStrategies.smallCountStrategy
            )
            dir.toFile().mkdirsSafely()
            return dir
        }
    }
}
