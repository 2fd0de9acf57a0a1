package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

// Nested sample-rate monitor configs, each filled from JSON by Gson.
class CcmsApmConfig {

    /**
     * sampleRate overrides the base member, so code typed to BaseSampleCcmsConfig reads this rate.
     */
    data class PageExitMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 0,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()


    /**
     * Every parameter has a default, so Kotlin also emits a no-arg constructor that Gson can call;
     * keys missing from the JSON keep these values, e.g. max_stack_count 600 and sampling_interval
     * 50. The JSON key sampling_interval fills the property interval.
     */
    data class FastProfileMonitor(
            @SerializedName("sample_rate")
            override var sampleRate: Int = 0,
            @SerializedName("anr_sample_rate")
            var anrSampleRate: Int = 0,
            @SerializedName("block_sample_rate")
            var blockSampleRate: Int = 0,
            @SerializedName("fps_normal_sample_rate")
            var fpsNormalSampleRate: Int = 0,
            @SerializedName("fps_scroll_sample_rate")
            var fpsScrollSampleRate: Int = 0,
            @SerializedName("sample_white_list")
            var sampleWhiteList: List<String> = emptyList(),

            @SerializedName("max_stack_count")
            var maxStackCount: Long = 600,
            @SerializedName("sampling_interval")
            var interval: Long = 50,
            @SerializedName("enable_blocking_gc")
            var enableBlockingGc: Boolean = false,
            @SerializedName("blocking_max_count")
            var blockingMaxCount: Long = 60,
            @SerializedName("blocking_threshold")
            var blockingThreshold: Long = 1000,
            @SerializedName("enable_cpu_info")
            var enableCpuInfo: Boolean = false,
            @SerializedName("cpu_max_count")
            var cpuMaxCount: Long = 60,
            @SerializedName("cpu_threshold")
            var cpuThreshold: Long = 1000,
            @SerializedName("cpu_duration")
            var cpuDuration: Long = 1000,
    ) : BaseSampleCcmsConfig()


    /**
     * Same pattern: sampling_interval fills interval, and an empty JSON object leaves both rates
     * at 0 with stack limits of 50.
     */
    data class JSProfileMonitor(
            @SerializedName("sample_rate")
            override var sampleRate: Int = 0,
            @SerializedName("block_sample_rate")
            var blockSampleRate: Int = 0,
            @SerializedName("sample_white_list")
            var sampleWhiteList: List<String> = emptyList(),
            @SerializedName("max_stack_length")
            var maxStackLength: Int = 50,
            @SerializedName("max_stack_count")
            var maxStackCount: Long = 50,
            @SerializedName("sampling_interval")
            var interval: Long = 50,
    ) : BaseSampleCcmsConfig()
}
