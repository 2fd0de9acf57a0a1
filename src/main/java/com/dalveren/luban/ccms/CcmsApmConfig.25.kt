package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * Each section is nullable because Gson leaves a property null when its key is missing from the
 * JSON, so callers must handle any section being absent.
 */
data class CcmsApmConfig(
    @SerializedName("common")
    val common: Common?,
    @SerializedName("send_traffic")
    val trafficConfig: TrafficConfig?,
    @SerializedName("file_monitor")
    val fileMonitor: FileMonitor?,
) {
    
    class TrafficConfig : BaseSampleCcmsConfig() {
        @SerializedName("force_offline_url")
        val forceOfflineUrl: List<String>? = null
    }


    class FileMonitor : BaseSampleCcmsConfig() {
        @SerializedName("exclude_keep_file_keywords")
        val excludeKeepFileKeywords: String? = null

        /**
         * Gson keeps this initializer, so a payload without "file_max_cnt" reads as 0.
         */
        @SerializedName("file_max_cnt")
        val fileMaxCnt: Int = 0
    }


    class NativeMonitor : BaseSampleCcmsConfig() {
        /**
         * Gson assigns these only when the key is present. Reading a lateinit property that was
         * never assigned throws UninitializedPropertyAccessException.
         */
        @SerializedName("metric")
        lateinit var metric: NMMetric

        @SerializedName("log")
        lateinit var log: NMLog

        @SerializedName("upload")
        lateinit var upload: NMUpload

        /**
         * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
         * values for missing keys. 1048576 is 1024 × 1024. A max duration of Int.MAX_VALUE sets no
         * practical upper bound.
         */
        data class NMMetric(
                @SerializedName("memory_metric_sample_rate")
                var memoryMetricSampleRate: Int = 0,
                @SerializedName("monitor_metric_alloc_size_limit")
                var monitorMetricAllocSizeLimit: Int = 1048576,
                @SerializedName("monitor_metric_min_duration")
                var monitorMetricMinDuration: Int = 5,
                @SerializedName("monitor_metric_max_duration")
                var monitorMetricMaxDuration: Int = Int.MAX_VALUE,
                @SerializedName("memory_dump_issue_rate")
                var memoryDumpIssueSampleRate: Int = 0,
                @SerializedName("monitor_metric_alloc_size_stack_limit_64")
                var monitorMetricAllocSizeStackLimit64: Int = 1048576,
                @SerializedName("monitor_metric_alloc_size_stack_limit_32")
                var monitorMetricAllocSizeStackLimit32: Int = 1048576,
                @SerializedName("monitor_metric_enable_tid")
                var monitorMetricEnableTid: Int = 0
        )

        data class NMLog(
                @SerializedName("memory_log_sample_rate")
                var memoryLogSampleRate: Int = 0,
                @SerializedName("monitor_log_alloc_size_limit_64")
                var monitorLogAllocSizeLimit64: Int = 1048576,
                @SerializedName("monitor_log_alloc_size_limit_32")
                var monitorLogAllocSizeLimit32: Int = 1048576,
                @SerializedName("monitor_log_alloc_size_stack_limit_64")
                var monitorLogAllocSizeStackLimit64: Int = 1048576,
                @SerializedName("monitor_log_alloc_size_stack_limit_32")
                var monitorLogAllocSizeStackLimit32: Int = 1048576,
                @SerializedName("max_buffer_size")
                var maxBufferSize: Int = 10000,
                @SerializedName("max_swap_buffer_size")
                var maxSwapBufferSize: Int = 100,
                @SerializedName("monitor_log_write_interval")
                var writeLogInterval: Long = 15000,
                @SerializedName("max_log_file_size")
                var maxLogFileSize: Int = 100000,
        )
    }

}
