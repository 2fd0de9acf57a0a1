/*
 * Runs every registered cleanup callback on a background IO job with the ExtremeCleanup reason,
 * and records one metric per directory. Callbacks are added by setCleanUpCallback, which also
 * records their feature-to-directory mapping, and setFolderSizeProvider supplies the size lookup.
 * startCleanUp cancels any earlier job and, if reporting is underway, cancels the reporter's job.
 * For each callback it then captures sizes, runs the cleanup and records metrics, and finally
 * calls report(). A failing callback is logged and the loop moves on to the next one.
 */
package com.dalveren.diskusagemanager

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.diskusagemanager.DiskUsageManager.DiskCleanUpCallback
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.diskusagemanager.util.BackgroundExecutor
import com.dalveren.diskusagemanager.util.CleanupMetricsRecorder
import com.dalveren.diskusagemanager.util.DiskUsageMetricsReporter
import com.dalveren.diskusagemanager.util.MappingRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

/**
 * Runs all registered cleanup callbacks in the background and records a cleanup metric per directory.
 */

internal class ExtremeCleanupUseCase(
    private val backgroundExecutor: BackgroundExecutor,
    private val diskCleanupMetricWriter: CleanupMetricsRecorder,
    private val diskUsageMetricsReporter: DiskUsageMetricsReporter,
    private val featureToFilesMappingManager: MappingRecorder
) : DiskUsageController {
    /**
     * Guarded by locking on the list itself, so registration and snapshotting from different
     * threads do not interleave.
     */
    private val callbacks: ArrayList<DiskCleanUpCallback> = arrayListOf()
    /**
     * Kept so a new startCleanUp call can cancel the previous run; cancellation is only checked
     * once, at the start of the job body.
     */
    private var cleanupJob: Job? = null
    /**
     * Null until setFolderSizeProvider is called; while null, no sizes are captured and the
     * recorder receives a null provider.
     */
    private var usageProvider: ((path: String) -> Long?)? = null

    override fun startCleanUp() {
        cleanupJob?.cancel()
        cleanupJob = backgroundExecutor.execute(Dispatchers.IO) {
            try {
                // Skips the whole run if the job was cancelled before its body started.
                if (!isActive) return@execute
                if (diskUsageMetricsReporter.reporting.get()) {
                    diskUsageMetricsReporter.job?.cancel()
                }
                // Shared by all callbacks and keyed by directory, so a directory listed by two
                // callbacks keeps the later callback's reading.
                val folderToSize = HashMap<String, Long>()

                // Iterates a copy, so callbacks registered mid-run are not picked up until the
                // next run.
                synchronized(callbacks) { callbacks.toList() }.forEach { cb ->
                    try {
                        val fillStart = System.currentTimeMillis()
                        fillSizesFromProvider(cb.directories, folderToSize, usageProvider)
                        val fillTime = System.currentTimeMillis() - fillStart

                        val cleanupStart = System.currentTimeMillis()
                        val cleanUpReason = CleanUpReason.ExtremeCleanup.instance
                        cb.cleanup(cleanUpReason)
                        val cleanupTime = System.currentTimeMillis() - cleanupStart
                        // A callback with two directories yields two metrics that share the same
                        // cleanupTime and fillTime, each with its own captured size.
                        reportCleanupResult(
                            cb.name,
                            cb.directories,
                            folderToSize,
                            usageProvider,
                            cleanupTime = cleanupTime,
                            fillTime = fillTime,
                            cleanUpReason
                        )
                        AppLogger.log("[Disk Usage Manager] Extreme cleanup [${cb.name}: ${cb.directories}] executed for : $cleanupTime ms")
                    } catch (e: Exception) {
                        AppLogger.log("[Disk Usage Manager] Extreme cleanup [${cb.name}: ${cb.directories}] failed $e")
                    }
                }
                // Runs after the loop even if some callbacks threw, because those failures are
                // caught per callback.
                diskUsageMetricsReporter.report()
            } catch (e: Throwable) {
                AppLogger.log("Extreme cleanup failed: $e")
            }
        }
    }

    /**
     * The mapping is stored before the callback is added, and nothing checks for duplicates, so
     * registering the same callback twice makes it run twice.
     */
    override fun setCleanUpCallback(diskCleanUpCallback: DiskCleanUpCallback) {
        // cache the feature-to-directories mapping of this callback
        featureToFilesMappingManager.addMappings(diskCleanUpCallback.name, diskCleanUpCallback.directories)
        synchronized(callbacks) { callbacks.add(diskCleanUpCallback) }
    }

    override fun setFolderSizeProvider(api: (path: String) -> Long?) {
        // Replaces any previous provider; each callback iteration reads the current value.
        usageProvider = api
    }

    /**
     * Add per-directory folder sizes into [out] using the provided [provider]. Negative/null values are skipped.
     */
    private fun fillSizesFromProvider(
        directories: List<String>,
        out: HashMap<String, Long>,
        provider: ((path: String) -> Long?)?
    ) = directories.forEach { dir ->
        val size = provider?.invoke(dir)
        // A provider result of null or, for example, -1 leaves no entry, so that directory's
        // metric gets a null size before cleanup.
        if (size != null && size >= 0) out[dir] = size
    }

    // --------------------------- Report helpers ---------------------------

    private fun reportCleanupResult(
        name: String,
        directories: List<String>,
        capturedSizes: Map<String, Long?>,
        provider: ((path: String) -> Long?)?,
        cleanupTime: Long,
        fillTime: Long,
        cleanupReason: CleanUpReason.ExtremeCleanup
    ) = directories.forEach { path ->
        diskCleanupMetricWriter.recordMetric(
            featureName = name,
            directory = path,
            folderSizeBeforeCleanUp = capturedSizes[path],
            folderSizeProvider = provider,
            executionTime = cleanupTime,
            folderSizeTimeBefore = fillTime,
            cleanupReason = cleanupReason
        )
    }

}
