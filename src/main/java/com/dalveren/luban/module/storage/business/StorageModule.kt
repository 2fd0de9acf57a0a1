/*
 * Serves as the storage module. It hands out a cache directory, sizes folders on demand, and runs
 * a full storage scan in the background whose result goes to one registered listener. It also
 * shortens paths by replacing the internal and external root paths with "0" and "1". A lazily
 * created ReentrantLock is exposed through fileLock(), and scheduled collection is supplied
 * through taskFactory.
 */
package com.dalveren.luban.module.storage.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.storage.GlideMemoryCacheListener
import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.api.storage.data.StorageListener
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class StorageModule() : StorageModuleApi, Module {

    /**
     * There is a single listener slot: setListener overwrites any earlier listener, and
     * forceCollect reports only to whichever one is set when its scan finishes.
     */
    var storageInfoListener: StorageListener? = null
    /**
     * Created on first access; fileLock() returns this same instance on every call.
     */
    private val fileLock by synchronizedLazy { ReentrantLock() }
    /**
     * Each call fetches the "storage" cache from FileCacheService with the fetch strategy and
     * creates its directory if it is missing before returning it.
     */
    override fun cacheDir(): FileCacheDir {
        return FileCacheService.getCache(
            FILE_DIR,
            CacheStrategies.fetchStrategy
        ).also {
            it.toFile().mkdirsSafely()
        }
    }

    /**
     * Scans with a config that covers every folder and has an empty report blacklist, whatever the
     * remote settings say. The scan runs on the IO dispatcher, so the call returns at once, and if
     * no listener is set when the scan ends the result is dropped.
     */
    override fun forceCollect() {
        val monitorConfig = CcmsApmConfig.StorageMonitor().apply {
            monitorAllFolder = true
            reportBlackList = emptyList()
        }
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            val result = StorageDataCollector(monitorConfig).collect()
            storageInfoListener?.onStorageInfo(result.toStorageData())
        }
    }

    /**
     * Returns the total from collectFileInfo, started at level 0 with no payload list, or -1 when
     * the path does not exist.
     */
    override fun getFolderDiskSize(folderPath: String): Long {
        val monitorRoot = File(folderPath)
        return if (monitorRoot.exists()) {
            val (_, total) = StorageDataCollector.collectFileInfo(
                payloadList = null, file = monitorRoot, level = 0
            )
            total
        } else {
            -1
        }
    }

    override fun taskFactories(): List<TaskProvider>? {
        return null
    }

    override fun taskFactory(): TaskProvider {
        // The provider receives the launch-time switch and the storage monitor config as read at
        // the moment of this call.
        return StorageTaskProvider(LaunchHelper.storageMonitorOn, CcmsApmConfig.storageMonitor)
    }

    /**
     * The internal root is replaced before the external one, and an empty or null root is skipped
     * rather than used as a pattern. replace acts on every occurrence, not only a prefix. Example:
     * with internal root /data/user/0/app, "/data/user/0/app/files/a" becomes "0/files/a".
     */
    override fun trimPath(fullPath: String): String {
        val internalPath = getInternalRootPath() ?: ""
        val externalPath = getExternalRootPath() ?: ""
        return fullPath.let { if (internalPath.isEmpty()) it else it.replace(internalPath, "0") }
            .let { if (externalPath.isEmpty()) it else it.replace(externalPath, "1") }
    }

    override fun addHttpCacheDirs(dirs: List<File>) {
    }

    override fun getListener(): StorageListener? {
        return storageInfoListener
    }

    override fun fileLock(): Lock {
        return fileLock
    }

    override fun setListener(listener: StorageListener) {
        this.storageInfoListener = listener
    }

    override fun install() {
        LLog.verbose(TAG, "StorageModule install")
    }

    override fun getGlideMemoryCacheListener(): GlideMemoryCacheListener? {
        return null
    }

    companion object {
        private const val FILE_DIR = "storage"
        private const val TAG = "STORAGE_Module"
    }
}
