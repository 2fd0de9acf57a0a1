/*
 * Passes the recorded mappings and metrics to the onCleanUp callback on the Default dispatcher,
 * then clears the metrics, with an atomic flag letting only one report run at a time.
 */
package com.dalveren.diskusagemanager.util

import com.dalveren.diskusagemanager.data.DiskManagerData
import com.dalveren.diskusagemanager.datastore.FileRecordStore
import com.dalveren.diskusagemanager.datastore.MetricStore
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

class DiskUsageMetricsReporter(
    private val backgroundExecutor: BackgroundExecutor,
    private val metricStore: MetricStore,
    private val mappingStore: FileRecordStore,
    private val onCleanUp: ((DiskManagerData) -> Unit)?
) {
    internal var job: Job? = null
    internal val reporting = AtomicBoolean(false)
    fun report(){
        // Only the caller that flips the flag starts a job; a call made while a report is running
        // does nothing and is not queued.
        if(reporting.compareAndSet(false, true)){
            job = backgroundExecutor.execute(Dispatchers.Default) {
                reporting.set(true)
                try {
                    if (isActive) {
                        val mappings = mappingStore.getMappingsForMetrics()
                        val metrics = metricStore.getCurrentMetrics()
                        onCleanUp?.invoke(DiskManagerData(mappings, metrics))
                        // Metrics are cleared only after the callback returns; if it throws, they
                        // stay for the next report.
                        metricStore.clear()
                        reporting.set(false)
                    }
                } catch (e: Exception) {
                    reporting.set(false)
                }
            }
            // A job that was not launched, or was cancelled before its body reset the flag, must
            // not leave it set.
            job?.invokeOnCompletion { if (it != null) reporting.set(false) } ?: reporting.set(false)
        }
    }

}
