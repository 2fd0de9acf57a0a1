/*
 * Plugs RN crash monitoring into the portal reporting base module. install rolls two independent
 * percentage samples from remote config and stores them in companion flags. Cached reports live in
 * their own directory. Each JSON string becomes an RnCrash2Info task, sent through PortalReporter
 * and gated by the launch flag. Upload prepare and result callbacks are forwarded to
 * CrashEventReporter as RN_CRASH events, and their failures are logged rather than rethrown.
 */
package com.dalveren.luban.module.rncrash2.business

import com.facebook.react.ReactPackage
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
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
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.rncrash2.business.bridge.impl.RNCrashFeaturesPackage
import com.dalveren.luban.module.rncrash2.data.RnCrash2Info
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.report.reporter_http.PortalReporter
import java.io.File
import java.util.Random
import java.util.concurrent.locks.Lock

class RnCrash2Module : BasePortalModule2(), RnCrash2ModuleApi {

    companion object {
        private const val TAG = "RN_CRASH2_Module"
        private const val FILE_DIR = "rn_crash2"

        /**
         * Shared across the process and written only by install; both flags stay false until
         * install has run.
         */
        var nonFatalToggleOn = false
        var nonFatalAttributeSampled = false

        // Stack traces are deliberately not printed.
        fun printStackTrace(throwable: Throwable) {
        }
    }

    override fun install() {
        LLog.verbose(TAG, "RnCrash2Module install")
        try {

            // A missing monitor config or rate counts as 0. The rate is a percentage: with 30,
            // nextInt(100) yields 0 to 99 and the toggle turns on for 0 to 29, which is 30 of 100
            // outcomes. Any value of 100 or more turns it on every time, and 0 or a negative value
            // turns it off.
            val rnNonFatalSampleRate = CcmsApmConfig.rnCrash2Monitor?.rnNonFatalSampleRate ?: 0
            // if set rate as 0, means no sample
            nonFatalToggleOn =  rnNonFatalSampleRate >= 100 || (rnNonFatalSampleRate > 0 && Random().nextInt(100) < rnNonFatalSampleRate)

            // Logs only a sample miss, and only when task logging is enabled at launch.
            if(!nonFatalToggleOn && LaunchHelper.taskLogEnabled){
                LLog.i("TaskManager","rn nonfatal use session sample, not hit sample")
            }

            val rnNonFatalAttributeSampleRate = CcmsApmConfig.rnCrash2Monitor?.rnNonFatalAttributeSampleRate ?: 0
            // if set rate as 0, means no upload attributes.
            nonFatalAttributeSampled = rnNonFatalAttributeSampleRate >= 100 || (rnNonFatalAttributeSampleRate > 0 && Random().nextInt(100) < rnNonFatalAttributeSampleRate)

        } catch (error: Throwable) {
            // If reading config throws, flags assigned before the failure keep their new values
            // and the rest keep their old ones, and nothing is printed.
            printStackTrace(error)
        }
    }

    /**
     * The directory is created on every call, so a cache dir removed at runtime comes back before
     * use.
     */
    override fun fileCacheDir(): FileCacheDir {
        return FileCacheService.getCache(
            FILE_DIR,
            CacheStrategies.smallCountStrategy
        ).apply { toFile().mkdirsSafely() }
    }

    override fun fileLock(): Lock {
        return fileLock
    }

    override fun cacheDir(): FileCacheDir {
        return fileMgr
    }

    override fun taskFactory(): TaskProvider {
        // The provider is rebuilt on each call from the current launch flag and monitor config.
        return RnCrash2TaskProvider(LaunchHelper.rnCrash2On, CcmsApmConfig.rnCrash2Monitor)
    }

    override fun isExtractEventUuid(): Boolean {
        return true
    }

    override fun reporter(): ReportSampler {
        return PortalReporter
    }

    /**
     * Every cached or incoming JSON string is turned into an RnCrash2Info task.
     */
    override fun createInfo(json: String): ReportTask {
        return RnCrash2Info(json)
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String,
    ): ReportSampler? {
        // No secondary reporter is used for this module, whatever file or ids are passed.
        return null
    }

    override fun canReport(): Boolean {
        // All reporting is gated on the same launch flag that is handed to the task provider.
        return LaunchHelper.rnCrash2On
    }

    override fun provideRNCrashFeaturesReactPackage(): ReactPackage {
        return RNCrashFeaturesPackage()
    }

    override fun onPrepareReportFile(filePath: String, eventUUID: String) {
        // Failures while building or sending the prepare event are logged and swallowed, so they
        // cannot break the upload itself.
        try {
            CrashEventReporter.fromFile(
                filePath,
                ReportType.RN_CRASH,
                eventUUID
            ).reportCrashInfoUploadPrepared()
        } catch (error: Throwable) {
            LLog.printThrowable(TAG, error)
        }
    }

    override fun onReportFileResult(
        filePath: String,
        status: ReportResult,
        responseInfo: String,
        scene: String,
        eventUUID: String
    ) {
        // Passes the upload status, server response and scene for the file through as an RN_CRASH
        // event, and logs any error.
        try {
            CrashEventReporter.fromFile(
                filePath,
                ReportType.RN_CRASH,
                eventUUID
            ).reportCrashInfoUploadResult(status, responseInfo, scene)
        } catch (error: Throwable) {
            LLog.printThrowable(TAG, error)
        }
    }

    override fun reportRnCrashData(file: File?, eventUUID: String) {
        // Reports from this entry point are always tagged with the runtime channel.
        reportData(file, ReportChannel.RUNTIME.value, eventUUID)
    }

    override suspend fun reportExistsData() {
        reportAllExistsData()
    }


    override fun collectAndReport(data: String) {
        // The single-argument form uses the RN_CRASH event type name as its default type.
        Reporter.collectAndReport(data, EventType.RN_CRASH.eventTypeName)
    }

    override fun collectAndReport(data: String, type: String) {

        Reporter.collectAndReport(data, type)

    }
    override fun createExtraInfo(): ReportTask? {
        return null
    }
}
