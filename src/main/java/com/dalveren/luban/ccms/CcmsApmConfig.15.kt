package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

class CcmsApmConfig {
    /**
     * Every parameter has a default, so Kotlin also generates a no-arg constructor. Gson uses it,
     * so a key missing from the JSON keeps the default shown here instead of becoming 0 or null.
     * sampleRate defaults to 0 here, while LooperMonitor's defaults to 100.
     */
    data class BlockMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("attribute_sample_rate")
        var attributeSampleRate: Int = 100,
        @SerializedName("input_sample_rate")
        var inputSampleRate: Int = 0,
        @SerializedName("lag_threshold")
        var uiLagThreshold: Long = 1000L,
        @SerializedName("lag_stack_threshold")
        var uiLagStackThreshold: Long = 900L,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = listOf()
    ) : BaseSampleCcmsConfig()
    /**
     * JSON keys must match exactly. The last six keys are camelCase and the rest snake_case, so
     * renaming either style breaks parsing. maxMonitorInterval defaults to 30 seconds, stored as
     * 30000 ms.
     */
    data class LooperMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 100,
        @SerializedName("message_on")
        var messageOn: Boolean = false,
        @SerializedName("message_sample_rate")
        var messageSampleRate: Int = 0,
        @SerializedName("idle_handler_on")
        var idleHandlerOn: Boolean = false,
        @SerializedName("touch_event_on")
        var touchEventOn: Boolean = true,
        @SerializedName("message_idle_interval")
        var messageIdleInterval: Long = 500L,
        @SerializedName("message_lag_interval")
        var messageLagInterval: Long = 500L,
        @SerializedName("message_aggregate_threshold")
        var messageAggregateThreshold: Long = 20L,
        @SerializedName("max_monitor_length")
        var maxMonitorLength: Long = 300L,
        @SerializedName("max_monitor_interval")
        var maxMonitorInterval: Long = TimeUnit.SECONDS.toMillis(30),
        @SerializedName("idle_handler_lag_interval")
        var idleHandlerLagInterval: Long = 500L,
        @SerializedName("touch_event_lag_interval")
        var touchEventLagInterval: Long = 500L,
        @SerializedName("max_stack_trace_cache_size")
        var maxStackTraceCacheSize: Int = 20,
        @SerializedName("touch_event_intercept_min_interval")
        var touchEventInterceptMinInterval: Long = 4000L,
        @SerializedName("touch_event_intercept_max_interval")
        var touchEventInterceptMaxInterval: Long = 15000L,
        @SerializedName("touch_event_watch_interval")
        var touchEventWatchInterval: Long = 1000L,
        @SerializedName("touch_event_intercept_min_interval_v3")
        var touchEventInterceptMinIntervalV3: Long = 3000L,
        @SerializedName("min_check_interval_v3")
        var minCheckIntervalV3: Long = 500L,
        @SerializedName("enable_sdk_34")
        var enableSdk34: Boolean = false,
        @SerializedName("label_fd")
        var labelFd: Boolean = false,
        @SerializedName("log_debug")
        var logDebug: Boolean = false,
        @SerializedName("policy")
        var policy: Int = 0,
        @SerializedName("onlyTop")
        var onlyTop: Boolean = false,
        @SerializedName("forceRemove")
        var forceRemove: Boolean = true,
        @SerializedName("addFd")
        var addFd: Boolean = true,
        @SerializedName("checkTime")
        var checkTime: Boolean = false,
        @SerializedName("adjustTimeout")
        var adjustTimeout: Boolean = false
    ) : BaseSampleCcmsConfig()
}
