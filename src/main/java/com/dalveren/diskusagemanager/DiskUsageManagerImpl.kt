package com.dalveren.diskusagemanager

import android.content.Context
import androidx.camera.camera2.internal.compat.workaround.CleanupIntervalValidator
import com.dalveren.core.context.BaseContext
import com.dalveren.diskusagemanager.config.CleanUpConfig
import com.dalveren.diskusagemanager.data.StorageInfo
import com.dalveren.diskusagemanager.datastore.DiskUsageManagerStore
import com.dalveren.diskusagemanager.util.BackgroundExecutor
import com.dalveren.diskusagemanager.util.CleanupMetricsRecorder
import com.dalveren.diskusagemanager.util.DiskUsageMetricsReporter
import com.dalveren.diskusagemanager.datastore.FileRecordStore
import com.dalveren.diskusagemanager.util.MappingRecorder
import com.dalveren.diskusagemanager.datastore.MetricStore
import java.io.File

/**
 * The disk usage manager: keeps the features' cleanup callbacks and the last storage summary, and
 * on each cleanup run (at most once per cleanUpTarget ms, while autoCleanUp is on) asks the
 * callbacks to clean when the disk is over the config's limits or a callback asks to clean
 * actively; the metrics of each run go to the config's onCleanUp.
 */
class DiskUsageManagerImpl(
    baseContext: BaseContext,
    private val cleanUpConfig: CleanUpConfig
) : DiskUsageManager {

    private val store = DiskUsageManagerStore(baseContext)
    private val backgroundExecutor = BackgroundExecutor()
    private val metricStore = MetricStore()
    private val fileRecordStore = FileRecordStore()
    private val mappingRecorder = MappingRecorder(fileRecordStore)
    private val dispatcher = DiskWarningDispatcher(
        CleanupIntervalValidator(),
        cleanUpConfig,
        store,
        backgroundExecutor,
        CleanupMetricsRecorder(metricStore),
        DiskUsageMetricsReporter(backgroundExecutor, metricStore, fileRecordStore, cleanUpConfig.onCleanUp),
        mappingRecorder
    )

    /**
     * Folder sizes from the storage module; null until set, and a null answer means unknown.
     */
    @Volatile
    private var sizeCalculator: ((String) -> Long?)? = null

    fun setSizeCalculator(sizeCalculator: (String) -> Long?) {
        this.sizeCalculator = sizeCalculator
    }

    /**
     * Keeps the storage summary for the next cleanup run, which decides from it whether the disk
     * is over its limits and takes folder sizes from its file list.
     */
    fun setStorageInfo(info: StorageInfo) {
        store.setStorageInfo(info)
    }

    /**
     * Adds a callback; adding one twice runs it twice.
     */
    @Synchronized
    fun addCallback(context: Context, callback: DiskUsageManager.DiskCleanUpCallback) {
        mappingRecorder.addMappings(callback.name, callback.directories)
        dispatcher.callbacks.add(callback)
    }

    /**
     * Registers the latest version of a callback: one already held under the same name is
     * replaced.
     */
    @Synchronized
    fun registerCallback(context: Context, callback: DiskUsageManager.DiskCleanUpCallback) {
        dispatcher.callbacks.removeAll { it.name == callback.name }
        mappingRecorder.addMappings(callback.name, callback.directories)
        dispatcher.callbacks.add(callback)
    }

    /**
     * Starts a cleanup run in the background; a run still going is cancelled first.
     */
    fun runCleanupJob(context: Context) {
        dispatcher(sizeCalculator)
    }

    /**
     * Cancels a cleanup run in progress.
     */
    fun cancelCleanup(context: Context) {
        dispatcher.cancel()
    }

    /**
     * The storage module's size when it knows one, else the sum of the file sizes under path.
     */
    override fun calculateDiskSize(path: String): Long {
        sizeCalculator?.invoke(path)?.let { if (it >= 0L) return it }
        val file = File(path)
        if (!file.exists()) return 0L
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }
}
