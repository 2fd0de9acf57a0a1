/*
 * Collects metrics into one global pipeline: initialize stores the config and base info in
 * ConfigUtils, then wires a GatewayExporter into a BatchProcessor held by a ProcessorHolder.
 * reportMetric checks that export is enabled, relabels over-long duration metrics and hands each
 * metric to that processor. Metrics reported before initialize are queued and replayed once it
 * runs, and reportImmediately flushes the processor's buffer.
 */
package com.ixbevo.cybereye

import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.szconfigurationcenter.ConfigUtils
import com.ixbevo.cybereye.exporter.GatewayExporter
import com.ixbevo.cybereye.exporter.LogExporter
import com.ixbevo.cybereye.network.BaseInfo
import com.ixbevo.cybereye.processor.BatchProcessor
import com.ixbevo.cybereye.recorder.ProcessorHolder
import com.ixbevo.cybereye.record.Metric

object CyberEyeManager {
    lateinit var metricRecorder: ProcessorHolder // post record to Processor
    lateinit var process: BatchProcessor // call exporter
    lateinit var exporters: List<LogExporter>
    /**
     * Holds metrics reported before initialize; every access locks on the list itself, in both
     * initialize and reportMetric.
     */
    private val noRecordList: MutableList<Metric> by lazy {
        mutableListOf()
    }
    @Volatile
    var initialized = false
        private set

    @Synchronized
    fun initialize(config: CybereyeConfig, baseInfo: BaseInfo) {
        // Repeat calls are ignored, so the first config and base info stay in effect.
        if (initialized) {
            return
        }
        ConfigUtils.networkInstance = baseInfo
        ConfigUtils.cyberEyeInstance = config
        exporters = listOf(GatewayExporter())
        process = BatchProcessor(exporters)
        metricRecorder = ProcessorHolder(process)
        // Set before the queue is replayed, so each replayed reportMetric call goes straight to
        // the processor instead of being added again to the list being iterated.
        initialized = true
        
        // 将在init前调用reportMetric的数据进行二次上报
        synchronized(noRecordList) {
            noRecordList.forEach {
                reportMetric(it)
            }
            noRecordList.clear()
        }
    }

    /** reportMetric under the name other callers use. */
    @JvmStatic
    fun report(metric: Metric) = reportMetric(metric)

    @JvmStatic
    fun reportMetric(metric: Metric) {
        if (!initialized) {
            LoggerHolder.logger?.d("Cybereye-CyberEyeManager", "CybereyeManager have no init, reportMetric failed!")
            synchronized(noRecordList) {
                // Rechecked under the list lock: if initialize finished in between, the metric
                // falls through and is processed now rather than left in a list that has already
                // been drained.
                if (!initialized) {
                    noRecordList.add(metric)
                    return
                }
            }
        }
        // Checked on every call, replays included, so queued metrics are also dropped here when
        // export is disabled.
        if (!ConfigUtils.cyberEyeInstance.exportEnable) {
            LoggerHolder.logger?.d("Cybereye-CyberEyeManager", "CybereyeManager reportEnable is false, reportMetric failed!")
            return
        }
        val recordMsg = "record: $metric"
        LoggerHolder.logger?.d("Cybereye-MetricRecorder", recordMsg)
        // Example: with maxDurationTime 5 the limit is 5000 ms, so a value of 6000 renames the
        // metric and adds the event label, while 5000 or a null value, taken as 0, passes
        // unchanged; the caller's Metric object itself is modified.
        if (metric.name.endsWith("_duration")) {
            // 指标是_duration结尾单位为毫秒，maxDurationTime配置单位为秒,所以*1000
            if ((metric.value ?: 0L) > ConfigUtils.cyberEyeInstance.maxDurationTime * 1000) {
                // 埋点超时badcase
                metric.name = "n_base_flow_event_total"
                metric.labels["event"] = "duration_bad_case"
            }
        }
        metricRecorder.processor.process(metric)
    }

    fun reportImmediately() {
        if (!initialized) {
            LoggerHolder.logger?.d("Cybereye-CyberEyeManager", "CybereyeManager have no init, reportImmediately failed!")
            return
        }
        // Skips the flush when nothing is buffered.
        if (process.buffer.isNotEmpty()) {
            process.reportImmediately()
        }
    }
}
