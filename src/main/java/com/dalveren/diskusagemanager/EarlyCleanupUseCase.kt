/*
 * Runs an early cleanup pass on a background IO job. Once an interval check on the stored last
 * early cleanup time passes, it asks every registered callback to clean with the `EarlyCleanup`
 * reason, whatever the disk usage. Callbacks and the folder size function arrive through the
 * `DiskUsageController` overrides, and registering a callback also records its name-to-directories
 * mapping. For each callback, sizes come only from the folder size function, then cleanup runs and
 * per-directory metrics are recorded. A finished pass stamps the early cleanup time and triggers
 * the usage report, and each `startCleanUp` cancels any pass still running.
 */
package com.dalveren.diskusagemanager

import androidx.camera.camera2.internal.compat.workaround.CleanupIntervalValidator
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.diskusagemanager.config.CleanUpConfig
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.diskusagemanager.datastore.DiskUsageManagerStore
import com.dalveren.diskusagemanager.util.BackgroundExecutor
import com.dalveren.diskusagemanager.util.CleanupMetricsRecorder
import com.dalveren.diskusagemanager.util.DiskUsageMetricsReporter
import com.dalveren.diskusagemanager.util.MappingRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import java.util.concurrent.CopyOnWriteArrayList

internal class EarlyCleanupUseCase(
    private val cleanupIntervalValidator: CleanupIntervalValidator,
    private val cleanupConfig: CleanUpConfig,
    private val diskUsageManagerStore: DiskUsageManagerStore,
    private val backgroundExecutor: BackgroundExecutor,
    private val diskCleanupMetricWriter: CleanupMetricsRecorder,
    private val diskUsageMetricsReporter: DiskUsageMetricsReporter,
    private val featureToFilesMappingManager: MappingRecorder
):DiskUsageController {
    /**
     * This stays null until `setFolderSizeProvider` is called; until then no sizes are cached, and
     * metrics get null sizes before cleanup.
     */
    private var folderSizeApi: ((directoryPath: String) -> Long?)? = null
    /**
     * A copy-on-write list lets registration happen while a pass iterates its `toList` snapshot.
     */
    val callbacks: MutableList<DiskUsageManager.DiskCleanUpCallback> = CopyOnWriteArrayList()
    private var job: Job? = null
    override fun startCleanUp() {
        job?.cancel()
        job = backgroundExecutor.execute(Dispatchers.IO) {
            try {
                // A pass cancelled before it starts returns here without touching the store.
                if (!isActive)return@execute
                val lastCleanupTime = diskUsageManagerStore.getLastEarlyCleanupTime()
                // The check uses the early cleanup timestamp and `cleanUpIntervalMillis`, which
                // are separate from the timestamp and target used by the disk warning pass.
                if (!cleanupIntervalValidator.i(
                        lastCleanupTime,
                        cleanupConfig.cleanUpIntervalMillis,
                        cleanupConfig.autoCleanUp
                    )
                ) {
                    AppLogger.log("[Disk Usage Manager] - Recently cleaned , cleanup skipped")
                    return@execute
                }

                // A usage report in progress is cancelled here, and `report()` runs again after
                // all callbacks.
                if (diskUsageMetricsReporter.reporting.get()) {
                    diskUsageMetricsReporter.job?.cancel()
                }
                // The map is shared across callbacks, and each fill overwrites its own
                // directories' entries, so a shared directory holds the size measured just before
                // the later callback.
                val cachedFolderSizes = HashMap<String, Long>()

                // Every callback in the snapshot is cleaned in order; a failure is logged, and the
                // loop continues with the next one.
                callbacks.toList().forEach { callback ->
                    try {
                        val fillSizeStartTime = System.currentTimeMillis()
                        fillFolderSize(callback.directories, cachedFolderSizes, folderSizeApi)
                        val fillSizeTime = System.currentTimeMillis() - fillSizeStartTime
                        val startTime = System.currentTimeMillis()
                        val activeCleanUpReason = CleanUpReason.EarlyCleanup.instance
                        callback.cleanup(activeCleanUpReason)
                        val endTime = System.currentTimeMillis()
                        val executionTime = endTime - startTime
                        reportMetrics(callback.name, callback.directories, cachedFolderSizes, folderSizeApi, executionTime, fillSizeTime,activeCleanUpReason)
                        AppLogger.log("[Disk Usage Manager] Early cleanup [${callback.name}: ${callback.directories}] executed for : $executionTime ms")
                    } catch (e: Exception) {
                        AppLogger.log("[Disk Usage Manager] Early cleanup [${callback.name}: ${callback.directories}] failed $e")
                    }
                }

                val currentTimeStamp = System.currentTimeMillis()
                diskUsageManagerStore.updateLastEarlyCleanupTime(currentTimeStamp)
                diskUsageMetricsReporter.report()
            }catch (e: Throwable) {
                AppLogger.log("Early cleanup failed: ${e}")
            }
        }
    }

    /**
     * Asks `api` for each directory and caches only non-null, non-negative sizes; with no `api`,
     * nothing is cached.
     */
    private fun fillFolderSize(
        directories: MutableList<String>,
        cachedFolderSizes: HashMap<String, Long>,
        api: ((directoryPath: String) -> Long?)? = null
    ) {
        directories.forEach { directory ->
            api?.invoke(directory).let { fileSize ->
                if (fileSize != null) {
                    if (fileSize >= 0) cachedFolderSizes.put(directory,fileSize)
                }
            }
        }
    }

    /**
     * `cleanupTime` is the cleanup duration, and `fillSizeTime` is the time spent measuring sizes
     * beforehand, both in milliseconds from `currentTimeMillis`.
     */
    private fun reportMetrics(
        action: String,
        directories: List<String>,
        cachedFolderSizes: HashMap<String, Long>,
        api: ((directoryPath: String) -> Long?)? = null,
        cleanupTime: Long,
        fillSizeTime: Long,
        cleanUpReason: CleanUpReason.EarlyCleanup
    ) {

        directories.forEach { directory ->
            diskCleanupMetricWriter.recordMetric(
                featureName = action,
                directory = directory,
                folderSizeBeforeCleanUp = cachedFolderSizes[directory],
                folderSizeProvider = api,
                executionTime = cleanupTime,
                folderSizeTimeBefore = fillSizeTime,
                cleanupReason = cleanUpReason
            )
        }
    }

    /**
     * The list does not check for duplicates, so registering the same callback twice makes it run
     * twice per pass.
     */
    override fun setCleanUpCallback(diskCleanUpCallback: DiskUsageManager.DiskCleanUpCallback) {
        featureToFilesMappingManager.addMappings(diskCleanUpCallback.name
            , diskCleanUpCallback.directories)
        callbacks.add(diskCleanUpCallback)
    }

    /**
     * This replaces any earlier function. A running pass reads the field again for each callback,
     * so it picks up the new function from its next callback on.
     */
    override fun setFolderSizeProvider(api: (directoryPath: String) -> Long?) {
        this.folderSizeApi = api
    }

}
