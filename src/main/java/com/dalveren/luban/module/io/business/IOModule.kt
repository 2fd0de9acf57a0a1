/*
 * Connects IO monitoring to the portal reporting base. It supplies the reporter, a task provider
 * built from the launch switch and the IO monitor config, a cache directory and a lock. It also
 * turns JSON strings back into IOInfo tasks. Write-data and existing-data reports go through the
 * inherited reportData and reportAllExistsData. Separately, it keeps a set of IoCallback listeners
 * that notifyEvent calls in turn.
 */
package com.dalveren.luban.module.io.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.api.io.IoCallback
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.module.io.data.IOInfo
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.reporter_http.PortalReporter
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.Lock

class IOModule: BasePortalModule2(), IOModuleApi {
    override fun install() {
        LLog.debug(TAG, "IOModule install")
    }

    /**
     * Reporting and the task provider's shouldReportCurrentDay flag both read
     * LaunchHelper.ioOn, so they switch on and off together.
     */
    override fun canReport(): Boolean = LaunchHelper.ioOn

    /**
     * All IO reports go through the shared PortalReporter object, and no extra reporter or extra
     * task is produced, since extraReporter and createExtraInfo return null.
     */
    override fun reporter(): ReportSampler {
        return PortalReporter
    }

    /**
     * A new provider is built on each call, with LaunchHelper.ioOn read at the moment of the call.
     */
    override fun taskFactory(): TaskProvider {
        return IoTaskProvider(LaunchHelper.ioOn, CcmsApmConfig.ioMonitor)
    }

    override fun extraReporter(
        eventUUID: String,
        file: File,
        appVersion: String,
        buildUuid: String
    ): ReportSampler? = null

    override fun cacheDir(): FileCacheDir = fileMgr

    override fun fileLock(): Lock = fileLock

    /**
     * Each JSON string becomes its own IOInfo task, and the parsing is left to IOInfo.
     */
    override fun createInfo(json: String): ReportTask {
        return IOInfo(json)
    }

    override fun createExtraInfo(): ReportTask? = null

    /**
     * The file, possibly null, is handed unchanged to the inherited reportData.
     */
    override fun reportWriteIOData(file: File?) {
        reportData(file)
    }

    /**
     * A CopyOnWriteArraySet ignores duplicate registrations, and iteration runs over a snapshot,
     * so listeners added or removed during notifyEvent do not change the pass already running.
     */
    private val listenerSet = CopyOnWriteArraySet<IoCallback>()

    fun getListenerSet() = listenerSet
    override fun registerListener(listener: IoCallback) {
        listenerSet.add(listener)
    }

    override fun unregisterListener(listener: IoCallback) {
        listenerSet.remove(listener)
    }

    /**
     * Each listener registered at the start of the loop gets onIoEvent on the calling thread, in
     * registration order.
     */
    override fun notifyEvent(type: Int, path: String) {
        listenerSet.forEach { listener ->
            listener.onIoEvent()
        }
    }

    override suspend fun reportExistsData() {
        reportAllExistsData()
    }

    /**
     * Each call fetches the io_monitor cache with the small-count strategy and creates its
     * directory on disk if it is absent, so callers can write into it at once.
     */
    override fun fileCacheDir(): FileCacheDir {
        return FileCacheService.getCache(FILE_DIR, CacheStrategies.smallCountStrategy)
            .apply { toFile().mkdirsSafely() }
    }

    companion object {
        private const val TAG = "IO_Module"
        private const val FILE_DIR  = "io_monitor"
    }
}
