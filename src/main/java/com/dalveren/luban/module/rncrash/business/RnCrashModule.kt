/*
 * Sets up the React Native crash portal module by supplying its base module with a lock, a cache
 * directory, an HTTP reporter, a task factory and a parser that turns stored JSON into
 * RnCrashInfo. It also exposes the RnCrashModuleApi entry points, which forward one crash file, or
 * all stored files, to the inherited reporting routines.
 */
package com.dalveren.luban.module.rncrash.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.rncrash.data.RnCrashInfo
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.reporter_http.PortalReporter
import java.io.File
import java.util.concurrent.locks.Lock

class RnCrashModule : BasePortalModule2(), RnCrashModuleApi {
    companion object {
        private const val TAG = "RN_CRASH_Module"
        private const val FILE_DIR = "rn_crash"
    }

    override fun cacheDir(): FileCacheDir {
        return fileMgr
    }

    /**
     * Reads LaunchHelper.isReportEnabled on each call rather than caching it.
     */
    override fun canReport(): Boolean = LaunchHelper.isReportEnabled

    override fun install() {
        LLog.verbose(TAG, "RnCrashModule install")
    }

    override fun reporter(): ReportSampler {
        return PortalReporter
    }

    override fun createExtraInfo(): ReportTask? {
        return null
    }

    override fun taskFactory(): TaskProvider {
        // Builds a new provider on each call, capturing the report switch and the CCMS bugsnag
        // monitor flag as they are at that moment.
        return RnCrashTaskProvider(LaunchHelper.isReportEnabled, CcmsApmConfig.bugsnagMonitor)
    }

    override fun fileLock(): Lock {
        return fileLock
    }

    override fun createInfo(json: String): ReportTask {
        return RnCrashInfo(json)
    }

    override fun fileCacheDir(): FileCacheDir {
        // Resolves the rn_crash cache under the small-count strategy and creates the directory on
        // disk before returning it, so callers can create files in it right away.
        val dir = FileCacheService.getCache(FILE_DIR, CacheStrategies.smallCountStrategy)
        dir.toFile().mkdirsSafely()
        return dir
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): ReportSampler? {
        return null
    }

    /**
     * A null file goes straight to reportData; RnCrashTask passes null when it could not create a
     * cache file.
     */
    override fun reportRnCrashData(file: File?) {
        reportData(file)
    }

    override suspend fun reportExistsData() {
        reportAllExistsData()
    }
}
