/*
 * Runs a disk cleanup pass on a background IO job. It first checks the stored last cleanup time
 * and stops there if the `i` check fails. Otherwise it reads stored storage info to decide whether
 * disk usage is high, then asks each registered callback to clean when usage is high or when the
 * callback requests active cleaning. Before each cleanup it caches folder sizes and then records
 * per-directory metrics with timings. A finished pass clears the stored storage info, stamps the
 * cleanup time and triggers the usage report.
 */
package com.dalveren.diskusagemanager

import androidx.camera.camera2.internal.compat.workaround.CleanupIntervalValidator
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.diskusagemanager.config.CleanUpConfig
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.diskusagemanager.data.StorageInfo
import com.dalveren.diskusagemanager.datastore.DiskUsageManagerStore
import com.dalveren.diskusagemanager.util.BackgroundExecutor
import com.dalveren.diskusagemanager.util.CleanupMetricsRecorder
import com.dalveren.diskusagemanager.util.DiskUsageMetricsReporter
import com.dalveren.diskusagemanager.util.MappingRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import java.util.concurrent.CopyOnWriteArrayList

internal class DiskWarningDispatcher(
    private val cleanupIntervalValidator: CleanupIntervalValidator,
    private val cleanupConfig: CleanUpConfig,
    private val diskUsageManagerStore: DiskUsageManagerStore,
    private val backgroundExecutor: BackgroundExecutor,
    private val diskCleanupMetricWriter: CleanupMetricsRecorder,
    private val diskUsageMetricsReporter: DiskUsageMetricsReporter,
    private val featureToFilesMappingManager: MappingRecorder
) {
    /**
     * `invoke` cancels the held job before replacing it, so a new call supersedes a pass still
     * running.
     */
    private var job: Job? = null
    /**
     * A copy-on-write list lets callbacks be added from other threads while a pass iterates its
     * `toList` snapshot.
     */
    val callbacks: MutableList<DiskUsageManager.DiskCleanUpCallback> = CopyOnWriteArrayList()

    /**
     * `api`, when given, returns a directory's size or null; it is used for sizes only when stored
     * storage info has no file list, and it is also handed to the metrics recorder.
     */
    operator fun invoke(api: ((directoryPath: String) -> Long?)?) {
        // No external disk warning source is supplied; the stored storage info decides
        val diskWarningProvider: (suspend () -> Boolean)? = null
        job?.cancel()
        job = backgroundExecutor.execute(Dispatchers.IO) {

            val lastCleanupTime = diskUsageManagerStore.getLastCleanupTime()
            // When `i` returns false for the last cleanup time, target and auto-cleanup flag, the
            // pass ends here, so neither the stored storage info nor the last cleanup time
            // changes.
            if (!cleanupIntervalValidator.i(
                    lastCleanupTime,
                    cleanupConfig.cleanUpTarget,
                    cleanupConfig.autoCleanUp
                )
            ) {
                AppLogger.log("[Disk Usage Manager] - Recently cleaned, cleanup skipped")
                return@execute
            }

            // This may be null; then `diskWarning` stays false and only callbacks that ask for
            // active cleaning run.
            val storageInfo = diskUsageManagerStore.getStorageInfo()

            var diskWarning = false
            if (diskWarningProvider == null) {
                if (storageInfo != null) {
                    diskWarning = isDiskUsageHighUsingStorageInfo(storageInfo)
                }
            } else {
                diskWarning = diskWarningProvider()
            }
            // A usage report already in progress is cancelled before cleanup starts; `report()` is
            // called again at the end of the pass.
            if (diskUsageMetricsReporter.reporting.get()) {
                diskUsageMetricsReporter.job?.cancel()
            }
            // The map is shared by all callbacks in this pass, and each fill overwrites the
            // entries for its own directories, so a directory listed by two callbacks holds the
            // size measured just before the later one.
            val cachedFolderSizes: HashMap<String, Long> = HashMap<String, Long>()
            // The loop iterates a snapshot; once the job is cancelled, the remaining callbacks are
            // skipped by the `isActive` check.
            callbacks.toList().forEach { callback ->
                if (!isActive) return@forEach
                val activeWarning = callback.shouldCleanActively()
                try {
                    if (diskWarning || activeWarning) {
                        val fillSizeStartTime = System.currentTimeMillis()
                        fillFolderSize(
                            callback.directories,
                            storageInfo,
                            cachedFolderSizes,
                            api
                        )
                        val fillSizeTime = System.currentTimeMillis() - fillSizeStartTime
                        val activeCleanUpReason: CleanUpReason
                        // Storage pressure takes precedence: when both `diskWarning` and
                        // `activeWarning` are true, the reason is `StorageLimitExceeded`.
                        if (diskWarning) {
                            activeCleanUpReason = CleanUpReason.StorageLimitExceeded.instance
                        } else if (activeWarning) {
                            activeCleanUpReason = CleanUpReason.ActiveCleanup.instance
                        } else activeCleanUpReason = CleanUpReason.ActiveCleanup.instance
                        val startTime = System.currentTimeMillis()
                        callback.cleanup(activeCleanUpReason)
                        val endTime = System.currentTimeMillis()
                        val executionTime = endTime - startTime
                        AppLogger.log("[Disk Usage Manager] $activeCleanUpReason [${callback.name}: ${callback.directories}] executed for : $executionTime ms")
                        // Records one metric per directory with the size cached before cleanup,
                        // which is null if none was found or it was negative, plus the fill and
                        // cleanup durations.
                        callback.directories.forEach { directory ->
                            diskCleanupMetricWriter.recordMetric(
                                featureName = callback.name,
                                directory = directory,
                                folderSizeBeforeCleanUp = cachedFolderSizes[directory],
                                folderSizeProvider = api,
                                executionTime = executionTime,
                                folderSizeTimeBefore = fillSizeTime,
                                cleanupReason = activeCleanUpReason
                            )
                        }
                    }
                } catch (e: Exception) {
                    // A failure in one callback's fill, cleanup or metrics is logged, and the loop
                    // moves on to the next callback.
                    AppLogger.log("[Disk Usage Manager] [${callback.name}: ${callback.directories}] failed : $e")
                }
            }
            // Stored storage info is consumed once per pass, so a later pass without fresh info
            // sees null and cleans only callbacks that request active cleaning.
            diskUsageManagerStore.clearStorageInfo()
            val currentTimeStamp = System.currentTimeMillis()
            // This timestamp is the value the next pass reads and passes to `i`.
            diskUsageManagerStore.updateLastCleanupTime(currentTimeStamp)
            diskUsageMetricsReporter.report()

        }
    }
    /**
     * Stops a run in progress; callbacks already started may still finish.
     */
    fun cancel() {
        job?.cancel()
    }

    /**
     * With a stored file list, each directory takes the size of the first entry whose path matches
     * exactly. Without a list, `api` is asked once per directory. A null or negative size leaves
     * any existing entry untouched, and a list that lacks a directory does not fall back to `api`.
     */
    private fun fillFolderSize(
        directories: List<String>,
        storageInfo: StorageInfo?,
        cachedFolderSizes: HashMap<String, Long>,
        api: ((directoryPath: String) -> Long?)? = null
    ) {
        val folderSizeList = storageInfo?.fileList
        if (folderSizeList != null) {
            directories.forEach { directory ->
                folderSizeList
                    .firstOrNull { diskUsage -> diskUsage.path == directory }
                    ?.let { fileData ->
                        if (fileData.fileSize >= 0) cachedFolderSizes[directory] =
                            fileData.fileSize
                    }
            }
        } else {
            directories.forEach { directory ->
                api?.invoke(directory).let { fileSize ->
                    if (fileSize != null) {
                        if (fileSize >= 0) cachedFolderSizes[directory] = fileSize
                    }
                }
            }
        }
    }

    private fun isDiskUsageHighUsingStorageInfo(storageInfo: StorageInfo?): Boolean {
        // Usage is high when the used fraction exceeds `thresholdRatio` or when free space is
        // below `sizeLimit`. For example, with total 100, available 8, threshold 0.9 and limit 10:
        // 92/100 = 0.92 > 0.9, so true. With available 15, the fraction is 0.85 and 15 is not
        // below 10, so false.
        return storageInfo?.let {
            (it.totalDiskSize - it.availableDiskSize).toDouble() / it.totalDiskSize > cleanupConfig.thresholdRatio || it.availableDiskSize < cleanupConfig.sizeLimit
        } ?: false
    }
}
