package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsApmConfig {

    data class KoomMonitor(
        @SerializedName("leak")
        var leak: Leak = Leak(),
        @SerializedName("celling")
        var celling: Celling = Celling(),
        @SerializedName("dump")
        var dump: Dump = Dump(),
        @SerializedName("upload")
        var upload: Upload = Upload(),
        @SerializedName("event")
        var event: Event = Event()
    ) : ICcmsConfig {
        /**
         * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses, and
         * any key absent from the JSON keeps the value below. sampleInterval is in milliseconds:
         * 60 * 1000 = 60000.
         */
        data class Leak(
            @SerializedName("sample_rate")
            override var sampleRate: Int = 100,
            @SerializedName("max_detected_count")
            var maxDetectedCount: Int = 5,
            @SerializedName("sample_interval")
            var sampleInterval: Long = 60 * 1000 // 60s
        ) : ISampleCcmsConfig

        /**
         * Ratio thresholds are fractions of 1, so 0.85F means 85%. sampleInterval is in
         * milliseconds: 15 * 1000 = 15000.
         */
        data class Celling(
            @SerializedName("sample_rate")
            override var sampleRate: Int = 100,
            @SerializedName("sample_interval")
            var sampleInterval: Long = 15 * 1000, // 15s
            @SerializedName("heap_max_ratio_threshold")
            var heapMaxRatioThreshold: Float = 0.95F,
            @SerializedName("heap_max_delta_threshold")
            var heapMaxDeltaThreshold: Long = 300 * 1024,
            @SerializedName("fd_threshold")
            var fdThreshold: Int = 900,
            @SerializedName("fd_max_over_threshold_count")
            var fdMaxOvertThresholdCount: Int = 3,
            @SerializedName("heap_ratio_threshold")
            var heapRatioThreshold: Float = 0.85F,
            @SerializedName("heap_max_over_threshold_count")
            var heapMaxOvertThresholdCount: Int = 3,
            @SerializedName("device_available_memory_ratio_threshold")
            var deviceAvailableMemoryRatioThreshold: Float = 0.05F,
            @SerializedName("thread_threshold")
            var threadThreshold: Int = 750,
            @SerializedName("thread_max_over_threshold_count")
            var threadMaxOvertThresholdCount: Int = 3,
            @SerializedName("vm_rate_threshold")
            var vmRateThreshold: Float = 0.9F,
            @SerializedName("vm_max_over_threshold_count")
            var vmMaxOvertThresholdCount: Int = 3
        ) : ISampleCcmsConfig
    }
}
