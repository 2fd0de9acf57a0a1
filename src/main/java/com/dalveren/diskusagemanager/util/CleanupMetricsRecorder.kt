/*
 * Measures a directory's size after a cleanup and stores one metric for it under the feature name,
 * pairing it with the size and timing measured before the cleanup.
 */
package com.dalveren.diskusagemanager.util

import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.diskusagemanager.data.FolderInfo
import com.dalveren.diskusagemanager.data.Metric
import com.dalveren.diskusagemanager.datastore.MetricStore

class CleanupMetricsRecorder(
    private val metricStore: MetricStore
) {
    fun recordMetric(
        featureName: String,
        directory: String,
        folderSizeBeforeCleanUp: Long?,
        folderSizeProvider: ((String) -> Long?)?,
        executionTime: Long,
        folderSizeTimeBefore: Long,
        cleanupReason: CleanUpReason
    ) {
        val startTime = System.currentTimeMillis()
        // A missing provider or a null result counts as 0 bytes after cleanup.
        val folderSizeAfterCleanUp = folderSizeProvider?.invoke(directory) ?: 0
        val folderSizeTimeAfter = System.currentTimeMillis() - startTime

        // Freed bytes are before minus after, so 500 and 120 give 380, and a folder that grew
        // gives a negative value; the reported measuring time adds the before and after
        // measurements.
        val folderInfo = FolderInfo(
            folderSizeBeforeCleanUp ?: 0, folderSizeAfterCleanUp,
            (folderSizeBeforeCleanUp ?: 0) - folderSizeAfterCleanUp,
            executionTime, folderSizeTimeBefore + folderSizeTimeAfter
        )

        val metric = Metric(directory, folderInfo, cleanupReason.toString())
        metricStore.recordMetric(featureName, metric)
    }
}
