package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsApmConfig {

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses, and keys
     * missing from the payload keep these defaults. The SerializedName keys must match the
     * payload, not the property names.
     */
    data class DreErrorMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 100,
        @SerializedName("attribute_sample_rate") var attributeSampleRate: Int = 100,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = listOf(),
        @SerializedName("record_native_threads") var recordNativeThreads: Boolean = false,
    ) : BaseSampleCcmsConfig()

    /**
     * Same fields as DreErrorMonitor, but sampleRate defaults to 1 rather than 100.
     */
    data class DreNonFatalMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 1,
        @SerializedName("attribute_sample_rate") var attributeSampleRate: Int = 100,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = listOf(),
        @SerializedName("record_native_threads") var recordNativeThreads: Boolean = false,
    ) : BaseSampleCcmsConfig()

    data class DreCriticalNonFatalMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 10,
        @SerializedName("attribute_sample_rate") var attributeSampleRate: Int = 100,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = listOf(),
        @SerializedName("record_native_threads") var recordNativeThreads: Boolean = false,
    ) : BaseSampleCcmsConfig()

    data class DenominatorReportMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 100,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()

    /**
     * Does not extend BaseSampleCcmsConfig, so sampleRate here is a plain property, not an
     * override.
     */
    data class LogReport(
        @SerializedName("sample_rate") var sampleRate: Int = 100,
        @SerializedName("pull_track_sample_rate") var pullTrackSampleRate: Int = 0,
        @SerializedName("poll_pull_config_interval") var pollPullConfigInterval: Long = 5 * 60 * 1000L,
        @SerializedName("poll_retry_log_task_interval") var pollRetryLogTaskInterval: Long = 5 * 60 * 1000L,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = emptyList(),
    )
}
