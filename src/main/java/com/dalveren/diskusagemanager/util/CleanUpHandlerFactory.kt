/*
 * Builds the cleanup controller for a cleanup reason, wiring it to a new BackgroundExecutor,
 * MetricStore and FileRecordStore made on each call, so controllers from separate calls share none
 * of them.
 */
package com.dalveren.diskusagemanager.util

import com.dalveren.diskusagemanager.DiskUsageController
import com.dalveren.diskusagemanager.EarlyCleanupUseCase
import com.dalveren.diskusagemanager.ExtremeCleanupUseCase
import com.dalveren.diskusagemanager.config.CleanUpConfig
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.diskusagemanager.datastore.DiskUsageManagerStore
import com.dalveren.diskusagemanager.datastore.FileRecordStore
import com.dalveren.diskusagemanager.datastore.MetricStore

object CleanUpHandlerFactory {
    fun create(diskUsageManagerStore: DiskUsageManagerStore,cleanupConfig: CleanUpConfig, cleanupReason: CleanUpReason): DiskUsageController?{
        val scope = BackgroundExecutor()
        val metricStore = MetricStore()
        val fileRecordStore = FileRecordStore()

        // Reasons are matched against the shared instance of each case; early cleanup also gets
        // the config and the DiskUsageManagerStore, and its reporter hands collected data to
        // cleanupConfig.onCleanUp.
        if (cleanupReason == CleanUpReason.EarlyCleanup.instance) {
            val cleanupMetricsRecorder = CleanupMetricsRecorder(metricStore)
            val diskUsageReporter = DiskUsageMetricsReporter(
                scope,
                metricStore,
                fileRecordStore,
                cleanupConfig.onCleanUp
            )
            val mappingRecorder = MappingRecorder(fileRecordStore)
            return EarlyCleanupUseCase(androidx.camera.camera2.internal.compat.workaround.CleanupIntervalValidator(),cleanupConfig,diskUsageManagerStore,scope,cleanupMetricsRecorder,diskUsageReporter,mappingRecorder)
            //early
        } else if (cleanupReason == CleanUpReason.ExtremeCleanup.instance) {
            // Extreme cleanup gets neither the config nor the store, but its inline recorders
            // still share this call's executor and stores, and its reporter still uses onCleanUp.
            return ExtremeCleanupUseCase(
                scope,CleanupMetricsRecorder(metricStore),DiskUsageMetricsReporter(
                    scope,
                    metricStore,
                    fileRecordStore,
                    cleanupConfig.onCleanUp
                ),MappingRecorder(fileRecordStore)
            )
            //extreme
        }
        // Any other reason yields no controller, so callers must handle null.
        return null
    }
}
